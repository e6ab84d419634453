/*
 * Holds the two entry names that a word channel's content list may carry.
 */
package com.bralerix.datacollect.config;

/**
 * Entries of the word channel's "content" list.
 */
public class ConfigConstants {
	public static String word_content_word = "word";
	public static String word_content_trace = "trace";
}
