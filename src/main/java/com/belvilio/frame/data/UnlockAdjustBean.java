/*
 * Holds four string values read from a map under fixed keys, and exposes each key and its value as
 * a pair for callers that need both, plus a readable dump of all four.
 */
package com.belvilio.frame.data;

import java.util.HashMap;

public class UnlockAdjustBean {
	
	private static final String ADJUST_UNLOCK_GAMEID	= "unlock_game_id";
	private static final String ADJUST_IMEI				= "unlock_imei";
	private static final String ADJUST_ANDROIDID		= "unlock_androidid";
	private static final String ADJUST_OPENID			= "unlock_openid";
	
	private String mUnlockGameid;
	private String mIMEI;
	private String mAndroidId;
	private String mOpenId;
	
	/**
	 * The map is read once here, so later changes to it do not reach the bean; a missing key
	 * leaves the matching field null.
	 */
	public UnlockAdjustBean (HashMap<String, String> adjustMap) {
		mUnlockGameid	= adjustMap.get(ADJUST_UNLOCK_GAMEID);
		mIMEI			= adjustMap.get(ADJUST_IMEI);
		mAndroidId		= adjustMap.get(ADJUST_ANDROIDID);
		mOpenId			= adjustMap.get(ADJUST_OPENID);
	}

	public String getUnlockGameid_Key(){
		return ADJUST_UNLOCK_GAMEID;
	}
	
	public String getUnlockGameid_Value() {
		return mUnlockGameid;
	}

	public String getIMEI_Key() {
		return ADJUST_IMEI;
	}
	
	public String getIMEI_Value() {
		return mIMEI;
	}

	public String getAndroidId_Key() {
		return ADJUST_ANDROIDID;
	}
	
	public String getAndroidId_Value() {
		return mAndroidId;
	}

	public String getOpenId_Key() {
		return ADJUST_OPENID;
	}
	
	public String getOpenId_Value() {
		return mOpenId;
	}

	@Override
	public String toString() {
		// Null fields print as the text null through string concatenation, so a missing entry is
		// still visible in logs.
		return "[ " + ADJUST_UNLOCK_GAMEID + " = " + mUnlockGameid + " , " + ADJUST_IMEI + " = " + mIMEI + " , " + ADJUST_ANDROIDID + " = " + mAndroidId + " , " + ADJUST_OPENID + " = " + mOpenId + " ]";
	}

}
