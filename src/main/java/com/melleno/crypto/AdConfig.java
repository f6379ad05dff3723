package com.melleno.crypto;

import android.os.Handler;

import java.util.HashMap;

/**
 * 基本配置对象
 * 
 * 
 */
public class AdConfig {
	// 应用的ID
	private String appId = "";
	// 应用的KEY
	private String appKey = "";
	// 设置渠道
	private String channel = "";
	private String userId = "";
	// 设置设备的标识
	private String deviceId = "";
	// 设置SDK的版本
	private String sdkVersion = "";
	// 包名
	private String packageName = "";
	// 获取渠道标示
	private String referrer = "";
	// 获取AD的标示
	private String extra = "";
	// 地址
	private String url = "";
	private AppListener appListener = null;
	private Handler handler = null;
	private HashMap paramsMap;
	private HashMap headersMap;
	private int status = -1;
	// 弹出窗的类型
	private String adType = "";
	private String adMode = "";
	private String adSpace = "";
	private String adName = "";
	private String subId = "";
	private String mimeType = "";
	private String queryString = "";
	private String closeOnFinish = "false";
	private HashMap listeners;
	private HashMap runnables;
	private int listenerId = -1;

	protected String getAppId() {
		return appId;
	}

	protected void setAppId(String appId) {
		this.appId = appId;
	}

	protected String getAppKey() {
		return appKey;
	}

	protected void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	protected String getChannel() {
		return channel;
	}

	protected void setChannel(String channel) {
		this.channel = channel;
	}

	protected String getUserId() {
		return userId;
	}

	protected void setUserId(String userId) {
		this.userId = userId;
	}

	protected String getDeviceId() {
		return deviceId;
	}

	protected void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	protected String getSdkVersion() {
		return sdkVersion;
	}

	protected void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	protected String getPackageName() {
		return packageName;
	}

	protected void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	protected String getReferrer() {
		return referrer;
	}

	protected void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	protected String getExtra() {
		return extra;
	}

	protected void setExtra(String extra) {
		this.extra = extra;
	}

	protected void setUrl(String url) {
		this.url = url;
	}

	protected Handler getHandler() {
		return handler;
	}

	protected void setHandler(Handler handler) {
		this.handler = handler;
	}

	protected HashMap getParamsMap() {
		return paramsMap;
	}

	protected void setParamsMap(HashMap params) {
		this.paramsMap = params;
	}

	protected HashMap getHeadersMap() {
		return headersMap;
	}

	protected void setHeadersMap(HashMap heads) {
		this.headersMap = heads;
	}

	protected int getStatus() {
		return status;
	}

	protected void setStatus(int status) {
		this.status = status;
	}

	protected String getBaseUrl() {
		return url;
	}

	protected String getAdType() {
		return adType;
	}

	protected void setAdType(String adType) {
		this.adType = adType;
	}

	protected String getAdMode() {
		return adMode;
	}

	protected String getAdSpace() {
		return adSpace;
	}

	protected void setAdName(String adName) {
		this.adName = adName;
	}

	protected String getSubId() {
		return subId;
	}

	protected String getMimeType() {
		return mimeType;
	}

	protected String getQueryString() {
		return queryString;
	}

	protected String getCloseOnFinish() {
		return closeOnFinish;
	}

	protected HashMap getListeners() {
		return listeners;
	}

	protected void setListeners(HashMap listeners) {
		this.listeners = listeners;
	}

	protected HashMap getRunnables() {
		return runnables;
	}

	protected int getListenerId() {
		return listenerId;
	}

	protected void setListenerId(int listenerId) {
		this.listenerId = listenerId;
	}

}
