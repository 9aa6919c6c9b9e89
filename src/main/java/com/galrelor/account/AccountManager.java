/*
 * Keeps the saved accounts as one JSON array string in private SharedPreferences. Every public
 * method is synchronized on the single shared instance and does a full read-modify-write: load()
 * parses the whole array into a fresh list, the method edits that list, and store() writes it all
 * back. Until App has a context, reads return an empty list and writes are dropped. The order is
 * the position save() gives each entry, not a sort by lastLoginTime.
 */
package com.galrelor.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galrelor.common.App;
import com.galrelor.log.Logger;
import com.galrelor.model.account.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The accounts this device has logged in with, last login first, kept as a JSON array in the
 * SharedPreferences "ej_accounts". One entry per user name.
 */
public class AccountManager {

    private static final String PREFS_NAME = "ej_accounts";
    private static final String KEY_ACCOUNTS = "accounts";
    private static final AccountManager DEFAULT = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getDefault() {
        return DEFAULT;
    }

    /**
     * Null when no account is stored.
     */
    public synchronized Account getLastLoginAccount() {
        List<Account> accounts = load();
        return accounts.isEmpty() ? null : accounts.get(0);
    }

    /**
     * A copy of the stored list, last login first.
     */
    public synchronized List<Account> getAccounts() {
        return load();
    }

    /**
     * Stamps the account's last login time with now and stores it first, replacing the entry with
     * the same user name.
     */
    public synchronized void save(Account account) {
        account.setLastLoginTime(System.currentTimeMillis());
        List<Account> accounts = load();
        // Removing first and then inserting at 0 moves a repeat login to the front without a
        // duplicate; for example, with [b, a] stored, save(a) stores [a, b].
        removeByName(accounts, account.getUserName());
        accounts.add(0, account);
        store(accounts);
    }

    public synchronized void delete(Account account) {
        List<Account> accounts = load();
        // Matching is by user name only, so an entry goes whatever password or type it holds;
        // deleting a name that is absent rewrites the same list.
        removeByName(accounts, account.getUserName());
        store(accounts);
    }

    private static void removeByName(List<Account> accounts, String userName) {
        // Walking backwards lets remove(i) run without skipping the element that shifts into slot
        // i, and every match is removed; TextUtils.equals counts two null names as equal.
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(accounts.get(i).getUserName(), userName)) {
                accounts.remove(i);
            }
        }
    }

    private static SharedPreferences getPreferences() {
        Context context = App.getContext();
        // Null before App has its context; load() and store() both check for it.
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static List<Account> load() {
        List<Account> accounts = new ArrayList<>();
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return accounts;
        }
        try {
            // A missing key reads as "[]", so first use gives an empty list.
            JSONArray array = new JSONArray(preferences.getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // A missing userType makes getString throw JSONException, and an unknown name
                // makes valueOf throw IllegalArgumentException; both are caught below.
                Account account = new Account(item.optString("userName", null), item.optString("password", null),
                        Account.UserType.valueOf(item.getString("userType")));
                account.setLastLoginTime(item.getLong("lastLoginTime"));
                accounts.add(account);
            }
        } catch (JSONException | IllegalArgumentException e) {
            // Parsing stops at the first bad entry and the entries read before it are returned;
            // the next store() writes only those.
            Logger.w(e);
        }
        return accounts;
    }

    private static void store(List<Account> accounts) {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Account account : accounts) {
                array.put(new JSONObject()
                        .put("userName", account.getUserName())
                        .put("password", account.getPassword())
                        .put("userType", account.getUserType().name())
                        .put("lastLoginTime", account.getLastLoginTime()));
            }
        } catch (JSONException e) {
            Logger.w(e);
            // Returning here leaves the stored value as it was rather than writing a partial
            // array.
            return;
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next load() in this process already sees the new list.
        preferences.edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }
}
