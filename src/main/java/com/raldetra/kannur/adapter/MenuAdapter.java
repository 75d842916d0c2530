/*
 * Binds MenuModel entries to inflated rows, each showing the entry's text, an icon chosen from its
 * target string, an optional call button and an optional relation line. Rows are recycled through
 * a ViewHolder stored as the view tag, so getView must reset every widget whose state depends on
 * the item. getCount and getView read the menu_items field, which setAdapater swaps before
 * notifying the list view.
 */
package com.raldetra.kannur.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetra.kannur.R;
import com.raldetra.kannur.listener.CallUserListener;
import com.raldetra.kannur.model.MenuModel;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter<MenuModel>{
	Context context;
	int resource;
	ArrayList<MenuModel> menu_items;
	CallUserListener callListener ;
	/**
	 * Overwritten on each getView call with the holder of the row being bound, so it only means
	 * something during that call.
	 */
	ViewHolder holder;
	public MenuAdapter(Context context, int resource,
			ArrayList<MenuModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.menu_items = objects;
	}
	

	@Override
	public int getCount() {
		// Counts menu_items rather than the list handed to the superclass, so after setAdapater
		// the count follows the new list.
		return menu_items.size();
	}

	@Override
	public MenuModel getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		if(view == null){
			// The cast requires the context to be an Activity; any other Context throws
			// ClassCastException on the first inflation.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			view = inflater.inflate(resource, parent, false);
			holder = new ViewHolder();
			holder.txView = view.findViewById(R.id.menuText);
			holder.imButton = view.findViewById(R.id.imageButton1);
			holder.related_to = view.findViewById(R.id.relation_to);
			holder.Menu_Icon=view.findViewById(R.id.menu_icons);
			// Storing the holder as the tag lets the else branch skip the four lookups when a
			// recycled row comes back.
			view.setTag(holder);
		}else{
			holder = (ViewHolder)view.getTag();
		}
		MenuModel model = menu_items.get(pos);
		holder.txView.setText(model.getText());
		holder.txView.setTypeface(EntityUtils.app_font);
		
		
		
		// Only profile entries get the call button, and the else branch hides it again because a
		// recycled row may still show it. Each bind creates a new CallUserListener carrying this
		// entry's id.
		if(model.getTarget().equalsIgnoreCase("kannurspecial_profile")){
			holder.imButton.setVisibility(View.VISIBLE);
			callListener = new CallUserListener(model.getId(),context);
			holder.imButton.setOnClickListener(callListener);
		}else{
			
			holder.imButton.setVisibility(View.GONE);
		}
		//targets loaded for the icons here
		if(model.getTarget().equalsIgnoreCase("kannurspecial_profile"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.family);	
		}
		else if(model.getTarget().equalsIgnoreCase("kannurlink"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.link);	
		}
		else if(model.getTarget().equalsIgnoreCase("kannurgallery"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.gallery);	
			
		}
		else if(model.getTarget().equalsIgnoreCase("kannurmenu"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.menu);	
			
		}
	
		else if(model.getTarget().equalsIgnoreCase("kannurhtml"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.pagecreation);	
			
		}
	
		else if(model.getTarget().equalsIgnoreCase("kannurmessage"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.message);	
			
		}
		else if(model.getTarget().equalsIgnoreCase("kannurcontacts"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.contact);	
			
		}
		else if(model.getTarget().equalsIgnoreCase("kannurmagazine"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.magazine);	
			
		}
	
		else if(model.getTarget().equalsIgnoreCase("kannurfile"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.files);	
			
		}
	
		else if(model.getTarget().equalsIgnoreCase("kannurfamily"))
		{
			holder.Menu_Icon.setImageResource(R.drawable.family);	
			
		}
		
			
		
		// Null, empty or whitespace-only text such as "  " hides the relation line.
		if(model.getRelation_to()!=null&& model.getRelation_to().trim().length()>0){
			holder.related_to.setVisibility(View.VISIBLE);
			holder.related_to.setTypeface(EntityUtils.app_font);
			holder.related_to.setText(model.getRelation_to());
		}else{
			holder.related_to.setVisibility(View.GONE);
		}
		return view;
	}
	
	
	public void setAdapater(ArrayList<MenuModel> models){
		this.menu_items = models;
		notifyDataSetChanged();
	}
	
	static class ViewHolder{
		TextView txView;
		ImageView imButton;
		TextView related_to;
		ImageView Menu_Icon;
		
	}
}
