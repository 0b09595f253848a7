/* Stand-in for Skeleton (com.ethanhua:skeleton, not served here): shows a placeholder layout in place of a view
 * while its data loads. */
package com.ethanhua.skeleton;

import android.view.View;

public class Skeleton {
    public static ViewSkeletonScreen.Builder bind(View view) {
        return new ViewSkeletonScreen.Builder(view);
    }
}
