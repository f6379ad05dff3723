/*
 * Holds one ad's fields as read from the service's XML. The setters are package-private, so only
 * the SDK's parsers fill it, while apps read through the public getters. Every string field starts
 * empty rather than null, the two bitmaps stay null until loaded, and the ints start at zero.
 */
package com.melleno.crypto;

import android.graphics.Bitmap;

/**
 * One ad, as the service describes it: the pop-up ads and the mini ad list.
 */
public class AdInfo {

	/**
	 * findAd matches this with equals and the first match wins, so a repeated id hides the later
	 * ads.
	 */
	private String adId = "";
	private String adName = "";
	private String adText = "";
	/**
	 * Filled by parseList from the ad's image address; null when that fetch or decode fails.
	 */
	private Bitmap adIcon;
	private String adPackage = "";
	private String adType = "";
	private int alpha;
	private String browserUrl = "";
	/**
	 * clickAd reports the click to this address, with the query string appended.
	 */
	private String clickUrl = "";
	private Bitmap closeBitmap;
	private int closeDelay;
	private String confirmFlag = "";
	/**
	 * downloadAd fetches from this address and passes adName as the download's name.
	 */
	private String downloadUrl = "";
	private int flipInterval;
	private String flipStyle = "";
	private String imageUrl = "";

	public String getAdId() {
		return adId;
	}

	void setAdId(String adId) {
		this.adId = adId;
	}

	public String getAdName() {
		return adName;
	}

	void setAdName(String adName) {
		this.adName = adName;
	}

	public String getAdText() {
		return adText;
	}

	void setAdText(String adText) {
		this.adText = adText;
	}

	public Bitmap getAdIcon() {
		return adIcon;
	}

	void setAdIcon(Bitmap adIcon) {
		this.adIcon = adIcon;
	}

	public String getAdPackage() {
		return adPackage;
	}

	void setAdPackage(String adPackage) {
		this.adPackage = adPackage;
	}

	public String getAdType() {
		return adType;
	}

	void setAdType(String adType) {
		this.adType = adType;
	}

	public int getAlpha() {
		return alpha;
	}

	void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public String getBrowserUrl() {
		return browserUrl;
	}

	void setBrowserUrl(String browserUrl) {
		this.browserUrl = browserUrl;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public Bitmap getCloseBitmap() {
		return closeBitmap;
	}

	void setCloseBitmap(Bitmap closeBitmap) {
		this.closeBitmap = closeBitmap;
	}

	public int getCloseDelay() {
		return closeDelay;
	}

	void setCloseDelay(int closeDelay) {
		this.closeDelay = closeDelay;
	}

	public String getConfirmFlag() {
		return confirmFlag;
	}

	void setConfirmFlag(String confirmFlag) {
		this.confirmFlag = confirmFlag;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getFlipInterval() {
		return flipInterval;
	}

	void setFlipInterval(int flipInterval) {
		this.flipInterval = flipInterval;
	}

	public String getFlipStyle() {
		return flipStyle;
	}

	void setFlipStyle(String flipStyle) {
		this.flipStyle = flipStyle;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
