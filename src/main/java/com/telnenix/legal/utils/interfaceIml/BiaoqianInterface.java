/*
 * Receives a list of tag entries together with a hot flag.
 */
package com.telnenix.legal.utils.interfaceIml;

import com.telnenix.legal.bean.BiaoqianBeab;

import java.util.List;

public interface BiaoqianInterface {
    void mBiaoianLinster(List<BiaoqianBeab.DataBean> tags, boolean hot);
}
