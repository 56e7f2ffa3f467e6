/*
 * Process-wide registries. Each activity derived from MActivityActionbar adds itself to ACTIVITIES
 * in onCreate and leaves in onDestroy, and each MFragment registers in HANDLES from view creation
 * until destroy. finish closes every registered activity. HANDLES delivers messages by class name
 * and finds the fragment an activity shows, for key routing. ImageCache clears the xUtils image
 * caches.
 */
package com.mdx.framework;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import com.mdx.framework.activity.MFragment;

import org.xutils.x;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 框架的全局部分：打开着的界面与 MFragment 的消息、图片缓存
 */
public class Frame {
	/** 活着的 MFragment，按类名发消息 */
	public static final Handles HANDLES = new Handles();
	/** xUtils 的图片缓存 */
	public static final ImageCache IMAGECACHE = new ImageCache();

	/**
	 * Activities are held strongly until remove is called, which MActivityActionbar.onDestroy
	 * does.
	 */
	private static final List<Activity> ACTIVITIES = new ArrayList<Activity>();

	/** MActivity、MActivityActionbar 创建时登记 */
	public static void add(Activity activity) {
		ACTIVITIES.add(activity);
	}

	public static void remove(Activity activity) {
		ACTIVITIES.remove(activity);
	}

	/** 关闭程序打开着的所有界面 */
	public static void finish() {
		// The loop runs over a copy, so removing entries from ACTIVITIES during the loop cannot
		// break it.
		for (Activity activity : new ArrayList<Activity>(ACTIVITIES)) {
			activity.finish();
		}
	}

	public static class Handles {
		private final List<MFragment> fragments = new ArrayList<MFragment>();

		/** MFragment 建好视图后登记，销毁时注销 */
		public void add(MFragment fragment) {
			// The contains check keeps one entry per fragment, so a recreated view does not
			// register the fragment twice.
			if (!fragments.contains(fragment)) {
				fragments.add(fragment);
			}
		}

		public void remove(MFragment fragment) {
			fragments.remove(fragment);
		}

		/**
		 * 在当前线程直接调用每个类名（getSimpleName）为 name 的活着的 MFragment 的 disposeMsg，
		 * 包括其他 fragment 的翻页、标签栏里的
		 */
		public void sentAll(String name, int what, Object obj) {
			// The loop runs over a copy because disposeMsg may add or remove fragments while it
			// runs.
			for (MFragment fragment : new ArrayList<MFragment>(fragments)) {
				// The match is on the exact simple name: a subclass does not match its parent's
				// name, and same-named classes in different packages all receive the message.
				if (fragment.getClass().getSimpleName().equals(name)) {
					fragment.disposeMsg(what, obj);
				}
			}
		}

		/** activity 显示的 MFragment：视图不在另一个 MFragment 视图里的那个 */
		public MFragment shown(Activity activity) {
			// Collects the views of this activity's fragments. A fragment whose view sits inside
			// another collected view, such as a page hosted in a fragment, is skipped, and the
			// host is returned.
			Set<View> views = new HashSet<View>();
			for (MFragment fragment : fragments) {
				if (fragment.getActivity() == activity && fragment.getView() != null) {
					views.add(fragment.getView());
				}
			}
			for (MFragment fragment : fragments) {
				// This also skips fragments of other activities and fragments without a view.
				if (!views.contains(fragment.getView())) {
					continue;
				}
				ViewParent parent = fragment.getView().getParent();
				while (parent != null && !views.contains(parent)) {
					parent = parent.getParent();
				}
				// If several top-level fragments exist, the first in registration order wins.
				if (parent == null) {
					return fragment;
				}
			}
			return null;
		}
	}

	public static class ImageCache {
		/** 清空内存和磁盘里的图片缓存 */
		public void clean() {
			x.image().clearMemCache();
			x.image().clearCacheFiles();
		}
	}
}
