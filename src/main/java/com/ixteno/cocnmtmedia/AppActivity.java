/*
 * Builds the Facebook helper, the purchase helper and both reward video ad objects in onCreate,
 * and starts loading each ad at once. Results from started activities go to both Facebook and the
 * purchase helper. Ad and purchase callbacks from those objects arrive on this activity and are
 * passed on to static natives, with a flag saying which ad network sent them. A successful
 * purchase is consumed before the game hears its SKU, and owned purchases found by an inventory
 * query take that same path.
 */
package com.ixteno.cocnmtmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dlib.google.inapp.Inventory;
import com.dlib.google.inapp.Purchase;
import com.ixteno.cocnmtmedia.ads.BaseRewardVideoAds;
import com.ixteno.cocnmtmedia.ads.FacebookRewardVideoAds;
import com.ixteno.cocnmtmedia.ads.GoogleRewardVideoAds;
import com.ixteno.cocnmtmedia.ads.RewardVideoListener;

import java.util.ArrayList;

/**
 * Main screen: joins Facebook, in-app purchase, the two reward video networks and image
 * downloads to the game's native code, which reaches them through the static fields.
 */
public class AppActivity extends Activity implements RewardVideoListener,
        GoogleInAppPurchase.GoogleInAppCallback {
    static final String BASE64_PUBLIC_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

    /**
     * Static and reassigned on each onCreate, so the game sees the objects of the newest activity;
     * they are null before the first onCreate.
     */
    public static Facebook facebook;
    public static GoogleInAppPurchase inAppPurchase;
    public static BaseRewardVideoAds facebookRewardVideoAds;
    public static BaseRewardVideoAds googleRewardVideoAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebook = new Facebook(this);
        inAppPurchase = new GoogleInAppPurchase(this, this, BASE64_PUBLIC_KEY);
        facebookRewardVideoAds = new FacebookRewardVideoAds(this, this);
        // Loading starts at creation so a video can be ready before the game first asks; a show
        // asked before any load has finished returns false.
        facebookRewardVideoAds.loadAds();
        googleRewardVideoAds = new GoogleRewardVideoAds(this, this);
        googleRewardVideoAds.loadAds();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both helpers are handed every result, whatever its request code.
        facebook.OnActivityResult(requestCode, resultCode, data);
        inAppPurchase.OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The purchase helper is released before the activity itself finishes destroying.
        inAppPurchase.Destroy();
        super.onDestroy();
    }

    /**
     * Called by the game to download an image into the download folder; tasks run one after another.
     */
    public static void DownloadImage(String Tag, String Url, String FileName, String JsonData) {
        // Each call makes a list holding one TaskInfo, so each task started here downloads a
        // single image; FileName is stored as given in the FilePath field.
        ArrayList<TaskInfo> TaskInfoList = new ArrayList<TaskInfo>();
        TaskInfoList.add(new TaskInfo(Tag, Url, FileName, JsonData));
        new DownloadImageTask(TaskInfoList).execute();
    }

    @Override
    public void onExit(boolean isFacebook) {
        // The flag tells the game which network's video closed: true for Facebook, false for
        // Google.
        JavaOnExitAds(isFacebook);
    }

    @Override
    public void onRewards(int amount, boolean isFacebook) {
        JavaOnRewards(amount, isFacebook);
    }

    @Override
    public void OnQueryInventorySuccess(Inventory inventory) {
        // Every purchase still in the inventory goes through OnPurchaseSuccess, so it is consumed
        // and reported just like a new one; a paid purchase never reported before the app closed
        // reaches the game this way.
        for (Purchase purchase : inventory.getAllPurchases()) {
            OnPurchaseSuccess(purchase);
        }
    }

    @Override
    public void OnPurchaseSuccess(Purchase purchase) {
        // Consuming takes the purchase out of the inventory, so a later query does not report it
        // again and the SKU can be bought once more.
        inAppPurchase.ConsumePurchase(purchase);
        JavaOnPurchaseSuccess(purchase.getSku());
    }

    @Override
    public void OnPurchaseFail(Purchase purchase) {
        // The failed purchase is dropped, so the game learns of the failure but gets no SKU.
        JavaOnPurchaseFail();
    }

    /**
     * Static natives that the game's library must provide for this class; calling one before that
     * library is loaded throws UnsatisfiedLinkError.
     */
    public static native void JavaOnHttpRequestSuccess(boolean success, String Tag, String FilePath,
                                                       String JsonData);

    public static native void JavaOnRewards(int amount, boolean isFacebook);

    public static native void JavaOnExitAds(boolean isFacebook);

    public static native void JavaOnPurchaseSuccess(String sku);

    public static native void JavaOnPurchaseFail();
}
