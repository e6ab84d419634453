/*
 * Feeds one symbol grid with a TextView per entry of mData, each sized to the cell width and
 * height it is given. mRes runs parallel to mData by index and names drawables in the emoji pack's
 * context. When image mode is on and a name resolves, the cell shows that drawable instead of
 * text. mFocusItem is the one focus state shared by touch and D-pad: a tap moves it and commits,
 * while key handling moves it with setFocusItem and commits through setItemClick.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/**
 * The cells of one symbol tab: images (res) or texts (data), with the focused cell that the
 * D-pad moves and the centre key commits. A tapped cell is committed at once.
 */
public class GridContentAdapter extends BaseAdapter {
	private Context mContext;
	private String mCategory;
	private int mMinorCategory;
	private int mCellWidth;
	private int mCellHeight;
	private String[] mRes;
	private String[] mData;
	/**
	 * An index into mData that is not checked when set; setItemClick ignores values out of range.
	 */
	private int mFocusItem = 0;
	private boolean mEmojiImage = false;

	public GridContentAdapter(Context context, String category, int minorCategory, int cellWidth, int cellHeight,
			String[] res, String[] data) {
		mContext = context;
		mCategory = category;
		mMinorCategory = minorCategory;
		mCellWidth = cellWidth;
		mCellHeight = cellHeight;
		mRes = res;
		mData = data;
		checkEmojiType();
	}

	public void resetLayoutSize(int width, int height) {
		mCellWidth = width;
		mCellHeight = height;
		// Redraws so every cell takes the new size and the text size derived from it.
		notifyDataSetChanged();
	}

	/** Commits the focused cell's text to the text field, after any composing text. */
	public void setItemClick() {
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		// With no editor, no data, or a focus outside the data, nothing is committed.
		if (ic == null || mData == null || mFocusItem < 0 || mFocusItem >= mData.length)
			return;
		// Composing text is committed and cleared first, so the symbol follows that text instead
		// of replacing it.
		IMECommonOperator.sendCompoTextAndClearAll();
		ic.commitText(mData[mFocusItem], 1);
		// The symbol is recorded as recent under this grid's category once it is committed.
		SymbolResource.addRecentSymbol(mContext, mCategory, mData[mFocusItem]);
	}

	public int getFocusItem() {
		return mFocusItem;
	}

	public void setFocusItem(int position) {
		mFocusItem = position;
		notifyDataSetChanged();
	}

	public void updateDate(String[] res, String[] data) {
		// Both arrays are replaced together, since they must stay aligned by index.
		mRes = res;
		mData = data;
		notifyDataSetChanged();
	}

	/** Images are shown for the Android emoji style, and only while the emoji pack is installed. */
	public void checkEmojiType() {
		// Image mode needs image names, the installed pack and the emoji type preference set to
		// Emoji_Type_Android. The default, Emoji_Type_Native, keeps text.
		mEmojiImage = mRes != null && SymbolResource.isEmojiPackExist() && PreferenceManager.getDefaultSharedPreferences(mContext)
				.getString("PREF_EMOJI_TYPE", "Emoji_Type_Native").equals("Emoji_Type_Android");
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null data array shows an empty grid.
		return mData == null ? 0 : mData.length;
	}

	@Override
	public Object getItem(int position) {
		return mData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// Layout, text and background are reset on every call because recycled cells keep their
		// last state, including an emoji drawable.
		cell.setLayoutParams(new AbsListView.LayoutParams(mCellWidth, mCellHeight));
		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(Color.WHITE);
		// The text size is 45% of the smaller cell side in pixels; for example, an 80 by 60 cell
		// gets 27 px text.
		cell.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(mCellWidth, mCellHeight) * 0.45f);
		cell.setText(mData[position]);
		cell.setBackgroundResource(R.drawable.iqqi_btn_shape_symbol_item);
		cell.setSelected(position == mFocusItem);
		Context emojiContext = mEmojiImage ? SymbolResource.getEmojiContext(mContext) : null;
		// A position past mRes, or a name with no drawable, gives id 0, and the cell keeps its
		// text.
		int imageId = emojiContext == null || position >= mRes.length ? 0
				: emojiContext.getResources().getIdentifier(mRes[position], "drawable", emojiContext.getPackageName());
		if (imageId != 0) {
			cell.setText("");
			cell.setBackgroundDrawable(emojiContext.getResources().getDrawable(imageId));
		}
		cell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Focus moves before the commit because setItemClick commits the focused cell.
				setFocusItem(position);
				setItemClick();
			}
		});
		return cell;
	}
}
