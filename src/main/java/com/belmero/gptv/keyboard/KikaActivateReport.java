/*
 * Sends a one-time meta report through AgentService, for either the keyboard input path or the
 * background service path, with one static done flag per path. Creating an instance clears the
 * flag for its path. run() then takes a shared static lock, returns early if that flag is already
 * set, and otherwise builds a small custom Bundle, calls doOnMetaEx and sets the flag.
 */
package com.belmero.gptv.keyboard;

import android.content.Context;
import android.os.Bundle;

import com.bralerix.datacollect.sdk.common.AgentConstants;
import com.bralerix.datacollect.sdk.common.CommonUtil;
import com.bralerix.datacollect.service.AgentService;

public class KikaActivateReport implements Runnable {

    /**
     * Shared static lock, so the check, report and flag update in run() happen as one step for
     * each path across all instances and threads.
     */
    public static Object          lock              = new Object();
    public static boolean         mServiceReportDone   = false;
    public static boolean         mInputReportDone     = false;
    public boolean                    mIsInput         = false;
    public Context               mContext;
    
    public KikaActivateReport(Context context, boolean isInput) {
        mContext = context;
        mIsInput = isInput;
        if(mIsInput){
            mInputReportDone = false;
        }
        else {
            mServiceReportDone = false;
        }
    }
    
    @Override
    public void run() {
        Bundle b = new Bundle();
        Bundle custom = null;
        String keyboardLang = null;
        String meta_custom = "meta_custom";
        if (b != null)
            b.getBundle(meta_custom);
       if(AgentConstants.debugMode)CommonUtil.printLog("ACTION_META", "META"+ "," + "keyboard_lang" + "\t" + keyboardLang);
       synchronized (lock) {
            if(mIsInput && mInputReportDone)                            {return;}
            if(!mIsInput && mServiceReportDone)                         {return;}
            // The two paths are exclusive: the input path tags the report with launch_type
            // keyboard, and the service path tags it with as bg.
            if(mIsInput)    {custom = new Bundle();                      custom.putString("launch_type", "keyboard");}
            if(!mIsInput)   {custom = new Bundle();                      custom.putString("as", "bg");}
            AgentService as = new AgentService();
            as.doOnMetaEx(mContext, custom, mIsInput);      
            // The flag is set only after doOnMetaEx returns normally. If that call throws, the
            // flag stays false and a later run() for the same path reports again.
            if(mIsInput)    {mInputReportDone = true;}   else {mServiceReportDone = true;}
        }
    }
}
