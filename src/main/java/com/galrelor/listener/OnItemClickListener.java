package com.galrelor.listener;

import android.view.View;

/**
 * Click on a row of an adapter; position is the row position in the adapter.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
