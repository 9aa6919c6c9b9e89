// Stand-in for the Facebook SDK (facebook-share), not the real library.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

/** A link with a quote. The share screen gets "content_url" and "quote". */
public final class ShareLinkContent extends ShareContent {
    private final Uri mContentUrl;
    private final String mQuote;

    private ShareLinkContent(Uri contentUrl, String quote) {
        mContentUrl = contentUrl;
        mQuote = quote;
    }

    @Override
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("content_url", mContentUrl == null ? null : mContentUrl.toString());
        bundle.putString("quote", mQuote);
        return bundle;
    }

    public static final class Builder {
        private Uri mContentUrl;
        private String mQuote;

        public Builder setContentUrl(Uri contentUrl) {
            mContentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            mQuote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(mContentUrl, mQuote);
        }
    }
}
