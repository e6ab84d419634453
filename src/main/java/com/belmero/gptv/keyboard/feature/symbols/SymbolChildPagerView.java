/*
 * Builds one symbol category as a row of tabs over a ViewPager, one page per hex code in mTabs.
 * Tabs and pages stay in step both ways: a tab change moves the pager and calls setItemFocus, and
 * a page swipe selects the matching tab. mSymbolView, mViewList and the tab label list share one
 * index order, so the delegating methods reach the page under the pager's current item. Pages are
 * SymbolChildView grids, except that a "1262" tab outside the text categories becomes a
 * SymbolAdView, which the grid-only methods skip.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.BasePagerAdapter;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

/**
 * Create and initialize symbol child pager and set symbol child view into this
 * viewpager
 *
 */
public class SymbolChildPagerView {
	private final String TAG = "SymbolChildPagerView";

	private Context mContext;
	private View mView;

	private ViewPager mViewPager;
	private TabHost mTabHost;
	private List<View> mViewList;
	/**
	 * Tab label TextViews in tab order. setItemFocus restyles them, and getTabMinorCategory
	 * returns this same list.
	 */
	private List<View> mTabMinorCategory = new ArrayList<View>();
	private String[] mTabs;
	private int mMinorTabHeight;
	private String mCategory;
	private int mFocusItem = 0;
	private Display mDisplay;
	/**
	 * Stays true until the first setItemFocus, so before any tab is focused getCurrentItem reports
	 * a fixed default rather than the pager position.
	 */
	private boolean mIsDefault = true;
	/**
	 * Page objects, either SymbolChildView or SymbolAdView, stored at the same index as their tab
	 * and as their view in mViewList.
	 */
	private List<Object> mSymbolView;

