/*
 * Holds one comment or reply record as public string fields plus one boolean flag, each also
 * reachable through a getter and setter that store and return the value unchanged.
 */
package com.telnenix.legal.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the set or types of fields changes
 * the derived value and stops earlier serialized copies from reading back.
 */
public class ReplyCommentBean implements Serializable {
    public String sid;

    public String getSid() {
        return sid;
    }

    /**
     * The only setter here that returns the instance; all the others return void and cannot be
     * chained.
     */
    public ReplyCommentBean setSid(String sid) {
        this.sid = sid;
        return this;
    }

    /**
     * header starts as "" and user_identity_color as the hex color string "#333333". The other
     * string fields start as null.
     */
    public String header="";
    public String  reply_primary_id;//主回复id
    public String user_identity;//身份
    public String user_identity_color="#333333";//颜色

    public String getUser_identity_color() {
        return user_identity_color;
    }

    public void setUser_identity_color(String user_identity_color) {
        this.user_identity_color = user_identity_color;
    }

    public String getReply_primary_id() {
        return reply_primary_id;
    }

    public void setReply_primary_id(String reply_primary_id) {
        this.reply_primary_id = reply_primary_id;
    }

    public String getUser_identity() {
        return user_identity;
    }

    public void setUser_identity(String user_identity) {
        this.user_identity = user_identity;
    }

    /**
     * The boolean field isOpen is exposed through isOpen/setOpen, so the property these accessors
     * describe is named open. Because the field is public, it can also be flipped directly.
     */
    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIsparse() {
        return isparse;
    }

    public void setIsparse(String isparse) {
        this.isparse = isparse;
    }

    public String getParsenum() {
        return parsenum;
    }

    public void setParsenum(String parsenum) {
        this.parsenum = parsenum;
    }

    public String getIs_fandui() {
        return is_fandui;
    }

    public void setIs_fandui(String is_fandui) {
        this.is_fandui = is_fandui;
    }

    public String getFanfuinum() {
        return fanfuinum;
    }

    public void setFanfuinum(String fanfuinum) {
        this.fanfuinum = fanfuinum;
    }

    public String getReplynum() {
        return replynum;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    /**
     * These public fields are declared after their accessors and can be assigned directly. Values
     * such as parsenum and replynum are held as String, so any numeric use needs a parse step.
     */
    public String imgurl;
    public String time;
    public String id;
    public String nickname;
    public String school;
    public String user_id;
    public String content;
    public String isparse;
    public boolean isOpen;
    public String parsenum;
    public String is_fandui;
    public String fanfuinum;
    public String replynum;
}
