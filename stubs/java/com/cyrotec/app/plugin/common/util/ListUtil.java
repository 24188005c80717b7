/* Stand-in for the host's list helper. */
package com.cyrotec.app.plugin.common.util;

import java.util.List;

public class ListUtil {
    /** True for null or empty. */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
