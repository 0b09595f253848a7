/*
 * Base for dialogs whose subclass names the layout and gravity. The constructor sets the content
 * view from getLayoutId, then init places the window using getGravity, full width and content
 * height.
 */
package app.ui.dialog3;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends app.ui.dialog2.BaseDialog {


    public BaseDialog(Context context) {
        this(context, 0);
    }

    public final void init() {

        applyLayoutParams();
    }


    public void applyLayoutParams() {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = getGravity();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        // getLayoutId and getGravity run here, inside the superclass constructor, before any
        // subclass field is assigned, so overrides must not depend on those fields.
        this.setContentView(getLayoutId());
        init();
    }

    public int getGravity() {
        return Gravity.BOTTOM;
    }

    public abstract int getLayoutId();
}
