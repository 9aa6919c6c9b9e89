// Stand-in for the LINE SDK (com.linecorp.linesdk), not the real library.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

/** What a login asks for. */
public class LineAuthenticationParams {
    private final List<Scope> mScopes;

    private LineAuthenticationParams(List<Scope> scopes) {
        mScopes = scopes;
    }

    List<Scope> getScopes() {
        return mScopes;
    }

    public static final class Builder {
        private List<Scope> mScopes = new ArrayList<>();

        public Builder scopes(List<Scope> scopes) {
            mScopes = new ArrayList<>(scopes);
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(mScopes);
        }
    }
}
