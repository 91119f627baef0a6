// Replacement written for this project from its callers: the Easemob IM SDK's contact manager. It
// keeps the listener; the in-process replacement has no contact requests to report.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    private EMContactListener contactListener;

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        this.contactListener = listener;
    }
}
