/*
 * Null-tolerant emptiness checks: a null list counts as empty and is never reported as non-empty.
 */
package app.util.collect;

import java.util.List;

public class ListUtils {

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    public static boolean isNotEmpty(List list) {
        return list != null && list.size() > 0;
    }
}
