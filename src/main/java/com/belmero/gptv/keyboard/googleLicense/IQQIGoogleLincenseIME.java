package com.belmero.gptv.keyboard.googleLicense;

/**
 * The IME's Google Play licence check.
 */
public class IQQIGoogleLincenseIME implements IMEFramework_GoogleLicense {
}
