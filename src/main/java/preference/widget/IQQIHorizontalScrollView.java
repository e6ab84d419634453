/*
 * Shows candidate word views in one horizontally scrolling strip and moves it a page at a time,
 * either by touch or by scrollPrev and scrollNext, so that a page begins or ends on a whole word.
 * Paging uses getWord, a midpoint search of the words by x position, to pick the first and last
 * words of the target page (mFirstView and mLastView). It stores the target offset in
 * mFinnalScrollX, and draw and onScrollChanged keep pulling the strip back to it whenever
 * mCanScroll is false. When scrolling nears the far end, an AppendWordsListener is asked for more
 * words, and further requests are locked until the child layout reports a new layout.
 * Right-to-left mode anchors pages on the last word instead of the first. addView must receive the
 * word layout before layout or paging happens, because most methods read mLinearLayout without a
 * null check.
 */
package preference.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.belmero.gptv.keyboard.IMEController;
import com.belmero.gptv.keyboard.IMEView.BaseCandidateViewContainer;

import iqt.iqqi.inputmethod.Resource.iqlog;

@SuppressLint("ClickableViewAccessibility")
public class IQQIHorizontalScrollView extends HorizontalScrollView {

	private String TAG = getClass().getSimpleName();
	/**
	 * The only child, set by addView; it holds the words in display order.
	 */
	private IQQIHorizontalScrollViewLinearLayout mLinearLayout;

	private AppendWordsListener mAppendWordsListener;
	private OnScrollerEdgeLisener mOnScrollerEdgeLisener;
	private OnScrollChange mOnScrollChange;
	private OnFinishLisener mOnFinishLisener;

	/**
	 * Share of a word's width that must be visible for the word to count as shown. For a 100 px
	 * word, 80 px must be in view, so a word showing only 70 px is treated as cut off.
	 */
	private final float PARA = 0.8f;

	private int mScrollX;
	private boolean mInitWords = false;
	private boolean mAnimation = false;
	/**
	 * Set when an append is requested and cleared by the layout listener, so only one append is
	 * asked for per layout pass.
	 */
	private boolean mLock = false;
	/**
	 * Set by the page commands and cleared in onSizeChanged; while it is set, the private scrollTo
	 * always scrolls smoothly.
	 */
	private boolean mChangePage = false;
	/**
	 * Scroll offset to apply once the next layout finishes; 0 means nothing is pending.
	 */
	private int mTmpScrollX = 0;
	/**
	 * Scroll target of the last page command. Whenever mCanScroll is false, draw and
	 * onScrollChanged steer the strip back to this value.
	 */
	private int mFinnalScrollX = 0;
	/**
	 * True during touch and right after a page command. draw resets it to false on every frame,
	 * which re-enables the pull back to mFinnalScrollX.
	 */
	private boolean mCanScroll = false;
	/**
	 * True after a page command and false once the user touches, so snapping to the anchor word
	 * only happens for programmatic paging.
	 */
	private boolean mAdjustPage = true;
	private boolean mIsTouch = false;
	
	private boolean mIsRightToLeft = false;
	private View mFirstView;
	private View mLastView;

	/**
	 * Runs after the word layout finishes a layout. Positions from addLeft are only valid at that
	 * point, so the pending offset is applied here. Clearing mLock lets onScrollChanged request
	 * another append.
	 */
	private IQQIHorizontalScrollViewLinearLayout.IQQILayoutChangeListener mLayoutChangeListener = new IQQIHorizontalScrollViewLinearLayout.IQQILayoutChangeListener() {
		
		@Override
		public void onLayoutChange() {
			mLock = false;
			if (mTmpScrollX != 0) {
				scrollTo(mTmpScrollX);
				mTmpScrollX = 0;
			}
		}
	};

	public interface AppendWordsListener {
		/**
		 * Returning true means words were added, and onScrollChanged then clears both edge flags.
		 */
		public boolean append();
	}
	
	public interface OnScrollerEdgeLisener {
		public void LeftEdge(boolean isEdge);
		public void RightEdge(boolean isEdge);
	}
	
