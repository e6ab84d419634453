/*
 * Wraps a billing response code with a message; only code 0 is success, so any other code,
 * negative or positive, counts as failure, and toString prints both.
 */
package com.belmero.gptv.keyboard.InApp;

/**
 * Outcome of a billing operation: a response code (0 is success) and a message.
 */
public class InappResult {
	public static final int RESULT_OK = 0;

	private int mResponse;
	private String mMessage;

	public InappResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "InappResult: " + mMessage + " (response: " + mResponse + ")";
	}
}
