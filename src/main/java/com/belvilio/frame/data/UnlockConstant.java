/*
 * Shared string constants for pay request defaults, pay callback keys and values, and the map keys
 * that UnlockAdjustBean reads.
 */
package com.belvilio.frame.data;

public class UnlockConstant {

	public static final String PAY_DATA_PAY_TYPE_GOOGLE					= "google";
	public static final String PAY_DATA_MONEY_TYPE_USD					= "USD";
	public static final String PAY_DATA_APP_CHANNEL_DEFAULT				= "default_channel";
	public static final String PAY_DATA_CHANNEL_TRADE_SN_DEFAULT		= "default_channel_trade_sn";
	
	/**
	 * Keys and pay-type values for callback data; the google value here equals
	 * PAY_DATA_PAY_TYPE_GOOGLE.
	 */
	public static final String PAY_CALLBACK_PAY_TYPE_KEY				= "pay_type";
	public static final String PAY_CALLBACK_PAY_TYPE_GOOGLE				= "google";
	public static final String PAY_CALLBACK_PAY_TYPE_WEB				= "web";
	public static final String PAY_CALLBACK_CP_ORDER_KEY				= "cp_order";
	
	
	/**
	 * These four values match the private key constants in UnlockAdjustBean, so a map built with
	 * them can be passed to its constructor.
	 */
	public static final String ADJUST_UNLOCK_GAMEID						= "unlock_game_id";
	public static final String ADJUST_IMEI								= "unlock_imei";
	public static final String ADJUST_ANDROIDID							= "unlock_androidid";
	public static final String ADJUST_OPENID							= "unlock_openid";

}
