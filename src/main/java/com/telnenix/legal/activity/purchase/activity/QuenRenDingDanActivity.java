package com.telnenix.legal.activity.purchase.activity;

import android.app.Activity;

/**
 * 确认订单页面
 */
public class QuenRenDingDanActivity extends Activity {

}
