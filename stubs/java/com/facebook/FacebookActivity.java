// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;

/**
 * The login and share screen. There is no Facebook app behind it: it shows nothing, asks
 * {@link LoginManager#sLoginFlow} or {@link ShareDialog#sShareFlow} for the user's answer and
 * finishes with RESULT_OK and that answer, or RESULT_CANCELED when there is none.
 */
public class FacebookActivity extends Activity {
    public static final String EXTRA_ACTION = "facebook_action";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_SHARE = "share";
    /** Login request: the read permissions asked for (ArrayList of String). */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Login request: the LoginBehavior name. */
    public static final String EXTRA_LOGIN_BEHAVIOR = "login_behavior";
    /** Share request: the content, as ShareContent.toBundle() describes it. */
    public static final String EXTRA_SHARE_CONTENT = "share_content";
    /** Login result. */
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    /** Login result. */
    public static final String EXTRA_USER_ID = "user_id";
    /** Share result. */
    public static final String EXTRA_POST_ID = "post_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Intent result = null;
        if (ACTION_LOGIN.equals(request.getStringExtra(EXTRA_ACTION))) {
            AccessToken token = LoginManager.sLoginFlow.logIn(request.getStringArrayListExtra(EXTRA_PERMISSIONS));
            if (token != null) {
                result = new Intent()
                        .putExtra(EXTRA_ACCESS_TOKEN, token.getToken())
                        .putExtra(EXTRA_USER_ID, token.getUserId());
            }
        } else if (ACTION_SHARE.equals(request.getStringExtra(EXTRA_ACTION))) {
            Sharer.Result shared = ShareDialog.sShareFlow.share(request.getBundleExtra(EXTRA_SHARE_CONTENT));
            if (shared != null) {
                result = new Intent().putExtra(EXTRA_POST_ID, shared.getPostId());
            }
        }
        setResult(result == null ? RESULT_CANCELED : RESULT_OK, result);
        finish();
    }
}
