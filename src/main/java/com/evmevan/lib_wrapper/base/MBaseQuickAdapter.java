/*
 * Base adapter that keeps one row list for its whole life and holds the activity it was built for,
 * which showEmptyView needs to inflate the empty layout.
 */
package com.evmevan.lib_wrapper.base;

import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmevan.lib_wrapper.R;

import java.util.List;

/**
 * List adapter bound to the screen that shows it. The list handed in stays the adapter's list, so
 * a screen that keeps it (the list templates do) sees every update.
 */
public abstract class MBaseQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final BaseActivity baseActivity;

    public MBaseQuickAdapter(int layoutResId, List<T> data, BaseActivity baseActivity) {
        super(layoutResId, data);
        this.baseActivity = baseActivity;
    }

    public BaseActivity getBaseActivity() {
        return baseActivity;
    }

    /**
     * Replaces the rows with data, keeping the same list instance.
     */
    public void updateData(List<T> data) {
        // If data is already the adapter's own list, clearing it first would empty both, so that
        // list is left as it is and only a refresh is sent. A null data leaves the rows empty.
        List<T> rows = getData();
        if (rows != data) {
            rows.clear();
            if (data != null) rows.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void showEmptyView() {
        setEmptyView(LayoutInflater.from(baseActivity).inflate(R.layout.wrapper_default_empty_text, null));
    }
}
