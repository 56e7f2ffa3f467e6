/*
 * Shows a month calendar in which every day listed in F.calendarList is marked with a red filled
 * circle, and tapping a day lists that day's products below the calendar. initView converts each
 * listed day into an unpadded year-month-day string for the picker's decoration manager and opens
 * the picker on the current month. It then wires a single-date listener that looks the tapped date
 * up in F.calendarList again. A header row opens a web page, and onResume/onPause report page
 * start and end to analytics.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.ada.AdaNewdatepick;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;
import com.umeng.analytics.MobclickAgent;

import datepicker.bizs.calendars.DPCManager;
import datepicker.bizs.decors.DPDecor;
import datepicker.cons.DPMode;
import datepicker.views.DatePicker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FrgNewdatepick extends BaseFrg{

    public DatePicker newdatepick_datepick;
    public RelativeLayout newdatepick_relayoutshengou;
    public TextView newdatepick_tvsgcp;
    public LinearLayout newdatepick_llayoutlist;
    /**
     * Page name under which analytics counts this screen. The same string opens the page in
     * onResume and closes it in onPause.
     */
    private String pageName = FrgNewdatepick.class.getSimpleName();

    private Calendar mcalendar;

	/**
	 * Holds one unpadded date string per F.calendarList entry, in the same order. initView fills
	 * it and hands it to DPCManager as the set of days to decorate.
	 */
	public List<String> dataList;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.frg_newdatepick);
        initView();
    }

    private void initView(){
        newdatepick_datepick = (DatePicker) findViewById(R.id.newdatepick_datepick);
        newdatepick_relayoutshengou = (RelativeLayout) findViewById(R.id.newdatepick_relayoutshengou);
        newdatepick_tvsgcp = (TextView) findViewById(R.id.newdatepick_tvsgcp);
        newdatepick_llayoutlist = (LinearLayout) findViewById(R.id.newdatepick_llayoutlist);
        mcalendar = Calendar.getInstance();
        // 将日期转换为不补零的 年-月-日 形式，用于标记日历背景

        dataList = new ArrayList<String>();
        // The month and day parts go through Integer.valueOf to drop leading zeros. For example, a
        // day whose parts are year, "05" and "03" becomes year-5-3. The entry is then added to
        // dataList.
        if(F.calendarList.size()>0) {
            for (int i=0;i<F.calendarList.size();i++) {
                String[] str = F.calendarList.get(i).getDay().split("-");
                String strt = "";
                if (str.length > 0) {
                    strt = Integer.valueOf(str[0]) + "-" + Integer.valueOf(str[1]) + "-" + Integer.valueOf(str[2]);
                }
                dataList.add(strt);
            }

        }
        // Registers the marked days with the shared DPCManager singleton. When F.calendarList is
        // empty the list is empty too, so the month shows no circles.
        DPCManager.getInstance().setDecorBG(dataList);
        try {
            // Calendar.MONTH counts from 0, while the picker takes a month from 1, so January's 0
            // is passed as 1. Any failure is only logged and the picker keeps its own starting
            // month.
            newdatepick_datepick.setDate(mcalendar.get(Calendar.YEAR), mcalendar.get(Calendar.MONTH)+1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        newdatepick_datepick.setMode(DPMode.SINGLE);
        newdatepick_datepick.setOnDatePickedListener(new DatePicker.OnDatePickedListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDatePicked(String date) {
                // Walks F.calendarList until an entry's day equals the tapped date. Each
                // non-matching entry hides the title and empties the product list. If no entry
                // matches, the screen ends with no title and no products.
                for (int i=0;i<F.calendarList.size();i++){
                    try {
                        // Both sides are parsed with the same pattern and compared as
                        // milliseconds. Parsing accepts one- or two-digit month and day, so a
                        // padded and an unpadded form of the same day compare equal.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        Date mdate = df.parse(date);
                        Date mdate1 = df.parse(F.calendarList.get(i).getDay());

                        if(mdate.getTime()==mdate1.getTime()) {
                            newdatepick_tvsgcp.setVisibility(View.VISIBLE);
                            newdatepick_tvsgcp.setText(date+"申购藏品");
                            final AdaNewdatepick ada = new AdaNewdatepick(getActivity(),F.calendarList.get(i).getProducts());

                            // Clears the rows from the previous tap so that products from two days
                            // are not shown together.
                            if(newdatepick_llayoutlist != null && newdatepick_llayoutlist.getChildCount() > 0 ) {
                                newdatepick_llayoutlist.removeAllViews();
                            }
                            // Adds one row per product, built by the adapter's getDropDownView
                            // with no recycled view and no parent.
                            for (int j=0;j<F.calendarList.get(i).getProducts().size();j++){
                                newdatepick_llayoutlist.addView(ada.getDropDownView(j,null,null));
                            }
                            // Stopping at the first match keeps that day's rows. The else branch
                            // of a later entry would otherwise clear them again.
                            break;
                        }else{
                            newdatepick_tvsgcp.setVisibility(View.GONE);
                            if(newdatepick_llayoutlist != null && newdatepick_llayoutlist.getChildCount() > 0 ) {
                                newdatepick_llayoutlist.removeAllViews();
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        newdatepick_datepick.setDPDecor(new DPDecor() {

            @Override
            public void drawDecorBG(Canvas canvas, Rect rect, Paint paint) {
                    // Fills a circle centred in the day's cell, with a radius of half the cell
                    // width, so it spans the full cell width.
                    paint.setColor(Color.RED);
                    canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() /2f , paint);
            }
        });
        newdatepick_relayoutshengou.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.newdatepick_relayoutshengou){
            // Opens FrgWebviewall inside NoTitleAct, passing the extra "from" with the value "sg".
            Helper.startActivity(getActivity(), FrgWebviewall.class,NoTitleAct.class,"from","sg");
        }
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
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
    }

}
