package com.syledor.tapatalkpro.bean;

/** The ad units of a rebranded forum build. */
public class RebrandingConfig {

    /** Topic lists get a banner entry once every banner_num entries. */
    public static int banner_num = 10;

    private String admobId;
    private String dfp_300x250;
    private String dfp_320x50;

    public RebrandingConfig(String admobId, String dfp_300x250, String dfp_320x50) {
        this.admobId = admobId;
        this.dfp_300x250 = dfp_300x250;
        this.dfp_320x50 = dfp_320x50;
    }

    public String getAdmobId() {
        return admobId;
    }

    public String getDfp_300x250() {
        return dfp_300x250;
    }

    public String getDfp_320x50() {
        return dfp_320x50;
    }
}
