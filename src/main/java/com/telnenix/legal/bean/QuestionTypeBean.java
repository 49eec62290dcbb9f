package com.telnenix.legal.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Reply bean read with Gson/fastjson; fields named as the server sends them. */
public class QuestionTypeBean implements Serializable {
    private String type;
    private String id;
    private String name;

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }
}
