/*
 * Builds the dashboard screen: it sets the background from EntityUtils, shows a post image read
 * from external storage, and reads the dashboard rows from SQLite into four fixed slots, each with
 * a title, an icon button and a border layout. Each row's "target" and "_id" go into the parallel
 * actions and ids lists. Each row's icon URL goes to makeImageRequest, which fills the button's
 * top drawable from Volley's cache or a later download. onClick maps any of the twelve views back
 * to its slot index and starts an Intent built from that slot's target. onClick depends on
 * onCreate having filled both lists, and an empty table ends the activity instead.
 */
package com.raldetra.kannur;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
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

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * A single click listener serves every tappable view; the slot number 1 to 4 links a title, a
 * button and a border to list index 0 to 3.
 */
public class DashBoard_List extends MyBaseActivity implements View.OnClickListener
{

	private ActionBar actionBar;

	
	public enum Entity {MENU, LINK, GENERAL_PROFILE, SPECIAL_PROFILE, GALLERY, MAP, CONTACTS, MESSAGE};

	TextView title1;
	TextView title2;
	TextView title3;
	TextView title4;

	
	TextView actionButton1;
	TextView actionButton2;
	TextView actionButton3;
	TextView actionButton4;

	
	ImageView image1;
	ImageView image2;
	ImageView image3;
	ImageView image4;
	ImageView postimage;
	
	RelativeLayout dashboard_layout;
	RelativeLayout animLayout;
	RelativeLayout borderLayout1;
	RelativeLayout borderLayout2;
	RelativeLayout borderLayout3;
	RelativeLayout borderLayout4;
	BitmapDrawable launcher = null;

	private View mTarget;

	
	Entity target;
	
	Animation animMove;

	private  YoYo.YoYoString rope;

