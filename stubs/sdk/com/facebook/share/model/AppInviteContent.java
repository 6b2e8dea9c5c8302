package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's AppInviteContent.
 */
public class AppInviteContent {
    private String applinkUrl;
    private String previewImageUrl;

    public String getApplinkUrl() {
        return applinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public static class Builder {
        private final AppInviteContent content = new AppInviteContent();

        public Builder setApplinkUrl(String applinkUrl) {
            content.applinkUrl = applinkUrl;
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            content.previewImageUrl = previewImageUrl;
            return this;
        }

        /**
         * Returns its own instance, which later setters still change, whereas the SDK builds a
         * copy.
         */
        public AppInviteContent build() {
            return content;
        }
    }
}
