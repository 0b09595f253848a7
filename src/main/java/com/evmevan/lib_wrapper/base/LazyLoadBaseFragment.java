/*
 * Visibility is one flag, updated from onResume, onPause, onHiddenChanged and setUserVisibleHint,
 * and setVisible acts only on a real change. The first change to visible runs the data hooks once,
 * guarded by loaded; every change then goes to the four visibility hooks in turn. The other
 * methods are alternate names for the base fragment's activity, context, root view, navigation,
 * colours and view models.
 */
package com.evmevan.lib_wrapper.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

/**
 * Fragment template: inflates getLayoutId into mRootView, then runs the view and listener hooks;
 * the data hooks run once, the first time the fragment becomes visible (resumed, not hidden, and
 * shown by its pager). Every change of visibility is reported to the visibility hooks.
 */
public abstract class LazyLoadBaseFragment extends BaseFragment {

    public View mRootView;

    public BaseActivity mActivity;

    private boolean visible;

    private boolean loaded;

    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = mBaseActivity;
        // getArguments is null when no arguments were set, so initParams must accept null.
        initParams(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view to the container.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViews(view);
        initListeners(view);
        initListener(view);
        onViewCreated(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment counts as visible only if it is not hidden and its user visible hint
        // is true, so a pager's off-screen page stays unloaded.
        setVisible(!isHidden() && getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();
        setVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Before resume, hide and hint changes are ignored here, and onResume reads the current
        // values instead.
        if (isResumed()) setVisible(!hidden && getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) setVisible(isVisibleToUser && !isHidden());
    }

    private void setVisible(boolean visible) {
        // Repeated reports of the same state are dropped. For example, pause then resume fires the
        // visibility hooks with false, then true, but the data hooks do not run again.
        if (this.visible == visible) return;
        this.visible = visible;
        // loaded is set first, so the data hooks never run twice for this instance.
        if (visible && !loaded) {
            loaded = true;
            initData(mRootView);
            loadData(mRootView);
            onLazyLoad(mRootView);
        }
        // On the first show, these hooks run after the data hooks, so the load has already
        // started.
        onPageVisibilityChanged(visible);
        onVisibleChanged(visible);
        onUserVisibilityChanged(visible);
        onFragmentVisibleChange(visible);
    }

    public void initParams(Bundle arguments) {
    }

    public void initView(View rootView) {
    }

    public void initViews(View rootView) {
    }

    public void initListeners(View rootView) {
    }

    public void initListener(View rootView) {
    }

    public void onViewCreated(View rootView) {
    }

    public void initData(View rootView) {
    }

    public void loadData(View rootView) {
    }

    public void onLazyLoad(View rootView) {
    }

    public void onPageVisibilityChanged(boolean visible) {
    }

    public void onVisibleChanged(boolean visible) {
    }

    public void onUserVisibilityChanged(boolean visible) {
    }

    public void onFragmentVisibleChange(boolean visible) {
    }

    public BaseActivity getHostActivity() {
        return mBaseActivity;
    }

    public BaseActivity getBaseActivity() {
        return mBaseActivity;
    }

    public Context getHostContext() {
        return mContext;
    }

    public Context getFragmentContext() {
        return mContext;
    }

    public View getContentView() {
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    public String getLogTag() {
        return TAG;
    }

    public void navigate(String path) {
        // navigate never finishes the host, while navigateTo passes its own flag.
        navigation(path, false);
    }

    public void navigateTo(String path, boolean finish) {
        navigation(path, finish);
    }

    public <T extends ViewModel> T createViewModel(Class<T> modelClass) {
        return getViewModel(modelClass);
    }

    public int getResColor(int id) {
        return getColor(id);
    }

    public int getCompatColor(int id) {
        return getColor(id);
    }

    public void showErrorToast(String msg) {
        // Reports the message through onResult as a failure (false).
        onResult(msg, false);
    }

    public void closePage() {
        finishActivity();
    }
}
