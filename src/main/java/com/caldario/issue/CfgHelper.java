/*
 * Resolves the agent and channel identifiers and other launch settings, and packs basic app and
 * device details into JSON. Identifiers passed in through setInitData are kept in two static
 * fields. They take priority over the app's manifest meta-data, which getConfig and getQuickConfig
 * read through the current activity's package manager. The channel lookup falls back to the agent
 * lookup, which falls back to "dev", so callers always get a non-null string.
 */
package com.caldario.issue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.caldario.and.ActManager;
import com.caldario.and.ConverMgr;
import com.caldario.sys.WGSystem;
import com.caldario.u3d.Spatter;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public final class CfgHelper{

	/**
	 * Empty until setInitData finds a "caid"; empty means "not set" and makes getAgentID read
	 * meta-data instead.
	 */
	private static String agentId = "";
	private static String channelId = "";
	
    /**
     * Expects JSON shaped like {"param_list":{"caid":...,"ccid":...}}. A missing key leaves its
     * field as it was, and malformed JSON is only logged, so neither field changes.
     */
    static void setInitData(String initData){
		try {
			JSONObject dataObj = new JSONObject(initData);
			if (dataObj.has("param_list")) {
				JSONObject paraObj = dataObj.getJSONObject("param_list");
				if (paraObj.has("caid")) {
					CfgHelper.agentId = paraObj.getString("caid");
				}

				if (paraObj.has("ccid")) {
					CfgHelper.channelId = paraObj.getString("ccid");
				}
			}
		} catch (JSONException e){
			e.printStackTrace();
		}
    }
    
    static String getInitData(){
    	// Fields come from WGSystem; if a put fails, the keys already written are still returned,
    	// and "" comes back only when nothing was written.
    	JSONObject dataJsObj = new JSONObject();
    	try {
			dataJsObj.put("pkgName", WGSystem.getInstance().bundleId);
			dataJsObj.put("appName", WGSystem.getInstance().appName);
			dataJsObj.put("appVersion", WGSystem.getInstance().appVersion);
			dataJsObj.put("phonenum", WGSystem.getInstance().GetLine1Number(ActManager.getActivity()));
	    	
			return dataJsObj.toString();
			
    	} catch (JSONException e){
			e.printStackTrace();
			if (dataJsObj.length() > 0) {
				return dataJsObj.toString();
			}
    	}
    	return "";
    }
    
	/**
	 * Lookup order is the value from setInitData, then "ccid" meta-data, then getAgentID. For
	 * example, with no init data, no "ccid" entry and "caid" set to "a1", the result is "a1".
	 */
	public static String getChannelID() {
		Spatter.getInstance().DeleteSplash();
		if (!channelId.equals("")) {
			return channelId;
		}
		
		String channel = CfgHelper.getConfig("ccid");
		if (channel == null || channel.equals("")) {
			channel = CfgHelper.getAgentID();
		}

		return channel;
	}

	public static String getAgentID() {
		Spatter.getInstance().DeleteSplash();
		if (!agentId.equals("")) {
			return agentId;
		}
		
		String agentid = CfgHelper.getConfig("caid");
		// When "caid" is also missing from meta-data, the result is "dev" and a message is shown
		// on screen.
		if (agentid == null || agentid.equals("")) {
			agentid = "dev";
			ConverMgr.showMessage("caid \u4e3a\u7a7a");
		}
		return agentid;
	}
	
	public static String getProduct_Code(){
		return CfgHelper.getQuickConfig("product_Code");
	
	}
	public static String getProduct_Key(){
		return CfgHelper.getQuickConfig("product_Key");
	}
	
	
	/**
	 * Joins "ciniturl" with "ciniturl_1" to "ciniturl_4" using commas, stopping at the first empty
	 * entry. For example, base "u0", _1 "u1" and _2 absent give "u0,u1", and _3 is never read.
	 */
	public static String getChannelInitUrl() {
		Spatter.getInstance().DeleteSplash();
		String url = CfgHelper.getConfig("ciniturl");
		for (int i = 1; i < 5; i++) {
			String _url = CfgHelper.getConfig("ciniturl_" + i);
			if (_url.isEmpty()) {
				break;
			}
			else
			{
				url += ("," + _url);
			}
		}
		return url;
	}

	/**
	 * Any meta-data type becomes text through toString; a missing key, missing meta-data or
	 * unknown package all give "".
	 */
	public static String getConfig(String key) {
		try {
			Activity context = ActManager.getActivity();
			String pkName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null && metaData.containsKey(key)) {
				return metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getQuickConfig(String key) {
		try {
			Activity context = ActManager.getActivity();
			String pkName = context.getPackageName();
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null && metaData.containsKey(key)) {
				Object value = metaData.get(key);
				// Meta-data numbers can come back as Float or Double. BigDecimal turns "1.0E8" into
				// "100000000", where String.valueOf would keep the exponent.
				if (value instanceof Double || value instanceof Float) {
					return new BigDecimal(String.valueOf(value)).toPlainString();
				} 
				else 
				{
					return String.valueOf(value);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}
	
}
