package com.raldetra.kannur.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.raldetra.kannur.R;
import com.raldetra.kannur.app.AppController;
import com.raldetra.kannur.data.BackGroundModel;
import com.raldetra.kannur.data.MySQLiteHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Helpers the screens share: the background image or colour, the app font, entity rows and
 * image loading.
 */
public class EntityUtils {

	/** True once a background image is loaded; screens then show it instead of bgColor. */
	public static boolean showbgImage = false;
	public static Typeface app_font;

	private static Bitmap bgImage;
	private static int bgColor = Color.parseColor("#37474F");

	/**
	 * Loads the background image that Flash saved on external storage.
	 */
	public static void forceBgImage(Context context) {
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "kannurBgImage.jpg");
		Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bmp != null) {
			bgImage = bmp;
			showbgImage = true;
		}
	}

	/**
	 * Reads the stored background settings and loads the app font.
	 */
	public static void checkBgSetup(Context context) {
		if (app_font == null)
			app_font = Typeface.createFromAsset(context.getAssets(),
					"fonts/KeepCalm-Medium.ttf");
		MySQLiteHelper db = new MySQLiteHelper(context);
		db.open();
		BackGroundModel bg = db.getBgModel();
		db.close();
		if (bg != null && bg.isBgColorAvailable()) {
			try {
				bgColor = Color.parseColor(bg.getBackGoundColor());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		showbgImage = bgImage != null;
	}

	public static int getBgColor() {
		return bgColor;
	}

	public static Drawable getbgImage(Context context) {
		return new BitmapDrawable(context.getResources(), bgImage);
	}

	/**
	 * The background image, blurred by scaling it down and back up.
	 */
	public static Drawable getBlurredImage(Context context) {
		Bitmap small = Bitmap.createScaledBitmap(bgImage,
				Math.max(1, bgImage.getWidth() / 8),
				Math.max(1, bgImage.getHeight() / 8), true);
		return new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(
				small, bgImage.getWidth(), bgImage.getHeight(), true));
	}

	public static Drawable ImageBlur(Context context) {
		return getBlurredImage(context);
	}

	public static Drawable getActionBarBgImage(Context context) {
		return context.getResources().getDrawable(R.drawable.translusant_dark_overlay);
	}

	/**
	 * The property column of each row of an entity cursor, in row order.
	 */
	public static ArrayList<String> getProperties(Cursor c) {
		return getColumn(c, "property");
	}

	/**
	 * The value column of each row of an entity cursor, in the same order as getProperties.
	 */
	public static ArrayList<String> getValues(Cursor c) {
		return getColumn(c, "value");
	}

	private static ArrayList<String> getColumn(Cursor c, String column) {
		ArrayList<String> list = new ArrayList<String>();
		if (c != null && c.moveToFirst()) {
			do {
				list.add(c.getString(c.getColumnIndex(column)));
			} while (c.moveToNext());
		}
		return list;
	}

	public static void lazyImageLoad(ImageView view, String url) {
		AppController.getInstance().getImageLoader()
				.get(url, ImageLoader.getImageListener(view, 0, 0));
	}

	public static void getBgImageToSD(String url, ImageLoader.ImageListener listener) {
		AppController.getInstance().getImageLoader().get(url, listener);
	}

	public static void getPostImageToSD(String url, ImageLoader.ImageListener listener) {
		getBgImageToSD(url, listener);
	}
}
