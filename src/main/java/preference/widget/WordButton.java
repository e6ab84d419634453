/*
 * A plain Button subclass that adds nothing beyond the superclass constructor.
 */
package preference.widget;

import android.content.Context;
import android.widget.Button;

/** One candidate word cell of IQQIHorizontalScrollView. */
public class WordButton extends Button {

	public WordButton(Context context) {
		super(context);
	}
}
