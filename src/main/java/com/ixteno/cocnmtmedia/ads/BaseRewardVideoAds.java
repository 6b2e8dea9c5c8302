/*
 * Base for rewarded video ad wrappers: it stores the context and listener, then calls the
 * subclass's init from the constructor.
 */
package com.ixteno.cocnmtmedia.ads;

import android.content.Context;
import android.util.Log;

public abstract class BaseRewardVideoAds {

    protected Context context;
    protected RewardVideoListener listener;

    public BaseRewardVideoAds(Context context, RewardVideoListener listener) {
        this.context = context;
        this.listener = listener;
        // This runs before subclass field initializers, so any initializer would overwrite what
        // init sets.
        init();
    }

    protected void showLog(String msg) {
        Log.d("RewardVideoAds", msg);
    }

    public abstract boolean RequestShowAds(String customData);

    public abstract void init();

    public abstract void loadAds();
}
