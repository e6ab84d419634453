/*
 * A settings-screen preference row that shows a banner ad inside its bound view. The constructor
 * sets the widget layout and calls addAdmobView, which adds nothing until onBindView has stored
 * the row view. Each later bind fetches a fresh banner from IQQIGoogleAdmobs and adds it, centred,
 * to that view.
 */
package preference.widget;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belmero.gptv.keyboard.R;

public class AdmobView extends Preference {

    private View mView;
    private View mAdView;

    public AdmobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.com_iqt_belmero_admob);
        addAdmobView();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The view is kept so that addAdmobView has a container. The call from the constructor
        // found mView null and added nothing.
        mView = view;

        if (mView != null) {
            addAdmobView();
        }
    }

    private void addAdmobView() {
        if (mView != null) {
            // A rebound row keeps the ad of the last bind: it is taken out before the new one goes in.
            if (mAdView != null && mAdView.getParent() != null)
                ((ViewGroup) mAdView.getParent()).removeView(mAdView);
            mAdView = IQQIGoogleAdmobs.getAdMobView(getContext(), IQQIGoogleAdmobs.BANNER, 0);
            ViewGroup.LayoutParams lp = new RelativeLayout.LayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mAdView.setLayoutParams(lp);

            ((LinearLayout) mView).setGravity(Gravity.CENTER);
            ((LinearLayout) mView).addView(mAdView);
        }
    }
}
