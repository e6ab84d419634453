/*
 * Builds native ad views with the Facebook ads SDK for the keyboard's settings, essay and symbol
 * screens. getFacebookId picks a placement ID from the app's package name, a customization setting
 * and a location constant. getFacebookRectAd and getFacebookBanner start an asynchronous load and
 * return a container that the load callback fills later. The banner path keeps one shared static
 * container. After each successful load while that container is on screen, updateFacebookBanner
 * posts a reload five seconds later through a shared handler, so the banner refreshes in a loop
 * until it is no longer shown.
 */
package preference.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.belmero.gptv.keyboard.R;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.DeviceParams;

public class IQQIFacebookNative {

    private static final String FACEBOOK_AD_INTERNATIONAL_SETTING = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_SETTING";
    private static final String FACEBOOK_AD_INTERNATIONAL_SYMBOL = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_SYMBOL";
    private static final String FACEBOOK_AD_INTERNATIONAL_ESSAY = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_ESSAY";

    private static final String FACEBOOK_AD_INTERNATIONAL_WINGTEC_SETTING = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_WINGTEC_SETTING";
    private static final String FACEBOOK_AD_INTERNATIONAL_WINGTEC_SYMBOL = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_WINGTEC_SYMBOL";
    private static final String FACEBOOK_AD_INTERNATIONAL_WINGTEC_ESSAY = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_WINGTEC_ESSAY";

    private static final String FACEBOOK_AD_INTERNATIONAL_REACHENG_SETTING = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_REACHENG_SETTING";
    private static final String FACEBOOK_AD_INTERNATIONAL_REACHENG_SYMBOL = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_REACHENG_SYMBOL";
    private static final String FACEBOOK_AD_INTERNATIONAL_REACHENG_ESSAY = "YOUR_FACEBOOK_PLACEMENT_ID_INTERNATIONAL_REACHENG_ESSAY";

    private static final String FACEBOOK_AD_NORMAL_SETTING = "YOUR_FACEBOOK_PLACEMENT_ID_NORMAL_SETTING";
    private static final String FACEBOOK_AD_NORMAL_SYMBOL = "YOUR_FACEBOOK_PLACEMENT_ID_NORMAL_SYMBOL";
    
    private static final String FACEBOOK_AD_JAPAN_SETTING = "YOUR_FACEBOOK_PLACEMENT_ID_JAPAN_SETTING";
    private static final String FACEBOOK_AD_JAPAN_SYMBOL = "YOUR_FACEBOOK_PLACEMENT_ID_JAPAN_SYMBOL";
    
    private static final String FACEBOOK_AD_ARABIC_SETTING = "YOUR_FACEBOOK_PLACEMENT_ID_ARABIC_SETTING";
    private static final String FACEBOOK_AD_ARABIC_SYMBOL = "YOUR_FACEBOOK_PLACEMENT_ID_ARABIC_SYMBOL";

    /**
     * Location constants passed to getFacebookId. Any other value falls to the default of each
     * switch and gets the setting ID.
     */
    public static final int LOCATION_SETTING = 0;
    public static final int LOCATION_ESSAY = 1;
    public static final int LOCATION_SYMBOL = 2;
    
    /**
     * The shared banner container returned by getFacebookBanner. Load callbacks write into
     * whatever container this field holds when the ad arrives, not necessarily the one that call
     * returned.
     */
    private static LinearLayout mFacebookNativeBanner;
    /**
     * Created when the class loads, so it posts to the looper of that thread; updateFacebookBanner
     * may replace it.
     */
    private static Handler mHandlerUpdateFacebookBanner = new Handler();
    /**
     * The single pending refresh task, kept so that a new schedule can cancel the previous one.
     */
    private static Runnable mRunnableUpdateFacebookBanner;
    
