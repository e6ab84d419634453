/*
 * Drives the symbols panel through ImeHarness. Each test builds a fresh keyboard service that
 * reports no active network, opens the panel with IMEFeatureSwitcher's toggle, then clicks views
 * or sends key events and checks the field text, the panel's state and the pager page. The helpers
 * open, panel, click, page and find locate views in the panel's tree. They run the main looper
 * after every action so posted work has settled before an assertion. The panel is taken as the
 * last child of the keyboard view container, so panel only returns it after open has run.
 * dropPanel clears the switcher's symbol state after every test, so the next test starts with the
 * panel closed.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmero.gptv.keyboard.IMEFeatureSwitcher;
import com.belmero.gptv.keyboard.ImeHarness;
import com.belmero.gptv.keyboard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import iqt.iqqi.inputmethod.Resource.Helper.DownloadServer;
import iqt.iqqi.inputmethod.Resource.Helper.Network;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;

/** The symbols panel opened from the running keyboard on a text field; the network is off unless a test starts the download host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadow.class, RealTabHostShadow.RealTabSpecShadow.class })
public class SymbolsPanelTest {
	private ImeHarness ime;

	@Before
	public void startKeyboardOffline() {
		ime = new ImeHarness();
		// Null active network info makes the connectivity manager report no connection; only the
		// download-host test replaces it with a connected Wi-Fi network.
		shadowOf((ConnectivityManager) ime.service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@After
	public void dropPanel() {
		IMEFeatureSwitcher.clearMultiSymbol();
	}

	@Test
	public void theToggleOpensThePanelWhoseTabsChangeAndWhoseTappedSymbolsGoIntoTheField() {
		// Typing "hi" first shows that tapped symbols are appended after existing text rather than
		// replacing it.
		ime.press("h", "i");
		ViewGroup panel = open();
		assertEquals(View.GONE, ime.keyboardView().getVisibility());
		ViewPager pager = (ViewPager) panel.findViewById(R.id.com_iqt_belmero_symbol_child_pager);
		// The pager does not open on its first tab but on page 1.
		assertEquals(1, pager.getCurrentItem());
		click(find(panel, "😂"));
		assertEquals("hi😂", ime.text());

		// Clicking the first tab indicator moves the pager to page 0; that page also holds 😂.
		click(((ViewGroup) panel.findViewById(android.R.id.tabs)).getChildAt(0));
		assertEquals(0, pager.getCurrentItem());
		// page() is used because ViewPager children are not kept in position order; it picks the
		// child by its left offset.
		assertNotNull(find(page(pager, 0), "😂"));

		// The fourth child of the panel's first row changes what the grid shows; the comma found
		// next is committed after the emoji.
		click(((ViewGroup) panel.getChildAt(0)).getChildAt(3));
		click(find(panel, ","));
		assertEquals("hi😂,", ime.text());

		// Back is consumed while the panel shows: it closes the panel, detaches it from the
		// container and makes the keyboard visible again.
		assertTrue(ime.service.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(IMEFeatureSwitcher.isSymbolShow());
		assertNull(panel.getParent());
		assertEquals(View.VISIBLE, ime.keyboardView().getVisibility());

		// The first child of the top row also closes the panel, like Back.
		click(((ViewGroup) open().getChildAt(0)).getChildAt(0));
		assertFalse(IMEFeatureSwitcher.isSymbolShow());
		open();
		// Toggling while the panel is open closes it, which is why open() must only be called with
		// the panel closed.
		IMEFeatureSwitcher.toggleSymbols();
		assertFalse(IMEFeatureSwitcher.isSymbolShow());
		assertEquals(View.VISIBLE, ime.keyboardView().getVisibility());
	}

	@Test
	public void dpadArrowsMoveTheFocusedCellAndTheCentreKeyCommitsIt() {
		open();
		// Each key must be consumed. Right then down moves the focus one cell across and one down
		// from the initial cell, and centre commits that cell, 😉.
		for (int key : new int[] { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER })
			assertTrue(ime.service.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		assertEquals("😉", ime.text());
	}

	@Test
	public void choosingTheNativeEmojiStyleReopensThePanelOnTheStylePage() {
		ViewGroup panel = open();
		// Tab index 4 is the style page; its second ad row holds two choices.
		click(((ViewGroup) panel.findViewById(android.R.id.tabs)).getChildAt(4));
		assertEquals(2, ((ViewGroup) panel.findViewById(R.id.com_iqt_belmero_symbol_ad_row2)).getChildCount());
		// Picking the native style stores it in preferences and rebuilds the panel. The assertion
		// on the next lines checks that the panel is a new object that stays on page 4.
		click(panel.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_native));
		assertTrue(IMEFeatureSwitcher.isSymbolShow());
		assertNotSame(panel, panel());
		assertEquals("Emoji_Type_Native", PreferenceManager.getDefaultSharedPreferences(ime.service).getString("PREF_EMOJI_TYPE", ""));
		assertEquals(4, ((ViewPager) panel().findViewById(R.id.com_iqt_belmero_symbol_child_pager)).getCurrentItem());
	}

	@Test
	public void withoutTheEmojiPackOfflineTheAndroidStyleAndTheBannerOnlyWarn() {
		ViewGroup panel = open();
		click(((ViewGroup) panel.findViewById(android.R.id.tabs)).getChildAt(4));
		// With no network and no emoji pack, choosing the Android style only shows the general
		// warning toast.
		click(panel.findViewById(R.id.com_iqt_belmero_symbol_ad_row1_android));
		assertEquals(ime.service.getString(R.string.iqqi_general_warn), ShadowToast.getTextOfLatestToast());
		// The reset makes the later toast check see only the toast from the banner click.
		ShadowToast.reset();
		// The sixth child of the top row opens the multi-emoji page. There the grid is hidden and
		// only the banner shows.
		click(((ViewGroup) panel.getChildAt(0)).getChildAt(5));
		View banner = panel.findViewById(R.id.com_iqt_belmero_symbol_fragment_image);
		assertEquals(View.GONE, panel.findViewById(R.id.com_iqt_belmero_symbol_fragment_grid).getVisibility());
		click(banner);
		assertEquals(ime.service.getString(R.string.iqqi_general_warn), ShadowToast.getTextOfLatestToast());
		// The banner warns instead of starting any activity.
		assertNull(shadowOf(ime.service).getNextStartedActivity());
	}

	@Test
	public void withoutTheEmojiPackTheMultiEmojiPageShowsTheBannerFromTheDownloadHost() throws Exception {
		// Lays out a temporary folder as the download host serves it:
		// IQQI/emoji/emoji_multi_live.png, a 4 by 2 RGB image.
		File folder = Files.createTempDirectory("download").toFile();
		new File(folder, "IQQI/emoji").mkdirs();
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", new File(folder, "IQQI/emoji/emoji_multi_live.png"));
		DownloadServer server = new DownloadServer(0, folder);
		// Points Network's domain setting at the local server, so the banner request reaches it.
		System.setProperty(Network.DOMAIN_SETTING, server.url());
		// Reports a connected Wi-Fi network so the panel attempts the download.
		shadowOf((ConnectivityManager) ime.service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
		try {
			ViewGroup panel = open();
			click(((ViewGroup) panel.getChildAt(0)).getChildAt(5));
			ImageView banner = (ImageView) panel.findViewById(R.id.com_iqt_belmero_symbol_fragment_image);
			// Polls at most 500 times with 10 ms sleeps, about 5 seconds. Idling the main looper
			// on each pass lets a loaded image be set on the banner.
			for (int i = 0; i < 500 && banner.getDrawable() == null; i++) {
				Thread.sleep(10);
				ImeHarness.idle();
			}
			assertNotNull(banner.getDrawable());
		} finally {
			server.stop();
			System.clearProperty(Network.DOMAIN_SETTING);
		}
	}

	@Test
	public void minorTabsShowTheirGlyphsBeforeAnyTabIsFocused() {
		WindowManager wm = (WindowManager) ime.service.getSystemService(Context.WINDOW_SERVICE);
		// Builds the pager directly for category "1126" without opening the panel, so no tab has
		// received focus yet.
		SymbolChildPagerView pager = new SymbolChildPagerView(ime.service, wm.getDefaultDisplay(), "1126", SymbolResource.getTabs("1126"));
		for (View tab : pager.getTabMinorCategory())
			assertTrue(((TextView) tab).getTextSize() > 0);
	}

	@Test
	public void aCategoryNameBuiltAtRunTimeAndASelectionBeforeTheGridIsReadyWork() {
		WindowManager wm = (WindowManager) ime.service.getSystemService(Context.WINDOW_SERVICE);
		// toHexString yields a new String equal to "1129" rather than the literal, so the category
		// must be matched by content.
		String category = Integer.toHexString(0x1129);
		assertEquals(0, new SymbolChildPagerView(ime.service, wm.getDefaultDisplay(), category, SymbolResource.getTabs(category)).getCurrentItem());
		// A view built before any layout: selecting with DPAD_RIGHT at this point must leave the
		// selection at 0 instead of failing.
		SymbolChildView view = new SymbolChildView(ime.service, wm.getDefaultDisplay(), "1126", 0, null, SymbolResource.getContentString(ime.service, "1131"));
		view.setItemSelection(0, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, view.getItemSelection());
	}

	// Toggles, lets the panel attach, asserts it shows and returns it; called while open, the
	// toggle would close it and the assertion would fail.
	private ViewGroup open() {
		IMEFeatureSwitcher.toggleSymbols();
		ImeHarness.idle();
		assertTrue(IMEFeatureSwitcher.isSymbolShow());
		return panel();
	}

	// Relies on the panel being added last to the keyboard view container.
	private static ViewGroup panel() {
		ViewGroup container = IMEServiceInfo.getKeyboardViewContainer();
		return (ViewGroup) container.getChildAt(container.getChildCount() - 1);
	}

	// Idling after the click runs the handlers the click posted before the caller checks anything.
	private static void click(View view) {
		view.performClick();
		ImeHarness.idle();
	}

	/** The page the pager lays out at the given position. */
	private static View page(ViewPager pager, int position) {
		// A page at position p sits at left p times the pager width; for example, with width 1080,
		// position 2 is the child whose left is 2160. Returns null when no laid-out child matches.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
				return pager.getChildAt(i);
		}
		return null;
	}

	// Depth-first, pre-order search returning the first TextView whose text equals the string
	// exactly, or null when none matches.
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
