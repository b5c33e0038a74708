/*
 * Counts and labels the pages from the titles array passed in. getItem ignores the position, so
 * every page is a new FragmentA.
 */
package com.veltetix.getmac.app;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * One FragmentA page per title of R.array.titulo_tab.
 */
class FragmentPagAdapter extends FragmentPagerAdapter {

    private final String[] titulos;

    FragmentPagAdapter(FragmentManager fm, String[] titulos) {
        // With this behaviour only the page on screen is resumed; the pages beside it stop at
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titulos = titulos;
    }

    @Override
    public Fragment getItem(int position) {
        return new FragmentA();
    }

    @Override
    public int getCount() {
        return titulos.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titulos[position];
    }
}
