package com.belmero.gptv.keyboard.feature.assistant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The list of assistant results.
 */
public class ListAdapterCustom extends BaseAdapter {

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
