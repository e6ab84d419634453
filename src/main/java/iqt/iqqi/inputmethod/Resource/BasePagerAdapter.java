/*
 * Shows a fixed list of views as ViewPager pages. The view itself serves as the page's key object,
 * so isViewFromObject compares by identity. Views are added on instantiateItem and removed on
 * destroyItem.
 */
package iqt.iqqi.inputmethod.Resource;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** Pages over a fixed list of views. */
public class BasePagerAdapter extends PagerAdapter {

	private List<View> mViewList;

	public BasePagerAdapter(List<View> viewList) {
		mViewList = viewList;
	}

	@Override
	public int getCount() {
		// The list is read on every call, so its size must change only together with a
		// notifyDataSetChanged call.
		return mViewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViewList.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
