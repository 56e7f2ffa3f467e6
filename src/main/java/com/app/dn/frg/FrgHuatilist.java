/*
 * Lists topics in a pull-to-refresh list fed by MTopicList, 30 per page, with location "2" on
 * every request. initView builds the adapter and the header and footer widgets, then ties
 * pull-down to refresh() and scroll-end to loadMore(). refresh() restarts at page 1 and replaces
 * the rows, and loadMore() appends the next page. pageId is the cursor both share; it is rolled
 * back when a page fails, and a page shorter than 30 ends paging until the next refresh. Requests
 * carry only device id, page, limit and location, with no login fields.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaHuatilist;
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

/**
 * 话题列表
 */
public class FrgHuatilist extends BaseFrg {
    /**
     * Page name given to both MobclickAgent.onPageStart and onPageEnd so the two calls pair up.
     */
    private String pageName = "FrgHuatilist";

    public Headlayout head;
    public ZrcListView huatilist_mlistv;

    private AdaHuatilist ada;
    private List<MInfomationMini> infoList;
    /**
     * Page last requested: reset to 1 by refresh(), incremented before each loadMore() request and
     * decremented if that request fails.
     */
    private int pageId = 1;

    /**
     * Built anew for MTopicList by refresh() and loadMore().
     */
    private RequestParams params;


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_huatilist);
        initView();
    }

    private void initView() {

        head = (Headlayout) findViewById(R.id.head);
        huatilist_mlistv = (ZrcListView) findViewById(R.id.huatilist_mlistv);

        head.setTitle("话题");
        head.setLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // infoList is the list given to the adapter; refresh() later reassigns the field to the
        // parsed list, so afterwards the field no longer refers to this object.
        infoList = new ArrayList<>();
        ada = new AdaHuatilist(getActivity(), infoList);

        huatilist_mlistv.setAdapter(ada);
        // Starts the first load so topics appear without a manual pull.
        huatilist_mlistv.refresh(); // 主动下拉刷新
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        huatilist_mlistv.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        huatilist_mlistv.setFootable(footer);


        huatilist_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });
        huatilist_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();

            }
        });

    }

    private void refresh() {
        params = new RequestParams(F.Url + "methodno=MTopicList");
        // Resetting to 1 drops the paging position; the rows already appended are cleared in the
        // success callback, not here.
        pageId = 1;

        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("location", "2");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    // Both the field's list and the adapter are cleared before the new page goes
                    // in, so a refresh replaces rows rather than appending them.
                    if (infoList != null) {
                        infoList.clear();
                    }
                    infoList = gson.fromJson(rent.getData(), type);
                    if (ada != null) {
                        ada.clear();
                    }
                    ada.AddAll(infoList);
                    huatilist_mlistv.setRefreshSuccess("加载成功"); // 通知加载成功

                    // Paging is re-enabled after every successful refresh, even when page 1 held
                    // fewer than 30 topics.
                    huatilist_mlistv.startLoadMore(); // 开启LoadingMore功能

                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    huatilist_mlistv.setRefreshFail("加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                huatilist_mlistv.setRefreshFail("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private void loadMore() {
        //网络请求，请求更多
        params = new RequestParams(F.Url + "methodno=MTopicList");
        // Advanced before sending: after the first page it goes from 1 to 2, and if page 2 fails
        // it returns to 1, so the next scroll asks for page 2 again.
        pageId++;

        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("location", "2");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    List<MInfomationMini> infolist = gson.fromJson(rent.getData(), type);
                    ada.AddAll(infolist);
                    ada.notifyDataSetChanged();

                    huatilist_mlistv.setLoadMoreSuccess(); // 通知加载成功
                    // A page shorter than the limit of 30 means no more topics: 30 rows keep
                    // paging on, 7 rows stop it until a refresh re-enables it.
                    if (infolist.size() < 30) {
                        huatilist_mlistv.stopLoadMore(); // 关闭LoadingMore功能
                    }
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    // Failure still ends the round with setLoadMoreSuccess(), leaving paging
                    // enabled so the same page can be retried.
                    pageId--;
                    huatilist_mlistv.setLoadMoreSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pageId--;
                huatilist_mlistv.setLoadMoreSuccess();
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
        MobclickAgent.onPageStart(pageName); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName); // 在 onPause 之前结束页面统计
        MobclickAgent.onPause(getActivity());
    }

}
