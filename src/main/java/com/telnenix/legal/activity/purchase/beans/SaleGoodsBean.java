package com.telnenix.legal.activity.purchase.beans;

/**
 * One entry of an order's goods_info (a JSON array): the goods, its price in cents, its unit and
 * how many.
 */
public class SaleGoodsBean {
    private String goods_id;
    private String price;
    private String unit_id;
    private String quantity;

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
