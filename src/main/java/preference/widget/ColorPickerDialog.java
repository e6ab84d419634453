package preference.widget;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

/** The handwriting pen colour setting; its row shows the current colour. */
public class ColorPickerDialog extends DialogPreference {

	private View mPreview;

	public ColorPickerDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Shows the given colour in the row's preview. */
	public void ChangePenColor(int color) {
		if (mPreview != null) {
			mPreview.setBackgroundColor(color);
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		mPreview = view.findViewById(android.R.id.widget_frame);
		ChangePenColor(getPersistedInt(Color.BLUE));
	}
}
