/* Stand-in for SmartShow's LoadingDialog (not served here): a dialog with a spinner and a message, shown in an
 * activity or a fragment's activity. */
package com.coder.zzq.smartshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class LoadingDialog {
    private CharSequence message;
    private int sizeDp = 120;
    private Dialog dialog;
    private TextView messageView;

    public LoadingDialog middle() {
        sizeDp = 120;
        return this;
    }

    public LoadingDialog message(CharSequence msg) {
        setMessage(msg);
        return this;
    }

    public LoadingDialog obtain() {
        return this;
    }

    public void setMessage(CharSequence msg) {
        message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    public void showInFragment(Fragment fragment) {
        if (fragment.getActivity() != null) {
            showInActivity(fragment.getActivity());
        }
    }

    public void showInActivity(Activity activity) {
        if (activity.isFinishing()) return;
        if (dialog != null && dialog.getOwnerActivity() != activity) {
            dismiss();
        }
        if (dialog == null) {
            int size = (int) (sizeDp * activity.getResources().getDisplayMetrics().density);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            content.setMinimumWidth(size);
            content.setMinimumHeight(size);
            content.addView(new ProgressBar(activity));
            messageView = new TextView(activity);
            messageView.setText(message);
            content.addView(messageView);
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.setCancelable(false);
            dialog.setContentView(content);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing() && !dialog.getOwnerActivity().isFinishing()) {
                dialog.dismiss();
            }
            dialog = null;
            messageView = null;
        }
    }
}
