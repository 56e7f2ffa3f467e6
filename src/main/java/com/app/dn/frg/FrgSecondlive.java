/*
 * Shows a live list of entries for one eId. A first post to MExcCast fills the list and sets up
 * the share button. After that, a java.util.Timer posts to MNewCast every 5 seconds with the
 * newest known entry time and passes what comes back to the adapter from index 0. The field time
 * is the cursor shared by both requests, and "00:00:00" marks that no entry is shown yet. isRun
 * gates each timer tick without stopping the timer, and disposeMsg reloads from a time chosen
 * elsewhere and can pause polling.
 */
package com.app.dn.frg;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaTransactionlive;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MCastList;
import com.app.dn.model.MCastMini;
import com.app.dn.model.MRent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdx.framework.Frame;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgSecondlive extends BaseFrg {

    /**
     * Reassigned on every loaddata call; the timer task builds its own local params instead.
     */
    private RequestParams params;

    public ListView secondlive_listv;
    /**
     * Created at most once, by updateNewLive, and cancelled in onDestroy; its background thread
     * runs myTimerTask.
     */
    private Timer timer;
    private AdaTransactionlive ada;
    public ImageButton secondlive_imgbtnshare;

    public LinearLayout secondlive_llayoutnull;

    private String shareUrl;
    private String pageName = "FrgSecondlive";
    /**
     * Read on every timer tick: false skips that tick's request but leaves the timer scheduled, so
     * setting it true again resumes polling without rescheduling.
     */
    private boolean isRun = true;
    /**
     * Sent as the time parameter of each poll. loaddata and each non-empty poll set it to the time
     * of the list's first element.
     */
    private String time = "";//最后一条新闻的时间
    private String eId;
    private String eTime;

    /**
     * No-argument constructor for when Android recreates the fragment; eId and eTime then come
     * back from the saved arguments in create.
     */
    public FrgSecondlive() {
    }

    /**
     * Puts both values into the arguments Bundle as well as the fields, because create reads them
     * back from the arguments.
     */
    public FrgSecondlive(String eId, String eTime) {
        this.eId = eId;
        this.eTime = eTime;
        Bundle args = new Bundle();
        args.putString("eId", eId);
        args.putString("eTime", eTime);
        setArguments(args);
    }

    @Override
    protected void create(Bundle savedInstanceState) {
        eId = getArguments().getString("eId");
        eTime = getArguments().getString("eTime");
        setContentView(R.layout.frg_secondlive);
        initView();
        // The first load sends eTime itself as the time parameter.
        loaddata(eTime);
    }

    private void initView() {
        secondlive_listv = (ListView) this.findViewById(R.id.secondlive_listv);

        secondlive_imgbtnshare = (ImageButton) this.findViewById(R.id.secondlive_imgbtnshare);

        secondlive_llayoutnull = (LinearLayout) this.findViewById(R.id.secondlive_llayoutnull);
        // Polling starts enabled; only disposeMsg turns it off.
        isRun = true;
    }

    /**
     * Replaces the whole list with the entries for strtime and builds a new adapter. On success it
     * also starts polling, at most once per fragment; so does a failed
     * load, which leaves an empty list.
     */
    public void loaddata(String strtime) {
        // Each call builds fresh params, and the time sent is strtime, not the field time.
        params = new RequestParams(F.Url + "methodno=MExcCast");
        params.addQueryStringParameter("deviceid", F.deviceid);
        params.addQueryStringParameter("eId", eId);
        params.addQueryStringParameter("time", strtime);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MRent rent = GsonUtil.getMRent(result);
                // A nonzero errorCode only shows the server message, leaving the list and share
                // button as they were and starting no polling.
                if (rent.getErrorCode() == 0) {
                    Gson gson = new Gson();
                    MCastList ret = gson.fromJson(rent.getData(), MCastList.class);
                    if (ret.getList() != null) {
                        if (ret.getList().size() > 0) {
                            secondlive_llayoutnull.setVisibility(View.GONE);
                            secondlive_listv.setVisibility(View.VISIBLE);
                            // The first element's time becomes the polling cursor: if entry 0 has
                            // time T, the next MNewCast request sends time=T.
                            time = ret.getList().get(0).getTime();
                        } else {
                            secondlive_llayoutnull.setVisibility(View.VISIBLE);
                            secondlive_listv.setVisibility(View.GONE);
                            // Sentinel checked by the timer task: while it is set, the first
                            // non-empty poll also hides the empty view and shows the list.
                            time = "00:00:00";
                        }
                        // A new adapter replaces the old one on every successful load, so rows
                        // added by earlier polls are dropped.
                        ada = new AdaTransactionlive(getActivity(), ret.getList());
                        secondlive_listv.setAdapter(ada);
                        Log.e("time11", time);
                    } else {
                        secondlive_llayoutnull.setVisibility(View.VISIBLE);
                        secondlive_listv.setVisibility(View.GONE);
                    }
                    // Kept in a field so the click listener uses the URL from the latest load.
                    shareUrl = ret.getForntUrl();
                    secondlive_imgbtnshare.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Appends the current epoch milliseconds at click time, so every share
                            // sends a different URL string.
                            F.initUMShare(getActivity(), "交易直播，随时随地查看盘面最新动态。", shareUrl + new Date().getTime(), 101);
                        }
                    });
                    // Sends the read count as message 1001 and the front URL as message 1002
                    // through Frame.HANDLES, under the name FrgTransactionlive.
                    Frame.HANDLES.sentAll("FrgTransactionlive", 1001, ret.getReadCnt());
                    Frame.HANDLES.sentAll("FrgTransactionlive", 1002, ret.getForntUrl());
                    updateNewLive();
                } else {
                    Toast.makeText(getActivity(), rent.getErrorMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Returns early once the fragment has no Activity, since the toast and the new
                // adapter both need it.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
                // As for an empty list: polling fills the emptied list once the server answers.
                time = "00:00:00";
                ada = new AdaTransactionlive(getActivity(), new ArrayList<MCastMini>());
                secondlive_listv.setAdapter(ada);
                updateNewLive();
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
     * The null check under the lock keeps one timer per fragment, and none once the screen has
     * closed (an answer may arrive after onDestroy). It first fires after 5000 ms and then every
     * 5000 ms.
     */
    private synchronized void updateNewLive() {
        if (timer == null && getActivity() != null) {
            timer = new Timer();
            myTimerTask task = new myTimerTask();
            timer.schedule(task, 5000, 5000);
        }
    }

    @Override
    public void disposeMsg(int type, Object obj) {
        // Only message 1001 is handled, and obj is used through toString as a time.
        if (type == 1001) {
            // Polling stays on only when the chosen time equals eTime. For example, with eTime X
            // and obj X, ticks keep running; any other value pauses them while the list shows that
            // time's entries.
            if (obj.toString().equals(eTime)) {
                isRun = true;
            } else {
                isRun = false;
            }
            Log.w("msgtime", obj.toString());
            // If a timer already exists, the updateNewLive call inside loaddata creates no second
            // one.
            loaddata(obj.toString());
        }
    }

    /**
     * Each run happens on the Timer's background thread and reads eId, time and isRun from the
     * fragment's fields.
     */
    class myTimerTask extends TimerTask {

        @Override
        public void run() {
            if (isRun == true) {
                RequestParams params = new RequestParams(F.Url + "methodno=MNewCast");
                params.addQueryStringParameter("deviceid", F.deviceid);
                params.addQueryStringParameter("eId", eId);
                params.addQueryStringParameter("time", time);
                Log.e("time22", time);
                x.http().post(params, new Callback.CommonCallback<String>() {

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(String result) {
                        MRent rent = GsonUtil.getMRent(result);
                        if (rent.getErrorCode() == 0) {
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<MCastMini>>() {
                            }.getType();
                            List<MCastMini> mlist = gson.fromJson(rent.getData(), type);
                            // On the sentinel, the empty view is toggled by whether anything came
                            // back. Otherwise only a non-empty result changes anything.
                            if (time.equals("00:00:00")) {
                                if (mlist.size() > 0) {
                                    secondlive_llayoutnull.setVisibility(View.GONE);
                                    secondlive_listv.setVisibility(View.VISIBLE);
                                    // Entries go to ada.add with indices 0, 1, 2 and so on, in
                                    // response order. Then time moves to element 0's time.
                                    for (int i = 0; i < mlist.size(); i++) {
                                        ada.add(i, mlist.get(i));
                                    }
                                    time = mlist.get(0).getTime();
                                    ada.notifyDataSetChanged();
                                } else {
                                    secondlive_llayoutnull.setVisibility(View.VISIBLE);
                                    secondlive_listv.setVisibility(View.GONE);
                                }
                                Log.e("time33", time);
                            } else {
                                if (mlist.size() > 0) {
                                    for (int i = 0; i < mlist.size(); i++) {
                                        ada.add(i, mlist.get(i));
                                    }
                                    time = mlist.get(0).getTime();
                                    ada.notifyDataSetChanged();
                                }
                                Log.e("time33", time);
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
            } else {
                Log.w("false", "=============");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful load or a failed connection, hence the null
        // check. Cancelling stops any further polls.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking keyed by pageName is started here and ended in onPause, so the two calls
        // stay paired.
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
