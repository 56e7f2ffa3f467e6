/*
 * Shows the user's collected items in a pull-to-refresh list that pages through results 30 at a
 * time. initView builds the adapter over an empty list and wires the list's refresh listener to
 * refresh and its load-more listener to loadMore. refresh resets pageId to 1 and replaces the
 * adapter contents. loadMore raises pageId before its request and lowers it again on any failure,
 * so a retry asks for the same page. A page shorter than 30 items stops further loading.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaIndexlist;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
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

public class FrgMycollect extends BaseFrg {

    public Headlayout head;
    /**
     * Pull-to-refresh list whose header and footer trigger refresh and loadMore.
     */
    public ZrcListView mycollect_mlistv;
    private AdaIndexlist ada;
    private List<MInfomationMini> newsList;
    private RequestParams params;

    private String pageName = "FrgMycollect";

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_mycollect);
        initView();
    }

    private void initView() {
        head = (Headlayout) findViewById(R.id.head);
        mycollect_mlistv = (ZrcListView) findViewById(R.id.mycollect_mlistv);
        head.setTitle("我的收藏");
        head.setLeftBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The adapter starts over this empty list, and all later content changes go through
        // ada.clear and ada.AddAll.
        newsList = new ArrayList<MInfomationMini>();
        ada = new AdaIndexlist(getActivity(), newsList);
        mycollect_mlistv.setAdapter(ada);
        mycollect_mlistv.refresh();
        SimpleHeader header = new SimpleHeader(getActivity());
        // Colors are ARGB ints with full alpha.
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        mycollect_mlistv.setHeadable(header);

        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        mycollect_mlistv.setFootable(footer);

        // 设置下拉刷新的监听
        mycollect_mlistv
                .setOnRefreshStartListener(new ZrcListView.OnStartListener() {
                    @Override
                    public void onStart() {
                        refresh();
                    }
                });
        // 加载更多的监听
        mycollect_mlistv
                .setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
                    @Override
                    public void onStart() {
                        loadMore();
                    }
                });
    }

    /**
     * Number of the last page requested: 1 after refresh, then raised by one for each load-more
     * attempt.
     */
    private int pageId = 1;

    /**
     * Always asks for page 1 with a limit of 30, so a pull discards any pages loaded earlier.
     */
    private void refresh() {
        params = new RequestParams(F.Url + "methodno=MMyCollect");
        pageId = 1;
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    final Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    if (newsList != null)
                        newsList.clear();
                    // The decoded list replaces newsList, and the adapter is cleared and refilled
                    // from it.
                    newsList = gson.fromJson(rent.getData(), type);
                    if (ada != null) ada.clear();
                    ada.AddAll(newsList);
                    mycollect_mlistv.setRefreshSuccess("加载成功");
                    // Re-enables the load-more footer after each successful refresh, which undoes
                    // an earlier stopLoadMore.
                    mycollect_mlistv.startLoadMore();
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(),
                            Toast.LENGTH_LONG).show();
                    mycollect_mlistv.setRefreshFail("加载失败");
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only marks the refresh as failed; pageId is already 1, so
                // nothing needs to be undone.
                mycollect_mlistv.setRefreshFail("加载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }
        });
    }

    /**
     * pageId is raised before the request is sent; for example, after a refresh the first
     * load-more asks for page 2.
     */
    private void loadMore() {
        params = new RequestParams(F.Url + "methodno=MMyCollect");
        pageId++;
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    final Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    List<MInfomationMini> moreNews = gson.fromJson(
                            rent.getData(), type);
                    ada.AddAll(moreNews);
                    ada.notifyDataSetChanged();
                    mycollect_mlistv.setLoadMoreSuccess();
                    // A short page means no more data, e.g. 12 items on page 3 stops load-more
                    // until the next refresh.
                    if (moreNews.size() < 30) {
                        mycollect_mlistv.stopLoadMore();
                    }
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(),
                            Toast.LENGTH_LONG).show();
                    // Undoes the increment so the next load-more requests the same page again; the
                    // footer is still reset so the user can retry.
                    pageId--;
                    mycollect_mlistv.setLoadMoreSuccess();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Same rollback as for a server error, covering network failures.
                pageId--;
                mycollect_mlistv.setLoadMoreSuccess();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name and activity are reported to the analytics agent, matched by the calls in
        // onPause.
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
