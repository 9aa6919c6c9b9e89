/*
 * Binds a list of PayModel entries to clickable rows that show an icon and a name, and hands the
 * tapped entry to an OnPayListener. The Context is captured in onCreateViewHolder and then used by
 * ViewHolder for view lookups and by onBindViewHolder for dimensions, so both depend on a holder
 * having been created first. The list is kept by reference.
 */
package com.galrelor.channel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.channel.model.MyCardPayModel;
import com.galrelor.channel.model.PayModel;
import com.galrelor.utils.ResIdUtil;

import java.util.List;

public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {

    private List<PayModel> mData;
    private OnPayListener mPayListener;

    /**
     * Set from the parent in onCreateViewHolder and null until the first row is created.
     */
    private Context mContext;

    public PayAdapter(List<PayModel> data,OnPayListener listener){
        mData = data;
        mPayListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(mContext)
                .inflate(ResIdUtil.getLayoutId(mContext,"g_view_pay_item"), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayModel payModel = mData.get(position);
        holder.iconIv.setImageDrawable(payModel.getIconDrawable());
        holder.nameTv.setText(payModel.getName());
        // MyCard rows get a wider icon area of dp_70, other rows the layout's dp_30 (a recycled
        // row may have shown MyCard). The change is made on the icon's existing layout params.
        ViewGroup.LayoutParams lp = holder.iconIv.getLayoutParams();
        if(payModel instanceof MyCardPayModel){
            //mycard
            lp.width = (int) mContext.getResources().getDimension(ResIdUtil.getDimenId(mContext,"dp_70"));
        } else {
            lp.width = (int) mContext.getResources().getDimension(ResIdUtil.getDimenId(mContext,"dp_30"));
        }
        holder.iconIv.setLayoutParams(lp);
        // This listener replaces the one the ViewHolder set in initEvent, so a click reports the
        // model captured at bind time rather than looking it up by adapter position.
        holder.rootView.setOnClickListener(view -> {
            if(mPayListener != null){
                mPayListener.onPay(payModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty rather than failing.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Lets the owner swap or clear the listener later; with null, clicks do nothing.
     */
    public void setPayListener(OnPayListener payListener){
        this.mPayListener = payListener;
    }

    public interface OnPayListener{
        void onPay(PayModel model);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        ImageView iconIv;
        TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
            initEvent();
        }

        private void initView(View itemView) {
            rootView = itemView;
            // View ids are resolved through ResIdUtil with the Context saved by the outer adapter.
            iconIv = itemView.findViewById(ResIdUtil.getViewId(mContext,"g_pay_icon_iv"));
            nameTv = itemView.findViewById(ResIdUtil.getViewId(mContext,"g_pay_name_tv"));
        }

        private void initEvent() {
            rootView.setOnClickListener(view -> {
                if(mPayListener != null){
                    // Looks the model up by the row's current adapter position at click time.
                    mPayListener.onPay(mData.get(getAdapterPosition()));
                }
            });
        }
    }
}
