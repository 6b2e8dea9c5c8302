package com.dlib.google.inapp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing helper's Inventory: the purchases owned and not yet consumed.
 */
public class Inventory {
    private final List<Purchase> purchases;

    Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return purchases;
    }
}
