// Stand-in for Google Play Billing (com.android.billingclient), not the real library.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/** The products to describe and their type. */
public class SkuDetailsParams {
    private final List<String> mSkusList;
    private final String mSkuType;

    private SkuDetailsParams(List<String> skusList, String skuType) {
        mSkusList = skusList;
        mSkuType = skuType;
    }

    List<String> getSkusList() {
        return mSkusList;
    }

    String getSkuType() {
        return mSkuType;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> mSkusList = new ArrayList<>();
        private String mSkuType;

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            mSkusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(String type) {
            mSkuType = type;
            return this;
        }

        /**
         * Builds with no type set, unlike Play Billing, which throws IllegalArgumentException;
         * querySkuDetailsAsync then describes nothing.
         */
        public SkuDetailsParams build() {
            return new SkuDetailsParams(mSkusList, mSkuType);
        }
    }
}
