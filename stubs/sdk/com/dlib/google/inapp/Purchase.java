package com.dlib.google.inapp;

/**
 * Stand-in for the billing helper's Purchase.
 */
public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
