/* Stand-in for Skeleton (com.ethanhua:skeleton, not served here): swaps the target view in its parent for the
 * placeholder layout (tinted with the shimmer colour) and back; the shimmer animation itself is left out. */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewSkeletonScreen {
    private final View actualView;
    private final View skeletonView;

    ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(builder.layoutRes,
                (ViewGroup) actualView.getParent(), false);
        // With shimmer on, this stub only tints the placeholder's background with the colour
        // resource and runs no animation, and the angle is never used; Skeleton instead wraps the
        // placeholder in an animated shimmer layout.
        if (builder.shimmer && builder.color != 0) {
            skeletonView.setBackgroundColor(actualView.getContext().getResources().getColor(builder.color));
        }
    }

    public void show() {
        replace(actualView, skeletonView);
    }

    public void hide() {
        replace(skeletonView, actualView);
    }

    private static void replace(View from, View to) {
        ViewGroup parent = (ViewGroup) from.getParent();
        if (parent == null) return;
        int index = parent.indexOfChild(from);
        parent.removeView(from);
        if (to.getParent() == null) {
            parent.addView(to, index, from.getLayoutParams());
        }
    }

    public static class Builder {
        private final View view;
        private int layoutRes;
        private boolean shimmer = true;
        private int color;
        private int angle = 20;

        public Builder(View view) {
            this.view = view;
        }

        public Builder load(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public Builder angle(int angle) {
            this.angle = angle;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
