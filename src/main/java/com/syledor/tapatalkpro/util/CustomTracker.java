package com.syledor.tapatalkpro.util;

import android.util.Log;

/** Event tracking; with no analytics service here, each event is written to the Android log. */
public class CustomTracker {

    public static void trackEvent(String category, String action, String label) {
        Log.i("CustomTracker", category + "/" + action + "/" + label);
    }
}