	public interface OnScrollChange {
		public void scrollchange(int l, int t, int oldl, int oldt);
	}
	
	public interface OnFinishLisener{
		public void finish();
	}

	public IQQIHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mAdjustPage) {
			if (mIsRightToLeft) {
				if (mLastView != null && getScrollX() + getMeasuredWidth() != mLastView.getRight()) {
					mFinnalScrollX = mLastView.getRight() - getMeasuredWidth();
					smoothScrollTo(mFinnalScrollX, 0);
				}
			}
			else {
				if (mFirstView != null && getScrollX() != mFirstView.getLeft()) {
					mFinnalScrollX = mFirstView.getLeft();
					smoothScrollTo(mFinnalScrollX, 0);
				}
			}
		}
		mCanScroll = false;
		if ((mAdjustPage || mInitWords) && mOnFinishLisener != null) {
			mOnFinishLisener.finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		iqlog.i(TAG, "onTouchEvent");
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			mCanScroll = false;
			mIsTouch = false;
			break;
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			mCanScroll = true;
			mAdjustPage = false;
			mIsTouch = true;
			break;
		}
		mLastView = null;
		mFirstView = null;
		return super.onTouchEvent(ev);
	}

	@Override
	public void addView(View child) {

		// The child must be an IQQIHorizontalScrollViewLinearLayout, or the cast throws.
		mLinearLayout = (IQQIHorizontalScrollViewLinearLayout) child;
		mLinearLayout.setOnLayoutChangeListener(mLayoutChangeListener);
		super.addView(mLinearLayout);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		iqlog.i(TAG, "onLayout");
		int result = 0;
		if (mLinearLayout.getMeasuredWidth() < getMeasuredWidth()) {
			if (mIsRightToLeft) {
				result = getMeasuredWidth() - mLinearLayout.getMeasuredWidth();
			}
			if (mOnScrollerEdgeLisener != null) {
				mOnScrollerEdgeLisener.RightEdge(true);
				mOnScrollerEdgeLisener.LeftEdge(true);
			}
		}
		setPadding(result, 0, 0, 0);
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {

		super.onSizeChanged(w, h, oldw, oldh);
		iqlog.i(TAG, "onSizeChanged");
		if (mChangePage) {
			mChangePage = false;
			int result = oldw - w;
			if (mIsRightToLeft) {
				if (result > 0)
					smoothScrollTo(mFinnalScrollX + result, 0);
			}
		}
	}

	public boolean addLeft(WordButton view, boolean isAnimation) {

		if (view != null && mLinearLayout != null) {
			mAnimation = isAnimation;
			view.measure(0, 0);
			mScrollX = getScrollX() + view.getMeasuredWidth();
			if (mIsRightToLeft) {
				if (mLinearLayout.getMeasuredWidth() != 0 && mLinearLayout.getMeasuredWidth() - getScrollX() == getMeasuredWidth()) {
					if (mTmpScrollX == 0) {
						mTmpScrollX = getScrollX();
					}
					mTmpScrollX = mTmpScrollX + view.getMeasuredWidth();
				}
				mLinearLayout.addView(view, 0);
				scrollTo(mScrollX);
			}
			else {
				mLinearLayout.addView(view, 0);
			}
			return true;
		}
		return false;
	}

	public boolean addRight(View view, boolean isAnimation) {

		if (view != null && mLinearLayout != null) {
			mLinearLayout.addView(view);
			mAnimation = isAnimation;
			// Reissues the current offset, either as a jump or as a smooth scroll depending on the
			// animation flag.
			scrollTo(getScrollX());
			return true;
		}
		return false;
	}

	private void scrollTo(int position) {
		// Jumps only when animation was requested and no page change is in progress; otherwise it
		// scrolls smoothly.
		if (mAnimation && !mChangePage) {
			scrollTo(position, 0);
		}
		else {
			smoothScrollTo(position, 0);
		}
	}

	public void removeLayoutChildren() {

		iqlog.i(TAG, "removeLayoutChildren");
		mLinearLayout.removeAllViews();
		mLastView = null;
		mFirstView = null;
	}

	/**
	 * Scrolls smoothly so that the word at the given index starts at the left; an out-of-range
	 * index or a missing layout is ignored.
	 */
	public void scrollToPage(int index) {
		if (mLinearLayout != null) {
			if (index < 0 || index >= mLinearLayout.getChildCount()) {
				return;
			}
		}else {
	         return;
	    }
		smoothScrollTo(getChildLeft(index), 0);
	}

	private int getChildLeft(int index) {
		if (mLinearLayout != null) {
			if (index < 0 || index >= mLinearLayout.getChildCount()) {
				return 0;
			}
		}else
	        return 0;
		return  mLinearLayout.getChildAt(index).getLeft();
	}

	public void scrollPrev() {
		
		iqlog.i(TAG, "scrollPrev");
		mCanScroll = true;
		mChangePage = true;
		mAdjustPage = true;
		View lastView = mLinearLayout.getChildAt(getFristItemIndex());
		if (lastView != null) {
			int width = lastView.getRight() - getScrollX();
			if (width < lastView.getMeasuredWidth() * PARA) {
				mLastView = lastView;
			}
			else {
				int tmpFristPosition = lastView.getLeft() - 10;
				mLastView = getWord(tmpFristPosition);
				if (mLastView == null) {
					appendOrEdgeLeft();
					return;
				}
			}
		}
			
		//<-
		if (mLastView != null) {
			int tmpFristPosition = 0;
			if(this!=null){
				tmpFristPosition = mLastView.getRight() - getMeasuredWidth();
			}
			if (tmpFristPosition > 0) {
				View firstView = getWord(tmpFristPosition);
				int width = firstView.getRight() - tmpFristPosition;
				if (mIsRightToLeft || width > firstView.getMeasuredWidth() * PARA) {
					mFirstView = firstView;
				}
				else {
					mFirstView = getWord(firstView.getRight() + 10);
				}
				if (mFirstView != null && mFirstView.getLeft() == 0) {
					appendOrEdgeLeft();
				}
				else {
					// Reporting the right edge as not reached can change the container's side
					// widths. If it does, the usable width changes by the difference and the first
					// word is picked again.
					int beforeWidth = ((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).getLeftAndRightWidth();
					if(mOnScrollerEdgeLisener != null){
						mOnScrollerEdgeLisener.RightEdge(false);
					}
					int afterWidth = ((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).getLeftAndRightWidth();
					if (beforeWidth != afterWidth) {
						tmpFristPosition = mLastView.getRight() - (getMeasuredWidth() - (afterWidth - beforeWidth));
						if (tmpFristPosition > 0) {
							View firstViewAdjust = getWord(tmpFristPosition);
							int widthAdjust = firstViewAdjust.getRight() - tmpFristPosition;
							if (!mIsRightToLeft && widthAdjust <= firstViewAdjust.getMeasuredWidth() * PARA) {
								mFirstView = getWord(firstViewAdjust.getRight() + 10);
							}else {
								mFirstView = firstViewAdjust;
							}
						}
					}
					if (mIsRightToLeft) {
						if (beforeWidth != afterWidth) {
							mFinnalScrollX = mLastView.getRight() - (getMeasuredWidth() - (afterWidth - beforeWidth));
						} else {
							mFinnalScrollX = mLastView.getRight() - getMeasuredWidth();
						}
					} else {
						if (mFirstView != null) {
							mFinnalScrollX = mFirstView.getLeft();
						} else {
							mFinnalScrollX = 0;
						}
					}
					smoothScrollTo(mFinnalScrollX, 0);
				}
			} else {
				appendOrEdgeLeft();
			}
		}
	}

	public void scrollNext() {
		
		iqlog.i(TAG, "scrollNext");
		mCanScroll = true;
		mChangePage = true;
		mAdjustPage = true;
		int sWidth = getScrollX() + getMeasuredWidth();
		View firstView = mLinearLayout.getChildAt(getLastItemIndex());
		int tmpLastPosition = 0;
		if (firstView != null) {
			int width = sWidth - firstView.getLeft();
			if (width < firstView.getMeasuredWidth() * PARA) {
				mFirstView = firstView;
			} else {
				tmpLastPosition = firstView.getRight() + 10;
				mFirstView = getWord(tmpLastPosition);
				if (mFirstView == null) {
					appendOrEdgeRight();
					return;
				}
			}
		} 
		
		//->		
		if (mFirstView != null) {
			tmpLastPosition = 0;
			if(this!=null){
				tmpLastPosition = mFirstView.getLeft() + getMeasuredWidth();
			}
			if (tmpLastPosition < mLinearLayout.getMeasuredWidth()) {
				View lastView = getWord(tmpLastPosition);
				int width = tmpLastPosition - lastView.getLeft();
				if (mIsRightToLeft && width <= lastView.getMeasuredWidth() * PARA) {
					mLastView = getWord(lastView.getLeft() - 10);
				} else {
					mLastView = lastView;
				}
				
				// The page would end at the end of the content, so scrolling moves to the right
				// edge instead.
				if (mLastView.getRight() == mLinearLayout.getMeasuredWidth()) {
					appendOrEdgeRight();
				}else {
					int beforeWidth = ((BaseCandidateViewContainer) IMEController
							.getCandidateViewContainer())
							.getLeftAndRightWidth();
					if(mOnScrollerEdgeLisener != null){
						mOnScrollerEdgeLisener.LeftEdge(false);
					}
					int afterWidth = ((BaseCandidateViewContainer) IMEController
							.getCandidateViewContainer())
							.getLeftAndRightWidth();
					if (beforeWidth != afterWidth) {
						tmpLastPosition = mFirstView.getLeft()
								+ (getMeasuredWidth() - (afterWidth - beforeWidth));
						if (tmpLastPosition < mLinearLayout.getMeasuredWidth()) {
							View lastViewAdjust = getWord(tmpLastPosition);
							int widthAdjust = tmpLastPosition - lastViewAdjust.getLeft();
							if (mIsRightToLeft && widthAdjust <= lastViewAdjust.getMeasuredWidth() * PARA) {
								mLastView = getWord(lastViewAdjust.getLeft() - 10);
							} else {
								mLastView = lastViewAdjust;
							}
						}
					}
					if (mIsRightToLeft) {
						if(beforeWidth != afterWidth){
							mFinnalScrollX = mLastView.getRight() - (getMeasuredWidth() - (afterWidth - beforeWidth));
						} else {
							mFinnalScrollX = mLastView.getRight() - getMeasuredWidth();
						}
					}else {
						mFinnalScrollX = mFirstView.getLeft();
					}
					smoothScrollTo(mFinnalScrollX, 0);
				}			
			} else {
				appendOrEdgeRight();
			}
		}	
	}

	private void appendOrEdgeRight() {
		// Scrolls one view width to the right, then picks new anchors from the word at the right
		// edge (or the word before it when the right arrow is hidden) and the word one view width
		// further on.
		if (mIsRightToLeft) {
			mFirstView = null;
			mLastView = null;
		}
		mFinnalScrollX = getScrollX() + getMeasuredWidth();
		smoothScrollTo(mFinnalScrollX, 0);
		View firstView;
		if (((BaseCandidateViewContainer) IMEController.getCandidateViewContainer()).isRightArrowShow()) {
			firstView = mLinearLayout.getChildAt(getLastItemIndex());
		} else {
			firstView = mLinearLayout.getChildAt(getLastItemIndex() - 1);
		}
		mLastView = getWord(firstView.getLeft() + getMeasuredWidth());
		
		if(mLastView != null){
			int tmpFristPosition = mLastView.getRight() - getMeasuredWidth();
			if (tmpFristPosition > 0) {
				firstView = getWord(tmpFristPosition);
				int width = firstView.getRight() - tmpFristPosition;
				if (mIsRightToLeft || width > firstView.getMeasuredWidth() * PARA) {
					mFirstView = firstView;
				} else {
					mFirstView = getWord(firstView.getRight() + 10);
				}
			}
		}
	}

	private void appendOrEdgeLeft() {
		// Left-to-right mode returns to offset 0 and clears the anchors; right-to-left mode moves
		// back one view width. The anchors are then rebuilt from the word at the left edge.
		if (!mIsRightToLeft) {
			mFirstView = null;
			mLastView = null;
			mFinnalScrollX = 0;
		} else {
			mFinnalScrollX = getScrollX() - getMeasuredWidth();
		}
		smoothScrollTo(mFinnalScrollX, 0);
		
		View firstView = mLinearLayout.getChildAt(getFristItemIndex());
		mFirstView = getWord(firstView.getRight() - getMeasuredWidth());
		
		if(mFirstView != null){
			int tmpLastPosition = mFirstView.getLeft() + getMeasuredWidth();
			if (tmpLastPosition < mLinearLayout.getMeasuredWidth()) {
				firstView = getWord(tmpLastPosition);
				int width = tmpLastPosition - firstView.getLeft();
				if (mIsRightToLeft && width <= firstView.getMeasuredWidth() * PARA) {
					mLastView = getWord(firstView.getLeft() - 10);
				} else {
					mLastView = firstView;
				}
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		if (mInitWords) {
			super.onScrollChanged(l, t, oldl, oldt);
		}else {
			boolean append = false;
			
			if (mCanScroll) {
				if (mOnScrollChange != null) {
					if (mIsTouch) {
						mOnScrollChange.scrollchange(l, t, oldl, oldt);
					}
				}
				if (!mLock) {
					if (!mIsRightToLeft && mAppendWordsListener != null
							&& mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1) != null
							&& getScrollX() + getMeasuredWidth() > mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1).getLeft())
					{
						mLock = true;
						append = mAppendWordsListener.append();
					}else if (mIsRightToLeft && mAppendWordsListener != null
							&& mLinearLayout.getChildCount() > 1
							&& getScrollX() >= 0
							&& getScrollX() - mLinearLayout.getChildAt(0).getMeasuredWidth() < 0)
					{
						mLock = true;
						append = mAppendWordsListener.append();
					}
				}
				if (append) {
					if (mOnScrollerEdgeLisener != null) {
						mOnScrollerEdgeLisener.LeftEdge(false);
						mOnScrollerEdgeLisener.RightEdge(false);
					}
				}else {
					// The left edge counts as reached when the scroll x is at most 80% of the
					// first word's width and the words overflow the view. The right edge counts as
					// reached past 20% into the last word; for example, a word at 900 that is 100
					// px wide gives 920.
					if (!mAdjustPage && mOnScrollerEdgeLisener != null) {
						if (mLinearLayout.getChildAt(0) != null)
							mOnScrollerEdgeLisener.LeftEdge(getScrollX() <= mLinearLayout.getChildAt(0).getMeasuredWidth() * PARA
																			&& mLinearLayout.getMeasuredWidth() > getMeasuredWidth());
						if (mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1) != null)
							mOnScrollerEdgeLisener
									.RightEdge(getScrollX() + getMeasuredWidth() 
																												>= mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1).getLeft() + mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1).getMeasuredWidth() * 
																												(1 - PARA));
					}
				}
				
			} 
			if (!mCanScroll) {
				smoothScrollTo(mFinnalScrollX, 0);
			} else {
				super.onScrollChanged(l, t, oldl, oldt);
			}
		}
	}
	
	public boolean isAppend() {
		// Uses the same conditions as the append trigger, without the listener or lock checks; the
		// left-to-right branch needs at least one word.
		return !mIsRightToLeft && getScrollX() + getMeasuredWidth() > mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1).getLeft()
				|| mIsRightToLeft && mLinearLayout.getChildCount() > 1
					&& getScrollX() >= 0
					&& getScrollX() - mLinearLayout.getChildAt(0).getMeasuredWidth() < 0;
	}

	@Override
	public void fling(int velocityX) {

		// Slows flings sharply; 4000 px/s becomes 50.
		super.fling(velocityX / 80);
	}

	public void setInitWords(boolean isInitWords) {

		mInitWords = isInitWords;
	}

	private View getWord(int position) {

		int start = 0;
		int end = mLinearLayout.getChildCount() - 1;
		int tmpIndex = 0;
		int tmpCount = 0;

		View word = null;

		for (int i = 0; i <= mLinearLayout.getChildCount() - 1; i++) {
			int index = Math.round((start + end) / 2f);
			if (index == tmpIndex) {
				tmpCount = tmpCount + 1;
			} else {
				tmpCount = 0;
			}
			// the search got stuck on the same index, shift the window left
			if (tmpCount > 3) {
				tmpCount = 0;
				start = start - 1;
				end = end - 1;
				index = Math.round((start + end) / 2f);
			}
			// Keeps the index valid after the window shift above.
			if (index < 0) index = 0;
			
			tmpIndex = index;
			if (mLinearLayout.getChildAt(index).getRight() < position) {
				start = index;
			}
			if (mLinearLayout.getChildAt(index).getLeft() > position) {
				end = index - 1;
			}
			if (mLinearLayout.getChildAt(index).getLeft() <= position && mLinearLayout.getChildAt(index).getRight() >= position) {
				word = mLinearLayout.getChildAt(index);
				break;
			}
		}

		return word;
	}

	public int getFristItemIndex() {

		int resultIndex = -1;
		if (mLinearLayout.getChildCount() - 1 < 0) {
			return -1;
		}
		if (mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1).getRight() <= getMeasuredWidth()) {
			resultIndex = 0;
		} else {
			View children = getWord(getScrollX());
			if (children != null)
				resultIndex = mLinearLayout.indexOfChild(children);
		}
		return resultIndex;
	}

	public int getLastItemIndex() {

		int resultIndex = -1;
		if (mLinearLayout.getChildCount() - 1 < 0) {
			return -1;
		}
		if (mLinearLayout.getChildAt(mLinearLayout.getChildCount() - 1).getRight() <= getMeasuredWidth()) {
			resultIndex = mLinearLayout.getChildCount() - 1;
		} else {			
			// Probes 10 px inside the right edge so a word that ends exactly at the edge is chosen
			// instead of the word after it.
			View children = getWord(getScrollX() + getMeasuredWidth() - 10);
			if (children != null)
				resultIndex = mLinearLayout.indexOfChild(children);
		}
		return resultIndex;
	}

	public void setAppendWordsListener(AppendWordsListener appendWordsListener) {

		mAppendWordsListener = appendWordsListener;
	}
	
	public void setOnScrollerEdgeLisener(OnScrollerEdgeLisener onScrollerEdgeLisener) {

		mOnScrollerEdgeLisener = onScrollerEdgeLisener;
	}
	
	public void setOnScrollChange(OnScrollChange onScrollChange) {

		mOnScrollChange = onScrollChange;
	}
	
	public void setOnFinishLisener(OnFinishLisener onFinishLisener) {

		mOnFinishLisener = onFinishLisener;
	}

	public void  setIsRightToLeft(boolean mIsRightToLeft) {
		this.mIsRightToLeft = mIsRightToLeft;
	}
	
	public boolean getIsRightToLeft() {
		return mIsRightToLeft;
	}
	
	public boolean getCanScroll() {
		return mCanScroll;
	}
	
	public void  setCanScroll(boolean scroll) {
		mCanScroll = scroll;
	}
	
	public int getPageFirstWordIndex() {
		// Returns -1 when no anchored word is a child, as after touch or removeLayoutChildren.
		return mLinearLayout.indexOfChild(mFirstView);
	}
	
	public int getPageLastWordIndex() {
		return mLinearLayout.indexOfChild(mLastView);
	}
	
	public View getItem(int index){
		return ((index >= 0 && index < mLinearLayout.getChildCount()) ? mLinearLayout.getChildAt(index) : null);
	}
	
	public int getItemCount(){
		return mLinearLayout.getChildCount();
	}
	
}
