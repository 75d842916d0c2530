/*
 * Binds each contact to a row of the given layout, showing name, relation text and phone, with the
 * picture loaded from its url in the background.
 */
package com.raldetra.kannur.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldetra.kannur.R;
import com.raldetra.kannur.model.ContactModel;
import com.raldetra.kannur.utils.EntityUtils;

import java.util.ArrayList;

public class ContactAdapter extends ArrayAdapter<ContactModel> {
	Context context;
	int resource;

	public ContactAdapter(Context context, int resource,
			ArrayList<ContactModel> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		// A row is inflated only when no recycled view is passed in, so every field below has to
		// be set again on each call.
		if (view == null)
			view = LayoutInflater.from(context).inflate(resource, parent, false);
		ContactModel model = getItem(pos);
		((TextView) view.findViewById(R.id.name)).setText(model.getName());
		((TextView) view.findViewById(R.id.head)).setText(model.getDesc());
		((TextView) view.findViewById(R.id.tail)).setText(model.getPhno());
		ImageView img = view.findViewById(R.id.profilePic);
		// Clearing the image first keeps a recycled row from showing the previous contact's
		// picture while the new one loads, or when there is none.
		img.setImageDrawable(null);
		if (model.getImage_url() != null)
			EntityUtils.lazyImageLoad(img, model.getImage_url());
		return view;
	}
}
