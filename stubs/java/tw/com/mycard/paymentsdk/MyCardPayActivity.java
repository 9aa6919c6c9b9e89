// Stand-in for the MyCard payment SDK (tw.com.mycard.paymentsdk), not the real library.
package tw.com.mycard.paymentsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import tw.com.mycard.paymentsdk.baseLib.Config;

/**
 * The pay screen. It shows nothing: it asks {@link MyCardSDK#sPayFlow} for the buyer's answer and
 * finishes with RESULT_OK and that result (extra Config.PaySDK_Result), or RESULT_CANCELED when
 * the buyer left (no answer).
 */
public class MyCardPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String result = MyCardSDK.sPayFlow.pay(request.getStringExtra(MyCardSDK.EXTRA_AUTH_CODE),
                request.getBooleanExtra(MyCardSDK.EXTRA_TEST_MODE, false));
        if (result == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(Config.PaySDK_Result, result));
        }
        finish();
    }
}
