// Stand-in for the JMessage IM service's result callback, written for this project from its
// callers (the IM service is served by no registry and has no server here).
package cn.jpush.im.api;

/**
 * Told the result of an IM request: status 0 is success, anything else a failure, with a
 * description.
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
