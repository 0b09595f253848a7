/*
 * Adds nothing to TabFragmentPagerAdapter; the constructor passes the fragment manager, fragments
 * and titles straight to the base class.
 */
package com.evmevan.common.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import app.modules.common.ui.adapter.TabFragmentPagerAdapter;

/**
 * The tab pager under the name the login screen uses.
 */
public class TabPagerAdapter extends TabFragmentPagerAdapter {

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
