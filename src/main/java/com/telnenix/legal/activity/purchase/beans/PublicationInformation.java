/*
 * Holds two Strings, txt and txtInfo, as package-private fields with plain accessors; unlike its
 * neighbours, it is not Serializable.
 */
package com.telnenix.legal.activity.purchase.beans;

public class PublicationInformation {

    String txt;
    String txtInfo;

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public String getTxtInfo() {
        return txtInfo;
    }

    public void setTxtInfo(String txtInfo) {
        this.txtInfo = txtInfo;
    }
}
