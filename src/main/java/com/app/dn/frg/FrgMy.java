/*
 * Builds the user profile screen: it shows the avatar, nickname, follower count and signature, sex
 * icon, up to four tag labels and an unread-notification badge, and it opens sub-screens from
 * eight menu rows. create inflates the layout and binds the views in initView before anything
 * else. It then calls loaddata only when F.UserId is non-empty. loaddata sends two independent
 * POST requests, one for the user profile and one for the notification count; their callbacks fill
 * the views and also write the avatar path, nickname and joined tags back into the F fields. A
 * 1001 message reruns loaddata, and onResume/onPause report page start and end to the analytics
 * agent.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.app.dn.model.MUser;
import com.google.gson.Gson;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Registers itself as the click listener for all eight menu rows, so every row tap lands in
 * onClick.
 */
public class FrgMy extends BaseFrg {

    /**
     * Tag labels filled from the user's BigV list; which of them are shown depends on how many
     * tags there are.
     */
    public TextView my_tvbq_a, my_tvbq_b, my_tvbq_c, my_tvbq_d;

    public RelativeLayout my_relayoutheadimg;
    public ImageView my_mimagev, my_imgvniu;
    public TextView my_tvname, my_tvfensinum;
    public ImageView my_imgvsex;

    public RelativeLayout my_relayoutgrzl;
    public ImageView my_imgvgrzl;
    public RelativeLayout my_relayoutwdsc;
    public ImageView my_imgvwdsc;
    public RelativeLayout my_relayoutwdpj;
    public ImageView my_imgvwdpj;
    public RelativeLayout my_relayoutwddt;
    public ImageView my_imgvwddt;
    public RelativeLayout my_relayoutxtxx, my_relayoutxtxxa;
    public ImageView my_imgvxtxx;
    public TextView my_tvxxnum;
    public RelativeLayout my_relayoutqtsz;
    public ImageView my_imgvqtsz;

    public RelativeLayout my_relayoutwdgz;
    public RelativeLayout my_relayouthysq;

    /**
     * Holds the notification-count request; only loaddata assigns it, and the profile request uses
     * a local instead.
     */
    public RequestParams params;

    /**
     * Built once in initView with circular cropping and used only when binding the avatar;
     * initView runs before loaddata, so it is set before any callback reads it.
     */
    private ImageOptions imageOptions;

    /**
     * Same name passed to onPageStart and onPageEnd so the analytics agent can pair the two calls.
     */
    private String pageName = "FrgMy";

