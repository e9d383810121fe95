// Stand-in for the ad service: a banner view that answers its request later on the main looper,
// INVALID_REQUEST without a unit id, NO_FILL for a unit listed in noFill, else an ad that shows
// its unit id as a plain label.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.google.ads.AdRequest.ErrorCode;

import java.util.HashSet;
import java.util.Set;

public class AdView extends TextView implements Ad {

    /** Unit ids that have no ad to fill; a test or a run lists them. */
    public static final Set<String> noFill = new HashSet<String>();

    public final String adUnitId;
    public AdRequest request;
    private AdListener listener;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adUnitId == null || adUnitId.isEmpty()) {
                    listener.onFailedToReceiveAd(AdView.this, ErrorCode.INVALID_REQUEST);
                } else if (noFill.contains(adUnitId)) {
                    listener.onFailedToReceiveAd(AdView.this, ErrorCode.NO_FILL);
                } else {
                    setText(adUnitId);
                    listener.onReceiveAd(AdView.this);
                }
            }
        });
    }
}
