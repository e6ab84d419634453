/*
 * Switches the input method between its normal keyboard and four feature panels (symbols, essay
 * editing, voice input and assistant), and also opens a text toolbox. Each toggle reads the
 * service and views from IMEServiceInfo and closes the other three panels. It then sets the
 * keyboard type in BaseKeyboardSwitcher and builds its controller if none exists. Finally it
 * either shows the panel and hides the keyboard view, or closes the panel and restarts input on
 * the current editor. The controllers live in static fields shared by every method, and because
 * each toggle closes the others first, toggling leaves at most one panel open.
 */
package com.belmero.gptv.keyboard;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.inputmethodservice.InputMethodService;
import android.speech.RecognizerIntent;
import android.view.View;

import com.belmero.gptv.keyboard.IMEView.BaseCandidateViewContainer;
import com.belmero.gptv.keyboard.IMEView.BaseKeyboardView;
import com.belmero.gptv.keyboard.feature.EditEssayController;
import com.belmero.gptv.keyboard.feature.IMEEnableFeature;
import com.belmero.gptv.keyboard.feature.assistant.AssistantController;
import com.belmero.gptv.keyboard.feature.mic.VoiceRecognizeController;
import com.belmero.gptv.keyboard.feature.symbols.SymbolController;

import iqt.iqqi.inputmethod.Resource.BaseClass.BaseKeyboardSwitcher;
import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewContainerFramework;
import iqt.iqqi.inputmethod.Resource.BaseClass.KeyboardViewFramework;
import iqt.iqqi.inputmethod.Resource.Config.IQQIConfig;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.List;

public class IMEFeatureSwitcher {
    private static final String TAG = IMEFeatureSwitcher.class.getSimpleName();

    /**
     * One controller per panel, built on the first toggle of that panel; null means no instance
     * yet, which every query treats as not shown.
     */
    private static SymbolController mSymbolController = null;
    private static EditEssayController mEssayController = null;
    private static VoiceRecognizeController mVoiceRecognizeController = null;
    private static AssistantController mAssistantController = null;



    /**
     * Returns false when the controller was never built or was cleared, so callers need no null
     * check.
     */
    public static boolean isSymbolShow() {
        return mSymbolController != null ? mSymbolController.isShow() : false;
    }

    /**
     * Closes the symbol panel but keeps its controller for the next toggle; the keyboard view is
     * made visible again because showing the panel set it to GONE.
     */
    public static void closeSymbols() {
        if (isSymbolShow()) {
            mSymbolController.closeSymbols();
            if (IMEServiceInfo.getKeyboardView() != null)
                IMEServiceInfo.getKeyboardView().setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Unlike closeSymbols, this also drops the controller, so the next toggleSymbols builds a new
     * SymbolController from the service and containers current at that time.
     */
    public static void clearMultiSymbol() {
    	if(mSymbolController!=null && mSymbolController.isShow()) {
    		mSymbolController.closeSymbols();
    		if (IMEServiceInfo.getKeyboardView() != null)
                IMEServiceInfo.getKeyboardView().setVisibility(View.VISIBLE);
    	}
    	mSymbolController = null;
    }

    /**
     * Opens the symbol panel when it is hidden and closes it when it is shown; with no service it
     * only logs and changes nothing.
     */
    public static void toggleSymbols() {
        iqlog.i(TAG, "toggleMultiSymbols");

        InputMethodService service = IMEServiceInfo.getService();
        CandidateViewContainerFramework candidateViewContainer = IMEServiceInfo.getCandidateViewContainer();
        KeyboardViewContainerFramework inputViewContainer  = IMEServiceInfo.getKeyboardViewContainer();
        KeyboardViewFramework inputView = IMEServiceInfo.getKeyboardView();

        if (service == null) {
            iqlog.i(TAG, "toggleSymbols Fail Service null");
        } else {
            // The other feature panels are closed before the show check, and the keyboard view made
            // visible again, so only this panel's own state decides whether it opens or closes.
            closeEssay(); closeVoiceRecognize(); closeAssistant();
            BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_SYMBOL);

            // The controller is reused across toggles and is only built when the field is null,
            // that is on first use or after clearMultiSymbol.
            if (mSymbolController == null)
                mSymbolController = new SymbolController(service, inputViewContainer, candidateViewContainer);

            if (mSymbolController.isShow()) {
                mSymbolController.closeSymbols();

                // Closing restarts input through onStartInput and onStartInputView with restarting
                // false, so the service sets the normal keyboard up again for the current editor.
                service.onStartInput(service.getCurrentInputEditorInfo(), false);
                service.onStartInputView(service.getCurrentInputEditorInfo(), false);
            } else {
                // When the current IME is FineArtHW, its own window is hidden first so it does not
                // stay over the panel.
                if (IMEController.getCurrentIMEID().equals("FineArtHW")) {
                    IMEInterface.hideWindow(IMEController.getCurrentIMEID());
                }

                // Pressed-key state is cleared before the keyboard view is hidden, so no key stays
                // marked as pressed when the view returns.
                inputView.cleanPressedKeyState();

                inputView.setVisibility(View.GONE);
                
                BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_SYMBOL);
                mSymbolController.showSymbols();
            }
        }
    }

