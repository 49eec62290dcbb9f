/*
 * Serializable pair of an address id and a quantity, both held as strings; quantity starts as "1",
 * so a bean whose quantity is never set still reports one.
 */
package com.telnenix.legal.activity.purchase.beans;

import java.io.Serializable;

public class AddrDataBean implements Serializable{
	
	/**
	 * 地址id
	 */
	public String addr_id;

    /**
     * 邮寄数量, 如果不填写,默认是1
     */
    public String quantity = "1";

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
