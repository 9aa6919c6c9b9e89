package com.galrelor.adapter;

import android.view.View;

class AccountList2Adapter$ViewHolder$2 implements View.OnClickListener {
	final AccountList2Adapter.ViewHolder holder;

	AccountList2Adapter$ViewHolder$2(AccountList2Adapter.ViewHolder holder) {
		this.holder = holder;
	}

	/**
	 * Delete click: removes the holder's current row with no state check.
	 */
	public void onClick(View v) {
		AccountList2Adapter.ViewHolder.access$0(this.holder).removeItem(this.holder.position);
	}
}
