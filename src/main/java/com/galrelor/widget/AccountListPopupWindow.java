/*
 * Inflates its own layout, shows the account manager's accounts through an adapter, and reports
 * choices through two listeners that are set after construction. Picking a row and the add action
 * both dismiss the popup before calling their listener, so a listener can open other UI. The
 * delete and finish buttons switch the adapter between its two states and swap which footer is
 * shown. A data-set observer watches the adapter and sends an emptied list down the add-account
 * path.
 */
package com.galrelor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrelor.account.AccountManager;
import com.galrelor.adapter.AccountList2Adapter;
import com.galrelor.model.account.Account;
import com.galrelor.utils.ResIdUtil;


/**
 * Drops down the saved accounts under the account selector, with "add account" and a delete
 * mode at its foot. Picking a row reports it; deleting the last account asks for a new one.
 */
public class AccountListPopupWindow extends PopupWindow {

    /**
     * Both listeners may stay null; each is checked before it is called, so the popup works
     * without them.
     */
    private AddUserListener mAddUserListener;
    private SelectAccountListener mSelectAccountListener;

    public AccountListPopupWindow(Context context, int width, int height) {
        // Inflated with no parent, so the layout becomes the popup's root; width and height go
        // straight to PopupWindow.
        super(View.inflate(context, ResIdUtil.getLayoutId(context, "ej_view_account_selector_popup"), null), width, height);
        // Focusable, so the popup takes key events such as back while it shows.
        setFocusable(true);
        setOutsideTouchable(true);
        // A background lets a touch outside dismiss the popup
        setBackgroundDrawable(ContextCompat.getDrawable(context,
                ResIdUtil.getDrawableId(context, "ej_shape_popup_window_background")));

        View view = getContentView();
        ListView listView = view.findViewById(ResIdUtil.getViewId(context, "ej_account_selector_popup_lv"));
        View addDeleteLl = view.findViewById(ResIdUtil.getViewId(context, "ej_account_list_floor_add_delete_ll"));
        View deleteFinishTv = view.findViewById(ResIdUtil.getViewId(context, "ej_account_list_floor_delete_finish_tv"));
        // The finish text starts hidden; only delete mode shows it.
        deleteFinishTv.setVisibility(View.GONE);

        // The account list is read once, when the popup is built.
        AccountList2Adapter adapter = new AccountList2Adapter(AccountManager.getDefault().getAccounts());
        adapter.setOnItemClickListener((v, position) -> {
            Account account = adapter.getItem(position);
            // Dismisses before reporting, so the selection callback runs with the popup already
            // gone.
            dismiss();
            if (mSelectAccountListener != null) {
                mSelectAccountListener.select(account);
            }
        });
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // Runs on every data change, including row deletions in delete mode. When zero
                // rows remain, the popup closes and the add-user listener runs, just as if "add
                // account" had been tapped.
                if (adapter.getCount() == 0) {
                    addUser();
                }
            }
        });
        listView.setAdapter(adapter);

        view.findViewById(ResIdUtil.getViewId(context, "ej_account_list_floor_add_user_tv"))
                .setOnClickListener(v -> addUser());
        view.findViewById(ResIdUtil.getViewId(context, "ej_account_list_floor_delete_user_tv")).setOnClickListener(v -> {
            // Delete mode: the adapter switches state, and the add/delete bar gives way to the
            // finish text.
            adapter.setState(AccountList2Adapter.State.DELETE);
            addDeleteLl.setVisibility(View.GONE);
            deleteFinishTv.setVisibility(View.VISIBLE);
        });
        deleteFinishTv.setOnClickListener(v -> {
            // Undoes the delete-mode switch: the adapter returns to normal and the footer bar
            // comes back.
            adapter.setState(AccountList2Adapter.State.NORMAL);
            deleteFinishTv.setVisibility(View.GONE);
            addDeleteLl.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Shared by the add button and the empty-list observer, so both close the popup first.
     */
    private void addUser() {
        dismiss();
        if (mAddUserListener != null) {
            mAddUserListener.onAddUser();
        }
    }

    public void setAddUserListener(AddUserListener listener) {
        mAddUserListener = listener;
    }

    public void setSelectAccountListener(SelectAccountListener listener) {
        mSelectAccountListener = listener;
    }

    public interface AddUserListener {
        void onAddUser();
    }

    public interface SelectAccountListener {
        void select(Account account);
    }
}
