/*
 * Centered confirmation dialog with a title, a message and confirm and cancel buttons. Every
 * constructor chains to the eight-argument one, which stores the texts and listeners and then
 * looks up the layout's views, fills them and binds the clicks. A null title or button text keeps
 * the layout's own text, and a null listener makes its button just dismiss. setConfirmButton and
 * setContent can change the dialog after construction.
 */
package app.ui.dialog3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmevan.lib_wrapper.R;
import com.evmevan.lib_wrapper.base.BaseActivity;

public class ConfirmDialog extends BaseDialog {

    public View.OnClickListener confirmListener, cancelListener;
    public String title, content, confirmText, cancelText;
    public TextView confirmView;
    public TextView cancelView;
    public TextView titleView;
    public TextView contentView;


    /**
     * The superclass constructor has already set the content view. The fields must be assigned
     * before initViews because bindViews reads them.
     */
    public ConfirmDialog(Context context, String content, String title, String confirmText, View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener, int themeResId) {
        super(context, themeResId);
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelText = cancelText;
        this.cancelListener = cancelListener;
        initViews();
    }

    public ConfirmDialog(Context context, String content, String title, String confirmText, View.OnClickListener confirmListener, String cancelText, View.OnClickListener cancelListener) {
        this(context, content, title, confirmText, confirmListener, cancelText, cancelListener, 0);
    }

    public ConfirmDialog(Context context, String content, String buttonText, View.OnClickListener listener) {
        this(context, content, null, buttonText, listener, null, null);
    }

    /**
     * Only content reaches the dialog; title, button texts and listeners stay null, so the
     * layout's texts and dismiss-only buttons are used.
     */
    public ConfirmDialog(Context context, int contentId, String content) {
        this(context, content, null, null, null, null, null, 0);
    }

    public ConfirmDialog(BaseActivity context, String content) {
        this(context, 0, content);
    }


    public final void initViews() {

        bindViews();
        bindListeners();
    }

    public final void bindListeners() {
        if (confirmListener == null) {
            confirmView.setOnClickListener(v -> dismiss());
        } else {
            // A supplied listener replaces dismissal, so it must call dismiss itself if the dialog
            // should close.
            confirmView.setOnClickListener(confirmListener);
        }

        if (cancelListener == null) {
            cancelView.setOnClickListener(v -> dismiss());
        } else {
            cancelView.setOnClickListener(cancelListener);
        }
    }

    public final void bindViews() {
        // Taps outside the window do not close the dialog, so the buttons are the way out by
        // touch.
        this.setCanceledOnTouchOutside(false);



        titleView = findViewById(R.id.udcc_tv_title);
        ImageView iv_title = findViewById(R.id.udcc_iv_title);
        contentView = findViewById(R.id.udcc_tv_content);
        RelativeLayout bottomContainer = findViewById(R.id.udcc_ll_bottomContiner);
        confirmView = findViewById(R.id.udcc_tv_OK);
        cancelView = findViewById(R.id.udcc_tv_Cancel);

        // Content is set even when null, which shows empty text; the other three only replace the
        // layout's text when given.
        contentView.setText(content);

        if (title != null) titleView.setText(title);
        if (confirmText != null) confirmView.setText(confirmText);
        if (cancelText != null) cancelView.setText(cancelText);


    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    /**
     * label and clickListener are applied only when non-null, so passing null keeps the current
     * text and listener, whether from the constructor or the default dismiss.
     */
    public final void setConfirmButton(String label, View.OnClickListener clickListener, boolean hideCancelButton) {
        if (label != null) {
            getConfirmView().setText(label);
        }

        if (clickListener != null) {
            getConfirmView().setOnClickListener(clickListener);
        }

        if (hideCancelButton) {
            // GONE removes the cancel button from the layout rather than only hiding it; nothing
            // in this class makes it visible again.
            getCancelView().setVisibility(View.GONE);
        }
    }

    public void setConfirmButton(String label, View.OnClickListener clickListener) {
        this.setConfirmButton(label, clickListener, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wrapper_dialog_center_confirm;
    }

    public void setContent(String content) {
        getContentView().setText(content);
    }

    /**
     * Replaces the base dialog's bottom placement; it is read during the superclass constructor.
     */
    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}
