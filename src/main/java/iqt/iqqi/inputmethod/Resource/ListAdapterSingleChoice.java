/*
 * The adapter's state is the item array, one checked index and an optional pixel text size. Both
 * setters call notifyDataSetChanged, so visible rows are bound again. getView reuses or inflates a
 * row, then sets its text and check mark when its root supports them. It also attaches a listener
 * that passes the row's position to the registered listener.
 */
package iqt.iqqi.inputmethod.Resource;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A radio-style list of strings. The row layout's root is a TextView (a CheckedTextView shows
 * the mark); the row at the current index is checked, and a click reports the row's position.
 */
public class ListAdapterSingleChoice extends BaseAdapter {

	public interface onItemClickListener {
		void onClick(int what);
	}

	private Context mContext;
	private int mResource;
	private String[] mItems;
	/**
	 * At -1 no row is checked. A click does not move this index, so a caller that wants the mark
	 * to follow clicks must call setCurrentIndex itself.
	 */
	private int mCurrentIndex = -1;
	/**
	 * 0 keeps the layout's own text size; a positive value is applied in pixels, not sp.
	 */
	private int mTextSize = 0;
	private onItemClickListener mListener;

	public ListAdapterSingleChoice(Context context, int resource, String[] items) {
		mContext = context;
		mResource = resource;
		mItems = items;
	}

	public void setTextViewTextSize(int size) {
		mTextSize = size;
		notifyDataSetChanged();
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		notifyDataSetChanged();
	}

	public void setItemOnClickListener(onItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	public Object getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(mResource, parent, false);
		}
		if (row instanceof TextView) {
			((TextView) row).setText(mItems[position]);
			if (mTextSize > 0)
				((TextView) row).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
		if (row instanceof Checkable) {
			((Checkable) row).setChecked(position == mCurrentIndex);
		}
		// A new listener is set on every bind because a recycled row's old listener still holds
		// the position it had before.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null)
					mListener.onClick(position);
			}
		});
		return row;
	}
}
