// Stand-in for the JMessage IM service's conversation, written for this project from its callers
// (the IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.model;

/**
 * A conversation with one user or one group. There is no IM server here, so a conversation holds
 * no message and nothing in it is unread.
 */
public class Conversation {

    private final String title;

    public Conversation(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Marks everything in the conversation read; nothing ever is unread here. */
    public void resetUnreadCount() {
    }
}
