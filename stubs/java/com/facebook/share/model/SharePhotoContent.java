// Stand-in for the Facebook SDK (facebook-share), not the real library.
package com.facebook.share.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures to share. The share screen gets "photo_count" and "photo_sizes" (one "WIDTHxHEIGHT"
 * per picture, pictures are not sent to the screen).
 */
public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> mPhotos;

    private SharePhotoContent(List<SharePhoto> photos) {
        mPhotos = photos;
    }

    @Override
    public Bundle toBundle() {
        ArrayList<String> sizes = new ArrayList<>();
        for (SharePhoto photo : mPhotos) {
            sizes.add(photo.getBitmap() == null ? "0x0"
                    : photo.getBitmap().getWidth() + "x" + photo.getBitmap().getHeight());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("photo_count", mPhotos.size());
        bundle.putStringArrayList("photo_sizes", sizes);
        return bundle;
    }

    public static final class Builder {
        private final List<SharePhoto> mPhotos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            mPhotos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(new ArrayList<>(mPhotos));
        }
    }
}
