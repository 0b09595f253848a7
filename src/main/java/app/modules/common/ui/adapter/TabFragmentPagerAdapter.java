/*
 * Serves fragments and titles from two parallel lists by position. The page count comes from
 * fragments, so titles needs an entry for each fragment or getPageTitle throws.
 */
package app.modules.common.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager of tab fragments, titled by position. Pages learn that they are shown through
 * setUserVisibleHint, which the lazy-loading fragments wait for.
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<? extends Fragment> fragments;

    public List<String> titles;

    public TabFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position yet, so replacing the list later does not swap pages that already exist.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
