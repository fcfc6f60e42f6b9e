package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (not served by Maven Central): the answer to an alias change.
 * code 0 means success.
 */
public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
