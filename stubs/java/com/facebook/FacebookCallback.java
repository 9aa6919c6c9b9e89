// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook;

/** The outcome of a login or a share. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
