/*
 * Wraps an IabHelper to query owned items and to buy or consume products, passing results to a
 * GoogleInAppCallback. The constructor starts setup and queries inventory once setup succeeds.
 * Purchase results arrive only if the host activity forwards its results to OnActivityResult.
 * Destroy disposes the helper and sets it to null, after which the listeners drop or fail results.
 */
package com.ixteno.cocnmtmedia;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.dlib.google.inapp.IabHelper;
import com.dlib.google.inapp.IabResult;
import com.dlib.google.inapp.Inventory;
import com.dlib.google.inapp.Purchase;

public class GoogleInAppPurchase {
    GoogleInAppCallback callback;
    static final String TAG = "TAG";
    /**
     * The purchase flow starts with this code, and handleActivityResult matches the returning
     * result against it.
     */
    static final int RC_REQUEST = 10001; // request code for the purchase flow
    protected IabHelper mHelper;
    private Activity activity;

    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Failed queries, and results that arrive after Destroy, produce no callback.
            if (mHelper != null && !result.isFailure()) {
                callback.OnQueryInventorySuccess(inventory);
            }
        }
    };

    public interface GoogleInAppCallback {
        public void OnQueryInventorySuccess(Inventory inventory);

        public void OnPurchaseSuccess(Purchase purchase);

        public void OnPurchaseFail(Purchase purchase);
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // Any failure, or a result arriving after Destroy, goes to OnPurchaseFail with
            // whatever purchase object the helper passed.
            if (mHelper != null && !result.isFailure()) {
                callback.OnPurchaseSuccess(purchase);

            } else
                callback.OnPurchaseFail(purchase);
        }
    };

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {

        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            // Consume results are not passed on to the callback.
            if (mHelper == null)
                return;
        }
    };

    public GoogleInAppPurchase(Activity activity, GoogleInAppCallback callback, String base64) {
        this.callback = callback;
        this.activity = activity;
        // The base64 string is handed to IabHelper unchanged.
        mHelper = new IabHelper(activity, base64);
        mHelper.enableDebugLogging(true);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                // If setup fails, no inventory query is made and the callback hears nothing.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null)
                    return;

                // IAB is fully set up. Now, let's get an inventory of stuff we
                // own.
                QueryInventory();

            }
        });
    }

    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper != null)
            try {
                // Exceptions are printed and swallowed, so a bad result does not reach the
                // activity.
                mHelper.handleActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Setting the helper to null is what the listeners check, so late results after this are
     * dropped or reported as failed.
     */
    public void Destroy() {
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    public void QueryInventory() {
        mHelper.queryInventoryAsync(mGotInventoryListener);
    }

    public void ConsumePurchase(Purchase purchase) {
        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
    }

    public void PurchaseSku(String sku) {
        // Buys a one-time product of item type "inapp" with a fixed payload string; the outcome
        // reaches mPurchaseFinishedListener through OnActivityResult.
        mHelper
                .launchPurchaseFlow(activity, sku, "inapp", RC_REQUEST,
                        mPurchaseFinishedListener, "payload");
    }

}
