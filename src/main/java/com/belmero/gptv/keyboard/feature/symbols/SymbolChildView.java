/*
 * Builds one page of the symbol keyboard by inflating a layout that holds a grid and an image,
 * then choosing which of the two to show. For category "1129" with no emoji pack present, it shows
 * a downloaded preview image whose click either calls IQQIFunction.intentToGooglePlay or shows a
 * warning toast when offline. Otherwise the grid is filled by a GridContentAdapter built in a task
 * posted to a Handler. Cell sizes come from the display width, the column count and the symbol
 * view height minus the tab heights. Focus, click and data calls are passed to the adapter and do
 * nothing while it is null.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.Helper.Network;

public class SymbolChildView {
    private final String TAG = SymbolChildView.class.getSimpleName();
    
    private int mWidth, mHeight, mKeyboardHeight;
    private String[] mRes, mData;
    private Display mDisplay;
    private String mCategory;
    /**
     * mTabHeight is the main plus minor tab height; it is subtracted from the keyboard height to
     * size both the grid rows and the preview image.
     */
    private int mMinorCatrgory, mColumn, mTabHeight;
    private GridView mGridView;
    private GridContentAdapter mAdapter;
    private Context mContext;
    private View mView;
    private ImageView mDownloadImage;
    
    public SymbolChildView(Context tContext, Display display, String type, int minorCatrgory, String[] res, String[] data) {
        LayoutInflater inflater;
    	mContext = tContext;
        mCategory = type;
        mDisplay = display;
        mMinorCatrgory = minorCatrgory;
        mData = data;
        mRes = res;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
        // initialContent depends on this inflation having run first, because it looks up the grid
        // and image inside mView.
        mView = inflater.inflate(R.layout.com_iqt_belmero_symbol_fragment, null);
        initialContent();
    }
    
    private void initialContent() {
        Network network;
        String source = "";
    	
        mGridView = (GridView) mView.findViewById(R.id.com_iqt_belmero_symbol_fragment_grid);
        mDownloadImage = (ImageView) mView.findViewById(R.id.com_iqt_belmero_symbol_fragment_image);
        
        // This runs before the branch because the preview image height below reads mKeyboardHeight
        // and mTabHeight, which only resetLayoutSize sets.
        resetLayoutSize();
        if (mCategory.equals("1129") && !SymbolResource.isEmojiPackExist()) {
        	mDownloadImage.setVisibility(View.VISIBLE);
        	mDownloadImage.getLayoutParams().height = (mKeyboardHeight - mTabHeight);
        	mDownloadImage.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        	mGridView.setVisibility(View.GONE);
        	// With no adapter, setItemClick, updateData and checkEmojiType do nothing and
        	// getItemSelection returns 0 while the preview is shown.
        	mAdapter = null;
        	
            network = new Network();
            // Minor categories 0 to 2 each pick their own image; every other value, negative ones
            // included, falls through to the default image.
            switch (mMinorCatrgory) {
                case 0:
                    source = Network.getIQQIDomain() + "IQQI/emoji/emoji_multi_live.png";
                    break;
                case 1:
                    source = Network.getIQQIDomain() + "IQQI/emoji/emoji_multi_funny.png";
                    break;
                case 2:
                    source = Network.getIQQIDomain() + "IQQI/emoji/emoji_multi_love.png";
                    break;
                default:
                    source = Network.getIQQIDomain() + "IQQI/emoji/emoji_multi_holiday.png";
                    break;
            }
            
            network.downloadImage(mContext, source, new Network.AsyncDownloadImage() {

				@Override
				public void DownloadFinishListener(Object[] objs) {
					// The bitmap is read from index 1 of the callback array, so any shorter or
					// null result leaves the image unchanged.
					if (objs != null && objs.length > 1 && objs[1] != null) {
						if (mDownloadImage != null)
							mDownloadImage.setImageBitmap((Bitmap) objs[1]);
					}					
				}
			});
            
            mDownloadImage.setOnClickListener(new View.OnClickListener() {
            	
				@Override
				public void onClick(View v) {
					if (Network.isNetworkCanUsed(mContext)) {
		            	IQQIFunction.intentToGooglePlay(mContext, "com.iqt.belmero.emoji.android");
					} else
						IMEController.showToast(mContext, mContext.getString(R.string.iqqi_general_warn), Toast.LENGTH_SHORT);
				}
			});
        } else {
            mDownloadImage.setVisibility(View.GONE);
            mGridView.setVisibility(View.VISIBLE);
        	// The adapter is made later on this thread's looper, so until the task runs mAdapter
        	// keeps its previous value, which is null on first setup.
        	new Handler().post(new Runnable() {
            
                @Override
                public void run() {
                    mAdapter = new GridContentAdapter(mContext, mCategory, mMinorCatrgory, mWidth, mHeight, mRes, mData);
                    mGridView.setAdapter(mAdapter);
                }
            });
        }
    }

    /**
     * Calls made after the adapter exists also push the new cell size to it.
     */
    public void resetLayoutSize() {
        mKeyboardHeight = SymbolController.getSymbolViewHeight();
        
        mColumn = SymbolResource.getContentColumn(mDisplay, mCategory);        
        mGridView.setNumColumns(mColumn);
        // Integer division, so for example a 1080 px wide display with 8 columns gives cells 135
        // px wide and drops any remainder.
        mWidth = mDisplay.getWidth() / mColumn;
        
        mTabHeight = SymbolResource.getMainTabHeight() + SymbolResource.getMinorTabHeight();
        int multiLineHeight;
        
        /* Row height depends on orientation and category */
        if (mDisplay.getWidth() < mDisplay.getHeight()) {
            // In portrait every category gets four rows, for example (600 - 120) / 4 = 120 px per
            // row.
            multiLineHeight = (mKeyboardHeight - mTabHeight) / 4;
        } else {
        	if (mCategory.equals("1125"))
        		multiLineHeight = (mKeyboardHeight - mTabHeight) / 3;
        	else if (mCategory.equals("1126"))
        		multiLineHeight = (mKeyboardHeight - mTabHeight) / 3;
        	else if (mCategory.equals("1127"))
        		multiLineHeight = (mKeyboardHeight - mTabHeight) / 4;
        	else
        		multiLineHeight = (mKeyboardHeight - mTabHeight) / 2;
        }

        mGridView.setBackgroundColor(Color.TRANSPARENT);
        // Only these three categories use the computed row height; all others get square cells
        // where height equals width.
        if (mCategory.equals("1125") || mCategory.equals("1126") || mCategory.equals("1127")) {
            mHeight = multiLineHeight;
        } else {
            mHeight = mWidth;
        }
        if (mAdapter != null)
            mAdapter.resetLayoutSize(mWidth, mHeight);
    }

    public void setItemClick() {
        if (mAdapter != null)
            mAdapter.setItemClick();
    }
    
    public int getItemSelection() {
        if (mAdapter != null)
            return mAdapter.getFocusItem();
        else
            return 0;
    }
    
    public void setItemSelection(int position, int keyCode) {
        if (mAdapter != null)
            mAdapter.setFocusItem(position);
        // A negative position still reaches the adapter but skips moving grid focus and selection.
        if (position >= 0) {
            mGridView.requestFocusFromTouch();
            mGridView.setSelection(position);
        }
    }
    
    public View getView() {
    	// Setup is rebuilt when the emoji pack has appeared while the grid is hidden, or has gone
    	// away while the grid is shown, so the visible child matches the pack state.
    	if (mCategory != null && mCategory.equals("1129") && SymbolResource.isEmojiPackExist() && (mGridView != null && mGridView.getVisibility() == View.GONE)) {
    		initialContent();
    	} else if (mCategory != null && mCategory.equals("1129") && !SymbolResource.isEmojiPackExist() && (mGridView != null && mGridView.getVisibility() == View.VISIBLE)) {
    		initialContent();
    	}
    	
        return mView;
    }

    public GridView getGridView(){
        return mGridView;
    }

    public void updateData(String[] res, String[] data) {
        if (mAdapter != null) {
            mAdapter.updateDate(res, data);
        }
    }
    
    public void checkEmojiType() {
    	if (mAdapter != null) {
    		mAdapter.checkEmojiType();
    	}
    }
}
