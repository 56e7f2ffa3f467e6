/*
 * Shows a live detail page for one quote, picked by the code and eId extras of the hosting
 * activity's intent, and lets the user add it to or remove it from the 自选 list. create inflates
 * the layout, initView binds the views and reads those two extras, and loaddata then posts the
 * MProDetail request. Its success callback fills the price texts, colours, title and four chart
 * images. Switching the radio group reloads the same data and swaps which pair of chart images is
 * visible. The header's right label both shows and drives the 自选 state: cancleOpt posts MOptional
 * with a type taken from that label and flips the label on success.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MQuotaDetail;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Description:个股实时详情页面
 */
public class FrgShishixqdetals extends BaseFrg {

    /**
     * Header bar whose title becomes the quote name after each successful load, and whose right
     * label holds the 自选 state that the click handlers read at tap time.
     */
    public Headlayout head;
    public TextView shishixqdetails_tvxj;//最新价
    public TextView shishixqdetails_tvxjm;
    public TextView shishixqdetails_tvzf;//涨跌
    public TextView shishixqdetails_tvzfbl;//涨跌百分比
    public TextView shishixqdetails_tvssj;
    public TextView shishixqdetails_tvssjm;
    public TextView shishixqdetails_tvupdate;
    public TextView shishixqdetais_tvjrkp;//今日开盘
    public TextView shishixqdetais_tvzgjg;//最高价格
    public TextView shishixqdetais_tvcjzl;//成交总量
    /**
     * Shown together with shishixqdetails_imgvfenshia for the fenshi tab, while
     * shishixqdetails_imgvrik and shishixqdetails_imgvrika form the other pair; the radio listener
     * toggles each pair as a unit.
     */
    public ImageView shishixqdetails_imgvfenshi;

    public TextView shishixqdetais_tvzsz;//总市值
    public TextView shishixqdetais_tvhsl;//换手率
    /**
     * Its change listener, set in initView, reloads the detail and swaps which image pair and
     * layout are visible.
     */
    public RadioGroup shishixqdetails_radiogroup;
    public RadioButton shishixqdetails_radiobtn_fenshi;
    public RadioButton shishixqdetails_radiobtn_rik;
    public LinearLayout shishixqdetails_llayoutfenshi;
    public TextView shishixqdetais_tvzrkp;//昨日价格
    public TextView shishixqdetais_tvzrzgjg;//最低价
    public TextView shishixqdetais_tvzrcjje;//成交金额
    public TextView shishixqdetais_tvkczl;
    public TextView shishixqdetails_tvjg;//价格
    public TextView shishixqdetails_tvzfa;//涨幅
    public TextView shishixqdetails_tvcjl;//成交量
    public ImageView shishixqdetails_imgvfenshia;
    public ImageView shishixqdetails_imgvrik;
    public ImageView shishixqdetails_imgvrika;

