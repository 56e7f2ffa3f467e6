/*
 * Builds a full-width bottom popup with camera, gallery and cancel entries. Choosing camera or
 * gallery adds a headless Receiver fragment to the FragmentActivity and starts the picker from it.
 * The result comes back through Receiver to onResult, which writes the image to a new cache file
 * and hands its path, or null, to the listener.
 */
package com.mdx.framework.widget.getphoto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选照片的底部弹窗（拍照、从相册选择、取消）。选到的图片存成缓存目录里的文件，
 * 路径交给 OnReceiverPhoto；取消或失败时路径为 null
 */
public class PopUpdataPhoto {
	private static final int CAMERA = 1;
	private static final int GALLERY = 2;
	private final Context context;
	private final View parent;
	private final PopupWindow popup;
	private OnReceiverPhoto onReceiverPhoto;

	public interface OnReceiverPhoto {
		void onReceiverPhoto(String filePath, int requestCode, int resultCode);
	}

	/** context 是 FragmentActivity，show 时弹窗显示在 parent 的底部 */
	public PopUpdataPhoto(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		LinearLayout menu = new LinearLayout(context);
		menu.setOrientation(LinearLayout.VERTICAL);
		popup = new PopupWindow(menu, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		addItem(menu, "拍照", CAMERA);
		addItem(menu, "从相册选择", GALLERY);
		// Request code 0 marks the cancel entry, which only dismisses the popup.
		addItem(menu, "取消", 0);
	}

	public void show() {
		popup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void setOnReceiverPhoto(OnReceiverPhoto onReceiverPhoto) {
		this.onReceiverPhoto = onReceiverPhoto;
	}

	private void addItem(LinearLayout menu, String text, final int requestCode) {
		TextView item = new TextView(context);
		int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
		item.setPadding(padding, padding, padding, padding);
		item.setGravity(Gravity.CENTER);
		item.setTextColor(Color.BLACK);
		item.setText(text);
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				if (requestCode != 0) {
					pick(requestCode);
				}
			}
		});
		menu.addView(item);
	}

	/** 由一个不显示的 fragment 打开相机或相册并接收结果 */
	private void pick(int requestCode) {
		Intent intent;
		if (requestCode == CAMERA) {
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		}
		Receiver receiver = new Receiver();
		receiver.popup = this;
		// The context must be a FragmentActivity, or this cast throws.
		FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
		fm.beginTransaction().add(receiver, "PopUpdataPhoto").commit();
		// Executing the transaction at once attaches the fragment before startActivityForResult,
		// which a detached fragment cannot call.
		fm.executePendingTransactions();
		receiver.startActivityForResult(intent, requestCode);
	}

	void onResult(int requestCode, int resultCode, Intent data) {
		String path = null;
		if (resultCode == Activity.RESULT_OK && data != null) {
			// The current time in the name gives each pick its own file, so an earlier photo is
			// not overwritten.
			File file = new File(context.getCacheDir(), "photo" + System.currentTimeMillis() + ".jpg");
			try {
				OutputStream out = new FileOutputStream(file);
				try {
					// The camera intent carries no output location, so its result is the small
					// Bitmap in the "data" extra, saved as JPEG at quality 90. A gallery pick is a
					// content Uri whose bytes are copied in 8 KB chunks.
					if (requestCode == CAMERA) {
						((Bitmap) data.getExtras().get("data")).compress(
								Bitmap.CompressFormat.JPEG, 90, out);
					} else {
						InputStream in = context.getContentResolver().openInputStream(
								data.getData());
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						in.close();
					}
				} finally {
					out.close();
				}
				path = file.getAbsolutePath();
			} catch (IOException e) {
				// Any read or write failure reports a null path, the same as a cancelled pick.
				path = null;
			}
		}
		// The listener is called for every result, including a cancel, and resultCode tells them
		// apart.
		if (onReceiverPhoto != null) {
			onReceiverPhoto.onReceiverPhoto(path, requestCode, resultCode);
		}
	}

	/** 接收相机、相册结果的 fragment，收到后移除自己 */
	public static class Receiver extends Fragment {
		PopUpdataPhoto popup;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Results can arrive before the activity resumes, when a plain commit after saved
			// state would throw.
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			// popup is set only by pick, so an instance created any other way drops the result.
			if (popup != null) {
				popup.onResult(requestCode, resultCode, data);
			}
		}
	}
}
