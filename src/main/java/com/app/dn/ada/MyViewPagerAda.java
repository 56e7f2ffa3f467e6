/*
 * PagerAdapter over a fixed list of already-built views; pages are attached to and detached from
 * the ViewPager as it scrolls, and each view is its own page key.
 */
package com.app.dn.ada;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页等由现成View组成的ViewPager适配器
 */
public class MyViewPagerAda extends PagerAdapter {
    /**
     * The caller's list is kept by reference, so changing it requires notifyDataSetChanged.
     */
    private List<View> mViews;

    public MyViewPagerAda(Context context, List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This holds because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so destroyItem must remove it before the same view is
        // added again.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
