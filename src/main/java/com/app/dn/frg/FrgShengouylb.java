/*
 * Shows MNewsProList entries in a ZrcListView. refresh() reloads page 1 and replaces the adapter's
 * rows, and loadMore() appends the page after the last one. Both are started by the list's own
 * refresh and load-more listeners, and initView triggers the first refresh. pageId carries the
 * page number between the two methods.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaNewdatepick;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MNewProduct;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

/**
 * Paged list from MNewsProList, 30 entries per page, with pull-to-refresh and load-more. Unlike
 * the notice list, no type parameter is sent, and each request builds its own RequestParams.
 */
public class FrgShengouylb extends BaseFrg {

    public ZrcListView shengouylb_mlistv;

    private RequestParams params;
    /**
     * Replaced with the parsed list on each successful refresh.
     */
    private List<MNewProduct> newpList;
    private AdaNewdatepick ada;
    private String pageName = "FrgShengouylb";
    /**
     * Page of the last request: refresh sets it to 1, loadMore increments it before sending and
     * decrements it on failure.
     */
    private int pageId = 1; // 初始页码

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_shengouylb);
        initView();
    }

    private void initView() {
        shengouylb_mlistv = (ZrcListView) this.findViewById(R.id.shengouylb_mlistv);
        newpList = new ArrayList<MNewProduct>();
        // The adapter is attached empty, before the header and footer are set, and the first
        // refresh fills it.
        ada = new AdaNewdatepick(getActivity(), newpList);
        shengouylb_mlistv.setAdapter(ada);
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        shengouylb_mlistv.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        shengouylb_mlistv.setFootable(footer);

        // Both listeners must exist before the refresh() call at the end of this method triggers
        // the first load.
        shengouylb_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });
        shengouylb_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        // Triggers the first load through the refresh listener registered above.
        shengouylb_mlistv.refresh();

    }

    // 刷新
    private void refresh() {
        params = new RequestParams(F.Url + "methodno=MNewsProList");
        // Resetting here means the next loadMore asks for page 2.
        pageId = 1;
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MNewProduct>>() {
                    }.getType();
                    // Clears the old list and the adapter's rows before the new page is added, so
                    // rows from page 2 onward vanish on refresh.
                    if (newpList != null) {
                        newpList.clear();
                    }
                    newpList = gson.fromJson(rent.getData(), type);
                    if (ada != null) {
                        ada.clear();
                    }
                    ada.AddAll(newpList);
                    shengouylb_mlistv.setRefreshSuccess("加载成功");
                    // Turns load-more back on in case a short page had stopped it.
                    shengouylb_mlistv.startLoadMore();
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    shengouylb_mlistv.setRefreshFail("加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the header shows the failure; rows already shown stay in place.
                shengouylb_mlistv.setRefreshFail("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * pageId is incremented before the request is sent, so each call asks for the page after the
     * last one loaded (a failed request gives its page back).
     */
    private void loadMore() {
        params = new RequestParams(F.Url + "methodno=MNewsProList");
        pageId++;
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MNewProduct>>() {
                    }.getType();
                    List<MNewProduct> productlist = gson.fromJson(rent.getData(), type);
                    // The new page is appended after the rows already in the adapter.
                    ada.AddAll(productlist);
                    ada.notifyDataSetChanged();
                    shengouylb_mlistv.setLoadMoreSuccess();
                    // Fewer than 30 rows ends paging: 7 rows on page 4 stops load-more, while a
                    // full 30 keeps it active.
                    if (productlist.size() < 30) {
                        shengouylb_mlistv.stopLoadMore();
                    }
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    // Rollback on a server error: pageId went from 3 to 4 for this request and
                    // returns to 3, so the next attempt asks for page 4 again.
                    pageId--;
                    shengouylb_mlistv.setLoadMoreSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure rolls back pageId the same way, so no page is skipped.
                pageId--;
                shengouylb_mlistv.setLoadMoreSuccess();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking keyed by pageName starts here and ends in onPause.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }
}
