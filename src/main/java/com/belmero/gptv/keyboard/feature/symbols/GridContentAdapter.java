package com.belmero.gptv.keyboard.feature.symbols;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The cells of one symbol tab: images (res) or texts (data), with the focused cell that the
 * D-pad moves and the centre key commits.
 */
public class GridContentAdapter extends BaseAdapter {
	private Context mContext;
	private String mCategory;
	private int mMinorCategory;
	private int mCellWidth;
	private int mCellHeight;
	private String[] mRes;
	private String[] mData;
	private int mFocusItem = 0;

	public GridContentAdapter(Context context, String category, int minorCategory, int cellWidth, int cellHeight,
			String[] res, String[] data) {
		mContext = context;
		mCategory = category;
		mMinorCategory = minorCategory;
		mCellWidth = cellWidth;
		mCellHeight = cellHeight;
		mRes = res;
		mData = data;
	}

	public void resetLayoutSize(int width, int height) {
		mCellWidth = width;
		mCellHeight = height;
		notifyDataSetChanged();
	}

	public void setItemClick() {
	}

	public int getFocusItem() {
		return mFocusItem;
	}

	public void setFocusItem(int position) {
		mFocusItem = position;
	}

	public void updateDate(String[] res, String[] data) {
		mRes = res;
		mData = data;
		notifyDataSetChanged();
	}

	public void checkEmojiType() {
	}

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
