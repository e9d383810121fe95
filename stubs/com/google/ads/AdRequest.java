// Stand-in for the ad service: a request with its targeting extras, test devices and testing flag.
package com.google.ads;

import com.google.ads.doubleclick.DfpExtras;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public enum ErrorCode { INVALID_REQUEST, NO_FILL }

    public DfpExtras extras;
    public final Set<String> testDevices = new HashSet<String>();
    public boolean testing;

    public void setNetworkExtras(DfpExtras extras) {
        this.extras = extras;
    }

    public void addTestDevice(String device) {
        testDevices.add(device);
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }
}
