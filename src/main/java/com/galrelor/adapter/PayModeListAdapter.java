/*
 * Supplies one list row per pay mode, each showing only an icon picked by the mode's tag. setData
 * gives the list, getView inflates or reuses a row through a ViewHolder, and refreshView sets the
 * row's icon and position. A click on a row passes that position to the listener from
 * setOnItemClickListener. The context used for every resource lookup is taken from the parent the
 * first time a row is inflated.
 */
package com.galrelor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.sdk.SdkPayParams;
import com.galrelor.utils.ResIdUtil;

import java.util.List;

public class PayModeListAdapter extends BaseAdapter {
	private Context mContext;
	private List<SdkPayParams.PayMode> mData;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * Reports zero rows until setData has given a list.
	 */
	public int getCount() {
		if (this.mData != null)
			return this.mData.size();
		return 0;
	}

	public Object getItem(int position) {
		return this.mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row gets a holder stored as its tag, so a recycled row skips the view lookups.
		if (convertView == null) {
			// Must be set before the ViewHolder constructor and getIconDrawableResId, which both
			// resolve ids through mContext.
			this.mContext = parent.getContext();
			convertView = LayoutInflater.from(this.mContext)
					.inflate(ResIdUtil.getLayoutId(this.mContext, "ej_view_pay_mode_item"), parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		refreshView(viewHolder, position);
		return convertView;
	}

	private void refreshView(ViewHolder viewHolder, int position) {
		SdkPayParams.PayMode payMode = this.mData.get(position);
		// The icon is only replaced when a positive id is found, so otherwise a recycled row keeps
		// its old icon.
		if (getIconDrawableResId(payMode.getPayTag()) > 0)
			viewHolder.iconIv.setImageDrawable(
					ContextCompat.getDrawable(viewHolder.iconIv.getContext(),
							getIconDrawableResId(payMode.getPayTag())));
		// Kept current on each bind, so a click on a recycled row reports the row it shows now.
		viewHolder.position = position;
	}

	private int getIconDrawableResId(String payTag) {
		if ("alipaywap".equals(payTag))
			return ResIdUtil.getDrawableId(this.mContext, "ej_ic_alipay");
		if ("wechat".equals(payTag))
			return ResIdUtil.getDrawableId(this.mContext, "ej_ic_wechat");
		if ("deposit".equals(payTag))
			return ResIdUtil.getDrawableId(this.mContext, "ej_ic_deposit");
		if ("union".equals(payTag))
			return ResIdUtil.getDrawableId(this.mContext, "ej_ic_deposit");
		if ("platform".equals(payTag))
			return ResIdUtil.getDrawableId(this.mContext, "ej_ic_platform");
		// Any other tag, including null, falls through to the credit icon; for example, "wechat"
		// gets ej_ic_wechat.
		return ResIdUtil.getDrawableId(this.mContext, "ej_ic_credit");
	}

	public void setData(List<SdkPayParams.PayMode> data) {
		this.mData = data;
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}

	class ViewHolder {
		ImageView iconIv;
		int position;
		View rootView;

		public ViewHolder(View view) {
			initView(view);
			initEvent();
		}

		private void initView(View view) {
			this.rootView = view;
			this.iconIv = view
					.findViewById(ResIdUtil.getViewId(PayModeListAdapter.this.mContext, "ej_pay_mode_item_icon_iv"));
		}

		private void initEvent() {
			this.rootView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// With no listener set, clicks are ignored.
					if (PayModeListAdapter.this.mOnItemClickListener != null)
						PayModeListAdapter.this.mOnItemClickListener.onItemClick(view, ViewHolder.this.position);
				}
			});
		}
	}
}
