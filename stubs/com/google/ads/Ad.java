// Stand-in for the ad service: an ad as its listener receives it.
package com.google.ads;

public interface Ad {
}
