/*
 * Shows one person's profile page: a pull-to-refresh list whose first row is a header card built
 * from the "mid" intent extra, followed by one card per item fetched from the MInfoList request in
 * pages of 30. The follow button's current text decides its action. "加关注" posts a follow request
 * with type "1". "已关注" toggles a confirm overlay, and the overlay's confirm button posts type "2".
 * The follow look is set either by message 1001 in disposeMsg or by a successful addFocus reply,
 * and both apply the same text, colour and icon. Page views are reported to the analytics agent in
 * onResume and onPause.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.Card.CardDaniuinfohead;
import com.app.dn.Card.CardIndexlist;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.adapter.Card;
import com.mdx.framework.adapter.CardAdapter;
import com.mdx.framework.utility.Helper;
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

public class FrgDaniuinfo extends BaseFrg {
    public Headlayout head;
    public ZrcListView daniuinfo_mlistv;
    public LinearLayout daniuinfo_llayoutguanzhu, daniuinfo_llayoutjubao;
    public ImageView daniuinfo_imgvguanzhu;
    public TextView daniuinfo_tvguanzhu, daniuinfo_tvbg, daniuinfo_tvconfrim, daniuinfo_tvcancle;
    public RelativeLayout daniuinfo_relayoutquguan;
    private CardAdapter cardAda;
    /**
     * Profile id taken from the launching intent; it is sent as "id" on every request and handed
     * to the header card and to the report screen.
     */
    private String mid;
    private CardDaniuinfohead cardHead;
    /**
     * Rebuilt from scratch by each refresh and loadMore call, so no query parameters carry over
     * between requests.
     */
    private RequestParams infolistParams;
    private String pageName = "FrgDaniuinfo";
    /**
     * Backing list for the adapter; refresh rebuilds it with the header card first so the header
     * always stays the top row.
     */
    private List<Card<?>> listCards;
    /**
     * Last page requested, starting at 1. loadMore increments it before sending and rolls it back
     * on failure, so a retry asks for the same page again.
     */
    private int pageId = 1;
    /**
     * True while the unfollow overlay is hidden. Every path that shows or hides the overlay also
     * sets this flag, so the next tap on the follow text does the opposite.
     */
    private boolean isShow = true;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_daniuinfo);
        initView();
    }

    private void initView() {
        // Read before any request is built, because the refresh started at the end of initView
        // sends it as the profile id.
        mid = getActivity().getIntent().getStringExtra("mid");
        head = (Headlayout) findViewById(R.id.head);
        daniuinfo_mlistv = (ZrcListView) findViewById(R.id.daniuinfo_mlistv);
        daniuinfo_llayoutguanzhu = (LinearLayout) findViewById(R.id.daniuinfo_llayoutguanzhu);
        daniuinfo_imgvguanzhu = (ImageView) findViewById(R.id.daniuinfo_imgvguanzhu);
        daniuinfo_tvguanzhu = (TextView) findViewById(R.id.daniuinfo_tvguanzhu);
        daniuinfo_llayoutjubao = (LinearLayout) findViewById(R.id.daniuinfo_llayoutjubao);
        daniuinfo_relayoutquguan = (RelativeLayout) findViewById(R.id.daniuinfo_relayoutquguan);
        daniuinfo_tvbg = (TextView) findViewById(R.id.daniuinfo_tvbg);
        daniuinfo_tvconfrim = (TextView) findViewById(R.id.daniuinfo_tvconfrim);
        daniuinfo_tvcancle = (TextView) findViewById(R.id.daniuinfo_tvcancle);
        head.setTitle("个人主页");
        head.setLeftBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        // The fragment itself handles these clicks; onClick dispatches on the view id.
        daniuinfo_tvconfrim.setOnClickListener(this);
        daniuinfo_tvcancle.setOnClickListener(this);
        daniuinfo_tvbg.setOnClickListener(this);
        daniuinfo_tvguanzhu.setOnClickListener(this);
        daniuinfo_llayoutjubao.setOnClickListener(this);
        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        daniuinfo_mlistv.setHeadable(header);
        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        daniuinfo_mlistv.setFootable(footer);
        // Pulling down reloads from page 1, and reaching the bottom fetches the next page.
        daniuinfo_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                refresh();

            }
        });
        daniuinfo_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                loadMore();

            }
        });
        // The adapter must be attached before the list's first refresh, because the refresh
        // callback fills both listCards and cardAda.
        listCards = new ArrayList<Card<?>>();
        cardAda = new CardAdapter(getActivity(), listCards);
        daniuinfo_mlistv.setAdapter(cardAda);
        // Starts the list's refresh, which calls the refresh listener set above and so loads page
        // 1.
        daniuinfo_mlistv.refresh();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.daniuinfo_tvguanzhu) {

            // Any text other than these two leaves the tap without effect.
            if (daniuinfo_tvguanzhu.getText().equals("加关注")) {
                addFocus("1");
            } else if (daniuinfo_tvguanzhu.getText().equals("已关注")) {
                if (isShow == true) {
                    daniuinfo_relayoutquguan.setVisibility(View.VISIBLE);
                    isShow = false;
                } else {
                    isShow = true;
                    daniuinfo_relayoutquguan.setVisibility(View.GONE);
                }

            }
        } else if (v.getId() == R.id.daniuinfo_llayoutjubao) {
            // Opens the report screen for the same profile id.
            Helper.startActivity(getActivity(), FrgJubao.class, NoTitleAct.class, "mid", mid);

        } else if (v.getId() == R.id.daniuinfo_tvconfrim) {
            // Sends the unfollow. The overlay is only hidden in addFocus once the server accepts
            // it, so it stays open on a rejected request.
            addFocus("2");

        } else if (v.getId() == R.id.daniuinfo_tvcancle) {
            isShow = true;
            daniuinfo_relayoutquguan.setVisibility(View.GONE);
        } else if (v.getId() == R.id.daniuinfo_tvbg) {
            // A tap on the dimmed background dismisses the overlay just like cancel.
            isShow = true;
            daniuinfo_relayoutquguan.setVisibility(View.GONE);
        }

    }

    @Override
    public void disposeMsg(int what, Object obj) {

        // Message 1001 carries the follow state. obj's string must parse as an integer, or
        // Integer.valueOf throws. 1 shows the followed look and any other number shows the
        // not-followed look.
        if (what == 1001) {

            if (Integer.valueOf(obj.toString()) == 1) {
                // Same followed look that addFocus applies on success, so both sources show an
                // identical state.
                daniuinfo_tvguanzhu.setText("已关注");
                daniuinfo_tvguanzhu.setTextColor(getActivity().getResources().getColor(R.color.Ea));
                daniuinfo_imgvguanzhu.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bt_gou_h));
            } else {
                daniuinfo_imgvguanzhu.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bt_jiaguanzhu_n));
                daniuinfo_tvguanzhu.setTextColor(getActivity().getResources().getColor(R.color.E4));
                daniuinfo_tvguanzhu.setText("加关注");
            }

        }

    }

    /**
     * Posts MAddFocus with device, user, verify, the profile id and type ("1" follow, "2"
     * unfollow). The reply is checked at two levels: MRent errorCode 0, then the data parsed as
     * MRet with code "0". Each failed level toasts its own message. Network errors and cancels do
     * nothing, so the button keeps its previous look.
     */
    public void addFocus(final String type) {

        RequestParams addFocusParams = new RequestParams(F.Url + "methodno=MAddFocus");
        addFocusParams.addQueryStringParameter("deviceid", F.deviceid);
        addFocusParams.addQueryStringParameter("userid", F.UserId);
        addFocusParams.addQueryStringParameter("verify", F.Verify);
        addFocusParams.addQueryStringParameter("id", mid);
        addFocusParams.addQueryStringParameter("type", type);
        x.http().post(addFocusParams, new Callback.CommonCallback<String>() {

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
                MRent mrent = GsonUtil.getMRent(result);
                if (mrent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    MRet mret = gson.fromJson(mrent.getData(), MRet.class);
                    if (mret.getCode().equals("0")) {

                        // Both follow and unfollow share this callback, so the captured type picks
                        // which look to apply.
                        if (type.equals("1")) {
                            daniuinfo_tvguanzhu.setText("已关注");
                            daniuinfo_tvguanzhu.setTextColor(getActivity().getResources().getColor(R.color.Ea));
                            daniuinfo_imgvguanzhu.setBackgroundDrawable(getActivity().getResources().getDrawable(
                                    R.drawable.bt_gou_h));
                            Toast.makeText(getActivity(), "关注成功", Toast.LENGTH_LONG).show();
                        } else {

                            daniuinfo_imgvguanzhu.setBackgroundDrawable(getActivity().getResources().getDrawable(
                                    R.drawable.bt_jiaguanzhu_n));
                            daniuinfo_tvguanzhu.setTextColor(getActivity().getResources().getColor(R.color.E4));
                            daniuinfo_tvguanzhu.setText("加关注");
                            Toast.makeText(getActivity(), "取消关注", Toast.LENGTH_LONG).show();

                            // The flag is reset together with the hide, so the next tap on "已关注"
                            // opens the overlay again.
                            isShow = true;
                            daniuinfo_relayoutquguan.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getActivity(), mret.getMsg(), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getActivity(), mrent.getErrorMsg(), Toast.LENGTH_LONG).show();

                }

            }
        });

    }

    /**
     * Resets to page 1, clears listCards and puts a new header card first, then posts the page-1
     * request. The items from the reply are appended after the header.
     */
    private void refresh() {
        infolistParams = new RequestParams(F.Url + "methodno=MInfoList");
        pageId = 1;
        listCards.clear();
        // A new header card is built on every refresh from the current profile id.
        cardHead = new CardDaniuinfohead(mid);
        listCards.add(cardHead);
        infolistParams.addQueryStringParameter("deviceid", F.deviceid);
        infolistParams.addQueryStringParameter("page", String.valueOf(pageId));
        infolistParams.addQueryStringParameter("limit", "30");
        infolistParams.addQueryStringParameter("location", "3");
        infolistParams.addQueryStringParameter("id", mid);
        x.http().post(infolistParams, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                daniuinfo_mlistv.setRefreshFail("加载失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                MRent mrent = GsonUtil.getMRent(result);

                if (mrent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    // Each MInfomationMini becomes one CardIndexlist appended after the header
                    // card.
                    List<MInfomationMini> infolist = gson.fromJson(mrent.getData(), type);
                    for (int i = 0; i < infolist.size(); i++) {

                        CardIndexlist itemCard = new CardIndexlist(infolist.get(i));
                        listCards.add(itemCard);
                    }

                    if (cardAda != null) {
                        // The adapter is emptied and refilled from listCards, so a refresh
                        // replaces the rows rather than adding to them.
                        cardAda.clear();
                    }

                    cardAda.AddAll(listCards);
                    daniuinfo_mlistv.setRefreshSuccess("加载成功");
                    // Turns load-more back on, since an earlier short page may have stopped it.
                    daniuinfo_mlistv.startLoadMore();
                } else {
                    Toast.makeText(getActivity(), mrent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    // A server-side error toasts the message and ends the refresh in its failed
                    // state.
                    daniuinfo_mlistv.setRefreshFail("加载失败");
                }
            }
        });

    }

    /**
     * Asks for the next page with the same filters as refresh. It appends cards straight to the
     * adapter instead of rebuilding listCards.
     */
    private void loadMore() {
        infolistParams = new RequestParams(F.Url + "methodno=MInfoList");
        pageId++;

        infolistParams.addQueryStringParameter("deviceid", F.deviceid);
        infolistParams.addQueryStringParameter("page", String.valueOf(pageId));
        infolistParams.addQueryStringParameter("limit", "30");
        infolistParams.addQueryStringParameter("location", "3");
        infolistParams.addQueryStringParameter("id", mid);
        x.http().post(infolistParams, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the page back, so after a failure on page 3 pageId returns to 2 and the
                // next attempt again requests page 3. setLoadMoreSuccess is still called so the
                // footer leaves its loading state.
                pageId--;
                daniuinfo_mlistv.setLoadMoreSuccess();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                MRent mrent = GsonUtil.getMRent(result);

                if (mrent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    List<MInfomationMini> infolist = gson.fromJson(mrent.getData(), type);
                    for (int i = 0; i < infolist.size(); i++) {

                        CardIndexlist itemCard = new CardIndexlist(infolist.get(i));
                        cardAda.add(itemCard);
                    }

                    cardAda.notifyDataSetChanged();
                    daniuinfo_mlistv.setLoadMoreSuccess();
                    // A page shorter than the limit of 30 ends paging. For example, 12 items on
                    // page 2 stops load-more. A full page of 30 keeps it on even if the next page
                    // turns out empty.
                    if (infolist.size() < 30) {
                        daniuinfo_mlistv.stopLoadMore();
                    }
                } else {
                    Toast.makeText(getActivity(), mrent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    pageId--;
                    daniuinfo_mlistv.setLoadMoreSuccess();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPageStart and onPageEnd are paired under pageName so the time spent on this screen is
        // tracked.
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
