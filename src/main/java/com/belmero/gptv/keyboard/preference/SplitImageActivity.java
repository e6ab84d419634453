package com.belmero.gptv.keyboard.preference;

import android.app.Activity;

/**
 * Crops the picked picture ("mUri") into the custom keyboard background for one orientation
 * ("mStyle").
 */
public class SplitImageActivity extends Activity {
}
