// Stand-in for the Facebook SDK (facebook-share), not the real library.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;

/**
 * Shares through the share screen ({@link FacebookActivity}) and reports the outcome to the
 * registered callback when the host hands the activity result to the CallbackManager.
 */
public class ShareDialog {

    public enum Mode {
        AUTOMATIC
    }

    /** What the user does on the share screen. */
    public interface ShareFlow {
        /** Returns the share made, or null when the user backs out. */
        Sharer.Result share(Bundle content);
    }

    /** The user; by default nobody shares (no Facebook app). A test or host may put its own here. */
    public static ShareFlow sShareFlow = content -> null;

    /** The request code of the share screen. */
    public static final int REQUEST_CODE = 0xface + 1;

    private final Activity mActivity;

    public ShareDialog(Activity activity) {
        mActivity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data == null) {
                callback.onError(new FacebookException("The share result is empty"));
            } else {
                callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
            }
        });
    }

    /** The share screen shows links and photos. */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.equals(contentType) || SharePhotoContent.class.equals(contentType);
    }

    /** Opens the share screen; there is one way to show it, so every mode does the same. */
    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(mActivity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_SHARE)
                .putExtra(FacebookActivity.EXTRA_SHARE_CONTENT, content.toBundle());
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
