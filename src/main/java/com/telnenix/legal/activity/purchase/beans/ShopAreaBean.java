package com.telnenix.legal.activity.purchase.beans;

import java.util.List;

/**
 * One level of the area picker (provinces, the cities of a province, the counties of a city), as
 * /api/shop/area answers it.
 */
public class ShopAreaBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String area_id;
        private String title;

        public String getArea_id() {
            return area_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