    @SuppressLint("InlinedApi")
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_my);
        // Must run before loaddata, because the request callbacks write straight into the fields
        // that initView fills.
        initView();
        // An empty user id skips both requests, leaving the layout's default texts, images and
        // badge state.
        if (!F.UserId.equals(""))
            loaddata();
    }

    private void initView() {
        my_tvbq_a = (TextView) findViewById(R.id.my_tvbq_a);
        my_tvbq_b = (TextView) findViewById(R.id.my_tvbq_b);
        my_tvbq_c = (TextView) findViewById(R.id.my_tvbq_c);
        my_tvbq_d = (TextView) findViewById(R.id.my_tvbq_d);
        my_relayoutheadimg = (RelativeLayout) findViewById(R.id.my_relayoutheadimg);
        my_mimagev = (ImageView) findViewById(R.id.my_mimagev);
        my_imgvniu = (ImageView) findViewById(R.id.my_imgvniu);
        my_tvname = (TextView) findViewById(R.id.my_tvname);
        my_imgvsex = (ImageView) findViewById(R.id.my_imgvsex);
        my_tvfensinum = (TextView) findViewById(R.id.my_tvfensinum);
        my_relayoutgrzl = (RelativeLayout) findViewById(R.id.my_relayoutgrzl);
        my_imgvgrzl = (ImageView) findViewById(R.id.my_imgvgrzl);
        my_relayoutwdsc = (RelativeLayout) findViewById(R.id.my_relayoutwdsc);
        my_imgvwdsc = (ImageView) findViewById(R.id.my_imgvwdsc);
        my_relayoutwdpj = (RelativeLayout) findViewById(R.id.my_relayoutwdpj);
        my_imgvwdpj = (ImageView) findViewById(R.id.my_imgvwdpj);
        my_relayoutwddt = (RelativeLayout) findViewById(R.id.my_relayoutwddt);
        my_imgvwddt = (ImageView) findViewById(R.id.my_imgvwddt);
        my_relayoutxtxx = (RelativeLayout) findViewById(R.id.my_relayoutxtxx);
        my_relayoutxtxxa = (RelativeLayout) findViewById(R.id.my_relayoutxtxxa);
        my_imgvxtxx = (ImageView) findViewById(R.id.my_imgvxtxx);
        my_tvxxnum = (TextView) findViewById(R.id.my_tvxxnum);
        my_relayoutqtsz = (RelativeLayout) findViewById(R.id.my_relayoutqtsz);
        my_imgvqtsz = (ImageView) findViewById(R.id.my_imgvqtsz);
        my_relayoutwdgz = (RelativeLayout) findViewById(R.id.my_relayoutwdgz);
        my_relayouthysq = (RelativeLayout) findViewById(R.id.my_relayouthysq);
        /** 加载头像 */
        imageOptions = new ImageOptions.Builder().setIgnoreGif(false)
                .setCircular(true).setImageScaleType(ImageView.ScaleType.FIT_XY)
                .build();
        // Only these eight rows get a listener; the avatar, name and tag views do not react to
        // taps.
        my_relayoutgrzl.setOnClickListener(FrgMy.this);
        my_relayoutwdsc.setOnClickListener(FrgMy.this);
        my_relayoutwdpj.setOnClickListener(FrgMy.this);
        my_relayoutwddt.setOnClickListener(FrgMy.this);
        my_relayoutxtxx.setOnClickListener(FrgMy.this);
        my_relayoutqtsz.setOnClickListener(FrgMy.this);
        my_relayoutwdgz.setOnClickListener(FrgMy.this);
        my_relayouthysq.setOnClickListener(FrgMy.this);
    }

    /**
     * Matches the view id against each row and opens the matching fragment inside NoTitleAct; an
     * id that matches no row does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.my_relayoutgrzl) {
            Helper.startActivity(getActivity(), FrgPersoninfo.class,
                    NoTitleAct.class);
        } else if (v.getId() == R.id.my_relayoutwdsc) {
            Helper.startActivity(getActivity(), FrgMycollect.class,
                    NoTitleAct.class);
        } else if (v.getId() == R.id.my_relayoutwdpj) {
            Helper.startActivity(getActivity(), FrgMypingjia.class,
                    NoTitleAct.class);
        } else if (v.getId() == R.id.my_relayoutwddt) {
            Helper.startActivity(getActivity(), FrgMydongtai.class,
                    NoTitleAct.class);
        } else if (v.getId() == R.id.my_relayoutxtxx) {
            Helper.startActivity(getActivity(), FrgXitongxx.class,
                    NoTitleAct.class);
        } else if (v.getId() == R.id.my_relayoutqtsz) {
            Helper.startActivity(getActivity(), FrgQitasetting.class,
                    NoTitleAct.class);
        } else if (v.getId() == R.id.my_relayoutwdgz) {
            Helper.startActivity(getActivity(), FrgMyguanzhu.class,
                    NoTitleAct.class);
        } else if (v.getId() == R.id.my_relayouthysq) {
            Helper.startActivity(getActivity(), FrgMyhysq.class,
                    NoTitleAct.class);
        }

    }

    /**
     * Both requests carry the same deviceid, userid and verify query parameters taken from F.
     */
    public void loaddata() {
        RequestParams myParams = new RequestParams(F.Url + "methodno=MUserInfo");
        myParams.addQueryStringParameter("deviceid", F.deviceid);
        myParams.addQueryStringParameter("userid", F.UserId);
        myParams.addQueryStringParameter("verify", F.Verify);
        x.http().post(myParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                // The reply is an envelope: errorCode 0 means success, and its data string is the
                // JSON that is decoded into MUser.
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    final Gson gson = new Gson();
                    final MUser mUser = gson.fromJson(rent.getData(),
                            MUser.class);

                    // A null head image keeps both the current avatar and the previously stored
                    // F.HeadImg.
                    if (mUser.getHeadImg() != null) {
                        F.HeadImg = mUser.getHeadImg();
                        x.image().bind(my_mimagev,
                                F.ImageUrl + mUser.getHeadImg(),
                                imageOptions);
                    }
                    // Assigned without a null check, so a missing nickname also clears F.UserName.
                    F.UserName = mUser.getNickName();
                    if (mUser.getBigV() != null && mUser.getBigV().size() > 0) {
                        // Joins the tags with commas and no trailing separator, e.g. ["a","b","c"]
                        // gives "a,b,c"; flag is false only before the first item.
                        StringBuilder res = new StringBuilder();
                        boolean flag = false;
                        for (String item : mUser.getBigV()) {
                            if (flag)
                                res.append(",");
                            else
                                flag = true;
                            res.append(item);
                        }
                        F.UserTags = res.toString();
                    }
                    my_tvname.setText(mUser.getNickName());
                    // Four outcomes for the count/signature line: both empty hides it; both
                    // present gives "12粉丝 | hi" for count "12" and sign "hi"; only a count gives
                    // "12粉丝 " with a trailing space; only a signature shows the signature alone.
                    if ((mUser.getFocusCnt() == null || mUser.getFocusCnt()
                            .equals(""))
                            && (mUser.getSign() == null || mUser.getSign()
                            .equals(""))) {
                        my_tvfensinum.setVisibility(View.GONE);
                    } else if ((mUser.getFocusCnt() != null && !mUser
                            .getFocusCnt().equals(""))
                            && (mUser.getSign() != null && !mUser.getSign()
                            .equals(""))) {
                        my_tvfensinum.setVisibility(View.VISIBLE);
                        my_tvfensinum.setText(mUser.getFocusCnt() + "粉丝" + " | "
                                + mUser.getSign());

                    } else if (mUser.getFocusCnt() != null
                            && !mUser.getFocusCnt().equals("")) {
                        if (mUser.getSign() != null && !mUser.getSign().equals(""))
                            ;
                        else {
                            my_tvfensinum.setVisibility(View.VISIBLE);
                            my_tvfensinum.setText(mUser.getFocusCnt() + "粉丝"
                                    + " ");
                        }

                    } else {
                        // Reached only when the count is null or empty and the signature is not,
                        // since the earlier branches take every other case.
                        my_tvfensinum.setVisibility(View.VISIBLE);
                        my_tvfensinum.setText(mUser.getSign());
                    }
                    // Sex 0 and 1 select the two icons; null or any other value leaves the icon
                    // already in place.
                    if (mUser.getSex() != null && mUser.getSex() == 0) {
                        my_imgvsex.setBackgroundDrawable(getActivity()
                                .getResources().getDrawable(R.drawable.ic_nv));
                    } else if (mUser.getSex() != null && mUser.getSex() == 1) {
                        my_imgvsex.setBackgroundDrawable(getActivity()
                                .getResources().getDrawable(R.drawable.ic_nan));
                    }
                    // Maps the tag count to slots a, b, c, d; sizes above four match no branch and
                    // leave the labels as they were.
                    if (mUser.getBigV() != null && mUser.getBigV().size() > 0) {
                        if (mUser.getBigV().size() == 1) {
                            my_tvbq_a.setVisibility(View.VISIBLE);
                            my_tvbq_b.setVisibility(View.GONE);
                            my_tvbq_c.setVisibility(View.GONE);
                            my_tvbq_d.setVisibility(View.GONE);
                            my_tvbq_a.setText(mUser.getBigV().get(0));
                        } else if (mUser.getBigV().size() == 2) {
                            my_tvbq_a.setVisibility(View.VISIBLE);
                            my_tvbq_b.setVisibility(View.GONE);
                            my_tvbq_c.setVisibility(View.VISIBLE);
                            my_tvbq_d.setVisibility(View.GONE);
                            my_tvbq_a.setText(mUser.getBigV().get(0));
                            my_tvbq_c.setText(mUser.getBigV().get(1));
                        } else if (mUser.getBigV().size() == 3) {
                            my_tvbq_a.setVisibility(View.VISIBLE);
                            my_tvbq_b.setVisibility(View.VISIBLE);
                            my_tvbq_c.setVisibility(View.VISIBLE);
                            my_tvbq_d.setVisibility(View.GONE);
                            my_tvbq_a.setText(mUser.getBigV().get(0));
                            my_tvbq_b.setText(mUser.getBigV().get(1));
                            my_tvbq_c.setText(mUser.getBigV().get(2));
                        } else if (mUser.getBigV().size() == 4) {
                            my_tvbq_a.setVisibility(View.VISIBLE);
                            my_tvbq_b.setVisibility(View.VISIBLE);
                            my_tvbq_c.setVisibility(View.VISIBLE);
                            my_tvbq_d.setVisibility(View.VISIBLE);
                            my_tvbq_a.setText(mUser.getBigV().get(0));
                            my_tvbq_b.setText(mUser.getBigV().get(1));
                            my_tvbq_c.setText(mUser.getBigV().get(2));
                            my_tvbq_d.setText(mUser.getBigV().get(3));
                        }
                    }

                } else {
                    // Only a server-side error code shows a toast; network errors and cancellation
                    // reach empty callbacks and leave the screen unchanged.
                    Toast.makeText(getActivity(), rent.getErrorMsg(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }
        });

        // Asks for the count of notifications of type "1"; this runs right after the first post
        // without waiting for its reply.
        params = new RequestParams(F.Url + "methodno=MCountNotify");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("type", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(final String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    final Gson gson = new Gson();
                    final MRet mRet = gson.fromJson(rent.getData(),
                            MRet.class);
                    // Code carries the count as a string: "0" hides the badge, while any other
                    // value such as "5" is shown as is.
                    if (!mRet.getCode().equals("0")) {
                        my_tvxxnum.setVisibility(View.VISIBLE);
                        my_tvxxnum.setText(mRet.getCode());
                    } else {
                        my_tvxxnum.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(),
                            Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }
        });
    }

    /**
     * Only message type 1001 triggers a reload of both requests; other types are ignored.
     */
    @Override
    public void disposeMsg(int type, Object obj) {
        if (type == 1001) {
            loaddata();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the page start first, then the activity resume, for the analytics agent.
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page before pausing the session, the reverse of the order used in onResume.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }
}
