package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the mobile-ads SDK's banner view (com.google.android.gms.ads). It reaches no ad
 * service and shows no ad: it keeps the unit id, size and request that it is given, and
 * destroy() drops the request.
 */
public class AdView extends View {
    private String adUnitId;
    private AdSize adSize;
    private AdRequest adRequest;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    /** True from loadAd until destroy. */
    public boolean isLoading() {
        return adRequest != null;
    }

    public void destroy() {
        adRequest = null;
    }
}
