/*
 * Lists information items for one category code, with pull-to-refresh and load-more. The code
 * arrives through the constructor arguments and is read back in create, then initView wires the
 * list's header, footer and listeners and starts a refresh. refresh resets pageId to 1, rebuilds
 * mListCards as a banner card plus the first page, repopulates the adapter and enables load-more.
 * loadMore raises pageId, appends later pages straight to the adapter and stops load-more after a
 * short page. pageId is shared by both requests and is rolled back when a load-more fails.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import com.app.dn.Card.CardDontaifenlei;
import com.app.dn.Card.CardFenleibanner;
import com.app.dn.Card.CardIndexlist;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdx.framework.adapter.Card;
import com.mdx.framework.adapter.CardAdapter;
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
 * 分类子页
 *
 */
@SuppressLint("ValidFragment")
public class FrgFenlei2 extends BaseFrg {

    /**
     * Rebuilt by every refresh and loadMore call, so it only holds the latest request's
     * parameters.
     */
    private RequestParams params; // Post请求

    public ZrcListView fenlei2_mlistv;

    //页面统计
    private String pageName = "FrgFenlei2";

    private String code;

    /**
     * The category code comes in through the constructor and is kept in the arguments, so the
     * fragment the system recreates through the no-arg constructor gets it back in create().
     */
    public FrgFenlei2(String mcode) {
        this.code = mcode;
        Bundle args = new Bundle();
        args.putString("code", mcode);
        setArguments(args);
    }

    public FrgFenlei2() {
    }

    private CardAdapter cardAda;
    /**
     * Number of the last page requested: refresh sets 1, and each loadMore sends 2, 3 and so on.
     */
    private int pageId = 1; // 页ID
    /**
     * Passed to the CardAdapter at construction and copied into it again with AddAll after each
     * successful refresh.
     */
    private List<Card<?>> mListCards;

    private CardFenleibanner cardBanner;

    @Override
    protected void create(Bundle savedInstanceState) {
        code = getArguments().getString("code");
        setContentView(R.layout.frg_fenlei2);
        initView(); // 初始化控件
    }

    // 初始化控件
    private void initView() {

        fenlei2_mlistv = (ZrcListView) findViewById(R.id.fenlei2_mlistv);

        // Header
        final SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        fenlei2_mlistv.setHeadable(header);

        // Footer
        final SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        fenlei2_mlistv.setFootable(footer);

        // 顶部更新监听事件
        fenlei2_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // A pull starts over from page 1.
                refresh();
            }

        });

        // 底部加载监听事件
        fenlei2_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                // Asks for the page after the last one requested.
                loadMore();
            }

        });

        mListCards = new ArrayList<Card<?>>();
        // The adapter starts with the same empty list that refresh later fills.
        cardAda = new CardAdapter(getActivity(), mListCards);
        fenlei2_mlistv.setAdapter(cardAda);
        // Starts the first load without waiting for the user to pull.
        fenlei2_mlistv.refresh();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        params = new RequestParams(F.Url + "methodno=MInfoList");
        // Resetting here means the next loadMore asks for page 2, however far earlier scrolling
        // went.
        pageId = 1;
        // The banner is added again right after clearing, so it stays the first card of the
        // rebuilt list.
        mListCards.clear();

        cardBanner = new CardFenleibanner(code);
        mListCards.add(cardBanner);

        // 触发刷新
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        // Up to 30 items per page; loadMore uses the same size to detect the last page.
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("location", "2");
        params.addQueryStringParameter("code", code);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error ends the pull with a failure message and leaves pageId at 1.
                fenlei2_mlistv.setRefreshFail("加载失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // Parse the result of string

                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gs = new Gson();
                    Type listType = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    // Gson needs the TypeToken to build MInfomationMini elements instead of
                    // generic maps.
                    List<MInfomationMini> infolist = gs.fromJson(rent.getData(), listType);

                    for (int i = 0; i < infolist.size(); i++) {
                        CardIndexlist itemCard = new CardIndexlist(
                                infolist.get(i));
                        mListCards.add(itemCard);
                    }
                    // The adapter is emptied and refilled from mListCards, giving the banner
                    // followed by the first page.
                    if (cardAda != null) {
                        cardAda.clear();
                    }
                    cardAda.AddAll(mListCards);
                    fenlei2_mlistv.setRefreshSuccess("加载成功");
                    // Re-enables load-more after each successful refresh, since an earlier short
                    // page may have stopped it.
                    fenlei2_mlistv.startLoadMore();
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(),
                            Toast.LENGTH_LONG).show();
                    fenlei2_mlistv.setRefreshFail("加载失败");
                }

            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        params = new RequestParams(F.Url + "methodno=MInfoList");
        // Incremented before posting so the request asks for the next page. Both failure paths
        // below decrement it again, so a retry asks for the same page. For example, if page 3
        // fails, pageId returns to 2 and the next attempt sends 3 again.
        pageId++;
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("location", "2");
        params.addQueryStringParameter("code", code);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pageId--;
                // Finishes the load without stopping load-more, so scrolling can trigger a retry.
                fenlei2_mlistv.setLoadMoreSuccess();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // Parse the result of string

                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gs = new Gson();
                    Type listType = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    List<MInfomationMini> infolist = gs.fromJson(rent.getData(), listType);

                    for (int i = 0; i < infolist.size(); i++) {
                        // Later pages use CardDontaifenlei, while the first page uses
                        // CardIndexlist. These cards go straight into the adapter, not mListCards,
                        // so mListCards only holds the banner and the first page.
                        CardDontaifenlei itemCard = new CardDontaifenlei(
                                infolist.get(i));
                        cardAda.add(itemCard);
                    }
                    // Notifies once after all of the page's cards are added, not once per card.
                    cardAda.notifyDataSetChanged();
                    fenlei2_mlistv.setLoadMoreSuccess();

                    // A short page marks the end. For example, 12 items stops load-more. Exactly
                    // 30 leaves it on, and the next request may return fewer items, which then
                    // stops it.
                    if (infolist.size() < 30) {
                        fenlei2_mlistv.stopLoadMore();
                    }
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(),
                            Toast.LENGTH_LONG).show();
                    pageId--;
                    fenlei2_mlistv.setLoadMoreSuccess();
                }

            }
        });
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

        // Pairs with onPageStart in onResume under the same pageName.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }
}
