/*
 * Contract for plug-ins that take forwarded special key codes and clean up in onDestroy.
 */
package com.belmero.gptv.keyboard.feature.framework;

/**
 * A remote-input plug-in: receives the special key codes the service forwards.
 */
public interface IMEFramework_Feature {

	void sendSpecialKeycode(int keyCode);

	void onDestroy();
}