	 /**
	  * Intent action strings taken from the rows' "target" column in cursor order, so index i
	  * belongs to slot i+1; onClick reads them by fixed index.
	  */
	 ArrayList<String> actions;
 	 /**
 	  * Row "_id" values kept in step with actions, so the same index gives the id extra for that
 	  * slot's Intent.
 	  */
 	 ArrayList<String> ids;
	  @SuppressLint("NewApi")
	  @TargetApi(Build.VERSION_CODES.KITKAT)
	  @Override
	  protected void onCreate(Bundle savedInstanceState)
	  {
		   	super.onCreate(savedInstanceState);

		   	setContentView(R.layout.dashboard_list);
		   	// Runs before the branch below so that EntityUtils.showbgImage is set for this
		   	// activity when it chooses an image or a plain color.
		   	EntityUtils.checkBgSetup(DashBoard_List.this);
		   	 dashboard_layout = findViewById(R.id.layout);
			 if(EntityUtils.showbgImage)
				dashboard_layout.setBackgroundDrawable(EntityUtils.getbgImage(DashBoard_List.this));
			 else
				dashboard_layout.setBackgroundColor(EntityUtils.getBgColor());
		   	
			// The post image comes from a fixed path on external storage; BitmapFactory.decodeFile
			// returns null when the file is missing or cannot be decoded, and setting a null
			// bitmap leaves the ImageView empty.
			File imageFile = new File("/mnt/sdcard/kannurPostImage.jpg");
			postimage = findViewById(R.id.post_img);
			 BitmapFactory.Options options = new BitmapFactory.Options();
			 // inSampleSize 2 halves each side of the displayed bitmap, e.g. a 2000x1500 file
			 // decodes as 1000x750.
			 options.inSampleSize = 2;
			 
			
			Bitmap bmp = BitmapFactory.decodeFile(imageFile.getAbsolutePath(),options);
			postimage.setImageBitmap(bmp);
		   	
		   	actionBar = getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
			// Hides the title and puts the action bar in list navigation mode.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		   	title1 = findViewById(R.id.tx1);
			title2 = findViewById(R.id.tx2);
			title3 = findViewById(R.id.tx3);
			title4 = findViewById(R.id.tx4);
		
			
			
		   	 

		   	borderLayout1 = findViewById(R.id.border1);
		   	borderLayout2 = findViewById(R.id.border2);
		   	borderLayout3 = findViewById(R.id.border3);
		   	borderLayout4 = findViewById(R.id.border4);
		   	 
		   	actionButton1 = findViewById(R.id.button1);
		    actionButton2 = findViewById(R.id.button2);
		    actionButton3 = findViewById(R.id.button3);
		    actionButton4 = findViewById(R.id.button4);
		    

		    title1.setOnClickListener(this);
		    title2.setOnClickListener(this);
		    title3.setOnClickListener(this);
		    title4.setOnClickListener(this);
		    
		    actionButton1.setOnClickListener(this);
		    actionButton2.setOnClickListener(this);
		    actionButton3.setOnClickListener(this);
		    actionButton4.setOnClickListener(this);
		    
		   
		    borderLayout1.setClickable(false);
		    borderLayout1.setOnClickListener(this);
		    borderLayout2.setOnClickListener(this);
		    borderLayout3.setOnClickListener(this);
		    borderLayout4.setOnClickListener(this);
		    launcher = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
		        // The helper is opened before the query; it and the cursor are closed at the end of
		        // onCreate on both the filled and the empty path.
		        MySQLiteHelper db = new MySQLiteHelper(this);
		        db.open();
		        Cursor cursor = db.getDashboard();
		        
		     
		        // moveToFirst returns false for an empty result, which sends control to the else
		        // branch that closes the screen.
		        if(cursor != null && cursor.moveToFirst()){
		        	 actions = new ArrayList<String>();
		        	  ids = new ArrayList<String>();
		        	
		        	// Reads up to four rows, one per slot. Each pass stores target and _id
		        	// before the switch, so list index i always matches slot i+1. The switch then
		        	// fills that slot's title, font and icon and moves the cursor to the next row.
		        	// Rows after the fourth are not read; a slot with no row is hidden.
		        	for(int i=0;i<4 && !cursor.isAfterLast();i++)
		        	{
		        		actions.add(cursor.getString(cursor.getColumnIndex("target")));    		
		        		ids.add(cursor.getString(cursor.getColumnIndex("_id")));  
		        	      switch(i)
		        	{
		case 0:;  
		        	title1.setText(cursor.getString(cursor.getColumnIndex("name")));
		        	actionButton1.setTypeface(EntityUtils.app_font);
		        	
		        	// The "icon" column holds the image URL; makeImageRequest may set the icon at
		        	// once from the cache or later when the download completes, so its return
		        	// value is not needed here.
		        	makeImageRequest(1,cursor.getString(cursor.getColumnIndex("icon")));
		   
		        	cursor.moveToNext();
		        	break;	
		case 1:

		        	title2.setText(cursor.getString(cursor.getColumnIndex("name")));
		        	actionButton2.setTypeface(EntityUtils.app_font);
		           	makeImageRequest(2,cursor.getString(cursor.getColumnIndex("icon")));

		        	cursor.moveToNext();
		        	break;
		        	
		case 2:

		        	title3.setText(cursor.getString(cursor.getColumnIndex("name")));
		        	actionButton3.setTypeface(EntityUtils.app_font);
		          	makeImageRequest(3,cursor.getString(cursor.getColumnIndex("icon")));

		        	cursor.moveToNext();
		        	break;
		        	
		case 3:

		        	title4.setText(cursor.getString(cursor.getColumnIndex("name")));
		        	actionButton4.setTypeface(EntityUtils.app_font);
		         	makeImageRequest(4,cursor.getString(cursor.getColumnIndex("icon")));

		        	cursor.moveToNext();
		        	break;
		        	
		        		
		        	}
		   
		      
		        	}
		        	for(int k=actions.size();k<4;k++)
		        		new View[]{borderLayout1,borderLayout2,borderLayout3,borderLayout4}[k].setVisibility(View.INVISIBLE);
		   
		        	// Once the slots are filled, an Intent with the DISPLAY_MESSAGE action and
		        	// finishFlash set to true is broadcast to any receiver registered for it.
		        	Intent displayMessageIntent = new Intent("com.raldetra.kannur.DISPLAY_MESSAGE");
			   		displayMessageIntent.putExtra("finishFlash", true);
			   		sendBroadcast(displayMessageIntent);
		        	
		        }
		        else{
		        	// With no dashboard rows, the message text is broadcast instead and finish()
		        	// closes the activity, so the empty lists are not used for navigation.
		        	Intent displayMessageIntent = new Intent("com.raldetra.kannur.DISPLAY_MESSAGE");
			   		displayMessageIntent.putExtra("message", "Dashboard Empty!\nPlease connect to internet and try again.");
			   		sendBroadcast(displayMessageIntent);
		        	
		        	finish();
		        }
		    
		        cursor.close();
		        db.close();
	  }
	  
	 @SuppressLint("NewApi")
	private String  getWidhtXHeight()
	{
		 Point size = new Point();
		 
		 int height=0;
		 int width = 0;
		WindowManager window = getWindowManager();
		 
		 // Display.getSize exists from API 13; older devices fall back to the deprecated getWidth
		 // and getHeight, which give the same two numbers.
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
		   window.getDefaultDisplay().getSize(size);
		   width = size.x;
		   height = size.y;
		 }
		 else
		 {
			 Display d = window.getDefaultDisplay(); 
			 width = d.getWidth(); // Deprecated
			 height =  d.getHeight(); // Deprecated
		 }
		 
