// Stand-in for the MyCard payment SDK (tw.com.mycard.paymentsdk), not the real library.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the pay screen ({@link MyCardPayActivity}) for request code {@link #REQUEST_CODE}; the
 * result comes back to the activity's onActivityResult. Nobody pays unless {@link #sPayFlow} says so.
 */
public class MyCardSDK {

    /** What the buyer does on the pay screen. */
    public interface PayFlow {
        /**
         * Returns the payment result as JSON (the real service's keys: "returnCode", "payResult",
         * "returnMsg"), or null when the buyer leaves without paying.
         */
        String pay(String authCode, boolean testMode);
    }

    /** The buyer; by default nobody pays. A test or host may put its own flow here. */
    public static PayFlow sPayFlow = (authCode, testMode) ->
            "{\"returnCode\":1,\"payResult\":0,\"returnMsg\":\"The payment did not go through\"}";

    public static final int REQUEST_CODE = 9999;

    static final String EXTRA_AUTH_CODE = "auth_code";
    static final String EXTRA_TEST_MODE = "test_mode";

    private final Activity mActivity;

    public MyCardSDK(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param testMode true pays in the service's test environment
     * @param authCode the trade's auth code from the game's server
     */
    public void StartPayActivityForResult(boolean testMode, String authCode) {
        Intent intent = new Intent(mActivity, MyCardPayActivity.class)
                .putExtra(EXTRA_AUTH_CODE, authCode)
                .putExtra(EXTRA_TEST_MODE, testMode);
        mActivity.startActivityForResult(intent, REQUEST_CODE);
    }
}
