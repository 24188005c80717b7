/* Stand-in for the host's view lookup helper: finds a child by id and caches it in the view's tag. */
package com.cyrotec.app.mass.util;

import android.util.SparseArray;
import android.view.View;

public class ViewHolderUtil {
    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View view, int id) {
        Object tag = view.getTag();
        if (tag != null && !(tag instanceof SparseArray)) {
            // The tag belongs to someone else: look up without caching.
            return (T) view.findViewById(id);
        }
        SparseArray<View> holder = (SparseArray<View>) tag;
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
