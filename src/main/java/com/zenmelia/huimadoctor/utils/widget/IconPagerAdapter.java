package com.zenmelia.huimadoctor.utils.widget;

/** A pager adapter that gives an indicator icon per page. */
public interface IconPagerAdapter {
    int getIconResId(int index);
}
