/*
 * Icon and display name that a payment option exposes.
 */
package com.galrelor.channel.model;

import android.graphics.drawable.Drawable;

public interface PayModel {
    Drawable getIconDrawable();
    String getName();
}
