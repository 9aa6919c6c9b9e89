/*
 * Adapts the caller's own account list. removeItem changes that list as well as the stored
 * accounts, so anyone sharing the list sees the deletion. setState rebinds every row to show or
 * hide the delete icons. Row views are recycled: each ViewHolder records the position it was last
 * bound to, and its click listeners read that position when clicked.
 */
package com.galrelor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.listener.OnItemClickListener;
import com.galrelor.model.account.Account;
import com.galrelor.utils.ResIdUtil;

import java.util.List;

/**
 * The saved accounts. In NORMAL state a row click is reported; in DELETE state each row shows a
 * delete icon that removes the account from the list and from AccountManager.
 */
public class AccountList2Adapter extends BaseAdapter {

    public enum State {
        NORMAL,
        DELETE
    }

    /**
     * Not copied: this is the caller's list, and removeItem changes it.
     */
    private final List<Account> mData;
    private State mState = State.NORMAL;
    private OnItemClickListener mOnItemClickListener;

    public AccountList2Adapter(List<Account> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setState(State state) {
        mState = state;
        // Rebinds the visible rows so the delete icons appear or disappear.
        notifyDataSetChanged();
    }

    void removeItem(int position) {
        // Removes by index from the shown list, then deletes from AccountManager by user name; for
        // example, removing row 1 of [a, b, c] leaves [a, c], and the refresh below rebinds c to
        // position 1.
        Account account = mData.remove(position);
        AccountManager.getDefault().delete(account);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Account getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a delete.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: it is inflated and its listeners are wired once
        // here; a recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResIdUtil.getLayoutId(parent.getContext(), "ej_view_account_list_item"), parent, false);
            holder = new ViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read by the click listeners at click time
        holder.position = position;
        holder.accountTv.setText(mData.get(position).getUserName());
        // GONE rather than INVISIBLE, so the icon takes no space in NORMAL state.
        holder.deleteIv.setVisibility(mState == State.DELETE ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        /**
         * Gives the listeners access to the adapter's state, item listener and removeItem.
         */
        private final AccountList2Adapter adapter;
        int position;
        final TextView accountTv;
        final ImageView deleteIv;

        ViewHolder(AccountList2Adapter adapter, View view) {
            this.adapter = adapter;
            accountTv = view.findViewById(ResIdUtil.getViewId(view.getContext(), "ej_account_list_item_account_tv"));
            deleteIv = view.findViewById(ResIdUtil.getViewId(view.getContext(), "ej_account_list_item_delete_iv"));
            // Listeners are created once per row view, not on every bind, which is why they read
            // the holder's position instead of capturing it.
            view.setOnClickListener(new ItemClick(this));
            deleteIv.setOnClickListener(new DeleteClick(this));
        }

        private static class ItemClick implements View.OnClickListener {
            final ViewHolder holder;

            ItemClick(ViewHolder holder) {
                this.holder = holder;
            }

            /**
             * Reads holder.position at click time, so a reused holder reports its current row.
             */
            public void onClick(View v) {
                // Item clicks are only forwarded while the list is not in delete mode
                if ((this.holder.adapter.mState == State.NORMAL)
                        && (this.holder.adapter.mOnItemClickListener != null))
                    this.holder.adapter.mOnItemClickListener
                            .onItemClick(v, this.holder.position);
            }
        }

        private static class DeleteClick implements View.OnClickListener {
            final ViewHolder holder;

            DeleteClick(ViewHolder holder) {
                this.holder = holder;
            }

            /**
             * Delete click: removes the holder's current row with no state check.
             */
            public void onClick(View v) {
                // removeItem's refresh rebinds the visible rows, updating each holder's position
                // before the next click.
                this.holder.adapter.removeItem(this.holder.position);
            }
        }
    }
}
