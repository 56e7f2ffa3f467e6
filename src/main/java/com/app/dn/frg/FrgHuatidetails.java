/*
 * Shows one topic, identified by the intent extra "mid", as a card list: a head card, the first
 * page of up to three comments and a "more" card, with a like checkbox, a comment box and a share
 * action. loaddata() rebuilds that card list from scratch, both on create and after each
 * successful comment post. The like state and count arrive through disposeMsg() with what 1001,
 * and the share title arrives with 1002; shareTitle stays null if share is tapped before that
 * message. Toggling the checkbox changes the shown count locally and calls setZan(), which posts
 * MGreet. Posting a comment and liking both require a non-empty F.UserId, otherwise the login
 * screen opens.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.Card.CardHuatidetailshead;
import com.app.dn.Card.CardNewsdetailsmore;
import com.app.dn.Card.CardPinglun;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.item.Headlayout;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfoComment;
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

/**
 * 话题详情
 */
public class FrgHuatidetails extends BaseFrg {
    /**
     * Page name given to both MobclickAgent.onPageStart and onPageEnd so the two calls pair up.
     */
    private String pageName = "FrgHuatidetails";

    public Headlayout head;
    public ListView newsdetails_mlistv;//评论列表
    public CheckBox newsdetails_checkboxzan;//赞
    public EditText newsdetails_edittxtcontent;//编辑框
    public Button newsdetails_btnallpl;//按钮

    /**
     * Floating text shown only during the 1000 ms after a like is checked.
     */
    private TextView newdetails_tvanimation;

    /**
     * Created once in initView and re-added as the first card each time loaddata() rebuilds
     * listCards.
     */
    private CardHuatidetailshead cardHead;
    private List<Card<?>> listCards;

    private String mid;
    private Animation animation;

