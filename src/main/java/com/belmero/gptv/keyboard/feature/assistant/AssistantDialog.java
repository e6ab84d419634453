package com.belmero.gptv.keyboard.feature.assistant;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

/**
 * Shares an image, with optional text, from the assistant.
 */
public class AssistantDialog {

	public static void sendCompositeImage(Context context, View parent, int drawableId, String text, Bitmap bitmap) {
	}
}