    /**
     * Follows the same flow as toggleSymbols for the essay panel, except that a second toggle may
     * store an essay instead of closing the panel.
     */
    public static void toggleEditEssay() {
        iqlog.i(TAG, "toggleEditEssay");

        InputMethodService service = IMEServiceInfo.getService();
        CandidateViewContainerFramework candidateViewContainer = IMEServiceInfo.getCandidateViewContainer();
        KeyboardViewContainerFramework inputViewContainer  = IMEServiceInfo.getKeyboardViewContainer();
        KeyboardViewFramework inputView = IMEServiceInfo.getKeyboardView();

        if (service == null) {
            iqlog.i(TAG, "toggleEditEssay Fail Service null");
        } else {
            closeSymbols(); closeVoiceRecognize(); closeAssistant();
            BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_ESSAY);

            if (mEssayController == null)
                mEssayController = new EditEssayController(service, inputViewContainer, candidateViewContainer);

            if (mEssayController.isShow()) {
                // With quick phrase adding enabled and IMEController in store-essay mode, the
                // toggle saves the essay and leaves the panel open; otherwise it closes the panel.
                if (IQQIConfig.Functions.SUPPORT_PHRASE_QUICK_ADDED && IMEController.isStoreEssayMode()) {
                    mEssayController.storeEssay();
                } else {
                    // closeEssay also sets mEssayController to null, so the next toggle builds a
                    // fresh controller.
                    closeEssay();
                    service.onStartInput(service.getCurrentInputEditorInfo(), false);
                    service.onStartInputView(service.getCurrentInputEditorInfo(), false);
                }
            } else {
                if (IMEController.getCurrentIMEID().equals("FineArtHW")) {
                    IMEInterface.hideWindow(IMEController.getCurrentIMEID());
                }

                // The candidate container is made visible for the essay panel, which the symbol
                // and assistant toggles do not do.
                candidateViewContainer.setVisibility(View.VISIBLE);
                inputView.cleanPressedKeyState();
                mEssayController.showEssay();
                inputView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * May return null when the essay panel has never been opened or was closed through closeEssay.
     */
    public static EditEssayController getEssayController() {
        return mEssayController;
    }

    /**
     * Only a shown panel is closed and released; a controller that was built but is hidden stays
     * in the field.
     */
    public static void closeEssay() {
        if (mEssayController != null && mEssayController.isShow()) {
            mEssayController.closeEssay();
            mEssayController = null;
            if (IMEServiceInfo.getKeyboardView() != null)
                IMEServiceInfo.getKeyboardView().setVisibility(View.VISIBLE);
                
        }
    }

    public static boolean isAssistant() {
        return mAssistantController != null ? mAssistantController.isShow() : false;
    }

    /**
     * The field is set to null even when the panel is not shown, so after any call no assistant
     * controller remains.
     */
    public static void closeAssistant() {
        if (isAssistant()) {
            mAssistantController.closeAssistant();
            if (IMEServiceInfo.getKeyboardView() != null)
                IMEServiceInfo.getKeyboardView().setVisibility(View.VISIBLE);
        }
        
        mAssistantController = null;
    }

    /**
     * Follows the same flow as toggleSymbols for the assistant panel, using the KEYBOARD_HACKATHON
     * type.
     */
    public static void toggleAssistant() {
        InputMethodService service = IMEServiceInfo.getService();
        CandidateViewContainerFramework candidateViewContainer = IMEServiceInfo.getCandidateViewContainer();
        KeyboardViewContainerFramework inputViewContainer  = IMEServiceInfo.getKeyboardViewContainer();
        KeyboardViewFramework inputView = IMEServiceInfo.getKeyboardView();

        if (service == null) {
            iqlog.i(TAG, "toggleAssistant Fail Service null");
        } else {
            closeSymbols(); closeEssay(); closeVoiceRecognize();
            BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_HACKATHON);

            if (mAssistantController == null)
                mAssistantController = new AssistantController(service, inputViewContainer, candidateViewContainer);

            if (mAssistantController.isShow()) {
                // This calls the controller directly rather than closeAssistant() of this class,
                // so the instance stays in the field until closeAssistant runs.
                mAssistantController.closeAssistant();

                service.onStartInput(service.getCurrentInputEditorInfo(), false);
                service.onStartInputView(service.getCurrentInputEditorInfo(), false);
            } else {
                if (IMEController.getCurrentIMEID().equals("FineArtHW")) {
                    IMEInterface.hideWindow(IMEController.getCurrentIMEID());
                }

                inputView.cleanPressedKeyState();

                inputView.setVisibility(View.GONE);
                
                BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_HACKATHON);
                mAssistantController.showAssistant();
            }
        }
    }