		return "h:"+height+ "w:"+width;
	
	}
		  @Override
		  public boolean onCreateOptionsMenu(Menu menu)
		  {
		       MenuInflater menuInflater = getMenuInflater();
		       menuInflater.inflate(R.menu.activity_main_actions, menu);
		       return super.onCreateOptionsMenu(menu);
		  }

		  @Override
		  public boolean onOptionsItemSelected(MenuItem item)
		  {
		  	// Starts as true for the two menu items handled here; any other id is passed to the
		  	// superclass, whose answer is returned.
		  	boolean handled = true;
		  	Log.d("", "Inside the menu selected");
         	System.out.println("Inside the menu selected");
		       switch (item.getItemId())
		       {
		       
		          
		          case R.id.action_about:
		        	  ClickAbout();
		          break;
		          case R.id.action_disclaimer:
		        	  ClickDisclaimer();
		          break;
		           
		          
		          default:
		        	  handled = super.onOptionsItemSelected(item);
		       }
		       return handled;
		  }
		    private void ClickDisclaimer()
		    {
		    	Intent main = new Intent(getBaseContext(), Disclaimer_Click.class);
		    	startActivity(main);
		    
		    }
		    
		    private void ClickAbout()
		    {
		    	Intent main = new Intent(getBaseContext(), About_Click.class);
		    	startActivity(main);
		    
		    }
		    
	
		/**
		 * Empty callback; no animation in this class is given a listener that would call it.
		 */
		public void onAnimationEnd(Animation animation) {
			
		}
		
		
		    // Sets a rounded icon on the given dashboard button, from the Volley cache if present
		    public Drawable makeImageRequest(final int number,String url)
		    {
		        // The URL is first looked up in the Volley request queue's cache. On a hit, the
		        // cached bytes are decoded right away, the corners are rounded, the image is set
		        // on the button for the given number and that drawable is returned. On a miss, the
		        // load goes to ImageLoader and the method returns null; the icon is applied later
		        // in onResponse. A number outside 1 to 4 sets no button.
		        ImageLoader imageLoader = AppController.getInstance().getImageLoader();
		        Drawable d = null;
		   

		        	
		        	 Cache cache = AppController.getInstance().getRequestQueue().getCache();
		        	    Cache.Entry entry = cache.get(url);
		        	    if(entry!=null){
		        	        try {
		        	             new String(entry.data, "UTF-8");
		        	              Bitmap bm = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);

		        	            	 Bitmap nbm =  getRoundedCornerBitmap(bm);
					                 d = new BitmapDrawable(getResources(), nbm);
		        	                 // setCompoundDrawables draws a drawable only within the
		        	                 // bounds it already has, so this fixes each icon at 80x80
		        	                 // pixels whatever the source size.
		        	                 d.setBounds(0, 0, 80, 80);

		        	                switch(number)
		        	                {
		        	                case 1:actionButton1.setCompoundDrawables(null, d,null, null);break;
		        	                case 2:actionButton2.setCompoundDrawables(null, d,null, null);break;
		        	                case 3:actionButton3.setCompoundDrawables(null, d,null, null);break;
		        	                case 4:actionButton4.setCompoundDrawables(null, d,null, null);break;
		        	                }
		        	 
		        	        } catch (UnsupportedEncodingException e) {
		        	            e.printStackTrace();
		        	        }

		        	    }
		        	    else{  
		            
		        imageLoader
		                .get(url,
		                        new ImageLoader.ImageListener() {
		                            @Override
		                            public void onErrorResponse(
		                                    VolleyError error) {
		                                Log.e("Nzm", "Image Load Error: " + error.getMessage());
		                            }

		                            @Override
		                            public void onResponse(ImageLoader.ImageContainer response,
		                                    boolean arg1) {
		                                // ImageLoader can call onResponse while the request is
		                                // still in flight with a null bitmap, so only a real
		                                // bitmap is rounded and set. The local d here is separate
		                                // from the one the method returns.
		                                if (response.getBitmap() != null) {
		                                	  Log.d("Nzm", "non catched img width:"+ response.getBitmap().getWidth());
		                                	  Bitmap bm = response.getBitmap();
			        	            	        Bitmap nbm =  getRoundedCornerBitmap(bm);
			        	    			    	Drawable d = new BitmapDrawable(getResources(), nbm);
			        	    			    	d.setBounds(0, 0, 80, 80);

			        	    			        switch(number)
			        	    			        {
						        	                case 1:actionButton1.setCompoundDrawables(null, d,null, null);break;
						        	                case 2:actionButton2.setCompoundDrawables(null, d,null, null);break;
						        	                case 3:actionButton3.setCompoundDrawables(null, d,null, null);break;
						        	                case 4:actionButton4.setCompoundDrawables(null, d,null, null);break;
						        	            }
                                }
                            }
                        });
		    	    }
		        	    
		       
		        return d;
		    }
		   
		    


		  @Override
		protected void onPause()
		{
			super.onPause();
		}
		  


	     @Override
	     public void onClick(View v)
	     {
	    	 // Filled by exactly one case below, chosen by the id of the clicked view.
	    	 Intent ActionIntent = null;

	    	 switch(v.getId())
	    	 {
	    	 
	    	 // dashboard buttons click
	    	 
	    	 case R.id.button1 : 
	    		 // new Intent(String) treats the stored target as an action name, not a class
	    		 // name. Appending "" turns the id into a string, so a null id is sent as "null".
	    		 String target_class  = actions.get(0);  
	    		 ActionIntent = new Intent(target_class);
	    		 ActionIntent.putExtra("id", ids.get(0)+ "");
	    		 break;
	    		 
	    	 case R.id.button2 :   target_class  =  actions.get(1); 
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(1)+ "");
		    	 
	    		 break;
	    		 
	    	 case R.id.button3 :   target_class  =  actions.get(2);
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(2)+ "");
	    		 break;
	    		 
	    	 case R.id.button4 :    target_class  =  actions.get(3);
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(3)+ "");
	    		 break;
	    		 
	    	 // dashboard text click
	    	 
	    	 case R.id.tx1 :  target_class  =   actions.get(0);  
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(0)+ "");
	    		 break;
	    		 
	    	 case R.id.tx2 :    target_class  =  actions.get(1);  
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(1)+ "");
	    		 break;
	    		 
	    	 case R.id.tx3 :    target_class  =   actions.get(2);  
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(2)+ "");
	    		 break;
	    		 
	    	 case R.id.tx4 :      target_class  =   actions.get(3);    
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(3)+ "");
	    		 break;
	    	
	    	 // dashboard image click
	    	 
	      	 case R.id.border1 :   target_class  =    actions.get(0);    
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(0)+ "");
		     		// Only the first border plays the Pulse animation, over 5000 ms, while its
		     		// Intent is started.
		     		YoYo.with(Techniques.Pulse)
		     		.duration(5000)
		     		.playOn(findViewById(R.id.border1));
	    		 break;
	    		 
	    	 case R.id.border2 :   target_class  =    actions.get(1);   
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(1)+ "");
		     	    break;
	    		 
	    	 case R.id.border3 :  target_class  =    actions.get(2);    
		    		 ActionIntent = new Intent(target_class);
		    	     ActionIntent.putExtra("id", ids.get(2)+ "");	 
	    		 break;
	    		 
	    	 case R.id.border4 :    target_class  =  actions.get(3); 
		    		 ActionIntent = new Intent(target_class);
		     		 ActionIntent.putExtra("id", ids.get(3)+ "");
	    		 break;
	    		 
	    		 
	    	 }
	        
           // Every Intent launched from this screen carries dashboard=true, whichever slot it came
           // from.
           ActionIntent.putExtra("dashboard", true);  
	    	 startActivity(ActionIntent);
	     }
	     
	 
	     
	     /**
	      * Returns a new ARGB_8888 bitmap of the same size as the input, with its corners rounded
	      * to a 5-pixel radius. The input bitmap is not changed.
	      */
	     public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		       Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		       Canvas canvas = new Canvas(output);

		       final int color = 0xff424242;
		       final Paint paint = new Paint();
		       final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		       final RectF rectF = new RectF(rect);
		     

		       paint.setAntiAlias(true);
		       // Clears the new canvas to fully transparent, so only the shape drawn next has any
		       // alpha.
		       canvas.drawARGB(0, 0, 0, 0);
		       paint.setColor(color);                                                                                                                                                         
		       // Draws an opaque rounded rectangle over the whole bitmap with both corner radii
		       // set to 5 pixels. This sets the alpha mask for the next step.
		       canvas.drawRoundRect(rectF, 5, 5, paint);

		       // SRC_IN keeps source pixels only where the destination already has alpha, and it
		       // uses the source colors. The bitmap therefore shows only inside the rounded
		       // rectangle, and the gray of 0xff424242 never appears. For a 100x100 input, each
		       // corner pixel outside its 5-pixel arc stays transparent and all other pixels keep
		       // the input's colors.
		       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		       canvas.drawBitmap(bitmap, rect, rect, paint);

		       return output;
		     }
	 
		  

	
}
