/*
 * Finds a drawable by resource name in the app's own package; an unknown name gives id 0, and
 * getDrawable then throws Resources.NotFoundException.
 */
package com.syledor.tapatalkpro.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

public class ThemeUtil {

    /** The app's drawable of the given name. */
    public static Drawable getDrawableByPicName(String name, Activity activity) {
        return activity.getDrawable(activity.getResources().getIdentifier(name, "drawable",
                activity.getPackageName()));
    }
}
