/*
 * Checks purchases as the game sees them. An unpaid PurchaseSku reports only failure. A paid one
 * is consumed and reported with its SKU. One paid but not reported before the activity is
 * destroyed is reported and consumed at the next launch.
 */
package com.ixteno.cocnmtmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dlib.google.inapp.IabHelper;
import com.dlib.google.inapp.Inventory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class GoogleInAppPurchaseTest extends AppTestBase {
    private List<Inventory> queryInventory() {
        List<Inventory> inventories = new ArrayList<>();
        // The query goes straight to the helper with its own callback, so AppActivity reports
        // nothing extra; idle lets the reply arrive.
        AppActivity.inAppPurchase.mHelper.queryInventoryAsync((result, inventory) -> inventories.add(inventory));
        idle();
        return inventories;
    }

    @Test
    public void unpaidPurchaseFailureReachesGame() {
        launch();
        AppActivity.inAppPurchase.PurchaseSku("gems_100");
        idle();
        assertTrue(natives().endsWith("JavaOnPurchaseFail()\n"));
        assertFalse(natives().contains("JavaOnPurchaseSuccess"));
    }

    @Test
    public void paidPurchaseIsConsumedAndGameToldItsSku() {
        launch();
        // The next purchase is paid; without this call it fails, as the first test shows.
        IabHelper.payNextPurchase();
        AppActivity.inAppPurchase.PurchaseSku("gems_100");
        idle();
        assertTrue(natives().endsWith("JavaOnPurchaseSuccess(gems_100)\n"));
        assertTrue(queryInventory().get(0).getAllPurchases().isEmpty());
    }

    @Test
    public void purchaseLeftUnconsumedReachesGameFromInventoryAtNextStart() {
        launch();
        IabHelper.payNextPurchase();
        AppActivity.inAppPurchase.PurchaseSku("gems_500");
        // The activity is destroyed before idling, so no success reaches the game in this run.
        controller.pause().stop().destroy();
        idle();
        assertFalse(natives().contains("JavaOnPurchaseSuccess"));

        launch();
        // The fresh launch reports gems_500 and consumes it, leaving the inventory empty.
        assertTrue(natives().endsWith("JavaOnPurchaseSuccess(gems_500)\n"));
        assertEquals(0, queryInventory().get(0).getAllPurchases().size());
    }
}
