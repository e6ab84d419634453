package com.belmero.gptv.keyboard.googleLicense;

/**
 * A Google Play licence check plug-in.
 */
public interface IMEFramework_GoogleLicense {
}
