/*
 * Home screen made of four tile buttons built from the dashboard table. onCreate applies the
 * background and starts the entry animations. It then reads up to four dashboard rows; each gives a
 * button label, an icon URL, and a target action and id, which are kept in the parallel lists
 * actions and ids. makeImageRequest loads each icon from the Volley cache or the network and
 * rounds it with getRoundedCornerBitmap. A broadcast then reports that loading finished or, when
 * the table is empty, carries an error message, and in that case the activity finishes itself. A
 * tap plays a click animation; when it ends, the saved action is started with its id and a
 * dashboard flag.
 */
package com.raldetra.kannur;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.raldetra.kannur.app.AppController;
import com.raldetra.kannur.data.MySQLiteHelper;
import com.raldetra.kannur.utils.EntityUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DashBoard_Blocks extends MyBaseActivity implements View.OnClickListener {

	public enum Entity {
		MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE
	};

	ImageView im1, im2, im3, im4;
	Button b1, b2, b3, b4;
	TextView t1, t2, t3, t4;
	RelativeLayout animLayout, outer_layout;
	Animation animMove;
	Entity target;
	private YoYo.YoYoString rope;
	private View mTarget;
	BitmapDrawable launcher = null;
	/**
	 * Parallel lists filled in onCreate: index k holds the intent action and row id for button
	 * k+1, and onClick reads them back by the same index.
	 */
	ArrayList<String> actions, ids;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);

		this.animLayout = this.findViewById(R.id.main1_layout);

		EntityUtils.checkBgSetup(this);

		outer_layout = findViewById(R.id.layout);

		EntityUtils
				.checkBgSetup(this);

		// The global EntityUtils.showbgImage switch chooses between a full background image and a
		// flat color for the outer layout.
		if (EntityUtils.showbgImage)
			outer_layout.setBackgroundDrawable(EntityUtils.getbgImage(this));
		else
			outer_layout.setBackgroundColor(EntityUtils.getBgColor());


		// The move animation here and the YoYo BounceInUp just below both run on the same
		// main1_layout view when the screen opens.
		animMove = android.view.animation.AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.move);

		LoadAnim();

		YoYo.with(Techniques.BounceInUp).duration(1500)
				.playOn(findViewById(R.id.main1_layout));

		b1 = findViewById(R.id.button1);
		b2 = findViewById(R.id.button2);
		b3 = findViewById(R.id.button3);
		b4 = findViewById(R.id.button4);


		b1.setOnClickListener(DashBoard_Blocks.this);
		b2.setOnClickListener(DashBoard_Blocks.this);
		b3.setOnClickListener(DashBoard_Blocks.this);
		b4.setOnClickListener(DashBoard_Blocks.this);

		launcher = new BitmapDrawable(BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_launcher));

		MySQLiteHelper db = new MySQLiteHelper(this);
		db.open();
		Cursor c = db.getDashboard();

		// moveToFirst returns false when the query has no rows, which sends control to the else
		// branch.
		if (c != null && c.moveToFirst()) {
			actions = new ArrayList<String>();
			ids = new ArrayList<String>();
			// Up to four rows are read, one per button. Each case fills one button and then advances
			// the cursor, so row k goes to button k+1 and the action and id added at index k belong to
			// that same row.
			for (int i = 0; i < 4 && !c.isAfterLast(); i++) {
				actions.add(c.getString(c
						.getColumnIndex("target")));
				ids.add(c.getString(c
						.getColumnIndex("_id")));
				switch (i) {
				case 0:
					b1.setText(c.getString(c
							.getColumnIndex("name")));
					b1.setTypeface(EntityUtils.app_font);
					// On a cache miss the icon arrives later in a callback, after onCreate has
					// returned, so the button number tells that callback which button to decorate.
					makeImageRequest(
							1,
							c.getString(c
									.getColumnIndex("icon")));
					c.moveToNext();
					break;
				case 1:
					b2.setText(c.getString(c
							.getColumnIndex("name")));
					b2.setTypeface(EntityUtils.app_font);
					makeImageRequest(
							2,
							c.getString(c
									.getColumnIndex("icon")));
					c.moveToNext();
					break;
				case 2:
					b3.setText(c.getString(c
							.getColumnIndex("name")));
					b3.setTypeface(EntityUtils.app_font);
					makeImageRequest(
							3,
							c.getString(c
									.getColumnIndex("icon")));
					c.moveToNext();
					break;
				case 3:
					b4.setText(c.getString(c
							.getColumnIndex("name")));
					b4.setTypeface(EntityUtils.app_font);
					makeImageRequest(
							4,
							c.getString(c
									.getColumnIndex("icon")));
					c.moveToNext();
					break;
				}
			}
			// A button with no row has nothing to open, so it is hidden.
			for (int k = actions.size(); k < 4; k++)
				new Button[] { b1, b2, b3, b4 }[k].setVisibility(View.INVISIBLE);

			// This broadcast with finishFlash set is sent only after the buttons have been filled
			// from the table.
			Intent dataCarrier = new Intent(
					"com.raldetra.kannur.DISPLAY_MESSAGE");
			dataCarrier.putExtra("finishFlash", true);
			sendBroadcast(dataCarrier);
		} else {
			// With no rows, the broadcast carries a message for its receiver to show, and this
			// activity closes itself right away.
			Intent intent = new Intent(
					"com.raldetra.kannur.DISPLAY_MESSAGE");
			intent.putExtra("message",
					"Dashboard Empty!\nPlease connect to internet and try again.");
			sendBroadcast(intent);
			finish();
		}
		// The cursor and database are closed on both branches, after all reads are done.
		c.close();
		db.close();
	}

	/* Method to inflate the menu in the action bar */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/* Giving the action to the menu option in the action bar */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("", "Inside the menu selected");
		System.out.println("Inside the menu selected");
		// Handle item selection
		switch (item.getItemId()) {
		// Handled items return true; any other item is passed to the superclass.
		case R.id.action_about:
			ClickAbout();
			return true;
		case R.id.action_disclaimer:
			ClickDisclaimer();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void ClickDisclaimer() {

		Intent i = new Intent(getBaseContext(), Disclaimer_Click.class);
		startActivity(i);
	}

	private void ClickAbout() {

		Intent i = new Intent(getBaseContext(), About_Click.class);
		startActivity(i);

	}

	/* Method to load the animation for the opening of the dashboard */
	private void LoadAnim() {
		animLayout.startAnimation(animMove);
	}

	public void onAnimationEnd(Animation animation) {

	}

	/* Sets a rounded icon on the given button, from the cache or loaded from the url */
	public Drawable makeImageRequest(final int no, String url) {

		// On a cache hit, the cached bytes are decoded and the icon is applied at once, and that
		// drawable is returned. On a miss, the request goes through the ImageLoader and the icon
		// is applied in its callback, so null is returned.
		Bitmap bitmap = null;
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		Drawable d = null;

		Cache cache = AppController.getInstance().getRequestQueue().getCache();
		Cache.Entry entry = cache.get(url); // url is a String of image url

		Bitmap nbm = null;
		if (entry != null) {
			// Found in the cache
			try {
				String pictureData = new String(entry.data, "UTF-8");
				byte[] b = entry.data;
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				nbm = getRoundedCornerBitmap(bitmap); 
				d = new BitmapDrawable(getResources(), nbm);
				// Bounds are set by hand because setCompoundDrawables, unlike the
				// WithIntrinsicBounds variant, draws using the drawable's current bounds. 80 by 80
				// pixels fixes the icon size whatever the size of the source image.
				d.setBounds(0, 0, 80, 80);
				// no picks the button: 1 to 4 map to b1 to b4, and any other value changes
				// nothing.
				switch (no) {
				case 1:
					b1.setCompoundDrawables(null, d, null, null);
					break;
				case 2:
					b2.setCompoundDrawables(null, d, null, null);
					break;
				case 3:
					b3.setCompoundDrawables(null, d, null, null);
					break;
				case 4:
					b4.setCompoundDrawables(null, d, null, null);
					break;
				default:
					break;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		else {
			// Cached response doesn't exist, load it from the network
			imageLoader.get(url, new ImageLoader.ImageListener() {

				// Load errors are only logged, and the button keeps whatever icon it already had.
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("ImageLoad", "Image Load Error: " + error.getMessage());
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response,
                                       boolean arg1) {
					Drawable d;
					Bitmap nbm;

					// Volley's ImageLoader may call onResponse with no bitmap yet, for example on
					// its first immediate call when the image is not in memory, so only a non-null
					// bitmap is used.
					if (response.getBitmap() != null) {
						Log.d("ImageLoad",
								"non catched img width:"
										+ response.getBitmap().getWidth());

						Bitmap bm = response.getBitmap();
						nbm = getRoundedCornerBitmap(bm); 
						d = new BitmapDrawable(getResources(), nbm);

						d.setBounds(0, 0, 80, 80);

						switch (no) {
						case 1:
							b1.setCompoundDrawables(null, d, null, null);
							break;
						case 2:
							b2.setCompoundDrawables(null, d, null, null);
							break;
						case 3:
							b3.setCompoundDrawables(null, d, null, null);
							break;
						case 4:
							b4.setCompoundDrawables(null, d, null, null);
							break;
						default:
							break;
						}
					}
				}
			});
		}
		return d;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(final View v) {
		// The target screen opens only when this click animation ends, so the user sees the
		// animation before the screen changes.
		Animation anm = AnimationUtils.loadAnimation(getBaseContext(),
				R.anim.button_click);

		anm.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent i = null;
				switch (v.getId()) {
				case R.id.button1: {
					String target_class = actions.get(0);
					// The intent is built from the action string stored in the dashboard row. The
					// id is sent as a string, which Contacts reads back with parseInt.
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(0));
				}
					break;
				case R.id.button2: {
					String target_class = actions.get(1);
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(1));
				}
					break;
				case R.id.button3: {
					String target_class = actions.get(2);
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(2));
				}
					break;
				case R.id.button4: {
					String target_class = actions.get(3);
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(3));
				}
					break;
				// The tx1 to tx4 ids map to the same list indices as button1 to button4.
				case R.id.tx1: {
					String target_class = actions.get(0);
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(0));
				}
					break;
				case R.id.tx2: {
					String target_class = actions.get(1);
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(1));
				}
					break;
				case R.id.tx3: {
					String target_class = actions.get(2);
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(2));
				}
					break;
				case R.id.tx4: {
					String target_class = actions.get(3);
					i = new Intent(target_class);
					i.putExtra("id", "" + ids.get(3));
				}
					break;
				default:
					break;
				}

				// Every target receives dashboard set to true, which Contacts stores in its
				// dashboard field.
				i.putExtra("dashboard", true);
				startActivity(i);
			}
		});

		v.startAnimation(anm);

	}
	/**
	 * Returns a copy of the bitmap with corners rounded to a 5-pixel radius. It draws a rounded
	 * rectangle onto a transparent ARGB_8888 bitmap of the same size, then draws the source over
	 * it with SRC_IN. SRC_IN keeps source pixels only where the rectangle is opaque, so the
	 * corners end up transparent. The gray paint color only forms the mask and never shows in the
	 * output.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
	    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
	            Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(output);

	    final Paint paint = new Paint();
	    final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
	    final RectF rectF = new RectF(rect);
	    final float roundPx = 5;

	    paint.setAntiAlias(true);
	    // The canvas starts fully transparent, so pixels outside the rounded rectangle stay
	    // transparent after SRC_IN.
	    canvas.drawARGB(0, 0, 0, 0);
	    paint.setColor(0xff424242);
	    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

	    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	    canvas.drawBitmap(bitmap, rect, rect, paint);

	    return output;
	}
}
