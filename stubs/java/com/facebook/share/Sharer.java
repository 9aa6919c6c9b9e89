// Stand-in for the Facebook SDK (facebook-share), not the real library.
package com.facebook.share;

public interface Sharer {

    /** A finished share; the post id may be null. */
    final class Result {
        private final String mPostId;

        public Result(String postId) {
            mPostId = postId;
        }

        public String getPostId() {
            return mPostId;
        }
    }
}
