/*
 * Shows one news item, identified by the "mid" intent extra. The screen has a header card, the
 * first three comments, and controls to like, collect, share and comment. Creation runs initView
 * and then loaddata, which posts a comment request and fills the list with CardAdapter cards. The
 * like count, the liked and collected states and the title arrive later through disposeMsg, which
 * attaches the like and collect listeners. Each user action posts its own request with deviceid,
 * userid and verify from F. Results are reported with toasts, and a posted comment reloads the
 * list.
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

import com.app.dn.Card.CardNewsdetailshead;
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

public class FrgNewsdetails extends BaseFrg {
    public Headlayout head;

    public ListView newsdetails_mlistv;

    public CheckBox newsdetails_checkboxzan;
    public EditText newsdetails_edittxtcontent;
    public Button newsdetails_btnallpl;
    /**
     * Rebuilt on every loaddata call, starting with cardHead, so a reload replaces the old comment
     * cards instead of appending to them.
     */
    private List<Card<?>> listCards;
    private CardNewsdetailshead cardHead;
    /**
     * Title used for sharing. It stays null until disposeMsg receives message 1002.
     */
    private String strTitle;
    /**
     * Id of the news item, read from the intent's "mid" extra. It is sent as the "id" parameter of
     * every request and passed to the header and "more" cards.
     */
    private String mid;
    private Animation animation;
    private TextView newdetails_tvanimation;
    private LoadingDialog mDialog;
    private String pageName = FrgNewsdetails.class.getSimpleName();
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_newsdetails);
        initView();
        loaddata();
    }



    private void initView() {
        // Must run before cardHead is built, because the card takes this id.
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
                // Hides the soft keyboard that may still be open from the comment box.
                F.hideSoftInput(getActivity(),head);
            }
        });
        head.setShareClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                F.initUMShare(getActivity(),strTitle, mid,1);
            }
        });
        cardHead = new CardNewsdetailshead(mid);
        animation = AnimationUtils.loadAnimation(getActivity(),R.anim.applaud_animation);
        mDialog = new LoadingDialog(getActivity(), R.style.FullHeightDialog);
    }

    @Override
    public void disposeMsg(int whatValue, Object obj) {
        // Message 1001 carries three comma-separated fields: the like count, a like flag, and a
        // collect flag. A flag of "1" means set.
        if(whatValue == 1001) {
            // 点赞数,是否已点赞,是否已收藏
            String[] strs = obj.toString().split(",");
            // Removing the listener first means the setChecked calls below only show the server
            // state. They do not count as a new like or send a request.
            newsdetails_checkboxzan.setOnCheckedChangeListener(null);
            if (strs[1].equals("1")){
                newsdetails_checkboxzan.setChecked(true);
            }else{
                newsdetails_checkboxzan.setChecked(false);
            }
            // A count of "null" or empty is shown as "0". This keeps the increment and decrement
            // below from parsing a non-number.
            if(strs[0]!=null&&!strs[0].equals("null")&&!strs[0].equals("")) {
                newsdetails_checkboxzan.setText(strs[0]);
            }else{
                newsdetails_checkboxzan.setText("0");
            }
            if (strs[2].equals("1")){
                head.setCollectClickable();
                head.setCollectCheck(true);
            }else{
                head.setCollectClickable();
                head.setCollectCheck(false);
            }
            // The collect listener is attached only after setCollectCheck has applied the server
            // state. A check of "1" adds the item to the collection; "2" removes it.
            head.setCollectClick(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked){
                        addCollect("1");
                    }else{
                        addCollect("2");
                    }
                }
            });
            newsdetails_checkboxzan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // An empty F.UserId means nobody is logged in, so the login screen opens and
                    // no request is sent.
                    if(F.UserId.equals("")){
                        Helper.startActivity(getActivity(), FrgLogin.class, NoTitleAct.class);
                    }else {
                        if (isChecked) {
                            newdetails_tvanimation.setVisibility(View.VISIBLE);
                            newdetails_tvanimation.startAnimation(animation);
                            // Hides the animated text after 1000 ms, once the applaud animation
                            // has had time to play.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    newdetails_tvanimation.setVisibility(View.GONE);
                                }
                            }, 1000);
                            // A like adds one to the displayed count, so "12" shows "13". An unlike
                            // subtracts one from it, so "13" goes back to "12".
                            newsdetails_checkboxzan.setText(Integer.valueOf(newsdetails_checkboxzan.getText().toString().trim()) + 1 + "");
                            setZan("1");
                        } else {
                            newsdetails_checkboxzan.setText(Integer.valueOf(newsdetails_checkboxzan.getText().toString().trim()) - 1 + "");
                            setZan("2");
                        }
                    }
                }
            });
        }else if(whatValue==1002){
            // Message 1002 carries the news title, which the share button passes to F.initUMShare.
            strTitle = obj.toString();
        }
    }
    /**
     * Requests page 1 with a limit of 3, so at most three comments are shown here. For example,
     * three comments give five cards: head, three comments and "more". No comments give the head
     * card only.
     */
    public void loaddata(){
        listCards = new ArrayList<Card<?>>();
        listCards.add(cardHead);
        RequestParams params = new RequestParams(F.Url+"methodno=MInfoComment");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("id", mid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("page", "1");
        params.addQueryStringParameter("limit", "3");
        // The dialog is dismissed on success and on error. If the request is cancelled, nothing
        // here dismisses it.
        mDialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                mDialog.dismiss();
                if (rent.getErrorCode() == 0) {
                    final Gson gson = new Gson();
                    // A TypeToken is needed so that Gson builds MInfoComment objects rather than
                    // generic maps inside the list.
                    Type type = new TypeToken<ArrayList<MInfoComment>>() { }.getType();
                    List<MInfoComment> minfoComments = gson.fromJson(rent.getData(), type);
                    for (int i=0;i<minfoComments.size();i++){
                        CardPinglun adacard = new CardPinglun(minfoComments.get(i),"1");
                        // An isGreet of 1 marks a comment the current user has already liked, so
                        // its card starts checked.
                        if(minfoComments.get(i).getIsGreet() == 1){
                          adacard.setCheck(true);
                        }else{
                            adacard.setCheck(false);
                        }
                        adacard.setGreet(minfoComments.get(i).getGreet());
                        listCards.add(adacard);
                    }
                    // The "more" card is added only when at least one comment came back.
                    if(minfoComments.size()>0){
                        CardNewsdetailsmore cardnewsmore = new CardNewsdetailsmore(mid,"1");
                        listCards.add(cardnewsmore);
                    }
                    // A new adapter is set on each load, so a reload after a posted comment shows
                    // the fresh list.
                    newsdetails_mlistv.setAdapter(new CardAdapter(getActivity(), listCards));
                }else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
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
    /**
     * A type of "1" adds the item to the user's collection, and "2" removes it. The toast reports
     * which one succeeded. A network error is silent.
     */
    public void addCollect(final String type){
        RequestParams params = new RequestParams(F.Url+"methodno=MAddCollect");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("id", mid);
        params.addQueryStringParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    MRet mRet = gson.fromJson(rent.getData(), MRet.class);
                    // Success is checked twice: the envelope's errorCode must be 0, and the
                    // decoded MRet code must be "0". Otherwise the matching message is shown.
                    if(mRet.getCode().equals("0")){
                        if(type.equals("1"))
                            Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_LONG).show();
                        else if(type.equals("2"))
                            Toast.makeText(getActivity(), "取消收藏", Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getActivity(), mRet.getMsg(), Toast.LENGTH_LONG).show();
                    }
                }else {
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
    /**
     * Posts the trimmed comment text. Blank input only shows a prompt and sends nothing, even
     * though the query parameters are already built.
     */
    public void sendMsg(){
        RequestParams params = new RequestParams(F.Url+"methodno=MCommentAdd");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("userid", F.UserId);
        params.addQueryStringParameter("verify", F.Verify);
        params.addQueryStringParameter("id", mid);
        if (newsdetails_edittxtcontent.getText().toString().trim().equals("")){
            Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_LONG).show();
        }else {
            params.addBodyParameter("content",newsdetails_edittxtcontent.getText().toString().trim());
            mDialog.show();
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    MRent rent = GsonUtil.getMRent(result);
                    mDialog.dismiss();
                    if (rent.getErrorCode() == 0) {
                        Gson gson = new Gson();
                        MRet mRet = gson.fromJson(rent.getData(), MRet.class);
                        if (mRet.getCode().equals("0")) {
                            // After a successful post, the list reloads so the new comment appears
                            // among the first three. The keyboard hides, the box is cleared and
                            // its hint restored.
                            loaddata();
                            F.hideSoftInput(getActivity(),head);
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
     * A value of "1" for oper likes the item, and "2" removes the like. The type "3" is sent
     * unchanged on every call. Only a server errorCode is shown; the count on screen has already
     * been changed by the caller.
     */
    public void setZan(String oper){
        RequestParams paramsZan = new RequestParams(F.Url+"methodno=MGreet");
        paramsZan.addQueryStringParameter("deviceid", F.deviceid);
        paramsZan.addQueryStringParameter("userid", F.UserId);
        paramsZan.addQueryStringParameter("verify", F.Verify);
        paramsZan.addQueryStringParameter("id", mid);
        paramsZan.addQueryStringParameter("type", "3");
        paramsZan.addQueryStringParameter("oper", oper);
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
        // Only the send button is handled, and posting requires a logged-in user.
        if(v.getId() == R.id.newsdetails_btnallpl){
            if(F.UserId.equals("")){
                Helper.startActivity(getActivity(), FrgLogin.class, NoTitleAct.class);
            }else {
                sendMsg();
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each onPageStart here is matched by onPageEnd in onPause, so this screen's time is
        // counted between resume and pause.
        MobclickAgent.onPageStart(pageName); // 统计页面
        MobclickAgent.onResume(getActivity());
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }
}
