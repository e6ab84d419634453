/*
 * Classifies the running process as the service process or the UI process, and records the thread
 * that called init as the main thread. It then offers guards that throw RuntimeException when code
 * runs in the wrong process or on the wrong thread. init has to run first: until then both flags
 * are false, so both process checks throw, and the stored main thread is null. getProcessName
 * supplies a name by reading /proc/self/cmdline, falling back to the application's declared
 * process name.
 */
package com.bralerix.datacollect.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class RuntimeCheck
{
    public static String GIMBAL_SERVICE_PROCESSNAME = ":gimbal";
    
    private static Thread sMainThread = null;
    
    private static boolean bServiceProcess = false;
    private static boolean bUiProcess = false;
    
	@SuppressWarnings("resource")
	public static String getProcessName(Context context) {
	    String procName = "";
	    File tmpFile = new File("/proc/self/cmdline");
	    if(tmpFile.exists() && !tmpFile.isDirectory()) {
	        BufferedReader bufReader = null;
	        try{
	            bufReader = new BufferedReader(
	                new InputStreamReader(
	                    new FileInputStream(tmpFile)));
	            String line = bufReader.readLine();
	            if(!TextUtils.isEmpty(line)){
	                // The cmdline content ends in NUL characters rather than a newline, and trim
	                // removes them at the ends because they sort below the space character.
	                procName = line.trim();
	                return procName;
	            }
	        }catch (Exception e) {
	            e.printStackTrace();
	        } finally{
	            if(bufReader != null){
	                try {
	                    bufReader.close();
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	    }
	    
	    // Reached when the file is absent, cannot be read, or holds only an empty line.
	    if(TextUtils.isEmpty(procName)){
	        procName = context.getApplicationInfo().processName;
	    }
	    return procName;
	}
    
    public static void init(String processName)
    {
        sMainThread = Thread.currentThread();
        
        // A name such as app:gimbal sets the service flag and any other name sets the UI flag;
        // neither flag is cleared here, so a later call only ever adds one.
        if(processName.contains(GIMBAL_SERVICE_PROCESSNAME))
        {
            bServiceProcess = true;
        }
        else
        {
            bUiProcess = true;
        }
    }
    
    public static void setServiceProcess()
    {
        bUiProcess = false;
        bServiceProcess = true;
    }
    
    public static void checkUiProcess()
    {
        if(!bUiProcess)
        {
            throw new RuntimeException("Must run in UI Process");
        }
    }
    
    public static void checkServiceProcess()
    {
        if(!bServiceProcess)
        {
            throw new RuntimeException("Must run in Service Process");
        }
    }
    
    public static void CheckMainUIThread()
    {
        // Before init, sMainThread is null, so this always throws and CheckNoUIThread never does.
        if(Thread.currentThread() != sMainThread)
        {
            throw new RuntimeException("Must run in UI Thread");
        }
    }
    
    public static void CheckNoUIThread()
    {
        if(Thread.currentThread() == sMainThread)
        {
            throw new RuntimeException("Must not run in UI Thread");
        }
    }
    
    public static boolean IsUIProcess()
    {
        return bUiProcess;
    }
    
    public static boolean IsServiceProcess()
    {
        return bServiceProcess;
    }
}
