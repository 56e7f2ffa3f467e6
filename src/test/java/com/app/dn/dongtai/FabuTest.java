/*
 * Drives publishing a post end to end: from FrgDaniusay into FrgFabu, through the missing-field
 * toasts, the tag screen FrgFabubq, attaching, deleting and failed uploads of a picture, and a
 * send that waits for the upload. The new title is then looked for in a category list, FrgDaniusay
 * and FrgMydongtai. field reads a private field, text and find look up shown text, and choose
 * fakes a gallery pick with a temporary PNG.
 */
package com.app.dn.dongtai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.dn.AppTestBase;
import com.app.dn.R;
import com.app.dn.act.NoTitleAct;
import com.app.dn.frg.FrgDaniusay;
import com.app.dn.frg.FrgFabu;
import com.app.dn.frg.FrgFabubq;
import com.app.dn.frg.FrgFenlei;
import com.app.dn.frg.FrgFenlei2;
import com.app.dn.frg.FrgMydongtai;
import com.app.dn.model.MInfomationMini;
import com.app.dn.Card.CardIndexlist;
import com.app.dn.item.Fabubq;
import com.app.dn.item.Fabubqson;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class FabuTest extends AppTestBase {
	/**
	 * Tag the support FragmentPagerAdapter gives position 0 of fenlei_viewpager
	 * ("android:switcher:" + view id + ":" + position); findFragmentByTag returns null until the
	 * pager has created that page.
	 */
	static final String PAGE0 = "android:switcher:" + R.id.fenlei_viewpager + ":0";

	/**
	 * getDeclaredField sees only the object's own class, not its superclasses; any reflection
	 * failure is rethrown as a RuntimeException.
	 */
	static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Walks every root view WindowManagerGlobal holds, so text in dialogs and popups is found as
	 * well as the activity's own views; null when no window shows it.
	 */
	static TextView text(String s) {
		for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
			TextView t = find(v, s);
			if (t != null)
				return t;
		}
		return null;
	}

	/**
	 * Depth-first in child order; only a whole-text match counts, so "从相册" would not find "从相册选择".
	 */
	static TextView find(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString()))
			return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = find(((ViewGroup) v).getChildAt(i), s);
				if (t != null)
					return t;
			}
		return null;
	}

	/** 点配图，从相册选一张 PNG（设备的那部分：相册把文件交回） */
	void pickPhoto(Activity act, FrgFabu fabu) throws Exception {
		choose(act, fabu);
		// A non-empty strImgId is what the test takes as the upload having finished.
		await(() -> !"".equals(field(fabu, "strImgId")));
	}

	void choose(Activity act, FrgFabu fabu) throws Exception {
		File png = File.createTempFile("pick", ".png");
		// A real, decodable PNG file is needed because the URI handed back points at it.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		click(fabu.fabu_imgvpic);
		idle();
		click(text("从相册选择"));
		// The gallery intent the app started is answered with RESULT_OK and the file URI; choose
		// does not wait for the upload, so callers await it themselves.
		Intent pick = shadowOf(act).getNextStartedActivity();
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
	}

	@Test
	public void bigVPublishes() throws Exception {
		login("13800000002");
		NoTitleAct say = start(host(FrgDaniusay.class, NoTitleAct.class));
		FrgDaniusay ds = fragment(say, FrgDaniusay.class);
		assertEquals(View.VISIBLE, ds.daniusay_imgv.getVisibility());
		click(ds.daniusay_imgv);
		NoTitleAct act = follow(say);
		FrgFabu fabu = fragment(act, FrgFabu.class);
		View send = fabu.head.itemheadlayout_tvregister;
		// Each send reports only the first missing field, in the order title, content, tag, so the
		// fields are filled one per click.
		click(send);
		assertEquals("请输入标题", lastToast());
		fabu.fabu_edittitle.setText("牛人新帖");
		click(send);
		assertEquals("请输入内容", lastToast());
		fabu.fabu_editcontent.setText("今天聊聊生肖票");
		click(send);
		assertEquals("请选择分类标签", lastToast());
		click(fabu.fabu_relayoutbq);
		NoTitleAct bqAct = follow(act);
		FrgFabubq bq = fragment(bqAct, FrgFabubq.class);
		await(() -> bq.fabubq_mlistv.getAdapter() != null);
		ListAdapter a = bq.fabubq_mlistv.getAdapter();
		assertEquals(5, a.getCount());
		Fabubq row = (Fabubq) a.getView(0, null, bq.fabubq_mlistv).getTag();
		assertEquals("每日报课", row.fabubq_tvtitle.getText().toString());
		assertEquals(2, row.fabubq_llayoutbq.getChildCount());
		// Clicking the group's second tag copies it into fabu_tvbq and finishes the tag screen.
		click(((Fabubqson) row.fabubq_llayoutbq.getChildAt(1).getTag()).fabubqson_tvbq);
		assertEquals("收盘总结", fabu.fabu_tvbq.getText().toString());
		assertTrue(bqAct.isFinishing());
		click(fabu.fabu_relayoutbq);
		FrgFabubq bq2 = fragment(follow(act), FrgFabubq.class);
		await(() -> bq2.fabubq_mlistv.getAdapter() != null);
		row = (Fabubq) bq2.fabubq_mlistv.getAdapter().getView(0, null, bq2.fabubq_mlistv).getTag();
		// Reopened, the chosen tag is drawn in R.color.Ea and its neighbour is not.
		int red = act.getResources().getColor(R.color.Ea);
		assertEquals(red, ((Fabubqson) row.fabubq_llayoutbq.getChildAt(1).getTag()).fabubqson_tvbq.getCurrentTextColor());
		assertTrue(red != ((Fabubqson) row.fabubq_llayoutbq.getChildAt(0).getTag()).fabubqson_tvbq.getCurrentTextColor());
		pickPhoto(act, fabu);
		assertEquals(View.VISIBLE, fabu.fabu_imgdele.getVisibility());
		click(fabu.fabu_imgdele);
		assertEquals(View.GONE, fabu.fabu_imgdele.getVisibility());
		assertEquals(null, fabu.fabu_imgvpic.getDrawable());
		// 上传失败：提示，不显示为已配图
		server.down = true;
		choose(act, fabu);
		await(() -> "图片上传失败".equals(lastToast()));
		assertEquals(View.GONE, fabu.fabu_imgdele.getVisibility());
		server.down = false;
		// 图片还在上传时发布：等上传完
		choose(act, fabu);
		// Sending mid-upload only shows the wait toast; once strImgId is set, the second send
		// succeeds and finishes the screen.
		click(send);
		assertEquals("图片上传中，请稍候", lastToast());
		await(() -> !"".equals(field(fabu, "strImgId")));
		click(send);
		await(() -> "提交成功".equals(lastToast()));
		assertTrue(act.isFinishing());
		// 在分类里、大牛说里、我的动态里
		NoTitleAct fl = start(host(FrgFenlei.class, NoTitleAct.class, "code", "13"));
		await(() -> fl.getSupportFragmentManager().findFragmentByTag(PAGE0) != null);
		FrgFenlei2 page = (FrgFenlei2) fl.getSupportFragmentManager().findFragmentByTag(PAGE0);
		await(() -> page.fenlei2_mlistv.getAdapter().getCount() > 3);
		assertEquals("牛人新帖", ((CardIndexlist) page.fenlei2_mlistv.getAdapter().getItem(2)).item.getTitle());
		FrgDaniusay ds2 = fragment(start(host(FrgDaniusay.class, NoTitleAct.class)), FrgDaniusay.class);
		await(() -> ds2.daniusay_mlistv.getAdapter().getCount() > 2);
		MInfomationMini mine = (MInfomationMini) ds2.daniusay_mlistv.getAdapter().getItem(1);
		assertEquals("牛人新帖", mine.getTitle());
		// An image reference starting with "img" shows the uploaded picture was kept with the
		// post.
		assertTrue(mine.getImg().startsWith("img"));
		FrgMydongtai my = fragment(start(host(FrgMydongtai.class, NoTitleAct.class)), FrgMydongtai.class);
		await(() -> my.mydongtai_mlistv.getAdapter().getCount() > 2);
		assertEquals("牛人新帖", ((MInfomationMini) my.mydongtai_mlistv.getAdapter().getItem(1)).getTitle());
	}
}
