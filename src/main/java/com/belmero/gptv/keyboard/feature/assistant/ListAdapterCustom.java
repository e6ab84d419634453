/*
 * Backs the assistant's ListView with rows of two strings, the title at index 0 and the detail at
 * index 1. setItems swaps the whole list and notifies the view so it redraws.
 */
package com.belmero.gptv.keyboard.feature.assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of assistant results: each item is a title and a detail line.
 */
public class ListAdapterCustom extends BaseAdapter {
	private Context mContext;
	/**
	 * Every entry needs at least two strings, since getView reads indices 0 and 1.
	 */
	private List<String[]> mItems = new ArrayList<String[]>();

	public ListAdapterCustom(Context context) {
		mContext = context;
	}

	public void setItems(List<String[]> items) {
		// The given list is kept, not copied, so later changes the caller makes to it show on the
		// next redraw.
		mItems = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and only their two texts are reset.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.iqqi_assistant_list_item, parent, false);
		((TextView) convertView.findViewById(R.id.iqqi_assistant_item_title)).setText(mItems.get(position)[0]);
		((TextView) convertView.findViewById(R.id.iqqi_assistant_item_detail)).setText(mItems.get(position)[1]);
		return convertView;
	}
}