    /**
     * Resolves the placement ID in two steps: the package name selects a group, then the location
     * selects an ID within it. Only the international group and the fallback have an essay case,
     * so LOCATION_ESSAY in the other three groups returns that group's setting ID.
     */
    private static String getFacebookId(Context context, int location) {
    	String id;
    	if(context.getPackageName().equals("com.iqt.belmero.f")){
            switch (location) {
                case LOCATION_SETTING:
                    id = FACEBOOK_AD_NORMAL_SETTING;
                    break;
                case LOCATION_SYMBOL:
                    id = FACEBOOK_AD_NORMAL_SYMBOL;
                    break;
                default:
                    id = FACEBOOK_AD_NORMAL_SETTING;
                    break;
            }
        }else if(context.getPackageName().equals("com.iqt.belmero.arabic")){
            switch (location) {
            case LOCATION_SETTING:
                id = FACEBOOK_AD_ARABIC_SETTING;
                break;
            case LOCATION_SYMBOL:
                id = FACEBOOK_AD_ARABIC_SYMBOL;
                break;
            default:
                id = FACEBOOK_AD_ARABIC_SETTING;
                break;
             }
        }else if(context.getPackageName().equals("com.iqt.belmero.japanese")){
            switch (location) {
            case LOCATION_SETTING:
                id = FACEBOOK_AD_JAPAN_SETTING;
                break;
            case LOCATION_SYMBOL:
                id = FACEBOOK_AD_JAPAN_SYMBOL;
                break;
            default:
                id = FACEBOOK_AD_JAPAN_SETTING;
                break;
             }
        }else if(context.getPackageName().equals("com.iqt.belmero.international")){
        	// Within the international package, the company name from IQQIConfig.Customization
        	// picks one of three ID sets. Any name other than the two compared here uses the plain
        	// international IDs.
        	if(IQQIConfig.Customization.SUPPORT_INTERNATIONAL_COMPANY.equals("wingtec")){
                switch (location) {
                case LOCATION_SETTING:
                    id = FACEBOOK_AD_INTERNATIONAL_WINGTEC_SETTING;
                    break;
                case LOCATION_ESSAY:
                	id = FACEBOOK_AD_INTERNATIONAL_WINGTEC_ESSAY;
                	break;
                case LOCATION_SYMBOL:
                    id = FACEBOOK_AD_INTERNATIONAL_WINGTEC_SYMBOL;
                    break;
                default:
                    id = FACEBOOK_AD_INTERNATIONAL_WINGTEC_SETTING;
                    break;
                 }
            }else if(IQQIConfig.Customization.SUPPORT_INTERNATIONAL_COMPANY.equals("reacheng")){
                switch (location) {
                case LOCATION_SETTING:
                    id = FACEBOOK_AD_INTERNATIONAL_REACHENG_SETTING;
                    break;
                case LOCATION_ESSAY:
                	id = FACEBOOK_AD_INTERNATIONAL_REACHENG_ESSAY;
                	break;
                case LOCATION_SYMBOL:
                    id = FACEBOOK_AD_INTERNATIONAL_REACHENG_SYMBOL;
                    break;
                default:
                    id = FACEBOOK_AD_INTERNATIONAL_REACHENG_SETTING;
                    break;
                 }
            }else{
                switch (location) {
                case LOCATION_SETTING:
                    id = FACEBOOK_AD_INTERNATIONAL_SETTING;
                    break;
                case LOCATION_ESSAY:
                	id = FACEBOOK_AD_INTERNATIONAL_ESSAY;
                	break;
                case LOCATION_SYMBOL:
                    id = FACEBOOK_AD_INTERNATIONAL_SYMBOL;
                    break;
                default:
                    id = FACEBOOK_AD_INTERNATIONAL_SETTING;
                    break;
                 }
            }
        }else{
            // Any package not listed above gets the same IDs as the plain international set.
            switch (location) {
            case LOCATION_SETTING:
                id = FACEBOOK_AD_INTERNATIONAL_SETTING;
                break;
            case LOCATION_ESSAY:
            	id = FACEBOOK_AD_INTERNATIONAL_ESSAY;
            	break;
            case LOCATION_SYMBOL:
                id = FACEBOOK_AD_INTERNATIONAL_SYMBOL;
                break;
            default:
                id = FACEBOOK_AD_INTERNATIONAL_SETTING;
                break;
             }
        }
          return id;
    }
    
