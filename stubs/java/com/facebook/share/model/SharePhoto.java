// Stand-in for the Facebook SDK (facebook-share), not the real library.
package com.facebook.share.model;

import android.graphics.Bitmap;

/** One picture to share. */
public final class SharePhoto {
    private final Bitmap mBitmap;

    private SharePhoto(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    Bitmap getBitmap() {
        return mBitmap;
    }

    public static final class Builder {
        private Bitmap mBitmap;

        public Builder setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(mBitmap);
        }
    }
}
