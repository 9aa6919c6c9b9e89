// Stand-in for the Facebook SDK (facebook-core), not the real library.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
