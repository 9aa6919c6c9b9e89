// Stand-in for the Facebook SDK (facebook-login), not the real library.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
