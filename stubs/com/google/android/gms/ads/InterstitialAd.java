// Stand-in for the ads SDK's full-screen ad: no ads service is rebuilt here. It keeps its
// unit id and request, and counts the times show() is called after a load.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdRequest request;
    public int shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }

    public void show() {
        if (request != null) {
            shown++;
        }
    }
}
