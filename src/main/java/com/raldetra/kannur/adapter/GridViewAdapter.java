/*
 * Each grid cell is inflated from the given layout when it is not recycled. It gets its title, a
 * lazily loaded thumbnail and a click listener that passes the full-image urls of all items on.
 */
package com.raldetra.kannur.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetra.kannur.FullImage;
import com.raldetra.kannur.R;
import com.raldetra.kannur.model.ImageItem;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

/**
 * Gallery thumbnails with their titles; a tap opens FullImage at that picture.
 */
public class GridViewAdapter extends ArrayAdapter<ImageItem> {
	Context context;
	int layoutResourceId;

	public GridViewAdapter(Context context, int layoutResourceId,
			ArrayList<ImageItem> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		if (row == null)
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		ImageItem item = getItem(position);
		((TextView) row.findViewById(R.id.text)).setText(item.getTitle());
		EntityUtils.lazyImageLoad((ImageView) row.findViewById(R.id.image), item.getThumb());
		// The listener is set again on each bind, so a recycled cell opens the position it now
		// shows.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The url array is built at tap time from every item, so it matches the adapter's
				// current contents. With five items and a tap on the third, urls holds five
				// entries and position is 2.
				String[] urls = new String[getCount()];
				for (int i = 0; i < urls.length; i++)
					urls[i] = getItem(i).getImage();
				Intent i = new Intent(context, FullImage.class);
				i.putExtra("urls", urls);
				i.putExtra("position", position);
				context.startActivity(i);
			}
		});
		return row;
	}
}