    /**
     * Count from the last 1001 message; a like adds 1 to this value, not to the text currently
     * shown.
     */
    private String zanNum;//赞数量
    private String shareTitle;//分享标题

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_newsdetails);
        initView();
        loaddata();
    }

    private void initView() {
        mid = getActivity().getIntent().getStringExtra("mid");
        head = (Headlayout) findViewById(R.id.head);
        newsdetails_mlistv = (ListView) findViewById(R.id.newsdetails_mlistv);
        newsdetails_checkboxzan = (CheckBox) findViewById(R.id.newsdetails_checkboxzan);
        newsdetails_edittxtcontent = (EditText) findViewById(R.id.newsdetails_edittxtcontent);
        newsdetails_btnallpl = (Button) findViewById(R.id.newsdetails_btnallpl);
        newdetails_tvanimation = (TextView) findViewById(R.id.newdetails_tvanimation);

        // The fragment itself receives this click, and onClick() below routes it by view id.
        newsdetails_btnallpl.setOnClickListener(this);
        head.setTitle("详情");
        head.setLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        head.setShareClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares using the title from the last 1002 message and the topic id mid.
                F.initUMShare(getActivity(), shareTitle, mid, 2);
            }
        });

        cardHead = new CardHuatidetailshead(mid);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.applaud_animation);


    }

    @Override
    public void disposeMsg(int what, Object obj) {
        if (what == 1001) {
            // The payload must be text holding a comma, as "count,flag". For example "12,1" shows
            // 12 with the box checked, and "null,0" shows 0 unchecked.
            String[] strs = obj.toString().split(",");

            // The listener is removed before setChecked so that restoring the server state does
            // not fire the like handler and post a like or unlike; it is attached again below.
            newsdetails_checkboxzan.setOnCheckedChangeListener(null);
            //点赞
            if (strs[1].equals("1")) {
                newsdetails_checkboxzan.setChecked(true);
            } else {
                newsdetails_checkboxzan.setChecked(false);
            }
            // split never yields null entries, so the cases that matter are the literal text
            // "null" and an empty count, both shown as 0.
            if (strs[0] == null || strs[0].equals("null") || strs[0].equals("")) {
                newsdetails_checkboxzan.setText("0");
                zanNum = "0";
            } else {
                zanNum = strs[0];

                newsdetails_checkboxzan.setText(strs[0]);
            }

            newsdetails_checkboxzan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // An empty UserId opens the login screen and sends nothing, though the box
                    // keeps its new checked state.
                    if (F.UserId.equals("")) {
                        Helper.startActivity(getActivity(), FrgLogin.class,
                                NoTitleAct.class);
                    } else {
                        if (isChecked) {
                            newdetails_tvanimation.setVisibility(View.VISIBLE);
                            newdetails_tvanimation.startAnimation(animation);
                            // Posted to a Handler on the current thread, this hides the floating
                            // text again 1000 ms later.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    newdetails_tvanimation.setVisibility(View.GONE);

                                }
                            }, 1000);
                            // A like is computed from zanNum and an unlike from the displayed
                            // text: with zanNum "12", checking shows 13 and unchecking reads 13
                            // back down to 12. Both values must be integer strings or valueOf
                            // throws.
                            newsdetails_checkboxzan.setText((Integer.valueOf(zanNum) + 1) + "");
                            // The count is already shown before the server answers; setZan() does
                            // not restore it if the request fails.
                            setZan("1");
                        } else {
                            newsdetails_checkboxzan.setText((Integer.valueOf(newsdetails_checkboxzan.getText().toString().trim()) - 1) + "");
                            setZan("2");
                        }
                    }
                }
            });
        } else if (what == 1002) {
            shareTitle = obj.toString();
        }
    }

    public void loaddata() {
        // A fresh list on every call, so reloading after a comment post replaces the old comment
        // cards instead of appending to them; the head card goes in first.
        listCards = new ArrayList<>();
        listCards.add(cardHead);

        RequestParams params = new RequestParams(F.Url + "methodno=MTopicComment");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("id", mid);
        params.addQueryStringParameter("page", "1");
        // Only page 1 with a limit of 3 is fetched here.
        params.addQueryStringParameter("limit", "3");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfoComment>>() {
                    }.getType();
                    List<MInfoComment> commentList = gson.fromJson(rent.getData(), type);
                    for (int i = 0; i < commentList.size(); i++) {
                        // Each comment card gets "2" as given; isGreet 1 sets its check state, and
                        // greet supplies its count.
                        CardPinglun cardPinglun = new CardPinglun(commentList.get(i), "2");
                        if (commentList.get(i).getIsGreet() == 1) {
                            cardPinglun.setCheck(true);
                        } else {
                            cardPinglun.setCheck(false);
                        }
                        cardPinglun.setGreet(commentList.get(i).getGreet());
                        listCards.add(cardPinglun);
                    }
                    // The "more" card is added only when at least one comment came back.
                    if (commentList.size() > 0) {
                        CardNewsdetailsmore cardNewsdetailsmore = new CardNewsdetailsmore(mid, "2");
                        listCards.add(cardNewsdetailsmore);
                    }
                    // The adapter is set only in this success branch, so if the first request
                    // fails the list view shows nothing, not even the head card.
                    newsdetails_mlistv.setAdapter(new CardAdapter(getActivity(), listCards));
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void sendMsg() {
        // Posts the box's trimmed text as the "content" body field to MTopicCommentAdd; empty or
        // whitespace-only text shows a toast and sends no request.
        RequestParams params = new RequestParams(F.Url + "methodno=MTopicCommentAdd");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("id", mid);

        if (newsdetails_edittxtcontent.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_LONG).show();
        } else {
            params.addBodyParameter("content", newsdetails_edittxtcontent.getText().toString().trim());

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MRent rent = GsonUtil.getMRent(result);
                    // Success needs two checks: errorCode 0 on the envelope, then code "0" in the
                    // MRet parsed from its data. Each failing level shows its own message.
                    if (rent.getErrorCode() == 0) {
                        Gson gson = new Gson();
                        MRet mRet = gson.fromJson(rent.getData(), MRet.class);
                        if (mRet.getCode().equals("0")) {
                            // Reloads the comment cards, then hides the keyboard, empties the box
                            // and restores its hint.
                            loaddata();
                            //回复成功后收起软键盘
                            F.hideSoftInput(getActivity(), head);
                            newsdetails_edittxtcontent.setText("");
                            newsdetails_edittxtcontent.setHint("我来说两句...");
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), mRet.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    public void setZan(String oper) {
        // Sends a like (oper "1") or an unlike ("2") for this topic, with type "4" as given. Only
        // an envelope error is reported, by toast, and network errors are ignored.
        RequestParams paramsZan = new RequestParams(F.Url + "methodno=MGreet");
        paramsZan.addQueryStringParameter("deviceid", F.deviceid);
        paramsZan.addQueryStringParameter("userid", F.UserId);
        paramsZan.addQueryStringParameter("verify", F.Verify);
        paramsZan.addQueryStringParameter("id", mid);
        paramsZan.addQueryStringParameter("type", "4");//点赞类型
        paramsZan.addQueryStringParameter("oper", oper);//点赞 1，取消为 2
        x.http().post(paramsZan, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() != 0) {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.newsdetails_btnallpl) {
            // The same login check as the like box: an empty UserId opens the login screen instead
            // of sending the comment.
            if (F.UserId.equals("")) {
                Helper.startActivity(getActivity(), FrgLogin.class,
                        NoTitleAct.class);
            } else {
                sendMsg();
            }
        }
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
