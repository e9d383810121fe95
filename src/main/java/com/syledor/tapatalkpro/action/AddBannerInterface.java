package com.syledor.tapatalkpro.action;

/** Called back once a banner has loaded its ad. */
public interface AddBannerInterface {

    public void addRebrandBanner();
}
