/*
 * Shows categories as swipeable tabs. initView reads an optional code from the launching Intent
 * and posts an MCategory request. Only a successful reply fills cateList, attaches the pager
 * adapter and links the tab indicator to the pager. TabPageIndicatorAdapter reads cateList on
 * demand, building one FrgFenlei2 per category code and taking tab titles from category names. A
 * non-empty code also shows the header and selects the matching tab once the list arrives.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MCategory;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdx.framework.widget.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 分类首页
 *
 */
public class FrgFenlei extends BaseFrg {

    /**
     * Used for the single category request made in initView.
     */
    private RequestParams params; // Post请求

    public TabPageIndicator fenlei_indicator;
    public ViewPager fenlei_viewpager;
    public Headlayout head;

    //页面统计
    private String pageName = "FrgFenlei";

    private FragmentPagerAdapter adapter;
    /**
     * Replaced wholesale by the parsed reply; the adapter reads whichever list this field holds at
     * call time, so it must be set before the adapter is attached.
     */
    private List<MCategory> cateList;

    /**
     * A null or empty value means the screen was opened without a preselected category.
     */
    private String mCode;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_fenlei);
        initView(); // 初始化控件
    }

    // 初始化控件
    private void initView() {
        mCode = getActivity().getIntent().getStringExtra("code");

        head = (Headlayout) findViewById(R.id.head);
        fenlei_indicator = (TabPageIndicator) findViewById(R.id.fenlei_indicator);
        fenlei_viewpager = (ViewPager) findViewById(R.id.fenlei_viewpager);

        // A non-empty code shows the header, and its back arrow finishes the hosting activity.
        if (mCode != null && !mCode.equals("")) {
            head.setTitle("动态信息");
            head.setVisibility(View.VISIBLE);
            head.setLeftBack(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            head.setVisibility(View.GONE);
        }

        // Built now but attached only in onSuccess, because getCount depends on cateList, which
        // stays empty until the reply arrives.
        adapter = new TabPageIndicatorAdapter(getActivity()
                .getSupportFragmentManager());

        // 获得分类列表
        cateList = new ArrayList<MCategory>();
        // The request sends code 0. Cancellation or a network error leaves the pager without an
        // adapter, so no tabs appear.
        params = new RequestParams(F.Url + "methodno=MCategory");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("code", "0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // Parse the result of string

                MRent rent = GsonUtil.getMRent(result);
                // A non-zero error code skips parsing and shows the server's message instead.
                if (rent.getErrorCode() == 0) {
                    Gson gs = new Gson();
                    Type listType = new TypeToken<ArrayList<MCategory>>() {
                    }.getType();
                    // The TypeToken keeps the generic element type for Gson, which a plain class
                    // literal would lose.
                    cateList = gs.fromJson(rent.getData(), listType);
                    fenlei_viewpager.setAdapter(adapter);
                    fenlei_indicator.setViewPager(fenlei_viewpager);

                    // The loop does not stop at a match, so if codes repeat the last match wins;
                    // with no match the first tab stays selected.
                    if (mCode != null && !mCode.equals("")) {
                        for (int i = 0; i < cateList.size(); i++) {
                            if (mCode.equals(cateList.get(i).getCode())) {
                                fenlei_indicator.setCurrentItem(i);
                                fenlei_viewpager.setCurrentItem(i);
                            }

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(),
                            Toast.LENGTH_LONG).show();
                }
            }

        });

        // All three callbacks are empty.
        fenlei_indicator
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

    }

    /**
     * 自定义FragmentPagerAdapter适配器
     *
     */
    class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is a new FrgFenlei2 for the category code at that position;
            // FragmentPagerAdapter calls this only when it holds no fragment for that position.
            FrgFenlei2 frg = new FrgFenlei2(cateList.get(position).getCode());
            return frg;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // For any position below getCount the modulo returns the same index, e.g. 2 % 5 = 2.
            return cateList.get(position % cateList.size()).getName();
        }

        @Override
        public int getCount() {
            // Tab and page counts follow the current cateList, so an empty list gives zero tabs.
            return cateList.size();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with onPageStart in onResume under the same pageName, bracketing each period the
        // page is shown.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }

}
