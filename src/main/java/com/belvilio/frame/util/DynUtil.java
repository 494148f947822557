/*
 * Gathers device and app details: phone, advertising, Android and MAC identifiers, model, OS
 * version, network kind, manifest meta-data values and SDK version numbers. Most getters catch
 * their own failures and return an empty string instead of throwing. getUuId chains the identifier
 * getters and keeps the first non-empty one. SDK version checks compare the number built into the
 * package with one kept in shared preferences, which putSdkVersionToSp refreshes from a class
 * found by reflection.
 */
package com.belvilio.frame.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.belvilio.UnlockSDK;

import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.Locale;

public class DynUtil {
    /**
     *  Return the number of IMEI
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context){
        // Stays empty when the permission is missing or the lookup throws; getDeviceId itself may
        // return null, which is returned as is.
        String imei="";
        	if(isPermissionGranted_READ_PHONE_STATE(context)){
        		try{
        			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        			imei = tm.getDeviceId();
        		}catch(Exception e){
        			e.printStackTrace();
        		}
    	}
        return imei;
    }
    
    /**
     * True only when READ_PHONE_STATE is granted at runtime; the emptiness test always passes
     * because the permission constant is a fixed non-empty string.
     */
    private static boolean isPermissionGranted_READ_PHONE_STATE(Context context) {
		boolean isPermissionGranted=false;
		String permission=Manifest.permission.READ_PHONE_STATE;
        if (!TextUtils.isEmpty(permission)) {
            final int permissionState = ContextCompat.checkSelfPermission(context, permission);
            if(permissionState == PermissionChecker.PERMISSION_GRANTED){
            		isPermissionGranted=true;
            }
        }
        return isPermissionGranted;
	}
    
