package com.syledor.tapatalkpro;

import android.app.Application;

public class TapatalkApp extends Application {

    /** This build's banner units are DFP units; when false, Banner sends plain AdMob requests. */
    public static boolean needDFP = true;
}
