/*
 * Registers empty Robolectric shadows for TabHost and its TabSpec. Tests that list them in @Config
 * then replace the default shadows, so the real framework tab code runs.
 */
package com.belmero.gptv.keyboard.feature.symbols;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow finds the TabWidget only inside an Activity and never adds the
 * tab indicators; these shadow no method, so the real TabHost runs in the keyboard's window.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpecShadow {
	}
}
