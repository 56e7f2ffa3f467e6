/*
 * Lists posts from the MBigVSay request in pages of 30 inside a pull-to-refresh list backed by
 * AdaDaniusay. The header's share slot toggles a filter overlay. Choosing "all" or "followed" sets
 * type to "1" or "2" and reloads from page 1, and "followed" requires a non-empty F.UserId.
 * refresh replaces the adapter's rows, while loadMore appends to them and rolls pageId back when a
 * request fails. A publish button opening FrgFabu is shown only when F.isBigV is nonzero. Page
 * views go to the analytics agent in onResume and onPause.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaDaniusay;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfomationMini;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.app.dn.act.NoTitleAct;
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

public class FrgDaniusay extends BaseFrg {
    public Headlayout head;
    public ZrcListView daniusay_mlistv;
    public LinearLayout daniusay_llayoutshaixuan;
    public RelativeLayout daniusay_relayoutshaixuan;
    public ImageView daniusay_imgv;
    public TextView daniusay_tvquanbu, daniusay_tvguanzhu;
    private AdaDaniusay adasay;
    /**
     * List first handed to the adapter; refresh later replaces this reference with each newly
     * parsed page-1 list.
     */
    private List<MInfomationMini> infoList;
    private RequestParams params;
    private String pageName = "FrgDaniusay";
    private int pageId = 1;
    /**
     * Filter sent with every request: "1" is set by the all option and "2" by the followed option.
     * It is kept across loadMore, so later pages match the chosen filter.
     */
    private String type = "1";
    /**
     * True while the filter overlay is hidden; it flips on each tap of the header button.
     */
    private boolean isShow = true;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_daniusay);
        initView();

    }

    private void initView() {
        head = (Headlayout) findViewById(R.id.head);
        daniusay_mlistv = (ZrcListView) findViewById(R.id.daniusay_mlistv);
        daniusay_llayoutshaixuan = (LinearLayout) findViewById(R.id.daniusay_llayoutshaixuan);
        daniusay_relayoutshaixuan = (RelativeLayout) findViewById(R.id.daniusay_relayoutshaixuan);
        daniusay_imgv = (ImageView) findViewById(R.id.daniusay_imgv);

        daniusay_tvquanbu = (TextView) findViewById(R.id.daniusay_tvquanbu);
        daniusay_tvguanzhu = (TextView) findViewById(R.id.daniusay_tvguanzhu);

        head.setTitle("大牛说");
        head.setLeftBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }

        });

        // The header's share button is reused with a "more" icon to open the filter overlay.
        head.setShareBg(getActivity().getResources().getDrawable(R.drawable.bt_gengduo_n));

        head.setShareClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (isShow == true) {

                    isShow = false;
                    daniusay_relayoutshaixuan.setVisibility(View.VISIBLE);
                } else {
                    isShow = true;

                    daniusay_relayoutshaixuan.setVisibility(View.GONE);
                }

            }
        });

        // The fragment handles these clicks itself in onClick, dispatching on the view id.
        daniusay_relayoutshaixuan.setOnClickListener(this);
        daniusay_tvguanzhu.setOnClickListener(this);
        daniusay_tvquanbu.setOnClickListener(this);
        daniusay_imgv.setOnClickListener(this);
        // The publish image is hidden when F.isBigV is 0 and shown for any other value.
        if (F.isBigV == 0) {
            daniusay_imgv.setVisibility(View.GONE);
        } else {
            daniusay_imgv.setVisibility(View.VISIBLE);
        }

        infoList = new ArrayList<MInfomationMini>();
        adasay = new AdaDaniusay(getActivity(), infoList);

        daniusay_mlistv.setAdapter(adasay);
        daniusay_mlistv.refresh();

        SimpleHeader header = new SimpleHeader(getActivity());
        header.setTextColor(0xff0066aa);
        header.setCircleColor(0xff33bbee);
        daniusay_mlistv.setHeadable(header);

        // 设置加载更多的样式（可选）
        SimpleFooter footer = new SimpleFooter(getActivity());
        footer.setCircleColor(0xff33bbee);
        daniusay_mlistv.setFootable(footer);

        daniusay_mlistv.setOnRefreshStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                refresh();
            }
        });
        daniusay_mlistv.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {

            @Override
            public void onStart() {
                loadMore();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.daniusay_tvguanzhu) {
            // With an empty user id the followed filter is refused with a toast, and the overlay
            // stays open.
            if (F.UserId.equals("")) {
                Toast.makeText(getActivity(), "您还未登录", Toast.LENGTH_LONG).show();
            } else {
                // type is set before refresh so the page-1 request already carries the new filter.
                // refresh also resets pageId.
                type = "2";
                refresh();
                isShow = true;
                daniusay_relayoutshaixuan.setVisibility(View.GONE);
            }

        } else if (v.getId() == R.id.daniusay_tvquanbu) {
            type = "1";
            refresh();
            isShow = true;
            daniusay_relayoutshaixuan.setVisibility(View.GONE);
        } else if (v.getId() == R.id.daniusay_relayoutshaixuan) {

            // A tap on the overlay background closes it without changing the filter.
            isShow = true;
            daniusay_relayoutshaixuan.setVisibility(View.GONE);
        }

        else if (v.getId() == R.id.daniusay_imgv) {
            Helper.startActivity(getActivity(), FrgFabu.class, NoTitleAct.class);

        }

    }

    /**
     * Resets to page 1 and posts the request with the user id, verify value and current filter.
     */
    private void refresh() {
        params = new RequestParams(F.Url + "methodno=MBigVSay");
        pageId = 1;
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("type", type);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                daniusay_mlistv.setRefreshFail("加载失败");
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                // The reply can arrive after the fragment has left its activity. Returning early
                // avoids toasts and view updates without a context.
                if (getActivity() == null) return;
                MRent mrent = GsonUtil.getMRent(result);

                if (mrent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();

                    if (infoList != null) {
                        // Clears the old contents before the reference is replaced by the freshly
                        // parsed list.
                        infoList.clear();
                    }

                    infoList = gson.fromJson(mrent.getData(), type);

                    if (adasay != null) {
                        // The adapter is emptied and refilled, so a refresh replaces rows instead
                        // of appending.
                        adasay.clear();
                    }

                    adasay.AddAll(infoList);
                    daniusay_mlistv.setRefreshSuccess("加载成功");
                    // Turns load-more back on, since a short page may have stopped it earlier.
                    daniusay_mlistv.startLoadMore();

                } else {

                    Toast.makeText(getActivity(), mrent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    daniusay_mlistv.setRefreshFail("加载失败");
                }

            }
        });

    }

    /**
     * Requests the next page with the same user, verify and filter values as refresh, and appends
     * the reply to the adapter.
     */
    private void loadMore() {
        params = new RequestParams(F.Url + "methodno=MBigVSay");
        pageId++;

        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("page", String.valueOf(pageId));
        params.addQueryStringParameter("limit", "30");
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("type", type);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolls the page back, so if page 4 fails pageId returns to 3 and the next attempt
                // asks for page 4 again. The footer is still released from its loading state.
                pageId--;
                daniusay_mlistv.setLoadMoreSuccess();
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onSuccess(String result) {
                if (getActivity() == null) return;
                MRent mrent = GsonUtil.getMRent(result);

                if (mrent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfomationMini>>() {
                    }.getType();
                    List<MInfomationMini> infolist = gson.fromJson(mrent.getData(), type);

                    adasay.AddAll(infolist);
                    adasay.notifyDataSetChanged();
                    daniusay_mlistv.setLoadMoreSuccess();
                    // Fewer than 30 items means the last page has been reached. For example, 7
                    // items stops load-more, while exactly 30 leaves it on.
                    if (infolist.size() < 30) {
                        daniusay_mlistv.stopLoadMore();
                    }
                } else {
                    Toast.makeText(getActivity(), mrent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    // A server-side error also rolls the page back so the same page is retried.
                    pageId--;
                    daniusay_mlistv.setLoadMoreSuccess();
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPageStart and onPageEnd are paired under pageName to track time spent on this screen.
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
