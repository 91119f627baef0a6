// Replacement written for this project from its callers: the Easemob IM SDK's message body base.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
