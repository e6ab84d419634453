/*
 * Abstract LinearLayout base for a candidate strip. Subclasses supply how suggestions are shown
 * and taken by index, paging and scrolling, highlight lists and D-pad navigation state. The only
 * concrete behaviour is the fixed suggestion cap of 250.
 */
package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CandidateViewFramework extends LinearLayout {

    /**
     * Static and exposed through getMaxSuggest, so callers can read the cap without a view
     * instance.
     */
    protected static final int MAX_SUGGESTIONS = 250;

    public static int getMaxSuggest() {
        return MAX_SUGGESTIONS;
    }

    public CandidateViewFramework(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void initial();

    public abstract void setSuggestions(List<CharSequence> suggestions, boolean typedWordValid,
                                        boolean haveMinimalSuggestion, boolean isIPVLastSelected);

    public abstract boolean takeCandiFromIndex(int index);

    public abstract List<CharSequence> getSuggestions();

    public abstract String getFirstCandidate();

    public abstract void setGoingCandidateInfo(Object[] info);

    public abstract void clear();

    public abstract void scrollPrev();

    public abstract void scrollNext();

    public abstract int getContentSize();

    public abstract int getDpadMotionIndex();

    public abstract void setDpadMotionIndex(int dpadMotionIndex);

    public abstract boolean isDpadMotionEnable();

    public abstract void setDpadMotionEnable(boolean dpadMotionEnable);

    public abstract void toNextPage();

    public abstract void toPrePage();

    public abstract int getmScrollX();

    public abstract void keyDpadMotion(int keyCode, int state);

    public abstract ArrayList<int[]> getSearchTypingHightLightList();

    public abstract void clearCandidateView();

}
