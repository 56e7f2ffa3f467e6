/*
 * Binds one user search result row. set loads the avatar and shows the nickname, and the isFriend
 * value decides whether the tag shows and what a tap does. When isFriend is 0 the tag is hidden
 * and a tap opens a profile screen with the user id under "mid". Any other value, null included,
 * shows the tag and installs a listener that does nothing.
 */
package com.app.dn.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.dn.F;
import com.app.dn.R;
import com.app.dn.frg.FrgDaniuinfo;
import com.app.dn.frg.FrgFriendinfo;
import com.app.dn.model.MUser;
import com.app.dn.act.NoTitleAct;
import com.mdx.framework.utility.Helper;

import org.xutils.x;

/**
 * 搜索好友适配器
 * 
 */
public class Friendsearchresult extends BaseItem {

	@SuppressLint("InflateParams")
	public static View getView(Context context, ViewGroup parent) {
		View item = LayoutInflater.from(context).inflate(
				R.layout.item_friendsearchresult, null);
		Friendsearchresult holder = new Friendsearchresult(item);
		item.setTag(holder);
		return item;
	}
	public ImageView itemresult_imgvhead;
	public TextView itemresult_tvname;
	public TextView itemresult_tvisfriend;
	public RelativeLayout itemresult_relayoutall;

	public Friendsearchresult(View view) {
		this.contentview = view;
		context = this.contentview.getContext();
		initView();
	}

	private void initView() {
		this.contentview.setTag(this);
		itemresult_imgvhead=(ImageView) contentview.findViewById(R.id.itemresult_imgvhead);
		itemresult_tvname=(TextView) contentview.findViewById(R.id.itemresult_tvname);
		itemresult_tvisfriend=(TextView) contentview.findViewById(R.id.itemresult_tvisfriend);
		itemresult_relayoutall=(RelativeLayout) contentview.findViewById(R.id.itemresult_relayoutall);
	}

	public void set(final MUser item) {
		// The head image is loaded only when a path is present. With no path, the image is
		// cleared, so a reused row does not keep the previous user's avatar.
		if (item.getHeadImg() != null) {
			x.image().bind(
					itemresult_imgvhead,
					F.ImageUrl + item.getHeadImg());
		} else {
			itemresult_imgvhead.setImageDrawable(null);
		}
		itemresult_tvname.setText(item.getNickName());
		// The null check comes before the comparison, so a null isFriend falls to the else branch
		// instead of failing when the Integer is unboxed.
		if(item.getIsFriend()!=null&&item.getIsFriend()==0){
			itemresult_tvisfriend.setVisibility(View.GONE);
			itemresult_relayoutall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A non-empty bigV list opens FrgDaniuinfo; a null or empty one opens
					// FrgFriendinfo.
					if(item.getBigV()!=null&&item.getBigV().size()>0){
						Helper.startActivity(context,
								FrgDaniuinfo.class, NoTitleAct.class,
								"mid", item.getId());
					}else{
					Helper.startActivity(context,
							FrgFriendinfo.class, NoTitleAct.class,
							"mid", item.getId());
					}
				}
			});
		}else{
			itemresult_tvisfriend.setVisibility(View.VISIBLE);
			// Replacing the listener drops a profile-opening listener that a reused row may still
			// carry from an earlier user whose isFriend was 0.
			itemresult_relayoutall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		}

	}

}
