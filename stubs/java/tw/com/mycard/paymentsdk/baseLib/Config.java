// Stand-in for the MyCard payment SDK (tw.com.mycard.paymentsdk), not the real library.
package tw.com.mycard.paymentsdk.baseLib;

public final class Config {
    /** The result data's extra that holds the payment result as JSON. */
    public static final String PaySDK_Result = "PaySDK_Result";

    private Config() {
    }
}
