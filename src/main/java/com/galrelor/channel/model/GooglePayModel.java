/*
 * Describes Google Pay as a PayModel: the icon is looked up by resource name and the label by
 * string key once, at construction, and both getters return those cached values.
 */
package com.galrelor.channel.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galrelor.utils.ResUtil;
import com.galrelor.utils.WrapStringUtil;

public class GooglePayModel implements PayModel {
    private Drawable iconDrawable;
    private String name;

    public GooglePayModel(Context context) {
        iconDrawable = ResUtil.getDrawable(context, "googleg_standard_color_18");
        name = WrapStringUtil.getString("g_text_google_pay");
    }

    @Override
    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    @Override
    public String getName() {
        return name;
    }
}
