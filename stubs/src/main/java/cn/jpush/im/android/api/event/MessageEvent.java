// Stand-in for the JMessage IM service's "message received" event, written for this project from
// its callers (the IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.event;

/**
 * Sent when an IM message arrives. There is no IM server here, so it is never sent.
 */
public class MessageEvent {
}
