/*
 * onCreate may stop before any setup: on a restore when shouldRedirectOnRestore is true, or by
 * routing a user without an account to login. The hooks are empty defaults. The getters return
 * this activity, its context, tag or toolbar title under several names, one for each style of
 * caller.
 */
package com.evmevan.lib_wrapper.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;

import app.exception.BaseException;

/**
 * Screen template: layout, toolbar and title, intent extras, views, listeners, then data. Subclasses
 * override the hooks under the names they were written with; each runs once in that order. An
 * app exception thrown by a hook ends the screen with its message instead of crashing.
 */
public abstract class HandleExceptionActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a saved state and redirect on, no hook runs and no layout is set.
        if (shouldRedirectOnRestore() && savedInstanceState != null) return;
        // Only subclasses that override isLoginRequired to true are checked, and the check runs
        // before any layout is set.
        if (isLoginRequired() && !hasAccount()) {
            navigate("/user/activity/login", true);
            return;
        }
        try {
            // Paired hooks such as initView() and initView(Bundle) both run, so a subclass may
            // override either. Each later hook can rely on what the earlier ones set up.
            setContentView(getLayoutId());
            initToolbar();
            setupTitle();
            parseIntent(getIntent());
            readIntentExtras(getIntent());
            initView();
            initView(savedInstanceState);
            bindViews();
            onInit(savedInstanceState);
            initialize(savedInstanceState);
            onCreateContent(savedInstanceState);
            initListeners();
            initListener();
            setupListeners();
            bindListeners();
            initClickListeners();
            bindClickListeners();
            initData(savedInstanceState);
        } catch (BaseException e) {
            Log.e(getLogTag(), "screen stopped", e);
            showShortToast(e.getMessage());
            finish();
        }
    }

    public abstract int getLayoutId();

    public boolean isLoginRequired() {
        return false;
    }

    public boolean useDefaultTitle() {
        return true;
    }

    /**
     * Shows the activity label in the toolbar unless useDefaultTitle is false.
     */
    public void setupTitle() {
        if (useDefaultTitle()) setToolbarTitle(String.valueOf(getTitle()));
    }

    public void parseIntent(Intent intent) {
    }

    public void readIntentExtras(Intent intent) {
    }

    public void initView() {
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void bindViews() {
    }

    public void onInit(Bundle savedInstanceState) {
    }

    public void initialize(Bundle savedInstanceState) {
    }

    public void onCreateContent(Bundle savedInstanceState) {
    }

    public void initListeners() {
    }

    public void initListener() {
    }

    public void setupListeners() {
    }

    public void bindListeners() {
    }

    public void initClickListeners() {
    }

    public void bindClickListeners() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public BaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public BaseActivity getHost() {
        return this;
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public String getLogTag() {
        return getTAG();
    }

    public String getToolbarTitle() {
        Toolbar toolbar = getToolbar();
        // Returns null when there is no toolbar or it has no title.
        return toolbar == null || toolbar.getTitle() == null ? null : toolbar.getTitle().toString();
    }

    @Override
    public void setToolbarTitle(String title) {
        super.setToolbarTitle(title);
    }
}
