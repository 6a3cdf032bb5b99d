/* Stand-in for the Play Core review library, which no registry serves: an empty review token. */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
