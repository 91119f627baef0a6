/*
 * Stand-in for the JPush push SDK (see JPushInterface): the alias/tag result callback.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
