/*
 * Bridges JMessage IM events into the app. The constructor registers the instance with
 * JMessageClient, which then delivers each event to the onEvent overload matching its type.
 * Incoming messages are reposted to LiveEventBus, and a tapped notification opens ChatActivity for
 * the message's single or group conversation. Login-state changes are read, but no case acts on
 * them. The context passed in is kept and used to start that activity.
 */
package com.fenrivan.legal.utils.interfaceIml;

import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.webdemo.com.jimlib.activity.ChatActivity;

public class JMessageListener {

    private Context appContext;

    public JMessageListener(Context context) {
        this.appContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 消息接收
     */
    public void onEvent(MessageEvent event) {
        // Reposts every message event unchanged on LiveEventBus under the key "JIMessage", so
        // observers of that key receive it.
        com.jeremyliao.liveeventbus.LiveEventBus.get("JIMessage", MessageEvent.class).post(event);
    }

    /**
     * 点击通知栏
     */
    public void onEvent(NotificationClickEvent event) {
        if (event == null) return;

        Message msg = event.getMessage();
        if (msg != null) {
            String targetId = msg.getTargetID();
            String appKey = msg.getFromAppKey();
            Conversation conv;

            ConversationType type = msg.getTargetType();
            Intent intent = new Intent(appContext, ChatActivity.class);

            if (type == ConversationType.single) {
                conv = JMessageClient.getSingleConversation(targetId, appKey);
                intent.putExtra("targetId", targetId);
                intent.putExtra("targetAppKey", appKey);
            } else {
                // For a group conversation the target id must parse as a long, or parseLong throws
                // NumberFormatException.
                long groupId = Long.parseLong(targetId);
                conv = JMessageClient.getGroupConversation(groupId);
                intent.putExtra("groupId", Long.parseLong(targetId));
            }
            intent.putExtra("conv_title", conv.getTitle());
            // Clears the conversation's unread count as its chat is about to open.
            conv.resetUnreadCount();
            intent.putExtra("fromGroup", false);
            // NEW_TASK lets the stored context, which need not be an Activity, start the chat;
            // CLEAR_TOP brings back an existing ChatActivity in the task and finishes any
            // activities above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }

    /**
     * 登录状态改变
     */
    public void onEvent(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        event.getMyInfo();
        // Only user_logout is matched, and it does nothing; other reasons fall through.
        switch (reason){
            case user_logout:
                break;
        }
    }

}
