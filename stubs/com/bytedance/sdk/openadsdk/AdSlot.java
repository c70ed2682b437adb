/*
 * Stands for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which the registry does not serve:
 * the description of an ad request.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /** The request settings; the stand-in serves no ad, so none of them is kept. */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