    /**
     * Read from the activity intent in initView; both are sent with every detail and 自选 request
     * and are built into the four chart image URLs.
     */
    private String code;//代码
    private String eId;
    /**
     * Rebuilt on each loaddata call; cancleOpt builds its own local RequestParams and leaves this
     * field alone.
     */
    private RequestParams params;
    /**
     * Holds the last successfully parsed detail, because a parse failure throws before the
     * assignment and so keeps the previous value.
     */
    private MQuotaDetail mInfo;
    /**
     * Name passed to the analytics page start and page end calls in onResume and onPause.
     */
    private String pageName = "FrgShishixqdetals";
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_shishixqdetals);
        // initView must run before loaddata: it reads the code and eId that the request sends, and
        // it finds the views that the success callback writes to.
        initView();
        loaddata();
    }

    private void initView() {
        // getStringExtra gives null for a missing extra, and that null then reaches the request
        // parameters and, through string concatenation, the image URLs as the text null.
        code = getActivity().getIntent().getStringExtra("code");
        eId=getActivity().getIntent().getStringExtra("eId");
        head = (Headlayout) findViewById(R.id.head);
        shishixqdetails_tvxj = (TextView) findViewById(R.id.shishixqdetails_tvxj);
        shishixqdetails_tvxjm = (TextView) findViewById(R.id.shishixqdetails_tvxjm);
        shishixqdetails_tvzf = (TextView) findViewById(R.id.shishixqdetails_tvzf);
        shishixqdetails_tvzfbl = (TextView) findViewById(R.id.shishixqdetails_tvzfbl);
        shishixqdetails_tvssj = (TextView) findViewById(R.id.shishixqdetails_tvssj);
        shishixqdetails_tvssjm = (TextView) findViewById(R.id.shishixqdetails_tvssjm);
        shishixqdetails_tvupdate = (TextView) findViewById(R.id.shishixqdetails_tvupdate);
        shishixqdetais_tvjrkp = (TextView) findViewById(R.id.shishixqdetais_tvjrkp);
        shishixqdetais_tvzgjg = (TextView) findViewById(R.id.shishixqdetais_tvzgjg);
        shishixqdetais_tvcjzl = (TextView) findViewById(R.id.shishixqdetais_tvcjzl);
        shishixqdetais_tvzrkp = (TextView) findViewById(R.id.shishixqdetais_tvzrkp);
        shishixqdetais_tvzrzgjg = (TextView) findViewById(R.id.shishixqdetais_tvzrzgjg);
        shishixqdetais_tvzrcjje = (TextView) findViewById(R.id.shishixqdetais_tvzrcjje);
        shishixqdetais_tvkczl = (TextView) findViewById(R.id.shishixqdetais_tvkczl);
        shishixqdetais_tvzsz = (TextView) findViewById(R.id.shishixqdetais_tvzsz);
        shishixqdetais_tvhsl = (TextView) findViewById(R.id.shishixqdetais_tvhsl);
        shishixqdetails_radiogroup = (RadioGroup) findViewById(R.id.shishixqdetails_radiogroup);
        shishixqdetails_radiobtn_fenshi = (RadioButton) findViewById(R.id.shishixqdetails_radiobtn_fenshi);
        shishixqdetails_radiobtn_rik = (RadioButton) findViewById(R.id.shishixqdetails_radiobtn_rik);
        shishixqdetails_tvjg = (TextView) findViewById(R.id.shishixqdetails_tvjg);
        shishixqdetails_tvzfa = (TextView) findViewById(R.id.shishixqdetails_tvzfa);
        shishixqdetails_tvcjl = (TextView) findViewById(R.id.shishixqdetails_tvcjl);
        shishixqdetails_imgvfenshi = (ImageView) findViewById(R.id.shishixqdetails_imgvfenshi);
        shishixqdetails_imgvrik = (ImageView) findViewById(R.id.shishixqdetails_imgvrik);
        shishixqdetails_imgvfenshia=(ImageView)findViewById(R.id.shishixqdetails_imgvfenshia);
        shishixqdetails_imgvrika=(ImageView)findViewById(R.id.shishixqdetails_imgvrika);
        shishixqdetails_llayoutfenshi=(LinearLayout)findViewById(R.id.shishixqdetails_llayoutfenshi);
        // The title starts empty and is replaced by the quote name once the detail arrives.
        head.setTitle("");
        head.setTitleColor();
        head.setHeadBg();
        head.setRightTvColor();
        head.setLinebg(getActivity().getResources().getColor(R.color.D3));
        head.setLeftBackBg(getActivity().getResources().getDrawable(R.drawable.bt_back_w_n));
        // The back arrow finishes the whole hosting activity.
        head.setLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Starts in the same state the listener sets when the fenshi button is checked: that image
        // pair is shown and the rik pair is hidden.
        shishixqdetails_imgvfenshi.setVisibility(View.VISIBLE);
        shishixqdetails_imgvfenshia.setVisibility(View.VISIBLE);
        shishixqdetails_imgvrik.setVisibility(View.GONE);
        shishixqdetails_imgvrika.setVisibility(View.GONE);
        shishixqdetails_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every switch refetches the detail. The post is asynchronous, so the visibility
                // changes below take effect first, and the response later refreshes all four
                // images whichever pair is shown.
                loaddata();
                if(checkedId==R.id.shishixqdetails_radiobtn_fenshi){
                    shishixqdetails_llayoutfenshi.setVisibility(View.VISIBLE);
                    shishixqdetails_imgvfenshi.setVisibility(View.VISIBLE);
                    shishixqdetails_imgvfenshia.setVisibility(View.VISIBLE);
                    shishixqdetails_imgvrik.setVisibility(View.GONE);
                    shishixqdetails_imgvrika.setVisibility(View.GONE);
                }else if(checkedId==R.id.shishixqdetails_radiobtn_rik){
                    // Besides swapping images, the rik branch hides the whole fenshi layout, and
                    // the fenshi branch shows it again.
                    shishixqdetails_llayoutfenshi.setVisibility(View.GONE);
                    shishixqdetails_imgvfenshi.setVisibility(View.GONE);
                    shishixqdetails_imgvfenshia.setVisibility(View.GONE);
                    shishixqdetails_imgvrik.setVisibility(View.VISIBLE);
                    shishixqdetails_imgvrika.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * 加载实时页面.
     */
    public void loaddata() {
        // Each call sends the session values held in F together with eId and code. Results are
        // handled only in onSuccess; the cancelled, error and finished callbacks have empty
        // bodies.
        params = new RequestParams(F.Url + "methodno=MProDetail");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("eId", eId);
        params.addQueryStringParameter("code", code);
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

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onSuccess(String result) {
                // The response can arrive after the fragment has left its activity. Every later
                // step needs getActivity for resources or toasts, so handling stops here.
                if (getActivity() == null) return;
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    // A parse failure is printed and leaves every view as the last load set it.
                    try {
                        mInfo = new Gson().fromJson(rent.getData(), MQuotaDetail.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // The sign of current price minus yesterday's price picks the colour and the
                    // text. Positive values get an explicit "+" prefix, negative values get no
                    // prefix, and zero falls through to the else branch. For example, 10.5 against
                    // 10.0 gives a change of 0.5, and the rate 0.5 / 10.0 * 100 = 5 is shown as
                    // "+5.00%".
                    if ((mInfo.getQuota().getCurPrice() - mInfo.getQuota().getYestPrice()) > 0) {
                        shishixqdetails_tvxjm.setTextColor(getActivity().getResources().getColor(R.color.Ea));
                        shishixqdetails_tvzf.setTextColor(getActivity().getResources().getColor(R.color.Ea));
                        shishixqdetails_tvzfbl.setTextColor(getActivity().getResources().getColor(R.color.Ea));
                        shishixqdetails_tvzf.setText("+" + F.getValue(mInfo.getQuota().getCurPrice() - mInfo.getQuota().getYestPrice()));
                        shishixqdetails_tvzfbl.setText("+" + F.getValue((mInfo.getQuota().getCurPrice() - mInfo.getQuota().getYestPrice()) / mInfo.getQuota().getYestPrice() * 100) + "%");
                    } else if ((mInfo.getQuota().getCurPrice() - mInfo.getQuota().getYestPrice()) < 0){
                        shishixqdetails_tvxjm.setTextColor(getActivity().getResources().getColor(R.color.E7));
                        shishixqdetails_tvzf.setTextColor(getActivity().getResources().getColor(R.color.E7));
                        shishixqdetails_tvzfbl.setTextColor(getActivity().getResources().getColor(R.color.E7));
                        shishixqdetails_tvzf.setText(F.getValue(mInfo.getQuota().getCurPrice() - mInfo.getQuota().getYestPrice()));
                        shishixqdetails_tvzfbl.setText(F.getValue((mInfo.getQuota().getCurPrice() - mInfo.getQuota().getYestPrice()) / mInfo.getQuota().getYestPrice() * 100) + "%");
                    }else {
                        //等于0的时候
                        shishixqdetails_tvxjm.setTextColor(getActivity().getResources().getColor(R.color.E4));
                        shishixqdetails_tvzf.setTextColor(getActivity().getResources().getColor(R.color.E4));
                        shishixqdetails_tvzfbl.setTextColor(getActivity().getResources().getColor(R.color.E4));
                        // Zero change shows fixed text, so this branch divides nothing and calls
                        // no formatter.
                        shishixqdetails_tvzf.setText("0.00");
                        shishixqdetails_tvzfbl.setText("0.00" + "%");
                    }
                    // The fields below are written the same way whichever branch ran, directly
                    // from the quote using String.valueOf.
                    shishixqdetais_tvzrzgjg.setText(String.valueOf(mInfo.getQuota().getLowPrice()));//最低价
                    shishixqdetails_tvxjm.setText(String.valueOf(mInfo.getQuota().getCurPrice()));//最新价
                    // The update stamp is the device clock at the moment the response is handled,
                    // not a time read from the response.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日    HH时mm分");
                    String date = sDateFormat.format(new Date());
                    shishixqdetails_tvupdate.setText("更新：" + date);//更新
                    shishixqdetais_tvjrkp.setText(String.valueOf(mInfo.getQuota().getOpenPrice()));//今日开盘
                    shishixqdetais_tvzgjg.setText(String.valueOf(mInfo.getQuota().getHighPrice()));//最高价
                    // Unlike the price fields, total count is converted with toString, so it is an
                    // object, and a null value throws here before the later fields are filled.
                    shishixqdetais_tvcjzl.setText(mInfo.getQuota().getTotalCount().toString());//成交总量
                    shishixqdetais_tvzrkp.setText(String.valueOf(mInfo.getQuota().getYestPrice()));//昨日价格
                    // Total money is read through doubleValue, wrapped in a BigDecimal and passed
                    // to F.getValueconversion, which produces the display text.
                    BigDecimal bg = new BigDecimal(mInfo.getQuota().getTotalMoney().doubleValue());
                    shishixqdetais_tvzrcjje.setText(F.getValueconversion(bg));//成交金额
                    head.setTitle(mInfo.getQuota().getName());
                    // All four chart images are requested on every load, whichever pair is
                    // visible. The type parameter, from 1 to 4, selects the image, and eId and
                    // code select the quote.
                    x.image().bind(shishixqdetails_imgvfenshi,F.Server + "dbn/grailImg?type=1&eId="+eId+"&code="+code);//分时图
                    x.image().bind(shishixqdetails_imgvrik,F.Server + "dbn/grailImg?type=2&eId="+eId+"&code="+code);//日K图
                    x.image().bind(shishixqdetails_imgvfenshia,F.Server + "dbn/grailImg?type=3&eId="+eId+"&code="+code);//分时图
                    x.image().bind(shishixqdetails_imgvrika,F.Server + "dbn/grailImg?type=4&eId="+eId+"&code="+code);//日K图

                    // Any inOpt value other than 1 is treated as not yet added.
                    if (mInfo.getInOpt() == 1) {//1为已自选
                        head.setRightTv("已自选");
                    } else {
                        head.setRightTv("加自选");
                    }
                    // The label shown at the tap decides the type, as cancleOpt changes the label but
                    // not the handler: "已自选" sends type "2" to remove, and "加自选" sends type "1".
                    if (!head.getRightTvString().equals("") && head.getRightTvString().equals("已自选")) {
                        // The two handlers have identical bodies; only the label passed to
                        // setRightCancleTvClick differs between them.
                        head.setRightCancleTvClick("已自选", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//取消自选
                                // With an empty user id, the tap opens the login screen in a
                                // NoTitleAct host and sends no request.
                                if (F.UserId.equals("")) {
                                    Helper.startActivity(getActivity(), FrgLogin.class, NoTitleAct.class);
                                } else {
                                    cancleOpt(head.getRightTvString().equals("已自选") ? "2" : "1");
                                }
                            }
                        });
                    } else if (!head.getRightTvString().equals("") && head.getRightTvString().equals("加自选")) {
                        head.setRightCancleTvClick("加自选", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {//加自选
                                if (F.UserId.equals("")) {
                                    Helper.startActivity(getActivity(), FrgLogin.class, NoTitleAct.class);
                                } else {
                                    cancleOpt(head.getRightTvString().equals("已自选") ? "2" : "1");
                                }
                            }
                        });
                    }
                } else {
                    // A non-zero error code shows only the server message, and every view keeps
                    // what the last successful load set.
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                }

            }

        });
    }

    /**
     * 加入或取消自选.
     */
    public void cancleOpt(final String type) {
        // The type comes from the click handlers: "1" adds and "2" removes. The remaining
        // parameters match those loaddata sends.
        RequestParams params = new RequestParams(F.Url + "methodno=MOptional");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("eId", eId);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("type", type);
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
                // Two statuses are checked in turn: the envelope error code, then the code inside
                // the MRet payload, which must equal the string "0".
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    MRet ret = new Gson().fromJson(rent.getData(), MRet.class);
                    if (ret.getCode().equals("0")) {
                        // On success the label is flipped. The handler registered by loaddata
                        // reads the label at the next tap, so the flow is "加自选", then type "1",
                        // then the label becomes "已自选", and the next tap sends type "2".
                        if (type.equals("1")) {
                            Toast.makeText(getActivity(), "加自选", Toast.LENGTH_LONG).show();
                            head.setRightTv("已自选");
                        } else {
                            Toast.makeText(getActivity(), "取消自选", Toast.LENGTH_LONG).show();
                            head.setRightTv("加自选");
                        }
                    } else {
                        // A failure from the server leaves the label unchanged, so the next tap
                        // sends the same type again.
                        Toast.makeText(getActivity(), ret.getMsg(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Envelope errors also leave the label as it was and show only the message.
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume reports a page start and a session resume under pageName; onPause reports
        // the matching end and pause.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reverses onResume: the page end is reported before the session pause.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }
}
