/*
 * Ad wrappers report closed videos and rewards here, flagged by network.
 */
package com.ixteno.cocnmtmedia.ads;

public interface RewardVideoListener {
    void onExit(boolean isFacebook);

    void onRewards(int amount, boolean isFacebook);
}