    /**
     * Return the device model
     */
    @SuppressLint("DefaultLocale") 
    public static String getModel(){
    		String model="";
    		try{
    			// Removes every space, so a model such as "Pixel 3a" comes back as "Pixel3a"; the
    			// result stays empty if reading or replacing throws.
    			model = Build.MODEL.replaceAll(" ","");
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		return model;
    }
    
    /**
     * Return operating system version
     */
    @SuppressLint("DefaultLocale") 
    public static String getOsVersion(){
    		String rv = "";
    		try{
    			rv = Build.VERSION.RELEASE;
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		return rv;
    }
    
    /**
     * Return the network type
     */
    public static String getNetworkName(Context context){
    		// Empty when there is no usable network: getActiveNetworkInfo returns null with no
    		// default network, and the resulting NullPointerException is caught.
    		String network = "";
    		try{
    			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
    			NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
    			if(mNetworkInfo.isAvailable()){
    				switch(mNetworkInfo.getType()){
    				// Any mobile connection is reported as "4G" whatever its generation; types
    				// other than mobile and Wi-Fi get their numeric type appended.
    				case ConnectivityManager.TYPE_MOBILE:{
    					network = "4G";
    					break;
    				}
    				case ConnectivityManager.TYPE_WIFI:{
    					network = "wifi";
    					break;
    				}
    				default:{
    					network = "Other network "+mNetworkInfo.getType();
    					break;
    				}
    				}
    			}
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    		return network;
    }
    
    /**
     * Return mac
     */
    public static String getMac(){
    		// Tries wlan0 through a shell cat first, then reads the eth0 file; only the eth0 value
    		// is upper-cased, so letter case depends on which source answered.
    		String str="";
    		String macSerial="";
    		InputStreamReader ir=null;
    		LineNumberReader input=null;
    		try {   
    			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");   
    			ir = new InputStreamReader(pp.getInputStream());
    			input= new LineNumberReader(ir);   
                // str starts non-null so the loop runs at least once; it stops at the first line,
                // or at end of output with macSerial still empty.
                for (;null!=str;) {   
                    str = input.readLine();
                    if (str != null) {   
                        macSerial = str.trim();
                        break;
                    }
                }
                pp.destroy();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
            		closeStream(ir);
            		closeStream(input);
            }
    		if(TextUtils.isEmpty(macSerial)){
    			try {
    				String path = "/sys/class/net/eth0/address";  
    				// Keeps the first 17 characters, six two-digit hex groups plus five
    				// separators; shorter content throws and leaves the result empty.
    				macSerial = loadFileAsString(path).toUpperCase(Locale.getDefault()).substring(0, 17);  
    			} catch (Exception e) { 
    				e.printStackTrace();
	    		}
    		}
    		
        return macSerial;
    }
    
    private static String loadFileAsString(String fileName)throws Exception {
        FileReader reader = new FileReader(fileName);
        String text = loadReaderAsString(reader);
        closeStream(reader);
        return text;
    }

    
    private static String loadReaderAsString(Reader reader)throws Exception{
        StringBuilder builder = new StringBuilder();
        char[] buffer = new char[4096];
        int readLength = reader.read(buffer);
        // read returns -1 only at end of input; each pass appends exactly the characters read, up
        // to 4096.
        while(readLength >= 0){
        		builder.append(buffer, 0, readLength);
        		readLength = reader.read(buffer);
        }
        return builder.toString();
    }
    
    /**
     * Null streams are ignored and close failures are printed, never thrown, so it can run in
     * finally blocks.
     */
    private static void closeStream(Closeable stream){
    		if (null != stream) { 
	    		try { 
	    			stream.close();
			} catch (IOException e) { 
				e.printStackTrace(); 
			}
		}
    }
    
    /**
     * Each of the four caught failures is logged as a warning and yields an empty string; Play
     * services throws IllegalStateException when this runs on the main thread.
     */
    public static String getGoogleAdId(Context context){
    	String googleAdId = "";
    	try{
            googleAdId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        } catch (IllegalStateException e){
        	DynLog.showLogW("IllegalStateException -> " + e.toString());
        } catch (GooglePlayServicesRepairableException e){
        	DynLog.showLogW("GooglePlayServicesRepairableException -> " + e.toString());
        } catch (IOException e) {
        	DynLog.showLogW("IOException -> " + e.toString());
        } catch (GooglePlayServicesNotAvailableException e){
        	DynLog.showLogW("GooglePlayServicesNotAvailableException -> " + e.toString());
        }
    	
    	return googleAdId;
    }

    private static String getMetadataByName(Context ctx, String metaDataName){
        // Null for a null context or empty key; later branches give null when the package manager,
        // app info or meta-data bundle is missing.
        if (null == ctx || TextUtils.isEmpty(metaDataName)) {
            return null;
        }
        
        String realMetaData = "";
        try{
            PackageManager pm = ctx.getPackageManager();
            if( pm == null ){
                realMetaData = null;
            }
            else{
                ApplicationInfo ai = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA );
                if( ai == null ){
                    realMetaData = null;
                }
                else{
                    Bundle bundle = ai.metaData;
                    if( bundle == null ){
                        realMetaData = null;
                    }
                    else{
                        String metaData = bundle.getString(metaDataName);
                        // Drops the first character, so a stored "x12345" yields "12345"; a
                        // missing key makes getString return null, and the caught exception leaves
                        // the result at its initial "", as a not-found package does.
                        realMetaData = metaData.substring(1);
                    }
                }
            }
        }
        catch(Exception err){
        }
        
        return realMetaData;
    }

    /**
     * Reads UNLOCK_GAME_ID through getMetadataByName, so it shares that method's first-character
     * trimming and null or empty results; the two getters below do the same for their keys.
     */
    public static String getUnlockGameId(Context ctx){
        return getMetadataByName(ctx, "UNLOCK_GAME_ID");
    }


    public static String getUnlockGameKey(Context ctx){
        return getMetadataByName(ctx, "UNLOCK_GAME_KEY");
    }


    public static String getUnlockAdjustKey(Context ctx) {
        return getMetadataByName(ctx, "ADJUST_APPTOKEN");
    }
    
    /**
     * True only when the version built into this package is strictly above the stored one, e.g.
     * package 5 and stored 3; with nothing stored, the stored value defaults to the package
     * version, giving false.
     */
    public static boolean isPackageSdkVersionGreaterThanSdkVersion(Context mCtx) {
	    int package_sdk_version = DynUtil.getPackageSdkVersion();
		int sp_sdk_version = DynUtil.getSdkVersionOfSp(mCtx);
		
		if (package_sdk_version > sp_sdk_version) {
			return true;
		} else {
			return false;
		}
    }

	public static int getSdkVersionOfSp(Context mCtx) {
		int default_version = getPackageSdkVersion();
		int sdk_version = SharedPreUtil.getInt(mCtx, "NewestSdkVersion", default_version);

		DynLog.showLogD("getSdkVersionOfSp = " + sdk_version);

		return sdk_version;
	}

	/**
	 * Stores the version found by reflection, or the package constant when that lookup fails;
	 * until this runs, isPackageSdkVersionGreaterThanSdkVersion sees the default.
	 */
	public static void putSdkVersionToSp(Context mCtx) {
		int sdk_version = DynUtil.getSdkVersion(mCtx);

		DynLog.showLogE("putSdkVersion SDK_VERSION = " + sdk_version);

		SharedPreUtil.putInt(mCtx, "NewestSdkVersion", sdk_version);
    }

    public static int getPackageSdkVersion() {
    	int sdk_version = UnlockSDK.SDK_VERSION_PACKAGE;
        DynLog.showLogD("getPackageSdkVersion = " + sdk_version);

        return sdk_version;
	}
    
	/**
	 * The initial 1 is overwritten on both the success and the failure path, so it is never
	 * returned.
	 */
	private static int getSdkVersion(Context mCtx) {
		int sdk_version = 1;
		try {
			String sdkClassName = "com.belvilio.sdk.Unlock";
			sdk_version = ReflexUtil.getInt(sdkClassName, "SDK_VERSION");
			DynLog.showLogE("SDK_VERSION = " + sdk_version);
		} catch (Exception e) {
			e.printStackTrace();
			sdk_version = UnlockSDK.SDK_VERSION_PACKAGE;
			DynLog.showLogE("SDK_VERSION_PACKAGE = " + sdk_version);
		}
		return sdk_version;
	}

	
	/**
	 * Unlike the other getters it catches nothing, so a null context throws; the setting itself
	 * may come back null.
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Takes the first non-empty identifier in the order IMEI, advertising ID, Android ID; e.g.
	 * without the phone permission and on the main thread the first two give "", so the Android ID
	 * is used. A null Android ID ends as "", so the result is never null.
	 */
	public static String getUuId(Context context) {
		String uuId = getIMEI(context);
		if (TextUtils.isEmpty(uuId)) {
			uuId = getGoogleAdId(context);
			if (TextUtils.isEmpty(uuId)) {
				uuId = getAndroidId(context);
				if (TextUtils.isEmpty(uuId)) {
					uuId = "";
					DynLog.showLogE("getUuId error");
				} else {
					DynLog.showLogD("getUuId androidId = " + uuId);
				}
			} else {
				DynLog.showLogD("getUuId googleAdId = " + uuId);
			}
		} else {
			DynLog.showLogD("getUuId imei = " + uuId);
		}
		
		return uuId;
	}
}
