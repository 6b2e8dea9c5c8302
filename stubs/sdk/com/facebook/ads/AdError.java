package com.facebook.ads;

/**
 * Stand-in for Audience Network's AdError.
 */
public class AdError {
    private final String errorMessage;

    /**
     * Takes no error code, unlike Audience Network's AdError(int, String).
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
