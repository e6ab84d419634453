/*
 * Shows a dialog that lets the user pick a key-click sound from a single-choice list and set its
 * volume with a seek bar. Each pick or volume change is saved at once to preferences and to the
 * shared IQQIConfig.Settings fields, then refreshes the summary in PreferenceKeysoundDialog. A new
 * sound or volume is previewed by loading it into a private SoundPool, whose load listener plays
 * the sample once and unloads it. The OK button commits the final volume and dismisses the dialog,
 * and dismissal releases the pool, so each dialog instance can preview only until it closes.
 */
package preference.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmero.gptv.keyboard.DialogController;
import com.belmero.gptv.keyboard.R;
import com.belmero.gptv.keyboard.preference.ListPreferenceItem;

import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.Helper.IQQIFunction;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.KeySound;
import iqt.iqqi.inputmethod.Resource.ListAdapterSingleChoice;

public class KeySoundDialog {

	/**
	 * Static, so it holds the most recently built dialog across all instances; isShow and the OK
	 * button act on that one.
	 */
	private static AlertDialog mAlertDialog;
	
	private static Context  mContext;

	private SeekBar         mSeekBar;
	private ListView        mListView;
	private TextView        mTextVolume;
	private Button          mButtonOk;
	private TextView        mTextTitle;

	private ListPreferenceItem mPreferenceListItem;

	private View mView;

