/*
 * Reads light_theme from the default shared preferences; BannerTest sets it false to get the dark
 * ad colors.
 */
package com.syledor.tapatalkpro.ics.slidingMenu;

import android.content.Context;
import android.preference.PreferenceManager;

public class SettingsFragment {

    /** The theme setting; light when unset. */
    public static boolean isLightTheme(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("light_theme", true);
    }
}
