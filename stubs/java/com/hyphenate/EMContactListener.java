// Replacement written for this project from its callers: the Easemob IM SDK's contact listener.
// The in-process replacement keeps no contact list, so nothing calls it.
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