	private SoundPool mSoundPool;
	/**
	 * Plays each sample as soon as loading finishes, at the current global volume for both
	 * channels with no loop, then unloads it so repeated previews do not pile up samples in the
	 * pool.
	 */
	private SoundPool.OnLoadCompleteListener mSoundLoadListen=new SoundPool.OnLoadCompleteListener() {

		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			soundPool.play(sampleId, IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME, IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME, 0, 0, 1.0f);
			soundPool.unload(sampleId);
		}
	};

	public boolean isShow() {
		return (mAlertDialog!=null)?mAlertDialog.isShowing():false;
	}

	/**
	 * Everything is wired here; the dialog is created but not shown, so the caller must show it
	 * after construction.
	 */
	public KeySoundDialog(Context context) {
		mContext = context;

		AlertDialog.Builder builder = DialogController.getDialogBuilder(mContext, 2);
		mView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.com_iqt_belmero_dialog_keysound, null);	

		mSeekBar         = ((SeekBar)  mView.findViewById(R.id.com_iqt_belmero_dialog_keysound_seekBar));
		mListView        = ((ListView) mView.findViewById(R.id.com_iqt_belmero_dialog_keysound_listview));	
		mTextVolume      = ((TextView) mView.findViewById(R.id.com_iqt_belmero_dialog_keysound_volume));
		mTextTitle       = ((TextView) mView.findViewById(R.id.com_iqt_belmero_dialog_keysound_title));
		mButtonOk    = ((Button)   mView.findViewById(R.id.com_iqt_belmero_dialog_keysound_leave));
		mButtonOk.setText(R.string.iqqi_general_ok);
	
		mTextTitle.setText( mContext.getString(R.string.iqqi_setting_keysound_title_effect));
		// Runs before any listener is attached, so the seek bar and label start from the saved
		// sound and volume.
		setSeekBarEnable();
		mPreferenceListItem = new ListPreferenceItem(mContext);

		// Pool of up to 100 streams on the music stream, used only for previews.
		mSoundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 100);
		mSoundPool.setOnLoadCompleteListener(mSoundLoadListen);
		
		final ListAdapterSingleChoice adapter=new ListAdapterSingleChoice(
				mContext, 
				iqt.iqqi.inputmethod.En.R.layout.iqqi_custom_singlechoice_listview_content, 
				mPreferenceListItem.getKeySoundName());
		adapter.setTextViewTextSize(IMECommonOperator.getKeyBoardTextSize());
		// Marks the saved sound as checked when the list first appears.
		adapter.setCurrentIndex(mPreferenceListItem.getCurrentKeySoundIndex());

		final ListAdapterSingleChoice.onItemClickListener onItemClick= 
			new ListAdapterSingleChoice.onItemClickListener(){

			@Override
			public void onClick(int what) {

				adapter.setCurrentIndex(what);

				IQQIFunction.commitPreferences(
						mContext,
						mContext.getString(R.string.iqqi_setting_keysound_key_effect),
						String.valueOf(mPreferenceListItem.getKeySoundResource()[what]));

				IQQIConfig.Settings.KEYBOARD_SOUND_VALUE = mPreferenceListItem.getKeySoundResource()[what];

				IQQIFunction.commitPreferences(
						mContext,
						mContext.getString(R.string.iqqi_setting_skin_special_theme_change),
						false);

				PreferenceKeysoundDialog.resetSummary();
				if(what!=0){
					KeySound.initSound(mContext);
					mSoundPool.load(mContext, 
							mPreferenceListItem.getKeySoundResource()[what], 
							1);
				}

				setSeekBarEnable();
			}
		};



		// Mutable holder, since the anonymous listeners below can capture only final locals; it
		// keeps the row last highlighted by keyboard or D-pad.
		class Position{int position;
			void   setPosition(int p){position=p;}
			int    getPosition(   ){return position;}
		}
		final Position dialogPosition=new Position();

		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				dialogPosition.setPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});


		builder.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
			{
				// Enter or centre applies the highlighted row, unless focus is on the OK button or
				// the seek bar, so those controls still handle the key themselves. Returning false
				// leaves the event to normal handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_NUMPAD_ENTER:	
					case KeyEvent.KEYCODE_ENTER:			
					case KeyEvent.KEYCODE_DPAD_CENTER:
						if(!mButtonOk.isFocused() && !mSeekBar.isFocused()){
							onItemClick.onClick(dialogPosition.getPosition());
							adapter.setCurrentIndex(dialogPosition.getPosition());
						}
						break;	
					default:
						break;
					}
				}

				return false;
			}
		});


		mSeekBar.setOnSeekBarChangeListener(new  SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
				// Only updates the label while dragging; nothing is saved until the touch ends.
				mTextVolume.setText(new StringBuilder(mContext.getString(R.string.iqqi_setting_keysound_title_volume) )
				.append(":")
				.append(seekBar.getProgress()  )
				.append("%"));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Progress is a percentage and is stored as a fraction, e.g. 60 becomes 0.6, which
				// the load listener then uses as the play volume for the preview.
				float value=(float)seekBar.getProgress(); 

				IQQIFunction.commitPreferences(
						mContext,
						mContext.getString(R.string.iqqi_setting_keysound_key_volume),
						value/100);

				IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME = value/100;
				PreferenceKeysoundDialog.resetSummary();
				mSoundPool.load(mContext, IQQIConfig.Settings.KEYBOARD_SOUND_VALUE,1);
			}

		});


		mButtonOk.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// With the bar disabled (muted sound) the stored volume is kept: 0.45 becomes 45
				// here and 0.45 again below, so OK never overwrites it with the bar's forced 0.
				float value=mSeekBar.isEnabled()?(float)mSeekBar.getProgress():IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME*100;

				IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME = value/100;
				
				IQQIFunction.commitPreferences(
						mContext,
						mContext.getString(R.string.iqqi_setting_keysound_key_volume),
						value/100);
				PreferenceKeysoundDialog.resetSummary();
				if(mAlertDialog!=null){mAlertDialog.dismiss();}
			}

		});

		WindowManager wm=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		Display display=wm.getDefaultDisplay(); 

		// The list takes 40% of screen height in landscape and 50% in portrait, e.g. a
		// 1080-pixel-tall landscape screen gives a 432-pixel list.
		if(display.getWidth()>display.getHeight())
			mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(display.getHeight()*0.4)));
		else
			mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (int)(display.getHeight()*0.5)));


		adapter.setItemOnClickListener(onItemClick);

		mListView.setAdapter(adapter);

		builder.setView(mView);
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				mSoundPool.release();
			}
		});
		mAlertDialog = builder.create();

		DialogController.setDialogWindow(mAlertDialog, 1);
	}
	
	/**
	 * Syncs the seek bar and label with the global settings: a sound value of 0 disables the bar
	 * at 0 with the mute text; otherwise a volume of 0.75 sets progress 75 and the label to the
	 * volume title followed by ":75%".
	 */
	private void setSeekBarEnable(){
		if(mSeekBar!=null){
			if(IQQIConfig.Settings.KEYBOARD_SOUND_VALUE==0){
				mSeekBar.setEnabled(false);	
				mSeekBar.setProgress(0);
				mTextVolume.setText(mContext.getString(R.string.iqqi_setting_keysound_title_mute));
			}else{
				mSeekBar.setEnabled(true);
				mSeekBar.setProgress((int)(IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME*100));	
				mTextVolume.setText(new StringBuilder(mContext.getString(R.string.iqqi_setting_keysound_title_volume) )
				.append(":")
				.append((int)(IQQIConfig.Settings.KEYBOARD_SOUND_VOLUME*100))
				.append("%"));
			}
		}
	}
}
