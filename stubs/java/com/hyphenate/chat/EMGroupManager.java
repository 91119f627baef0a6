// Replacement written for this project from its callers: the Easemob IM SDK's group manager. The
// app joins no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
    }
}
