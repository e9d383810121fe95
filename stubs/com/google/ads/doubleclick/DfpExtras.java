// Stand-in for the ad service: the targeting extras sent with a request.
package com.google.ads.doubleclick;

import java.util.HashMap;
import java.util.Map;

public class DfpExtras {

    public final Map<String, Object> extras = new HashMap<String, Object>();

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }
}
