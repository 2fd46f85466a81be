/* Stand-in for the JPush client's alias/tag callback (a push service stand-in). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
