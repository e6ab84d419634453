/*
 * Settings screen that reuses the preference-based base SettingActivity and adds work at two
 * lifecycle points. On start, when a feature flag is set, it copies two asset files, named by
 * string resources, into the IQQI external storage directory. On stop, when analytics is enabled
 * and a framework instance exists, it sends one event for each enabled setting. Each event carries
 * the package name plus ".SettingActivity", a fixed category label and the setting's current
 * value, read from SettingProvider or straight from default SharedPreferences.
 */
package com.belmero.gptv.keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.belmero.gptv.keyboard.preference.SettingProvider;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Config.RegisterItems;
import iqt.iqqi.inputmethod.Resource.Helper.FileHelper;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;

public class SettingActivity extends com.belmero.gptv.keyboard.preference.SettingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        
        // Runs on every start, not just the first. Both files go to the same target directory.
        if(IQQIConfig.Functions.USE_DEJAVU_NOTE){
            final String clipboardFileName = getResources().getString(R.string.iqqi_setting_dejavu_clipboard_filename);
            FileHelper.copyFromAssetsTo(this, clipboardFileName, FileHelper.getIQQIExternalStorage());
            
            final String dbImportFileNmae = getResources().getString(R.string.iqqi_setting_dejavu_db_importfile_filename);
            FileHelper.copyFromAssetsTo(this, dbImportFileNmae, FileHelper.getIQQIExternalStorage());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check guards every send below. Each send fetches the framework again rather
        // than keeping a local reference, so all of them rely on it staying non-null while this
        // method runs.
        if (IQQIConfig.Functions.SUPPORT_GOOGLE_ANALYTICS && IMECommonOperator.getGoogleAnalyticsFramework() != null) {
            // Default preferences are read by resource key only for the simplified-output toggle
            // and the candidate showing mode. Every other value comes from SettingProvider.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
            SettingProvider SP = SettingProvider.getInstance(this);
            // The skin title is the one event sent with no setting flag of its own, once the outer
            // check passes.
            String config = SP.getSkinTitle();
            IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "鍵盤樣式", config);
            
            // The key skin title is always read here, but it is sent only when one of the two
            // key-background flags is set.
            config = SP.getSkinKeyTitle();
            if(IQQIConfig.Settings.SUPPORT_KEYBACKGROUND || RegisterItems.ENABLE_KEYBOARD_BACKGROUNG_CUSTOMIZE)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "按鍵樣式", config);
            
            if(IQQIConfig.Settings.SUPPORT_CANDIDATAVIEW_WORD_SIZE)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "候選字大小", SP.getCandidateWordScale());
            
            if(IQQIConfig.Settings.SUPPORT_KEY_TEXTSIZE)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "鍵盤文字大小", SP.getKeyTextSizeScale());
            
            // Only the fact that this setting is supported gets reported. The value field is an
            // empty string, not the chosen color.
            if(IQQIConfig.Settings.SUPPORT_KEY_TEXT_COLOR)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "鍵盤文字顏色", "");

            // Boolean settings go out as "true" or "false" through String.valueOf.
            if(IQQIConfig.Settings.SUPPORT_2D_CANDIDATE_TEXT)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "2D候選字", String.valueOf(SP.is2DCandidateListEnabled()));

            if(IQQIConfig.Settings.SUPPORT_KEYSOUND)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "鍵盤音效", SP.getKeySoundTitle());

            if(IQQIConfig.Settings.KEYBOARD_VIBRATE)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "按鍵震動", String.valueOf(SP.isKeyVibrateEnabled()));

            if(IQQIConfig.Settings.KEYBOARD_PREVIEW)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "按鍵預覽", String.valueOf(SP.isKeyPreviewEnabled()));

            if(IQQIConfig.Settings.SUPPORT_ZHUYIN_KEYBOARD_WITH_CHAR)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "注音鍵盤輸出字母", String.valueOf(SP.isZhuyinOutputEnEnabled()));

            // One flag covers two events: the full-domain setting and the sub-domain setting.
            if(IQQIConfig.Settings.SUPPORT_DOMAIN_NAME) {
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "顯示完整網域", String.valueOf(SP.isDomainAtEnabled()));
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "顯示子網域", String.valueOf(SP.isDomainDotEnabled()));
            }

            if(IQQIConfig.Settings.SUPPORT_CLOUD_HOTPHRASE)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "雲端熱詞", String.valueOf(SP.isHotPhraseListEnabled()));

            if(IQQIConfig.Settings.SUPPORT_TEXT_SHADOW)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "文字陰影", String.valueOf(SP.isTextShadowEnabled()));

            // Stored mode "0" maps to the follow-cursor label. Any other value maps to the
            // fixed-position label. getComposingBufferMode() must return non-null, or equals()
            // throws.
            if(IQQIConfig.Settings.SUPPORT_COMPOSING_BUFFER_MODE)
                if(SP.getComposingBufferMode().equals("0")) IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "輸入位置模式", "跟隨游標");
                else IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "輸入位置模式", "固定位置");
            
            if(IQQIConfig.Settings.SUPPORT_CH_TRAD_SIMP_TOGGLE) {
                // Falls back to false when the key has never been stored.
                boolean ct2cs = sp.getBoolean(getString(R.string.iqqi_setting_ct2cs_key), false);
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "簡體中文輸出", String.valueOf(ct2cs));
            }
            
            if(IQQIConfig.Settings.SUPPORT_CANDIDATE_SHOWING_SELECT) {
                // The default "2" sends a missing key to the final branch. For example, stored "0"
                // reports the character-first label, "1" the word-first label, and "2" or any
                // other value the side-by-side label. The preference is read again for the second
                // comparison.
                if(sp.getString(getString(R.string.iqqi_setting_candidate_showing_key), "2").equals("0")) IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "字詞切換", "字優先");
                else if(sp.getString(getString(R.string.iqqi_setting_candidate_showing_key), "2").equals("1")) IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "字詞切換", "詞優先");
                else IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "字詞切換", "字詞並列");
            }
            
            if(IQQIConfig.Settings.AUTO_CAPS_ON_FIRST_LETTER)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "首字大寫", String.valueOf(SP.isAutoCapsOnFirstLetter()));

            if(IQQIConfig.Settings.AUTO_SPACE)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "自動空白", String.valueOf(SP.isAutoSpaceEnabled()));   

            if(IQQIConfig.Settings.KEYBOARD_SLID)
                IMECommonOperator.getGoogleAnalyticsFramework().sendGoogleAnalytics(this, this.getPackageName() + ".SettingActivity", "滑行移動游標", String.valueOf(SP.isCursorSlidEnabled()));   

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the VM to collect garbage after teardown. The request is only a hint, and the
        // runtime may ignore it.
        System.gc();
    }
}
