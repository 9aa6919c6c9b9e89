package com.galrelor.adapter;

import android.view.View;

class AccountList2Adapter$ViewHolder$1 implements View.OnClickListener {
	final AccountList2Adapter.ViewHolder holder;

	AccountList2Adapter$ViewHolder$1(AccountList2Adapter.ViewHolder holder) {
		this.holder = holder;
	}

	/**
	 * Reads holder.position at click time, so a reused holder reports its current row.
	 */
	public void onClick(View v) {
		// Item clicks are only forwarded while the list is not in delete mode
		if ((AccountList2Adapter.access$1(AccountList2Adapter.ViewHolder.access$0(this.holder)) == AccountList2Adapter.State.NORMAL)
				&& (AccountList2Adapter.access$2(AccountList2Adapter.ViewHolder.access$0(this.holder)) != null))
			AccountList2Adapter.access$2(AccountList2Adapter.ViewHolder.access$0(this.holder))
					.onItemClick(v, this.holder.position);
	}
}
