/*
 * Shows a detail page for the item whose id arrives as the "mid" intent extra: a header card, up
 * to three comments and a "more" card in one list, plus a like checkbox and a comment box. create
 * wires the views and then calls loaddata, which must run after initView because it uses cardHead
 * and mDialog. Like state and count reach the page through disposeMsg, and toggling the checkbox
 * posts the change through setZan. Sending a comment posts it through sendMsg, then reloads the
 * list from scratch. Each request sends the shared deviceid, userid and verify values from F
 * together with mid.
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

import com.app.dn.Card.CardDaniusaydetailshead;
import com.app.dn.Card.CardNewsdetailsmore;
import com.app.dn.Card.CardPinglun;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.dialog.LoadingDialog;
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
 * 大牛说详情
 */
public class FrgDaniuSaydetails extends BaseFrg {
    public Headlayout head;// 头部
    public ListView newsdetails_mlistv;//listview
    public CheckBox newsdetails_checkboxzan;//赞
    public EditText newsdetails_edittxtcontent;//评论内容
    public Button newsdetails_btnallpl;//发送评论
    /**
     * Item id read from the intent; sent as "id" in every request and passed to the header and
     * "more" cards.
     */
    private String mid;
    private List<Card<?>> listCards;
    private CardDaniusaydetailshead cardHead; /*详情头部数据*/
    private LoadingDialog mDialog;
    /**
     * Like count last received in a 1001 message, kept as text; a new like displays this value
     * plus one.
     */
    private String zanNum;
    /**
     * Floating view shown for one second over the list each time a like is added.
     */
    private TextView newdetails_tvanimation;
    private Animation animation;
    /* 统计页面名称 */
    private String pageName = "FrgDaniuSaydetails";
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_newsdetails);
        initView();
        loaddata();
    }

    /**
     * 初次控件
     */
    private void initView() {
        // May be null if the intent carries no "mid" extra; nothing here checks it.
        mid = getActivity().getIntent().getStringExtra("mid");
        head = (Headlayout) findViewById(R.id.head);
        newsdetails_mlistv = (ListView) findViewById(R.id.newsdetails_mlistv);
        newsdetails_checkboxzan = (CheckBox) findViewById(R.id.newsdetails_checkboxzan);
        newsdetails_edittxtcontent = (EditText) findViewById(R.id.newsdetails_edittxtcontent);
        newsdetails_btnallpl = (Button) findViewById(R.id.newsdetails_btnallpl);
        newdetails_tvanimation = (TextView) findViewById(R.id.newdetails_tvanimation);
        newsdetails_btnallpl.setOnClickListener(this);
        head.setTitle("详情");
        head.setLeftBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The header card gets only the id.
        cardHead = new CardDaniusaydetailshead(mid);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.applaud_animation);
        mDialog = new LoadingDialog(getActivity(), R.style.FullHeightDialog);
    }

    @Override
    public void disposeMsg(int msgId, Object data) {
        // Message 1001 carries "count,flag" text, for example "12,1" gives a checked box showing
        // 12, and "null,0" gives an unchecked box showing 0.
        if (msgId == 1001) {
            String[] strs = data.toString().split(",");
            // The listener is removed before setChecked so that restoring the server state does
            // not count as a user tap and post a like or unlike.
            newsdetails_checkboxzan.setOnCheckedChangeListener(null);
            if (strs[1].equals("1")) {
                newsdetails_checkboxzan.setChecked(true);
            } else {
                newsdetails_checkboxzan.setChecked(false);
            }
            // An empty or "null" count is shown and stored as "0" so the later integer arithmetic
            // has a number to parse.
            if (strs[0]!=null  && !strs[0].equals("null") && !strs[0].equals("")) {
                zanNum =strs[0];
                newsdetails_checkboxzan.setText(strs[0]);
            }else{
                newsdetails_checkboxzan.setText("0");
                zanNum ="0";
            }
            // Attached again only after the initial state is set, and replaced on every 1001
            // message.
            newsdetails_checkboxzan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // An empty user id means nobody is logged in: the login page opens and no
                    // request is sent, though the checkbox has already toggled.
                    if (F.UserId.equals("")) {
                        Helper.startActivity(getActivity(), FrgLogin.class, NoTitleAct.class);
                    } else {
                        if (isChecked) {
                            newdetails_tvanimation.setVisibility(View.VISIBLE);
                            newdetails_tvanimation.startAnimation(animation);
                            // Hides the floating view after 1000 ms, roughly matching the
                            // animation.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    newdetails_tvanimation.setVisibility(View.GONE);
                                }
                            }, 1000);
                            // A like adds one to the stored count, so with zanNum "5" the box
                            // shows 6.
                            newsdetails_checkboxzan.setText((Integer.valueOf(zanNum) + 1) + "");
                            setZan("1");
                        } else {
                            // An unlike subtracts one from whatever the box shows now, so after
                            // the like above, 6 becomes 5 again.
                            newsdetails_checkboxzan.setText((Integer.valueOf(newsdetails_checkboxzan.getText().toString().trim()) - 1) + "");
                            setZan("2");
                        }
                    }
                }
            });

        }
    }

    /**
     * 加载数据
     */
    public void loaddata() {
        mDialog.show();
        // A new list is built on each call, header first, so a reload after posting a comment does
        // not duplicate cards.
        listCards = new ArrayList<Card<?>>();
        listCards.add(cardHead);
        RequestParams params = new RequestParams(F.Url + "methodno=MInfoComment");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("id", mid);
        // Only the first page of three comments is fetched; the trailing "more" card leads to the
        // rest.
        params.addQueryStringParameter("page", "1");
        params.addQueryStringParameter("limit", "3");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MRent mRent = GsonUtil.getMRent(result);
                mDialog.dismiss();
                // An error code of 0 means the data field holds a JSON array of comments; any
                // other code shows the server message and leaves the list as it was.
                if (mRent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<MInfoComment>>() {
                    }.getType();
                    List<MInfoComment> mInfoComments = gson.fromJson(mRent.getData(), type);
                    for (int i = 0; i < mInfoComments.size(); i++) {
                        CardPinglun cardPinglun = new CardPinglun(mInfoComments.get(i), "1");
                        cardPinglun.setCheck(mInfoComments.get(i).getIsGreet() == 1);
                        cardPinglun.setGreet(mInfoComments.get(i).getGreet());
                        listCards.add(cardPinglun);
                    }
                    // The "more" card is added only when at least one comment came back, so an
                    // item with no comments shows just the header.
                    if (mInfoComments.size() > 0) {
                        CardNewsdetailsmore cardNewsdetailsmore = new CardNewsdetailsmore(mid, "1");
                        listCards.add(cardNewsdetailsmore);
                    }
                    // A fresh adapter replaces the old one, which also scrolls the list back to
                    // the top.
                    newsdetails_mlistv.setAdapter(new CardAdapter(getActivity(), listCards));
                } else {
                    Toast.makeText(getActivity(), mRent.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network failure the dialog closes and nothing else changes; no message is
                // shown.
                mDialog.dismiss();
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
     * 发送评论
     */
    public void sendMsg() {
        RequestParams params = new RequestParams(F.Url + "methodno=MCommentAdd");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("id", mid);
        // The request object is built before this check, but a blank or whitespace-only comment
        // only raises a toast and is never sent.
        if (newsdetails_edittxtcontent.getText().toString().trim().equals("")) {
            Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_LONG).show();
        } else {
            // The comment text goes in the POST body, while the ids stay in the query string.
            params.addBodyParameter("content", newsdetails_edittxtcontent.getText().toString().trim());
            mDialog.show();
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MRent mRent = GsonUtil.getMRent(result);
                    mDialog.dismiss();
                    // Success takes two levels: the outer error code must be 0 and the inner
                    // result code must be "0".
                    if (mRent.getErrorCode() == 0) {
                        Gson gson = new Gson();
                        MRet mRet = gson.fromJson(mRent.getData(), MRet.class);
                        if (mRet.getCode().equals("0")) {
                            // Reloading rebuilds the first page, so the new comment can appear
                            // among the three shown.
                            loaddata();
                            F.hideSoftInput(getActivity(), head);
                            newsdetails_edittxtcontent.setText("");
                            newsdetails_edittxtcontent.setHint("我来说两句...");
                            Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), mRet.getMsg(), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), mRent.getErrorMsg(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    mDialog.dismiss();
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

    /**
     * 点赞
     */
    public void setZan(String oper) {
        // oper is "1" to like and "2" to unlike, and type is fixed at "3".
        RequestParams paramsZan = new RequestParams(F.Url + "methodno=MGreet");
        paramsZan.addQueryStringParameter("deviceid", F.deviceid);
        paramsZan.addQueryStringParameter("userid", F.UserId);
        paramsZan.addQueryStringParameter("verify", F.Verify);
        paramsZan.addQueryStringParameter("id", mid);
        paramsZan.addQueryStringParameter("type", "3");
        paramsZan.addQueryStringParameter("oper", oper);
        x.http().post(paramsZan, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MRent mRent = GsonUtil.getMRent(result);
                // A success needs no action because the count was already updated locally; a
                // failure only shows the message and leaves the checkbox and count as they are.
                if (mRent.getErrorCode() == 0) {

                } else {
                    Toast.makeText(getActivity(), mRent.getErrorMsg(), Toast.LENGTH_LONG).show();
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
        // Sending a comment needs a logged-in user, and otherwise the login page opens instead.
        if (v.getId() == R.id.newsdetails_btnallpl) {
            if (F.UserId.equals("")) {
                Helper.startActivity(getActivity(), FrgLogin.class, NoTitleAct.class);
            } else {
                sendMsg();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics timing for this page; onPause must end it with the same name.
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(getActivity()); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the page and session timing begun in onResume.
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }
}
