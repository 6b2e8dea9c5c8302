/*
 * Wraps the AdMob rewarded video instance behind the shared base. init fetches the instance for
 * the context and attaches this class as its listener, and loadAds requests a new ad on that same
 * instance. The loaded callback sets canShowAds, which RequestShowAds checks together with
 * isLoaded before it passes customData and shows. The reward callback forwards the granted amount,
 * and closing starts the next load.
 */
package com.ixteno.cocnmtmedia.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GoogleRewardVideoAds extends BaseRewardVideoAds implements RewardedVideoAdListener {

    private RewardedVideoAd ads;
    private boolean canShowAds;

    public GoogleRewardVideoAds(Context context, RewardVideoListener listener) {
        super(context, listener);
    }

    @Override
    public boolean RequestShowAds(String customData) {
        if (canShowAds && ads.isLoaded()) {
            ads.setCustomData(customData);
            ads.show();
            showLog("Show Google Ads Success");
            return true;
        } else {
            showLog("Show Google Ads failed, load more ads...");
            // A load is requested on every failed show, even if one is already pending, because
            // loading and canShowAds are not tracked separately here.
            loadAds();
            canShowAds = false;
            return false;
        }
    }

    @Override
    public void init() {
        ads = MobileAds.getRewardedVideoAdInstance(context);
        ads.setRewardedVideoAdListener(this);
    }

    @Override
    public void loadAds() {
        // This reuses the instance from init, so no destroy or rebind is needed between loads.
        ads.loadAd("YOUR_ADMOB_AD_UNIT_ID", new AdRequest.Builder().build());
        showLog("load google video ads");
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        canShowAds = true;
        showLog("load google video ads success");
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The load starts before the listener is notified, and isFacebook is passed as false.
        loadAds();

        listener.onExit(false);
        showLog("google video ads closed");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        listener.onRewards(rewardItem.getAmount(), false);
        showLog("google video ads rewarded : " + rewardItem.toString());
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // i is the SDK's error code for the failed load.
        showLog("load google video ads failed : " + i);
        canShowAds = false;
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