    /**
     * Opens or closes the voice input panel; the speech recognizer check only decides whether an
     * error dialog appears, and the toggle carries on either way.
     */
    public static void toggleVoiceRecognize() {
        iqlog.i(TAG, "toggleEditEssay");

        InputMethodService service = IMEServiceInfo.getService();
        CandidateViewContainerFramework candidateViewContainer = IMEServiceInfo.getCandidateViewContainer();
        KeyboardViewContainerFramework inputViewContainer  = IMEServiceInfo.getKeyboardViewContainer();
        KeyboardViewFramework inputView = IMEServiceInfo.getKeyboardView();

        if (service == null) {
            iqlog.i(TAG, "toggleVoiceRecognize Fail Service null");
        } else {
            if (!checkVoiceRecognize(service))
            {
                DialogController.showErrorVoiceSearchDialog();
            }
            
            closeSymbols(); closeEssay(); closeAssistant();
            BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_VOICE);
            
            ((BaseCandidateViewContainer)IMEController.getCandidateViewContainer()).refreshBackground();

            if (mVoiceRecognizeController == null)
                mVoiceRecognizeController = new VoiceRecognizeController(service, inputViewContainer, candidateViewContainer);

            if (mVoiceRecognizeController.isShow()) {
                // closeVoiceRecognize releases the controller, so a later toggle rebuilds it.
                closeVoiceRecognize();
                service.onStartInput(service.getCurrentInputEditorInfo(), false);
                service.onStartInputView(service.getCurrentInputEditorInfo(), false);
            } else {
                if (IMEController.getCurrentIMEID().equals("FineArtHW")) {
                    IMEInterface.hideWindow(IMEController.getCurrentIMEID());
                }
                inputView.cleanPressedKeyState();
                mVoiceRecognizeController.showMic();

                candidateViewContainer.setVisibility(View.VISIBLE);

                inputView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true when at least one activity resolves RecognizerIntent.ACTION_RECOGNIZE_SPEECH;
     * for example, one installed recognizer gives a list of size 1 and so true, and none gives
     * size 0 and false.
     */
    private static boolean checkVoiceRecognize(Context context) {  
        PackageManager pm = context.getPackageManager();  
        List<ResolveInfo> activities = pm.queryIntentActivities(  
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);  
        if (activities.size() == 0) {  
            return false;  
        } else {  
            return true;
        }
    }  
  
    /**
     * As with closeEssay, the controller is released only when its panel is shown.
     */
    public static void closeVoiceRecognize() {
        if (mVoiceRecognizeController != null && mVoiceRecognizeController.isShow()) {
            mVoiceRecognizeController.closeMic();
            mVoiceRecognizeController = null;
            if (IMEServiceInfo.getKeyboardView() != null)
                IMEServiceInfo.getKeyboardView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes every panel, then toggles the text toolbox on an IME chosen by the current state: the
     * IME found by switchFromHWToEn when leaving FineArtHW, otherwise the En IME for attributes 1
     * to 3 and the current IME for any other attribute.
     */
    public static void toggleTextToolbox() {
        iqlog.i(TAG, "toggleTextToolbox");

        InputMethodService service = IMEServiceInfo.getService();
        if (service == null) {
            iqlog.i(TAG, "toggleTextToolbox Fail Service null");
        } else {
            // Keyboard invalidation is flagged before the panels close and input restarts.
            IMECommonOperator.setKeyboardInvalidate(true);
            closeAllFeature();

            if (IMEController.getCurrentIMEID().equals("FineArtHW")) {
                // On FineArtHW the service first switches away from handwriting, and the returned
                // index picks the IME that receives the toolbox.
                int index = switchFromHWToEn();
                IMEInterface.toggleTextToolbox(IMEController.getIMEIDByIndex(index));
                BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_TEXTBOX);
            } else {
                // Input is restarted on the current editor before the keyboard type is set and the
                // toolbox is toggled.
                service.onStartInput(service.getCurrentInputEditorInfo(), false);
                service.onStartInputView(service.getCurrentInputEditorInfo(), false);
                BaseKeyboardSwitcher.setKeyboardType(BaseKeyboardSwitcher.KEYBOARD_TEXTBOX);
                // Attribute values 1, 2 and 3 send the toolbox to the IME at
                // IMEController.getEnIndex(); any other value, such as 0, keeps the current IME.
                switch (IMECommonOperator.getCurrentAttribute()) {
                    case 1:
                    case 2:
                    case 3:
                        IMEInterface.toggleTextToolbox(IMEController.getIMEIDByIndex(IMEController.getEnIndex()));
                        break;

                    default:
                        IMEInterface.toggleTextToolbox(IMEController.getCurrentIMEID());
                        break;
                }
            }
        }
    }

    /**
     * Returns the index of the En IME, or of SearchTyping when the En lookup gives -1, or -1 when
     * neither is found; with no service it returns the En lookup result without switching
     * anything.
     */
    private static int switchFromHWToEn() {
        int index = IMEEnableFeature.getIMEIndexByIMEID("En");
        InputMethodService service = IMEServiceInfo.getService();
        if (service == null) {
            iqlog.i(TAG, "toggleSymbols Fail Service null");
        } else {
            ((BaseKeyboardView)IMEController.getInputViewContainer().getKeyboardView()).closing();
            service.setInputView(IMEController.getInputViewContainer());

            IMEInterface.hideWindow(IMEController.getCurrentIMEID());
            service.switchInputMethod("IQ://switchtoen/");

            if (index == -1)
                index = IMEEnableFeature.getIMEIndexByIMEID("SearchTyping");

            // For a found IME, the keyboard view is closed and set again, then input for that IME
            // starts with restarting true on the current editor.
            if (index != -1) {
            	((BaseKeyboardView)IMEController.getInputViewContainer().getKeyboardView()).closing();
            	service.setInputView(IMEController.getInputViewContainer());
                IMEInterface.onStartInput(IMEController.getIMEIDByIndex(index), service.getCurrentInputEditorInfo(), true);
                IMEInterface.onStartInputView(IMEController.getIMEIDByIndex(index), service.getCurrentInputEditorInfo(), true);
            }
        }

        return index;
    }


    /**
     * Closes the four panels in a fixed order; each close skips a panel that is not shown, though
     * closeAssistant still clears its controller.
     */
    public static void closeAllFeature() {
        closeSymbols();
        closeEssay();
        closeVoiceRecognize();
        closeAssistant();
    }



}
