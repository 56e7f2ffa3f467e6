/*
 * Shows the users matching a search key passed in the hosting activity's intent as "key", in a
 * pull-to-refresh list paged 30 rows at a time. initView builds the adapter and the header and
 * footer widgets, then ties pull-down to refresh() and scroll-end to loadMore(). Both post an
 * MChatSearch request with the same fields, differing only in the page number. refresh() restarts
 * at page 1 and replaces the rows, while loadMore() appends the next page and switches paging off
 * once a short page arrives. pageId is the cursor both share, and it is rolled back when a page
 * fails.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaFriendsearchresult;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MUser;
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
 * 搜索好友结果
 */
public class FrgFriendsearchresult extends BaseFrg {
    /**
     * Page name given to both MobclickAgent.onPageStart and onPageEnd; the two calls must use the
     * same value so start and end pair up.
     */
    private String pageName = "FrgFriendsearchresult";

    public Headlayout head;
    public ZrcListView friendsearchresult_mlistv;

    private AdaFriendsearchresult ada;
    private List<MUser> userList;
    /**
     * Page last requested: refresh() resets it to 1, loadMore() increments it before sending and
     * decrements it again if that page fails.
     */
    private int pageId = 1;

    /**
     * Search text read once in initView; every page request sends it unchanged as a POST body
     * field.
     */
    private String strKey;
    /**
     * Made anew by refresh() and loadMore() before they add their parameters.
     */
    private RequestParams params;


    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_friendsearchresult);
        initView();
    }

    public void initView() {

        strKey = getActivity().getIntent().getStringExtra("key");

        head = (Headlayout) findViewById(R.id.head);
        friendsearchresult_mlistv = (ZrcListView) findViewById(R.id.friendsearchresult_mlistv);

        head.setTitle("搜索结果");
        head.setLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // userList is the list handed to the adapter; refresh() later points the field at the
        // freshly parsed list, so after a successful refresh the field and the list given to this
        // constructor are different objects.
        userList = new ArrayList<>();
        ada = new AdaFriendsearchresult(getActivity(), userList);

        friendsearchresult_mlistv.setAdapter(ada);
        // Starts the first load so results appear without a manual pull.
        friendsearchresult_mlistv.refresh(); // 主动下拉刷新
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        friendsearchresult_mlistv.setHeadable(header);

        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        friendsearchresult_mlistv.setFootable(footer);


        friendsearchresult_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();

            }
        });
        friendsearchresult_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
    }

    private void refresh() {
        // The query string carries the device, paging and login fields (userid and verify from F).
        // Only the search key goes in the POST body, and the UTF-8 charset applies to its
        // encoding.
        params = new RequestParams(F.Url + "methodno=MChatSearch");
        // Resetting to 1 makes a refresh drop the paging position built up by loadMore(); the
        // appended rows themselves are cleared in the success callback.
        pageId = 1;
        params.setCharset("UTF-8");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addBodyParameter("key", strKey);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                MRent rent = GsonUtil.getMRent(s);
                // errorCode 0 is the only success case; data then holds the JSON array of users
                // for this page.
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MUser>>() {
                    }.getType();
                    // Both the field's list and the adapter are cleared before the new page goes
                    // in, so a refresh replaces rows rather than appending them.
                    if (userList != null) {
                        userList.clear();
                    }
                    userList = gson.fromJson(rent.getData(), type);
                    if (ada != null) {
                        ada.clear();
                    }
                    ada.AddAll(userList);
                    friendsearchresult_mlistv.setRefreshSuccess("加载成功"); // 通知加载成功

                    // Paging is re-enabled after every successful refresh, even when page 1
                    // already holds fewer than 30 rows; only loadMore() checks for a short page.
                    friendsearchresult_mlistv.startLoadMore(); // 开启LoadingMore功能

                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    friendsearchresult_mlistv.setRefreshFail("加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                friendsearchresult_mlistv.setRefreshFail("加载失败");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private void loadMore() {
        // Same request as refresh() except for the page number.
        params = new RequestParams(F.Url + "methodno=MChatSearch");
        //网络请求，请求更多
        pageId++;
        params.setCharset("UTF-8");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addBodyParameter("key", strKey);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                MRent rent = GsonUtil.getMRent(s);
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MUser>>() {
                    }.getType();
                    List<MUser> moreUsers = gson.fromJson(rent.getData(), type);
                    ada.AddAll(moreUsers);
                    ada.notifyDataSetChanged();

                    friendsearchresult_mlistv.setLoadMoreSuccess(); // 通知加载成功
                    // A page shorter than the limit of 30 means no more results: 30 rows keep
                    // paging on, 12 rows switch it off until the next refresh re-enables it.
                    if (moreUsers.size() < 30) {
                        friendsearchresult_mlistv.stopLoadMore(); // 关闭LoadingMore功能
                    }
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    // Failure also ends the round through setLoadMoreSuccess(), leaving paging
                    // enabled so the same page can be retried.
                    pageId--;
                    friendsearchresult_mlistv.setLoadMoreSuccess();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pageId--;
                friendsearchresult_mlistv.setLoadMoreSuccess();
            }

            @Override
            public void onCancelled(CancelledException e) {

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
