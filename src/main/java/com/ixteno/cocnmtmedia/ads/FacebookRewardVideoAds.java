/*
 * Wraps an Audience Network rewarded video behind the shared base. init builds a new ad object and
 * attaches this class as its listener, and loadAds destroys and rebuilds that object before each
 * load. The load callbacks set canShowAds and clear loading, so RequestShowAds shows at most once
 * per successful load. Completion reports a fixed reward, and closing starts the next load.
 */
package com.ixteno.cocnmtmedia.ads;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

public class FacebookRewardVideoAds extends BaseRewardVideoAds implements RewardedVideoAdListener {

    private RewardedVideoAd ads;
    private boolean canShowAds;
    /**
     * Set by loadAds, cleared when the load reports loaded or an error.
     */
    private boolean loading;

    public FacebookRewardVideoAds(Context context, RewardVideoListener listener) {
        super(context, listener);
    }

    @Override
    public void init() {
        ads = new RewardedVideoAd(context, "YOUR_FACEBOOK_PLACEMENT_ID");
        ads.setAdListener(this);
    }

    @Override
    public boolean RequestShowAds(String customData) {
        // A show uses up the loaded ad, so canShowAds stays false until the next onAdLoaded.
        if (canShowAds && ads.isAdLoaded()) {
            ads.show();
            canShowAds = false;
            showLog("Show Facebook Ads success");
            return true;
        } else {
            showLog("Show Facebook Ads failed, load more ads...");
            canShowAds = false;
            // No new load starts while one is pending, because loadAds would destroy the ad that
            // is still loading.
            if (!loading)
                loadAds();
            return false;
        }
    }

    @Override
    public void loadAds() {
        // Each load works on a new ad object, so the old one is destroyed first and init rebinds
        // the listener.
        if (ads != null) {
            ads.destroy();
            ads = null;
        }
        init();
        loading = true;
        ads.loadAd();
        showLog("load facebook video ads");
    }

    @Override
    public void onRewardedVideoCompleted() {
        listener.onRewards(3333, true);

        showLog("facebook video ads rewarded : 3333");
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        canShowAds = false;
        loading = false;
        showLog("load facebook video ads failed : " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        canShowAds = true;
        loading = false;
        showLog("load facebook video ads success");
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onRewardedVideoClosed() {
        // The next load starts before the listener is told, so an ad can be ready for the
        // following request.
        loadAds();

        listener.onExit(true);
        showLog("facebook video ads closed");
    }
}
