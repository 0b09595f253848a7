/*
 * LinearLayoutManager that catches an IndexOutOfBoundsException thrown while laying out children.
 * It logs the exception through BuglyLogger and prints the stack trace, and that layout pass is
 * then skipped instead of crashing.
 */
package com.evmevan.lib_wrapper.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.crash.BuglyLogger;

public class SafeLinearLayoutManager extends LinearLayoutManager {

    public SafeLinearLayoutManager(Context context) {
        super(context);
    }


    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            BuglyLogger.logError("SafeLinearLayoutManager", "捕获到SafeLinearLayoutManager异常", e);
            e.printStackTrace();
        }
    }
}
