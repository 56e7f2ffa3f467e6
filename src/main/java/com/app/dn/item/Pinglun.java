/*
 * Shows one comment row: the author's round avatar, name, time, text and a like checkbox whose
 * label is the like count. set binds a comment together with a CardPinglun that remembers the
 * checked state and count when the row is reused, and each toggle updates the card and posts a
 * like or unlike through setZan. setAllComment fills the same views from the comment alone and
 * only changes the label on toggle, sending nothing. setZan posts to the MGreet method with the
 * session values held in F and shows a toast when the reply carries a nonzero error code.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.dn.Card.CardPinglun;
import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.model.GsonUtil;
import com.app.dn.model.MInfoComment;
import com.app.dn.model.MRent;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Pinglun extends BaseItem {
	public ImageView itempinglun_mimagev;
	public TextView itempinglun_tvname, itempinglun_tvcontent, itempinglun_tvtime;
	public CheckBox itempinglun_checkboxzan;
	private ImageOptions imageOptions;

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_pinglun, null);
		view.setTag(new Pinglun(view));
		return view;
	}

	public Pinglun(View view) {
		contentview = view;
		context = contentview.getContext();
		initView();
	}

	private void initView() {
		contentview.setTag(this);
		itempinglun_mimagev = (ImageView) contentview.findViewById(R.id.itempinglun_mimagev);
		itempinglun_tvname = (TextView) contentview.findViewById(R.id.itempinglun_tvname);
		itempinglun_tvcontent = (TextView) contentview.findViewById(R.id.itempinglun_tvcontent);
		itempinglun_tvtime = (TextView) contentview.findViewById(R.id.itempinglun_tvtime);
		itempinglun_checkboxzan = (CheckBox) contentview.findViewById(R.id.itempinglun_checkboxzan);
		// Avatars load circular and stretched with FIT_XY, and animated GIFs are not ignored.
		imageOptions = new ImageOptions.Builder()
			.setIgnoreGif(false)
			.setCircular(true)
			.setImageScaleType(ImageView.ScaleType.FIT_XY)
			.build();
	}

	
	public void setAllComment(final MInfoComment item) {
		// A null or empty head image path hides the avatar; otherwise the image is loaded from
		// F.ImageUrl followed by the path.
		if (item.getCreater().getHeadImg()!= null && !item.getCreater().getHeadImg().equals("")) {
			itempinglun_mimagev.setVisibility(View.VISIBLE);
			x.image().bind(itempinglun_mimagev, F.ImageUrl + item.getCreater().getHeadImg(),imageOptions);
		} else {
			itempinglun_mimagev.setVisibility(View.GONE);
		}

		itempinglun_tvname.setText(item.getCreater().getName());
		itempinglun_tvtime.setText(item.getTime());
		itempinglun_tvcontent.setText(item.getContent());
		// The box starts checked only when the comment's greet flag is exactly 1, and the label
		// then shows the comment's greet count.
		if (item.getIsGreet() == 1) {
			itempinglun_checkboxzan.setChecked(true);
		} else {
			itempinglun_checkboxzan.setChecked(false);
		}
		itempinglun_checkboxzan.setText(""+ item.getGreet());
		
		itempinglun_checkboxzan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Checking adds one to the shown label and unchecking subtracts one from it. For
				// example, 5 becomes 6 when checked and 5 again when unchecked. The label must parse
				// as an integer.
				if (isChecked) {
					itempinglun_checkboxzan.setText(""+ (Integer.valueOf(itempinglun_checkboxzan.getText().toString().trim()) + 1));
				} else {
					itempinglun_checkboxzan.setText(""+ (Integer.valueOf(itempinglun_checkboxzan.getText().toString().trim()) - 1));
				}
			}
		});
	}

	/**
	 * type is passed unchanged to every like request, and the comment's cId names the target.
	 */
	public void set(final CardPinglun card,final MInfoComment item, final String type) {
		if (item.getCreater().getHeadImg() != null &&! item.getCreater().getHeadImg().equals("")) {
			itempinglun_mimagev.setVisibility(View.VISIBLE);
			x.image().bind(itempinglun_mimagev, F.ImageUrl
					+ item.getCreater().getHeadImg(),imageOptions);
		} else {
			itempinglun_mimagev.setVisibility(View.GONE);
		}

		itempinglun_tvname.setText(item.getCreater().getName());
		itempinglun_tvtime.setText(item.getTime());
		itempinglun_tvcontent.setText(item.getContent());
		
		// A reused row still holds the listener of the card it showed before: it is cleared first,
		// so setting this card's state does not like or unlike that other comment.
		itempinglun_checkboxzan.setOnCheckedChangeListener(null);
		// The checked state and count come from the card rather than the comment, so a toggle made
		// earlier in this list survives scrolling away and back.
		itempinglun_checkboxzan.setChecked(card.isCheck());
		itempinglun_checkboxzan.setText(card.getGreet()+"");
		itempinglun_checkboxzan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// For example, with the card at 5 and unchecked, checking shows 6, stores 6 and
				// posts oper 1; unchecking then shows 5, stores 5 and posts oper 2.
				if (isChecked) {
					itempinglun_checkboxzan.setText(""+ (card.getGreet() + 1));
					// The card keeps the shown count so binding again shows it.
					card.setGreet(card.getGreet()+1);
					setZan(item.getcId(), "1", type);
					card.setCheck(true);
				} else {
					itempinglun_checkboxzan.setText(""+ (Integer.valueOf(itempinglun_checkboxzan.getText().toString().trim()) - 1));
					// the text already holds the decremented count
					card.setGreet(Integer.valueOf(itempinglun_checkboxzan.getText().toString().trim()));
					setZan(item.getcId(), "2", type);
					card.setCheck(false);
				}
			}
		});
	}

	/**
	 * 评论点赞
	 * @param id
	 * @param oper
	 * @param type
	 */
	public void setZan(String id, String oper, String type) {
		// Every value goes on the query string even though the request is a POST; oper is 1 to
		// like and 2 to unlike, as set passes it.
		RequestParams paramsZan = new RequestParams(F.Url + "methodno=MGreet");
		paramsZan.addQueryStringParameter("deviceid", F.deviceid);
		paramsZan.addQueryStringParameter("userid", F.UserId);
		paramsZan.addQueryStringParameter("verify", F.Verify);
		paramsZan.addQueryStringParameter("id", id);
		paramsZan.addQueryStringParameter("type", type);
		paramsZan.addQueryStringParameter("oper", oper);
		// Cancel, error and finish do nothing, so the label and card keep the change made before
		// the request whatever happens to it.
		x.http().post(paramsZan, new  Callback.CommonCallback<String>(){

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
				MRent mRent = GsonUtil.getMRent(result);
				// Any nonzero error code shows the server's message in a long toast; a zero code
				// is silent.
				if(mRent.getErrorCode()!=0){
					Toast.makeText(context, mRent.getErrorMsg(), Toast.LENGTH_LONG).show();
				}
			}
			
		});
	}
}
