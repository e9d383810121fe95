package com.syledor.tapatalkpro.util;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import java.util.Date;

public class Util {

    /** The host of a URL, e.g. forums.example.com for http://forums.example.com/x. */
    public static String getHost(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /** Date and time in the device's own formats. */
    public static String formatDate(Date date, Context context) {
        return DateFormat.getDateFormat(context).format(date) + " "
                + DateFormat.getTimeFormat(context).format(date);
    }
}
