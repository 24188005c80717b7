/* Stand-in for the host's analytics: keeps each tracked event's strings in a list and logs them. */
package com.cyrotec.app.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StatServiceUtil {
    private static final List<String[]> events = new ArrayList<>();

    public static void trackEvent(String... args) {
        synchronized (events) {
            events.add(args.clone());
        }
        Log.d("StatServiceUtil", Arrays.toString(args));
    }

    /** The events tracked so far, oldest first, as a copy. */
    public static List<String[]> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    public static void clearEvents() {
        synchronized (events) {
            events.clear();
        }
    }
}
