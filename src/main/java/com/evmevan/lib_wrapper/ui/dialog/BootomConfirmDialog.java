/*
 * Bottom sheet over BaseDialog. The constructor fills the title, sizes a RecyclerView of strings,
 * binds an adapter over the caller's list, and wires the row taps and the cancel button.
 * OnItemClickListener and OnItemSelectListener are abstract bases that turn onMenuItemClick into a
 * differently named method, so callers can implement whichever name they prefer.
 */
package com.evmevan.lib_wrapper.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmevan.lib_wrapper.R;

import java.util.List;

import app.ui.dialog3.BaseDialog;

/**
 * Bottom sheet listing items under an optional title; a tap hands the item's position and text
 * to the listener, which dismisses the dialog when it is done. Cancel only dismisses.
 */
public class BootomConfirmDialog extends BaseDialog {

    /**
     * Kept as a field only so refreshList can ask it to re-render.
     */
    private final BaseQuickAdapter<String, BaseViewHolder> adapter;

    public BootomConfirmDialog(Context context, List<String> items, String title, OnMenuItemClickListener listener) {
        this(context, items, title, listener, 0);
    }

    /**
     * heightDp above 0 fixes the list's height; items keep being read from the given list.
     */
    public BootomConfirmDialog(Context context, List<String> items, String title, OnMenuItemClickListener listener, int heightDp) {
        super(context);
        TextView titleView = findViewById(R.id.udbcs_tv_title);
        // Only null hides the title and its divider line. An empty string still shows both.
        if (title == null) {
            titleView.setVisibility(View.GONE);
            findViewById(R.id.udbcs_v_titleLine).setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        RecyclerView list = findViewById(R.id.wdbc_rv_recycleview);
        list.setLayoutManager(new LinearLayoutManager(context));
        // With 0 or less, the list keeps the height from its layout. Otherwise dp2px converts to
        // pixels, so 300 gives 300dp on any density.
        if (heightDp > 0) list.getLayoutParams().height = SizeUtils.dp2px(heightDp);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.wrapper_item_dialog_bottom_confirm, items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.widbc_tv_itemString, item);
            }
        };
        // The text is read from items at tap time, not captured when the row was bound, so it
        // matches what refreshList last showed.
        adapter.setOnItemClickListener((a, view, position) -> listener.onMenuItemClick(position, items.get(position)));
        adapter.bindToRecyclerView(list);
        findViewById(R.id.udbcs_stv_Cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Shows the items added to the list since the dialog was built.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.wrapper_dialog_bottom_confirm;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, String name);
    }

    /**
     * onMenuItemClick is final, so subclasses only implement onItemClick and cannot bypass it.
     */
    public abstract static class OnItemClickListener implements OnMenuItemClickListener {
        public abstract void onItemClick(int position, String name);

        @Override
        public final void onMenuItemClick(int position, String name) {
            onItemClick(position, name);
        }
    }

    /**
     * Same routing as OnItemClickListener, under the name onItemSelect.
     */
    public abstract static class OnItemSelectListener implements OnMenuItemClickListener {
        public abstract void onItemSelect(int position, String text);

        @Override
        public final void onMenuItemClick(int position, String name) {
            onItemSelect(position, name);
        }
    }
}
