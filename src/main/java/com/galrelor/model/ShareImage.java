/*
 * Picture content to share, with image holding the bitmap.
 */
package com.galrelor.model;

import android.graphics.Bitmap;

public class ShareImage extends ShareInfo {

    public Bitmap image;
}
