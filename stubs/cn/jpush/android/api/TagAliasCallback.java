/*
 * A stand-in for TagAliasCallback of the JPush SDK (cn.jpush.android.api): the answer to
 * setAliasAndTags (0 is done).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
