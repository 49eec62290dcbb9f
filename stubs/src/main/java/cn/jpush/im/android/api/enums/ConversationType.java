// Stand-in for the JMessage IM service's conversation kinds, written for this project from its
// callers (the IM service is served by no registry and has no server here).
package cn.jpush.im.android.api.enums;

/**
 * Whom a conversation is with: one user, or a group (which callers open by its numeric id).
 */
public enum ConversationType {
    single,
    group
}