	/**
	 * Returns a rectangular card at once, showing a spinner, and fills in the title, media and
	 * action button when the load succeeds. Unlike the other methods here, this is an instance
	 * method. On error nothing happens, so the card keeps its spinner.
	 */
	public View getFacebookRectAd(final Context context, int location, final int widthPX) {
		final NativeAd nativeAd = new NativeAd(context, getFacebookId(context, location));
		// Padding is one percent of the screen's short edge; with a 1080-pixel short edge it is
		// (int)10.8 = 10 pixels.
		final int paddingPX = (int)(DeviceParams.getScreenShortEdge(context) * 0.01);
		// Media height is 0.475 of the inner width; for widthPX 1000 and padding 10, that is
		// (int)(980 * 0.475) = 465.
		final int heightPX = (int)((widthPX-2*paddingPX) * 0.475f);
		final RelativeLayout adView = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.iqqi_native_ad_facebook_rect, null);
		final ProgressBar progressBar = (ProgressBar) adView.findViewById(R.id.iqqi_native_ad_facebook_rect_progress);
		progressBar.getLayoutParams().width = widthPX/3;
		progressBar.setIndeterminate(true);
		adView.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
		// The total height adds 30 percent of the media height for the title row, plus top and
		// bottom padding. With a media height of 465 that is (int)(465 + 139.5) + 20 = 624 pixels.
		adView.setLayoutParams(new ViewGroup.LayoutParams(widthPX, (int) (heightPX + heightPX*0.3f)+paddingPX*2));
		adView.getChildAt(0).setBackgroundColor(Color.argb(220, 255, 255, 255));
		nativeAd.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError error) {
		
				}
				@Override
				public void onAdLoaded(Ad ad) {
					// A callback for any other ad object is ignored, so only this load fills this
					// card.
					if (ad != nativeAd || adView==null) {
						return;
					}
					progressBar.setVisibility(View.GONE);
					MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.iqqi_native_ad_facebook_rect_media);
					TextView nativeAdTitle = (TextView) adView.findViewById(R.id.iqqi_native_ad_facebook_rect_title);
					TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.iqqi_native_ad_facebook_rect_action);
					// Setting the text
					nativeAdTitle.setText(nativeAd.getAdTitle());
					// Title and button text are an eighth of the media height, about 58 pixels for
					// a media height of 465.
					nativeAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPX*0.125f);
					// The media fills widthPX by heightPX. The title's parent row is sized below
					// to the inner width and to 30 percent of heightPX, matching the band reserved
					// in the card's height.
					nativeAdMedia.getLayoutParams().width = widthPX;
					nativeAdMedia.getLayoutParams().height = heightPX;
					nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
					nativeAdCallToAction.setPadding(paddingPX, paddingPX/2, paddingPX, paddingPX/2);
					nativeAdCallToAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPX*0.125f);
					nativeAdCallToAction.setBackgroundResource(iqt.iqqi.inputmethod.En.R.drawable.iqqi_btn_shape_native_ad_install);
					((ViewGroup)nativeAdTitle.getParent()).getLayoutParams().width = widthPX-2*paddingPX;
					((ViewGroup)nativeAdTitle.getParent()).getLayoutParams().height = (int)(heightPX*0.3f);
		            // Download and display the cover image.
					try {
						// An OutOfMemoryError while attaching the media is swallowed. The card
						// then shows no image but is still registered for clicks below.
						nativeAdMedia.setNativeAd(nativeAd);
						nativeAdMedia.invalidate();
					} catch (OutOfMemoryError e) {
					}
					// Wire up the View with the native ad, the whole nativeAdContainer will be clickable
					nativeAd.registerViewForInteraction(adView);
				}
				@Override
				public void onAdClicked(Ad ad){
					
				}
		});
		// The load runs asynchronously; the returned card is filled only when onAdLoaded fires.
		nativeAd.loadAd();
		return adView;
	}
    
    /**
     * With update false, or when no container exists yet, a new container replaces the shared one.
     * With update true the existing container is reused, so a refresh swaps its content in place.
     * Either way a new ad load starts, and the shared container is returned empty until the
     * callback fills it.
     */
    public static View getFacebookBanner(final boolean update, final Context context, final int location) {
    	
    	if(update == false || mFacebookNativeBanner == null){
    		mFacebookNativeBanner = new LinearLayout(context);
    	}
    	
    	final NativeAd nativeAd = new NativeAd(context, getFacebookId(context, location));
    	// Banner height comes from IQQIGoogleAdmobs.getViewHeight; the width is the full screen
    	// width in pixels.
    	final int heightPX = IQQIGoogleAdmobs.getViewHeight(context);
    	DisplayMetrics dm = context.getResources().getDisplayMetrics();
    	final int widthPX = (dm.widthPixels);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                if (ad != nativeAd) {
                    return;
                }
                // Content is built only while the container is on screen. An ad that loads after
                // the container is hidden is dropped and no further refresh is scheduled, which
                // ends the loop.
                if (mFacebookNativeBanner != null && mFacebookNativeBanner.isShown()) {
                    mFacebookNativeBanner.removeAllViews();
                    
                    LinearLayout adView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.iqqi_native_ad_unit, null);
                    mFacebookNativeBanner.addView(adView);
                    adView.getLayoutParams().width = widthPX;
                    adView.getLayoutParams().height = heightPX;
                    // isShown being true means the container is attached to a parent, so its
                    // layout params are set here.
                    mFacebookNativeBanner.getLayoutParams().width = widthPX;
                    mFacebookNativeBanner.getLayoutParams().height = heightPX;
                    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.iqqi_native_ad_icon);
                    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.iqqi_native_ad_title);
                    TextView nativeAdBody = (TextView) adView.findViewById(R.id.iqqi_native_ad_body);
                    // Setting the text
                    nativeAdTitle.setText(nativeAd.getAdTitle());
                    // Short or empty bodies fall back to the social context
                    if (nativeAd.getAdBody() != null && !(nativeAd.getAdBody() != null && nativeAd.getAdBody().equals("")) && nativeAd.getAdBody().length()>=3) {
                    	nativeAdBody.setText(nativeAd.getAdBody());
                    }else{
                    	nativeAdBody.setText(nativeAd.getAdSocialContext());
                    }
                    // Title text is 35 percent and body text 25 percent of the banner height, for
                    // example 35 and 25 pixels for a 100-pixel banner.
                    nativeAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPX*0.35f);
                    nativeAdBody.setTextSize(TypedValue.COMPLEX_UNIT_PX, heightPX*0.25f);

                    // Download and display the ad icon.
                    NativeAd.Image adIcon = nativeAd.getAdIcon();
                    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
                    // The icon is a square of side heightPX and the title gets the remaining
                    // width: 100 by 100, and widthPX - 100, for a 100-pixel banner.
                    nativeAdTitle.getLayoutParams().width = widthPX-heightPX;
                    nativeAdIcon.getLayoutParams().width = heightPX;
                    nativeAdIcon.getLayoutParams().height = heightPX;
                    // Wire up the View with the native ad, the whole nativeAdContainer will be clickable
                    nativeAd.registerViewForInteraction(adView);
                    // Each successful load schedules the next one, so refreshes continue only
                    // while the container stays shown.
                    if (mFacebookNativeBanner != null && mFacebookNativeBanner.isShown()) {
                    	updateFacebookBanner(context, location); 
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }
        });
        nativeAd.loadAd();
        return mFacebookNativeBanner;
    }
    
    /**
     * Schedules one reload of the banner five seconds ahead and keeps at most one task pending.
     */
    private static void updateFacebookBanner(final Context context, final int location) {
        // On the first call there is no task to cancel, so a new handler is made on the calling
        // thread. Later calls cancel the queued task before posting a new one.
        if (mHandlerUpdateFacebookBanner == null || mRunnableUpdateFacebookBanner == null) {
        	mHandlerUpdateFacebookBanner = new Handler();
        } 
        else {
        	mHandlerUpdateFacebookBanner.removeCallbacks(mRunnableUpdateFacebookBanner);
        }
        mRunnableUpdateFacebookBanner = new Runnable() {
            @Override
            public void run() {
                // Checked again when the task runs, because the banner may have been hidden during
                // the five-second wait.
                if (!(mFacebookNativeBanner != null && mFacebookNativeBanner.isShown())){
                    return;
                }else{
                	getFacebookBanner(true, context, location);
                } 

            }
        };

        // The delay is 5000 milliseconds, so while the banner is visible it reloads about every
        // five seconds plus the load time.
        mHandlerUpdateFacebookBanner.postDelayed(mRunnableUpdateFacebookBanner, 5000);

    }
}
