/*
 * Shows a profile as a list whose first row is an image loaded from imageUrl and whose other rows
 * are head/tail pairs from items, with a dial button on rows flagged as numbers. Positions past
 * zero are shifted down by one to index items, which is why getCount adds one for the image row.
 * addItem and setSearchItems change the backing list and notify the list view to rebind.
 */
package com.raldetra.kannur.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetra.kannur.R;
import com.raldetra.kannur.model.SpecialProfileListModel;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class SpecialProfileAdapter extends BaseAdapter {

	Context context;
	ArrayList<SpecialProfileListModel> items;
	boolean profShown = false;
	String imageUrl = null;

	public SpecialProfileAdapter(Context context,
			ArrayList<SpecialProfileListModel> items,String imageUrl) {
		this.context = context;
		this.items = items;
		this.imageUrl = imageUrl;
	}

	public void addItem(SpecialProfileListModel model) {
		this.items.add(model);

		notifyDataSetChanged();
	}

	public void setSearchItems(ArrayList<SpecialProfileListModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra row for the image: three items give a count of four, and position 2 binds
		// items[1].
		return this.items.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return this.items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = LayoutInflater.from(this.context).inflate(
					R.layout.splprofile_listitem, parent,false);
			holder = new ViewHolder();
			holder.head = row.findViewById(R.id.head);
			holder.tail = row.findViewById(R.id.tail);
			holder.call = row.findViewById(R.id.callbtn);
			holder.profImage = row.findViewById(R.id.profileImage);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// the first row shows the profile image
		if(position ==0){
			holder.profImage.setVisibility(View.VISIBLE);
			holder.call.setVisibility(View.GONE);
			holder.head.setVisibility(View.GONE);
			holder.tail.setVisibility(View.GONE);
			if(imageUrl!=null&& imageUrl.trim().length()>0){
				EntityUtils.lazyImageLoad(holder.profImage, imageUrl);
			}
			profShown = true;
			row.setTag(holder);
			
		}else{
			final SpecialProfileListModel model = (SpecialProfileListModel)getItem(position -1);
			holder.profImage.setVisibility(View.GONE);
			holder.head.setVisibility(View.VISIBLE);
			holder.tail.setVisibility(View.VISIBLE);
			
			// The call button is hidden for non-number rows because a recycled row may still show
			// it.
			if(model.isNumber()){
				final String val = model.getTail().trim();
				holder.call.setVisibility(View.VISIBLE);
				holder.call.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_DIAL opens the dialer prefilled with the trimmed tail as a tel:
						// URI; it does not place the call itself.
						Intent i = new Intent(Intent.ACTION_DIAL);
						
						i.setData(Uri.parse("tel:"+val));
						context.startActivity(i);
					}
				});
			}else{
				holder.call.setVisibility(View.GONE);
			}
			holder.head.setText(model.getHead());
			holder.tail.setText(model.getTail());
			row.setTag(holder);
			
		}
		
		return row;
	}

	static class ViewHolder {
		TextView head;
		TextView tail;
		ImageView call;
		ImageView profImage;
	}

}
