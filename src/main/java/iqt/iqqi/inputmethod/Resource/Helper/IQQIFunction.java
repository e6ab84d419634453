/*
 * Static helpers used by the input method: opening a store page, reading the version code, sending
 * text or an image Uri to messaging apps, saving default preferences, probing the text around the
 * cursor, sizing and hit-testing views, reading the foreground package or activity, posting a
 * notification, and clearing the edited field. Methods that touch the editor read the service and
 * InputConnection from IMEServiceInfo at call time, so they only act while a field is bound.
 * Sharing first checks whether the focused editor's package passes isChatApp. If it does, the
 * content goes straight to that package; otherwise a chooser limited to listed apps is built.
 */
package iqt.iqqi.inputmethod.Resource.Helper;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;
import android.widget.Toast;

import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.List;

public class IQQIFunction {

	/**
	 * Log tag passed to every iqlog call in this class.
	 */
	private static final String TAG = IQQIFunction.class.getSimpleName();

	/**
	 * Opens the store listing through the market: scheme. If no activity handles that scheme, the
	 * ActivityNotFoundException is caught and the same listing is opened through the web URL
	 * instead. FLAG_ACTIVITY_NEW_TASK is set so the start also works from a non-activity context
	 * such as the input method service.
	 */
	public static void intentToGooglePlay(Context context, String packageName) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			if (context instanceof Context) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} catch (android.content.ActivityNotFoundException exception) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
			if (context instanceof Context) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * Returns this package's versionCode from PackageManager, or 0 when the lookup throws
	 * NameNotFoundException.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/* share intent to some app LINE FB Messager Skype switch by package name */
	public static void sharedOnChatApp(Context context, Object shareContent) {

		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		if (shareContent instanceof String) {
			shareIntent.setType("text/plain");
		} else if (shareContent instanceof Uri) {
			shareIntent.setType("image/*");
		}
		// All activities accepting the SEND intent; this list is used only in the chooser branch
		// below.
		List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(shareIntent, 0);
		String appName = getCurrentPackageName();
		// When the focused editor belongs to a listed chat app, the content is sent directly and
		// no chooser is shown. An empty package name from getCurrentPackageName fails this test
		// and falls through to the chooser.
		if (isChatApp(appName)) {
			sharedByPackageName(context, shareIntent, appName, shareContent);
		} else {
			if (!resInfo.isEmpty()) {

				List<Intent> targetedShareIntents = new ArrayList<Intent>();
				// One explicit SEND intent is built per resolved activity whose package is a
				// listed chat app, so a package with several matching activities adds several
				// intents. Read-Uri permission lets the target open a content Uri.
				for (ResolveInfo info : resInfo) {
					Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
					targetedShareIntent.setType(shareIntent.getType());

					ActivityInfo activityInfo = info.activityInfo;
					if (isChatApp(activityInfo.packageName)) {

						if (shareContent instanceof String) {
							targetedShareIntent.putExtra(android.content.Intent.EXTRA_TEXT, (String) shareContent);

						} else if (shareContent instanceof Uri) {
							targetedShareIntent.putExtra(Intent.EXTRA_STREAM, (Uri) shareContent);
						}

						targetedShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						targetedShareIntent.setPackage(activityInfo.packageName);
						targetedShareIntents.add(targetedShareIntent);

					}

				}
				// With no matching app, a toast tells the user and nothing is started.
				if (targetedShareIntents.size() == 0) {
					Toast.makeText(context, "No APP to share", Toast.LENGTH_LONG).show();
					return;
				}
				// The first targeted intent becomes the chooser's main target and the rest go in
				// EXTRA_INITIAL_INTENTS. With three matches, one goes to createChooser and two
				// become initial intents; remove(0) runs before toArray so the main target is not
				// listed twice.
				Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
				if (chooserIntent != null) {
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
					try {
						context.startActivity(chooserIntent);
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(context, "請安裝APP", Toast.LENGTH_SHORT).show();
					}
				}

			}
		}
	}

	/**
	 * Sends shareContent to a single package. A null shareIntent is built here, with its type
	 * chosen as in sharedOnChatApp. A passed-in intent keeps its action and type and only gains
	 * the extra, the flags and the package. If the package has no matching activity, a toast is
	 * shown and the exception is not rethrown.
	 */
	public static void sharedByPackageName(Context context, Intent shareIntent, String packageName, Object shareContent) {
		if (shareIntent == null) {
			shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);

			if (shareContent instanceof String) {
				shareIntent.setType("text/plain");
				iqlog.i(TAG, "sharedByPackageName with String:" + shareContent);
			} else if (shareContent instanceof Uri) {
				shareIntent.setType("image/*");
				iqlog.i(TAG, "sharedByPackageName with Image");
			}
		}
		if (shareContent instanceof String) {
			shareIntent.putExtra(Intent.EXTRA_TEXT, (String) shareContent);
		} else if (shareContent instanceof Uri) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, (Uri) shareContent);
		}
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		shareIntent.setPackage(packageName);
		try {
			context.startActivity(shareIntent);
		} catch (android.content.ActivityNotFoundException ex) {
			Toast.makeText(context, "請安裝APP", Toast.LENGTH_SHORT).show();
		}
	}

	/* Shared Preferences commit */
	public static void commitPreferences(Context mContext, String stringKey, Object value) {
		// Writes one value to the default SharedPreferences, choosing the typed put by runtime
		// class: Boolean, String, Integer or Float. Any other type, null included, writes nothing,
		// although commit still runs synchronously.
		SharedPreferences setting = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor editor = setting.edit();

		if (value instanceof Boolean) {
			editor.putBoolean(stringKey, (Boolean) value);
		} else if (value instanceof String) {
			editor.putString(stringKey, (String) value);
		} else if (value instanceof Integer) {
			editor.putInt(stringKey, (Integer) value);
		} else if (value instanceof Float) {
			editor.putFloat(stringKey, (Float) value);
		}

		editor.commit();

	}

	/**
	 * True when a character sits directly before the cursor or, failing that, directly after it.
	 * With no InputConnection the result is false. A NullPointerException during the reads is
	 * logged and counted as text present, so the result is true.
	 */
	public static boolean haveWordNearCursor() {
		boolean result = false;

		if (IMEServiceInfo.getCurrentInputConnection() != null) {
			InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
			try {
				if ((ic.getTextBeforeCursor(1, 0) != null && !(ic.getTextBeforeCursor(1, 0).equals("")))) {
					result = true;
				} else {
					if ((ic.getTextAfterCursor(1, 0) != null && !(ic.getTextAfterCursor(1, 0).equals("")))) {
						result = true;
					}
				}
			} catch (NullPointerException e) {
				iqlog.i(TAG, "haveWordNearCursor:" + e.toString());
				result = true;
			}

		}

		return result;
	}

	/**
	 * Scales dp by the display density; for example, 10dp on a density-2.0 screen gives 20f.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}

	/**
	 * Euclidean distance between the two points; for example, (0,0) and (3,4) give 5.0.
	 */
	public static double absDistance(double x1, double y1, double x2, double y2) {

		return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	/**
	 * getX and getY are relative to the view's parent, so x and y must be given in that parent's
	 * coordinates. The comparisons are strict, so a point exactly on an edge counts as outside.
	 */
	public static boolean isTouchInside(int x, int y, View view) {
		if (y > view.getY() && y < view.getY() + view.getHeight() && x > view.getX() && x < view.getX() + view.getWidth()) {
			return true;
		}
		return false;
	}

	/**
	 * True only for an exact match against the fixed package list; a null argument throws
	 * NullPointerException.
	 */
	public static boolean isChatApp(String currentApp) {
		return currentApp.equals("jp.naver.line.android") || currentApp.equals("com.beetalk") ||
				currentApp.equals("com.facebook.orca") || currentApp.equals("com.facebook.katana") || currentApp.equals("com.skype.raider") ||
				currentApp.equals("com.whatsapp") || currentApp.equals("com.tencent.mm") || currentApp.equals("com.twitter.android") ||
				currentApp.equals("com.google.android.gm") || currentApp.equals("com.sec.chaton");
	}

	/**
	 * Maps the focused editor's package to a display name and returns an empty string for any
	 * unlisted package. This list differs from isChatApp's: some packages are named here but fail
	 * isChatApp, and the reverse also holds.
	 */
	public static String getChatAppName() {
		String appName = IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName;
		if (appName.equals("jp.naver.line.android")) {
			appName = "Line";
		} else if (appName.equals("com.facebook.orca") || appName.equals("com.facebook.katana")) {
			appName = "Facebook";
		} else if (appName.equals("com.tencent.mm")) {
			appName = "微信";
		} else if (appName.equals("com.beetalk")) {
			appName = "Beetalk";
		} else if (appName.equals("com.yahoo.mobile.client.android.im")) {
			appName = "即時通";
		} else if (appName.equals("com.skype.raider")) {
			appName = "Skype";
		} else if (appName.equals("org.itri")) {
			appName = "Juiker";
		} else if (appName.equals("com.whatsapp")) {
			appName = "Whatsapp";
		} else if (appName.equals("com.kakao.talk")) {
			appName = "kakaotalk";
		} else if (appName.equals("com.google.android.talk")) {
			appName = "Hangouts";
		} else {
			appName = "";
		}
		return appName;
	}

	/**
	 * Top offset that centres a popup of height view_h within the display height minus the tool
	 * bar height. For example, a 1920 display, a 72 bar and a 400 popup give (1848 - 400) * 0.5 =
	 * 724. A popup taller than that space yields a negative offset.
	 */
	public static int countPopupCenterCoordinate(Context context, int view_h) {
		Display display = DeviceParams.getDefaultDisplay(context);

		int height = display.getHeight() - DeviceParams.getAndroidToolBarHeight();
		return (int) ((height - view_h) * 0.5f);

	}

	/**
	 * Returns an empty string when either the service or its EditorInfo is absent.
	 */
	public static String getCurrentPackageName() {
		String appName = "";
		if (IMEServiceInfo.getService() != null && IMEServiceInfo.getService().getCurrentInputEditorInfo() != null) {
			appName = IMEServiceInfo.getService().getCurrentInputEditorInfo().packageName;
		}
		return appName;
	}

	/**
	 * Exact comparison with the top activity's class name; an empty lookup result never matches a
	 * non-empty name.
	 */
	public static boolean compareActivityName(Context context,String name){
		iqlog.i(TAG, "compareActivityName() name= "+name);
		if (getCurrentActivityName(context).equals(name)){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Reads the top activity of the most recent task. When getRunningTasks returns no task, the
	 * IndexOutOfBoundsException is logged and an empty string is returned.
	 */
	public static String getCurrentActivityName(final Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		String className = "";
		try {
			ComponentName componentInfo = am.getRunningTasks(1).get(0).topActivity;
			className = componentInfo.getClassName();
		} catch (IndexOutOfBoundsException e){
			iqlog.i(TAG, "componentInfo.getClassName()= empty");
		}

		return className;
	}

	/**
	 * The title doubles as the ticker, and tapping the notification fires pending and dismisses
	 * it. The id is always 0, so each call replaces any earlier untagged notification this app
	 * posted with id 0.
	 */
	public static void showNotification(Context context, int resId, String title, String text_content, PendingIntent pending) {

		final NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new NotificationCompat.Builder(context)//
				.setContentTitle(title)//
				.setContentText(text_content)//
				.setTicker(title)//
				.setWhen(System.currentTimeMillis())//
				.setContentIntent(pending)//
				.setAutoCancel(true)//
				.setSmallIcon(resId).build();
		mNotificationManager.notify(0, notification);

	}

	/**
	 * Steps the text size one unit at a time, starting from the keyboard text size, until
	 * textString fits width_percentage of the layout width. The first loop grows the size while
	 * the text is narrower than the target; the second shrinks it until the text is no wider. The
	 * layout width must be an explicit size: 200px at 0.8 gives a 160px target.
	 */
	public static void autosetTextSize(TextView view_target, String textString, float width_percentage) {

		int textSize = IMECommonOperator.getKeyBoardTextSize();
		float width = view_target.getLayoutParams().width * width_percentage;

		while (width > view_target.getPaint().measureText(textString)) {
			textSize++;
			view_target.setTextSize(textSize);
			view_target.setText(textString);

		}
		while (view_target.getPaint().measureText(textString) > width) {
			textSize--;
			view_target.setTextSize(textSize);
			view_target.setText(textString);
		}

	}

	/**
	 * Depth-first search: each child is tested before the search descends into it, if it is a
	 * ViewGroup. An Integer target matches a child's id or an equal Integer tag, and a String
	 * target matches an equal String tag. The parent itself is never tested, and null means no
	 * match.
	 */
	public static View findChildById(ViewGroup parent, Object mtargetId) {
		int count = parent.getChildCount();

		for (int i = 0; i < count; i++) {
			final View child = parent.getChildAt(i);
			if ( (mtargetId instanceof Integer && child.getId() == ((Integer) mtargetId).intValue() ||
				(child.getTag() instanceof Integer && child.getTag().equals(mtargetId)))
				|| (mtargetId instanceof String && child.getTag() instanceof String && ((String)child.getTag()).equals(mtargetId))) {
				return child;
			} else if (child instanceof ViewGroup) {
				final View result = findChildById((ViewGroup) child, mtargetId);
				if (result != null) return result;
			}
		}
		return null;
	}

	/**
	 * Selects all text via the context-menu action, trying up to five times while
	 * IMECommonOperator reports no selection. An empty commit then replaces the selection, which
	 * deletes it. If the selection is still null or empty nothing is deleted, and exceptions from
	 * the read are logged and swallowed.
	 */
	public static void deleteAllEditText() {
		InputConnection ic = IMEServiceInfo.getCurrentInputConnection();
		if (ic != null) {
			int tryCount = 0;
			while (tryCount++ < 5 && IMECommonOperator.getSelectedText() == null) {
				ic.performContextMenuAction(android.R.id.selectAll);
			}
			try {
				if (ic.getSelectedText(0) != null && ic.getSelectedText(0).equals("") == false) {
					ic.commitText("", 0);
				}
			} catch (Exception e) {
				iqlog.i(TAG, "ic.getSelectedText(ic.GET_TEXT_WITH_STYLES) is nullPointer");
			}

		}
	}

}
