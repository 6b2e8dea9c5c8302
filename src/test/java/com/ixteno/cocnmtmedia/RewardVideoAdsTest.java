/*
 * Checks both reward video networks through AppActivity. A shown Facebook video grants 3333, and a
 * Google video grants the amount set on the rewarded ad. Each reward is followed by an exit report
 * carrying its network flag, and another show then succeeds because a reload happened. New ad
 * objects that were never loaded refuse one show and succeed after idling.
 */
package com.ixteno.cocnmtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.ixteno.cocnmtmedia.ads.BaseRewardVideoAds;
import com.ixteno.cocnmtmedia.ads.FacebookRewardVideoAds;
import com.ixteno.cocnmtmedia.ads.GoogleRewardVideoAds;

import org.junit.Test;

public class RewardVideoAdsTest extends AppTestBase {
    @Test
    public void facebookVideoRewards3333ThenReloadsAndExits() {
        launch();
        assertTrue(AppActivity.facebookRewardVideoAds.RequestShowAds("level-3"));
        idle();
        // The reward line comes before the exit line.
        assertTrue(natives().endsWith("JavaOnRewards(3333, true)\nJavaOnExitAds(true)\n"));
        assertTrue(AppActivity.facebookRewardVideoAds.RequestShowAds("level-3"));
    }

    @Test
    public void googleVideoShowsWithCustomDataAndRewardsTheItemsAmount() {
        // The amount is static, so it is set before launch, when onCreate creates the Google ad.
        RewardedVideoAd.rewardAmount = 25;
        launch();
        assertTrue(AppActivity.googleRewardVideoAds.RequestShowAds("level-3"));
        // The string given to RequestShowAds becomes the video's custom data.
        assertEquals("level-3", MobileAds.getRewardedVideoAdInstance(activity).getCustomData());
        idle();
        assertTrue(natives().endsWith("JavaOnRewards(25, false)\nJavaOnExitAds(false)\n"));
        assertTrue(AppActivity.googleRewardVideoAds.RequestShowAds("level-4"));
    }

    @Test
    public void showBeforeAnyLoadReturnsFalseAndStartsALoad() {
        launch();
        // These are fresh objects, not the ones onCreate loaded, so no load has run yet; the
        // refused show starts one.
        for (BaseRewardVideoAds ads : new BaseRewardVideoAds[]{new FacebookRewardVideoAds(activity, activity),
                new GoogleRewardVideoAds(activity, activity)}) {
            assertFalse(ads.RequestShowAds("level-3"));
            idle();
            assertTrue(ads.RequestShowAds("level-3"));
        }
    }
}
