package com.belmero.gptv.keyboard.InApp;

/**
 * Outcome of a billing operation.
 */
public class InappResult {

	public boolean isSuccess() {
		return false;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
