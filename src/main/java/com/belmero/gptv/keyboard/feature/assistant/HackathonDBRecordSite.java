/*
 * Pairs a record id with its stored text for HackathonDB; getStringItem returns the id for 1, the
 * text for 2, else an empty string.
 */
package com.belmero.gptv.keyboard.feature.assistant;

public class HackathonDBRecordSite {

	String mId;
	String mRecord;
	
	public HackathonDBRecordSite( String id,String record){
		
		mId = id;
		mRecord = record;
		
		
	}
	
	public String getStringItem(int index){
		
		if (index==1) {
			return mId;
		} else if (index==2) {
			return mRecord;
		} else {
			return "";
		}
	}
}
