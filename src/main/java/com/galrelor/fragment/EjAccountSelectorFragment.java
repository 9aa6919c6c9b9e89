/*
 * Shows one saved account, with an icon for its user type and how long ago it last logged in, and
 * lets the user log in with it in one tap. initData loads the last logged-in account into
 * mCurrentAccount, and that field is shared by the display, the login request and the "other"
 * action. Tapping the account row opens a drop-down list. Picking an entry there calls
 * updateCurrentAccount again, and the add-user entry replaces this screen with an empty login
 * form. The login button sends the stored name and password for the current account. On success
 * the SDK login callback runs and the activity is finished; on failure or error a toast is shown.
 */
package com.galrelor.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.account.AccountManager;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListenerHelper;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.OfficialSdk;
import com.galrelor.utils.ResIdUtil;
import com.galrelor.utils.ResUtil;
import com.galrelor.utils.TimeUtil;
import com.galrelor.utils.ToastUtil;
import com.galrelor.widget.AccountListPopupWindow;

import java.util.Objects;

public class EjAccountSelectorFragment extends EjBaseFragment {

    private ViewGroup mAccountLayout;
    private TextView mAccountTv;
    private ImageView mIconIv;
    private TextView mLastTimeTv;
    private Button mLoginBtn;
    private TextView mOtherTv;

    /**
     * The account being shown. The login button and the "other" link both read it when clicked, so
     * they use the latest choice from the list.
     */
    private Account mCurrentAccount;

    public static Fragment newInstance() {
        return new EjAccountSelectorFragment();
    }

    @Override
    protected int getLayoutId() {
        return ResIdUtil.getLayoutId(getActivity(), "ej_view_account_selector");
    }

    @Override
    protected void initView(View view) {
        mAccountLayout = ResUtil.getView(view, "ej_account_selector_account_rl");
        mIconIv = ResUtil.getView(view, "ej_account_selector_icon_iv");
        mAccountTv = ResUtil.getView(view, "ej_account_selector_account_tv");
        mLastTimeTv = ResUtil.getView(view, "ej_account_selector_last_time_tv");
        mLoginBtn = ResUtil.getView(view, "ej_account_selector_login_btn");
        mOtherTv = ResUtil.getView(view, "ej_account_selector_other_tv");
        initEvent();
    }

    protected void initEvent() {
        mAccountLayout.setOnClickListener(v -> showAccountSelectorPopupWindow(mAccountLayout));
        mLoginBtn.setOnClickListener(v -> login());
        // Opens the full login screen with the current account's name and password passed in,
        // added on top of this fragment.
        mOtherTv.setOnClickListener(v -> addFragment(EjLoginFragment.newInstance(mCurrentAccount.getUserName(), mCurrentAccount.getPassword())));
    }

    @Override
    protected void initData() {
        // The result is passed on with no null check, and updateCurrentAccount reads it at once,
        // so a saved last-login account must exist.
        updateCurrentAccount(AccountManager.getDefault().getLastLoginAccount());
    }

    private void showAccountSelectorPopupWindow(View anchorView) {
        // The list is as wide as the account row and as tall as its content.
        AccountListPopupWindow accountListPopupWindow = new AccountListPopupWindow(
                getActivity(),
                anchorView.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup normally drops below the anchor's bottom edge. Moving it up by the anchor's
        // height puts its top at the row's top, so the list covers the row.
        accountListPopupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight());
        // Unlike the "other" link, this replaces the current fragment and passes no account, so
        // the login form starts empty.
        accountListPopupWindow.setAddUserListener(() -> replaceFragment(new EjLoginFragment()));

        accountListPopupWindow.setSelectAccountListener(new AccountListPopupWindow.SelectAccountListener() {
            @Override
            public void select(Account account) {
                updateCurrentAccount(account);
            }
        });
    }

    /**
     * Sets the field first, because both helpers below read mCurrentAccount instead of taking the
     * account as a parameter.
     */
    private void updateCurrentAccount(Account account) {
        mCurrentAccount = account;
        mAccountTv.setText(mCurrentAccount.getUserName());
        showLoginInterval();
        showIconByUserType();
    }

    /**
     * Shows only the largest unit that is not zero, in the order days, hours, minutes. For
     * example, if the day count is 0 and the hour count is 3, the hour string is formatted with 3
     * and minutes are not shown. If all three are 0 it shows the "just now" string.
     */
    private void showLoginInterval() {
        long lastLoginInterval = mCurrentAccount.getLastLoginIntervalMillis();
        String showStr;
        int day = TimeUtil.millisToDay(lastLoginInterval);
        if (day > 0) {
            showStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_day", day);
        } else {
            int hour = TimeUtil.millisToHour(lastLoginInterval);
            if (hour > 0) {
                showStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_hour", hour);
            } else {
                int minute = TimeUtil.millisToMinute(lastLoginInterval);
                if (minute > 0) {
                    showStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_minute", minute);
                } else {
                    showStr = ResUtil.getString(getContext(), "ej_account_selector_last_time_just_now");
                }
            }
        }
        mLastTimeTv.setText(showStr);
    }

    private void showIconByUserType() {
        // Maps each user type to a drawable looked up by name. Any other type falls to default and
        // keeps whatever icon is already shown.
        switch (mCurrentAccount.getUserType()) {
            case VISITOR:
                mIconIv.setImageDrawable(
                        ContextCompat.getDrawable(
                                Objects.requireNonNull(getActivity()),
                                ResIdUtil.getDrawableId(getActivity(), "ej_ic_quick_game")));
                break;

            case PHONE:
                mIconIv.setImageDrawable(
                        ContextCompat.getDrawable(
                                Objects.requireNonNull(getActivity()),
                                ResIdUtil.getDrawableId(getActivity(), "ej_ic_phone_login")));
                break;

            case ACCOUNT:
                mIconIv.setImageDrawable(
                        ContextCompat.getDrawable(
                                Objects.requireNonNull(getActivity()),
                                ResIdUtil.getDrawableId(getActivity(), "ej_ic_account_login")));
                break;

            default:
                break;
        }
    }

    private void login() {
        // Logs in again with the stored name and password of the selected account. No input check
        // is done here, unlike the login form.
        CommonApiRequest.getDefault().accountLogin(getActivity(),
                mCurrentAccount.getUserName(),
                mCurrentAccount.getPassword(),
                new HttpRequestListenerHelper() {
                    @Override
                    public <T> void onSuccess(final RequestResult<T> requestResult) {
                        // Here the success callback and finishActivity run on whatever thread
                        // calls onSuccess; nothing posts them to the UI thread.
                        OfficialSdk.getInstance().getSdkCallbacks().loginSuccess(requestResult);
                        finishActivity();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(getActivity(), msg);
                    }
                });
    }
}