	public SymbolChildPagerView(Context context, Display disp, String category, String[] tabs) {
		mContext = context;
		mTabs = tabs;
		mCategory = category;
		mDisplay = disp;
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.com_iqt_belmero_symbol_child_pager, null);
		initialContent();
	}
	
	/**
	 * Picks up the current minor tab height and resizes each grid page. Ad pages are skipped, and
	 * the tab text sizes follow on the next setItemFocus.
	 */
	public void resetLayoutSize(){
		mMinorTabHeight = SymbolResource.getMinorTabHeight();
		
		if(mSymbolView == null) return;
		// Set size of text size.
		for(int count = 0; count < mSymbolView.size(); count++){
			if(mSymbolView.get(count) instanceof SymbolChildView){
				((SymbolChildView)mSymbolView.get(count)).resetLayoutSize();
			}
		}
	}

	@SuppressLint("NewApi")
	public void initialContent(){
		mViewPager = (ViewPager) mView.findViewById(R.id.com_iqt_belmero_symbol_child_pager);
		mTabHost = (TabHost) mView.findViewById(R.id.com_iqt_belmero_symbol_child_tabhost);
		mTabHost.setup();

		mViewList = new ArrayList<View>();
		mSymbolView = new ArrayList<Object>();
		mMinorTabHeight = SymbolResource.getMinorTabHeight();
		
		// Set into tab category and view list.
		// Zero width with weight 1 makes all tabs share the bar width equally.
		LinearLayout.LayoutParams tabParam = new LinearLayout.LayoutParams(0, mMinorTabHeight, 1.0f);
		for(int count = 0; count < mTabs.length; count++){
			// Set category.
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTabs[count]); // Set Tag

			// Set content.
			TextView textView = new TextView(mContext);
			textView.setTypeface(SymbolResource.getTypeface());
			// Each tab code is parsed as hexadecimal and turned into its code point. For example,
			// "41" parses to 65 and yields a one-character label. A value above 0xFFFF yields a
			// surrogate pair, and a non-hex code throws NumberFormatException.
			textView.setText(new String(Character.toChars(Integer.parseInt(mTabs[count], 16))));
			textView.setBackgroundResource(R.drawable.iqqi_btn_shape_symbol_item);
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(tabParam);
			
			// Shrink the text when it is wider than the tab.
			TextPaint textPaint = textView.getPaint();
		    float size = textPaint.measureText(textView.getText().toString());
		    // The per-tab width uses integer division. With a 1080-pixel display and 8 tabs it is
		    // 135, so a 200-pixel label is scaled by 135 / 200 * 0.8 = 0.54.
		    if(mDisplay.getWidth() / mTabs.length < size){
		    	float scale = mDisplay.getWidth() / mTabs.length / size * 0.8f;
		    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		    }
			
			tabSpec.setIndicator(textView);

			// Empty tab content; the pages are shown by the view pager.
			tabSpec.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(String tag) {
					View view = new View(mContext);
					view.setMinimumWidth(0);
					view.setMinimumHeight(0);
					return view;
				}
			});
			mTabHost.addTab(tabSpec);
			mTabMinorCategory.add(textView);
		}
		
		// Set the tab divider.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB){
			// A one-pixel-wide divider as tall as the tab bar, filled with the unfocused mask
			// color, set only on API levels above Honeycomb.
			Bitmap bit = Bitmap.createBitmap(1, mMinorTabHeight, Config.ARGB_4444);
			bit.eraseColor(SymbolResource.TAB_RESOURCE_UNFOCUS_MASK);
			mTabHost.getTabWidget().setDividerDrawable(new BitmapDrawable(bit));
		}
		
		// for tab changed.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				final int tab = mTabHost.getCurrentTab();
				
				// Outside the project version, switching to tab 0 of three categories reloads that
				// page with data from another code. The reload is posted to run after this
				// callback and casts page 0 to SymbolChildView.
				if(IQQIConfig.Functions.SYMBOL_PROJECT_VERSION == false){
					Handler handler = new Handler();
					handler.post(new Runnable() {
						public void run() {
							if(tab == 0 && mCategory.equals("1125")){
								String [] emojiImageArray = SymbolResource.getContentResource(mContext, "112A");
								String [] emojiTextArray = SymbolResource.getContentData(mContext, "112A");
								((SymbolChildView) mSymbolView.get(tab)).updateData(emojiImageArray, emojiTextArray);
							}else if(tab == 0 && mCategory.equals("1126")){
								String [] emojiArray = SymbolResource.getContentString(mContext, "1131");
								((SymbolChildView) mSymbolView.get(tab)).updateData(null, emojiArray);
							}else if(tab == 0 && mCategory.equals("1127")){
								String [] emojiArray = SymbolResource.getContentString(mContext, "1138");
								((SymbolChildView) mSymbolView.get(tab)).updateData(null, emojiArray);
							}
						}
					});
				}
					
				// Setting the page here and the tab in onPageSelected keeps the two aligned,
				// whichever one the user moves.
				mViewPager.setCurrentItem(tab);
				setItemFocus(tab);
			}
		});
		

		// Create a page for each tab.
		for (int count = 0; count < mTabs.length; count++) {
			SymbolChildView symbolView = null;
			SymbolAdView symbolAdView = null;
			// Text categories build grids from strings only, with no image resources.
			if(mCategory.equals("1127") || mCategory.equals("1126") || 
					mCategory.equals("1128")){
				symbolView = new SymbolChildView(mContext, mDisplay, mCategory, count, null, 
						SymbolResource.getContentString(mContext, mTabs[count]));
			}else{
				if(mTabs[count].equals("1262")){
					symbolAdView = new SymbolAdView(mContext, mDisplay);
				}else{
					symbolView = new SymbolChildView(mContext, mDisplay, mCategory, count, SymbolResource.getContentResource(mContext, mTabs[count]), 
							SymbolResource.getContentData(mContext, mTabs[count]));
				}
			}
			// Exactly one of the two is non-null, so both lists gain one entry per tab and their
			// indices stay aligned with mTabs.
			if(symbolView != null){
				mViewList.add(symbolView.getView());
				mSymbolView.add(symbolView);
			}else{
				mSymbolView.add(symbolAdView);
				mViewList.add(symbolAdView.getView());
			}
		}

		mViewPager.setAdapter(new BasePagerAdapter(mViewList));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			public void onPageScrollStateChanged(int state) {
			}
			
			public void onPageSelected(int position) {
				mTabHost.setCurrentTab(position);
			}
		});
	}

	public int getCurrentItem(){
		// Categories "1128" and "1129" always report page 0. Otherwise, before the first focus or
		// without a pager, the default is 0 in the project version and 1 elsewhere.
		if(mCategory.equals("1128")) return 0;
		if(mCategory.equals("1129")) return 0;

		if(mViewPager != null){
			if(mIsDefault){
				return IQQIConfig.Functions.SYMBOL_PROJECT_VERSION ? 0 : 1;
			}else{
				return mViewPager.getCurrentItem();
			}
		}else{
			return IQQIConfig.Functions.SYMBOL_PROJECT_VERSION ? 0 : 1;
		}
	}

	public void setCurrentItem(int id){
		mTabHost.setCurrentTab(id);
		setItemFocus(id);
	}

	/**
	 * Records the focused tab and rebuilds an ad page each time it gains focus. It stores the
	 * index as PREF_MINOR_CATEGORY unless the tab code is "1127", then restyles every tab label.
	 */
	private void setItemFocus(int id){
		iqlog.i(TAG, "SymbolChildPagerView setItemFocus:" + id + ", " + mTabs[id]);
		mIsDefault = false;
		mFocusItem = id;
		if(mTabs[id].equals("1262")){
			((SymbolAdView) mSymbolView.get(id)).updateContent();			
		}
		if(!mTabs[id].equals("1127")){
			IQQIFunction.commitPreferences(mContext, "PREF_MINOR_CATEGORY", id);
		}
		
		if(mTabMinorCategory == null) return;
		// Set color.
		for(int count = 0; count < mTabMinorCategory.size(); count++){
			TextView tab = (TextView)mTabMinorCategory.get(count);
			// Label text is 65% of the tab height, so 39 pixels for a 60-pixel tab. In category
			// "1128" every tab is drawn in the focused style.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMinorTabHeight * 0.65f);
			if(count != mFocusItem && !mCategory.equals("1128")){
				tab.setTextColor(SymbolResource.TAB_TEXT_COLOR_UNFOCUS);
				tab.setBackgroundColor(SymbolResource.TAB_RESOURCE_UNFOCUS_MASK);
			}else{
				tab.setTextColor(Color.WHITE);
				tab.setBackgroundDrawable(null);
			}
			IMECommonOperator.setTextViewShadow(tab);
		}
	}
	
	/**
	 * Grid-only calls go to the page at the pager's current item. On an ad page, setItemClick and
	 * setItemSelection do nothing, getItemSelection returns -1 and getGridView returns null.
	 */
	public void setItemClick(){
		if(mSymbolView.get(mViewPager.getCurrentItem()) instanceof SymbolChildView){
			((SymbolChildView)mSymbolView.get(mViewPager.getCurrentItem())).setItemClick();
		}
	}
	
	public int getItemSelection(){
		if(mSymbolView.get(mViewPager.getCurrentItem()) instanceof SymbolChildView){
			return ((SymbolChildView)mSymbolView.get(mViewPager.getCurrentItem())).getItemSelection();
		}else{
			return -1;
		}
	}
	
	public GridView getGridView(){
		if(mSymbolView.get(mViewPager.getCurrentItem()) instanceof SymbolChildView){
			return ((SymbolChildView)mSymbolView.get(mViewPager.getCurrentItem())).getGridView();
		}else{
			return null;
		}
	}
	
	public void setItemSelection(int position, int keyCode){
		if(mSymbolView.get(mViewPager.getCurrentItem()) instanceof SymbolChildView){
			((SymbolChildView)mSymbolView.get(mViewPager.getCurrentItem())).setItemSelection(position, keyCode);
		}
	}

	public List<View> getTabMinorCategory() {
		return mTabMinorCategory;
	}

	public View getView(){
		return mView;
	}
}
