/*
 * Subclass of BaseInfo with no state of its own; both constructors only delegate to BaseInfo's
 * constructors.
 */
package com.telnenix.legal.activity.purchase.beans;

public class GroupInfo extends BaseInfo {
    public GroupInfo(){

    }
    public GroupInfo(String name ,String num){
        super(name, num);
    }
}
