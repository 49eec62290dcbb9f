/*
 * String constants used as event names, so senders and listeners of each event share one value.
 */
package com.fenrivan.legal.utils;

/**
 * 事件名称统一管理
 *
 */

public class EventNames {


  public static final String updatePasswordSuccessEvent = "EVENT_UPDATA_PASSWORD_SUCCESS";

  public static final String dialogInputDismissEvent = "EVENT_DIALOG_INPUT_DISMISS";

  public static final String homeDestroyEvent = "EVENT_HOME_DESTORY";

}
