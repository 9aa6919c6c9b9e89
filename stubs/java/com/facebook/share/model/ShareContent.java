// Stand-in for the Facebook SDK (facebook-share), not the real library.
package com.facebook.share.model;

import android.os.Bundle;

/** Something to share. */
public abstract class ShareContent {

    /** Describes the content for the share screen. */
    public abstract Bundle toBundle();
}
