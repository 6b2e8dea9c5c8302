package com.facebook.share.model;

/**
 * Stand-in for the Facebook SDK's GameRequestContent.
 */
public class GameRequestContent {
    private String message;
    private String to;

    public String getMessage() {
        return message;
    }

    public String getTo() {
        return to;
    }

    public static class Builder {
        private final GameRequestContent content = new GameRequestContent();

        public Builder setMessage(String message) {
            content.message = message;
            return this;
        }

        public Builder setTo(String to) {
            content.to = to;
            return this;
        }

        /**
         * Returns the instance that later setters change, whereas the SDK builds a copy.
         */
        public GameRequestContent build() {
            return content;
        }
    }
}
