/*
 * Shows a live-trading screen: a date header, a participant-count line, and a tabbed pager with
 * one FrgSecondlive page per market entry fetched from the server. create() builds the views, then
 * loaddata() posts an MExcList request and attaches the pager adapter only after a successful
 * reply. The date picker's chosen day is broadcast to every FrgSecondlive page as message 1001.
 * Messages coming back through disposeMsg() fill the participant count (1001) and the share link
 * (1002), which the share button reads later.
 */
package com.app.dn.frg;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MRent;
import com.app.dn.model.MRet;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mdx.framework.Frame;
import com.mdx.framework.widget.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrgTransactionlive extends BaseFrg {
	private String pageName = "FrgTransactionlive";
	public TextView transactionlive_tvperple,transactionlive_tvdata,transactionlive_tvnian,transactionlive_tvyue;
	public RadioGroup transactionlive_radiogroup;
	public RadioButton transactionlive_radiobtnzb,transactionlive_radiobtnrl;
	public LinearLayout transactionlive_llayoutdate;
	public ImageButton transactionlive_imgbtnshare,transactionlive_btnback;
	public TabPageIndicator transactionlive_indicator;
	public ViewPager transactionlive_viewpager;
	private FragmentPagerAdapter adapter;
	public DatePickerDialog mDatePickdialog;
	private Calendar mcalendar;
	private RequestParams params;
	private List<MRet> retList;
	/**
	 * eTime is today's date as "yyyy-MM-dd", fixed in initView() and passed to each new
	 * FrgSecondlive; shareUrl stays unset until a 1002 message arrives.
	 */
	private String eTime,shareUrl;
	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.frg_transactionlive);
		initView();
		loaddata();
	}
	@SuppressLint({ "SimpleDateFormat", "NewApi" }) 
	private void initView() {
		transactionlive_btnback=(ImageButton) findViewById(R.id.transactionlive_btnback);
		transactionlive_llayoutdate=(LinearLayout) findViewById(R.id.transactionlive_llayoutdate);
		transactionlive_tvperple=(TextView) findViewById(R.id.transactionlive_tvperple);
		transactionlive_tvnian=(TextView) findViewById(R.id.transactionlive_tvnian);
		transactionlive_tvyue=(TextView) findViewById(R.id.transactionlive_tvyue);
		transactionlive_indicator = (TabPageIndicator) findViewById(R.id.transactionlive_indicator);
		transactionlive_tvdata=(TextView) findViewById(R.id.transactionlive_tvdata);
		transactionlive_viewpager = (ViewPager) findViewById(R.id.transactionlive_viewpager);
		transactionlive_imgbtnshare=(ImageButton) findViewById(R.id.transactionlive_imgbtnshare);
		
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		transactionlive_tvdata.setText(sDateFormat.format(new Date()));
		mcalendar = Calendar.getInstance();
		transactionlive_tvnian.setText(new StringBuilder().append(mcalendar.get(Calendar.YEAR)).append("年").toString());
		// Calendar.MONTH is zero-based, hence the +1; for example, 5 March shows "3月5日".
		transactionlive_tvyue.setText(new StringBuilder().append((mcalendar.get(Calendar.MONTH)+1)).append("月").append(mcalendar.get(Calendar.DAY_OF_MONTH)).append("日").toString());
		SimpleDateFormat sDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		eTime = sDateFormat2.format(new Date());
		// The dialog opens on today's date, but the next statement re-initialises its picker to
		// year 2015, zero-based month 11, day 29.
		mDatePickdialog = new DatePickerDialog(getActivity(),mDatelistener,mcalendar.get(Calendar.YEAR),mcalendar.get(Calendar.MONTH), mcalendar.get(Calendar.DAY_OF_MONTH));
		// The listener resets the picker to that same date whenever isDateBefore() reports the
		// newly chosen date as earlier.
		mDatePickdialog.getDatePicker().init(2015, 11, 29, new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year,int monthOfYear, int dayOfMonth) {
				if (isDateBefore(view)) {
					view.init(2015, 11, 29, this);
				}
			}
			// Builds a number by joining year, zero-based month and day, zero-padding month and
			// day below 10, and compares it with 20151129. For example, 2016/0/5 gives "20160005",
			// which is not below, so this returns false. 2015/10/29 gives 20151029, which is
			// below, so it returns true and the picker is reset.
			private boolean isDateBefore(DatePicker tempView) {
				boolean b = true;
				if (tempView.getMonth() < 10) {
					if (tempView.getDayOfMonth() < 10) {
						if (Integer.valueOf(tempView.getYear()+ "0"+ tempView.getMonth() + "0"+ tempView.getDayOfMonth()) >= 20151129) {
							b = false;
						}
					} else {
						if (Integer.valueOf(tempView.getYear()+ "0"+ tempView.getMonth()+ tempView.getDayOfMonth()) >= 20151129) {
							b = false;
						}
					}
				} else {
					if (tempView.getDayOfMonth() < 10) {
						if (Integer.valueOf(String.valueOf(tempView.getYear())+ tempView.getMonth() + "0"+ tempView.getDayOfMonth()) >= 20151129) {
							b = false;
						}
					} else {
						if (Integer.valueOf(String.valueOf(tempView.getYear())+ tempView.getMonth()+ tempView.getDayOfMonth()) >= 20151129) {
							b = false;
						}
					}
				}
				return b;
			}
		});
		transactionlive_btnback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		transactionlive_llayoutdate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mDatePickdialog.show();
			}
		});
		transactionlive_imgbtnshare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Appending the current time in milliseconds makes each shared link different; the
				// link is null-prefixed until a 1002 message has set shareUrl.
				F.initUMShare(getActivity(), "交易直播，随时随地查看盘面最新动态。", shareUrl + new Date().getTime(), 101);
			}
		});
	}
	/**
	 * Updates the header and pushes the date, zero-padded as "yyyy-MM-dd", to every FrgSecondlive
	 * handler under code 1001. For example, 2016, zero-based month 0, day 5 sends "2016-01-05".
	 */
	DatePickerDialog.OnDateSetListener mDatelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			transactionlive_tvnian.setText(new StringBuilder().append(year).append("年").toString());
			transactionlive_tvyue.setText(new StringBuilder().append(monthOfYear + 1).append("月").append(dayOfMonth).append("日").toString());
			Frame.HANDLES.sentAll("FrgSecondlive", 1001, String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
		}
	};
	public void loaddata() {
		// The adapter reads the retList field on every call, so it can be built before the list is
		// filled; it is only attached to the pager after the server reply.
		adapter = new TabPageIndicatorAdapter(getActivity().getSupportFragmentManager());
		retList=new ArrayList<MRet>();
		params=new RequestParams(F.Url+"methodno="+"MExcList");
		params.addQueryStringParameter("deviceid", F.deviceid);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				// The reply can arrive after the fragment has detached, so it is dropped when
				// there is no activity.
				if (getActivity() == null) return;
				MRent mr = GsonUtil.getMRent(result);
				if(mr.getErrorCode()==0){
					Gson gson=new Gson();
					Type type=new TypeToken<ArrayList<MRet>>(){}.getType();
					// retList must be replaced before setAdapter(), because attaching the adapter
					// immediately calls getCount() on it.
					retList=gson.fromJson(mr.getData(), type);
					transactionlive_viewpager.setAdapter(adapter);
					// The indicator builds its tabs from the pager's adapter, so it must be bound
					// after setAdapter().
					transactionlive_indicator.setViewPager(transactionlive_viewpager);
					transactionlive_indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						public void onPageSelected(int position) {
						}
						public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
						}
						public void onPageScrollStateChanged(int state) {
						}
					});
				}else{
					Toast.makeText(getActivity(), mr.getErrorMsg(), Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
		});
	}

	@Override
	public void disposeMsg(int code, Object result) {
		// Code 1001 carries the participant count and code 1002 the base share URL; any other code
		// is ignored.
		if (code == 1001) {
			transactionlive_tvperple.setText(new StringBuilder().append(result.toString()).append("人正在参与直播").toString());
		}else if(code==1002){
			shareUrl=result.toString();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// The page and session start calls here pair with the end and pause calls in onPause().
		MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(getActivity());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(getActivity());
	}	
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {

		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// A new page fragment is created for each position, keyed by that entry's code and by
			// the start-up date eTime; later dates reach it only through message 1001.
			Fragment fragment = new FrgSecondlive(retList.get(position).getCode(), eTime);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// For any position below the count, the modulo returns the position itself; with three
			// entries, position 2 gives 2 % 3 = 2.
			return retList.get(position%retList.size()).getMsg();
		}

		@Override
		public int getCount() {
			return retList.size();
		}

	}
}
