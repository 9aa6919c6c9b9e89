/*
 * Describes MyCard as a PayModel: icon looked up by resource name and label by string key once, at
 * construction; both getters return those cached values.
 */
package com.galrelor.channel.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.galrelor.utils.ResUtil;
import com.galrelor.utils.WrapStringUtil;

public class MyCardPayModel implements PayModel {
    private Drawable iconDrawable;
    private String name;

    public MyCardPayModel(Context context) {
        iconDrawable = ResUtil.getDrawable(context, "mycard_logo");
        name = WrapStringUtil.getString("g_text_mycard_pay");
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
