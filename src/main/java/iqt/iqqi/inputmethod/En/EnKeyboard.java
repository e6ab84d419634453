/*
 * English keyboard built on KeyboardFramwork, whose constructors only log and pass their arguments
 * on. Changing shift also rewires the shared 12-key multi-tap table from En.get12KEY(). Pending
 * multi-tap state is cleared, the layout letters switch case, and the capital or lower-case
 * English table is loaded, all before the framework stores the shift state and gives the result.
 */
package iqt.iqqi.inputmethod.En;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardFramwork;
import iqt.iqqi.inputmethod.Resource.iqlog;

public class EnKeyboard extends KeyboardFramwork {

	private static final String TAG = "===EnKeyboard";

    @Override
    protected void set12KEYCodes(){
    	// These codes are the characters a, d, g, j, m, p, t and w, the first letter of each group
    	// in the usual abc/def/ghi/jkl/mno/pqrs/tuv/wxyz grouping.
    	_12KEY_Codes = new int []{97 ,100 ,103 ,106 ,109 ,112 ,116 ,119};
    }

	public EnKeyboard(Context context, int xmlLayoutResId) {
		super(context, xmlLayoutResId);
        iqlog.i(TAG, "EnKeyboard()1");
    }

    public EnKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
        iqlog.i(TAG, "EnKeyboard()2");
	}

	public EnKeyboard(Context context, int layoutTemplateResId,
			CharSequence characters, int columns, int horizontalPadding) {
		super(context, layoutTemplateResId, characters, columns, horizontalPadding);
        iqlog.i(TAG, "EnKeyboard()3");
    }

	@Override
	protected KeyboardFramwork.Key createKeyFromXml(Resources res, Keyboard.Row parent, int x, int y,
			XmlResourceParser parser) {
		return super.createKeyFromXml(res, parent, x, y, parser);
	}

    @Override
    public boolean setShifted(boolean shiftState) {
        iqlog.i(TAG, "setShifted()="+shiftState);
    	En.get12KEY().MultiType_Clear();
    	if(shiftState){
    		KeyboardFramwork.BaseKbdLayoutStyle._12KEY_ToUpperCase();
            En.get12KEY().MultiType_KeyDefine(En.get12KEY().mEnglish_Caps);
    	}else{
    		KeyboardFramwork.BaseKbdLayoutStyle._12KEY_ToLowerCase();
            En.get12KEY().MultiType_KeyDefine(En.get12KEY().mEnglish);
    	}
    	return super.setShifted(shiftState);
    }

    /**
     * Called after a panel style switch in the action listener; it does nothing for this keyboard.
     */
    public void updateLayoutSwitchKeyIcon() {
    	
    }
}
