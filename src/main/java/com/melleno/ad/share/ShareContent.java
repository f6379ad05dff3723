package com.melleno.ad.share;

import android.graphics.Bitmap;

/**
 * Plain holder with no copying. ImageDownloadTask reads imageUrl and, on a successful decode, sets
 * thumbnail on this same object.
 */
public class ShareContent {

	private String title; // 标题
	private String description; // 描述
	private String imageUrl; // 图片的 Url
	/**
	 * Stays null until a bitmap is set; the send methods use it as is.
	 */
	private Bitmap thumbnail; // 小图
	private String webpageUrl; // 网页的 Url

	/**
	 * 获取分享标题
	 */
	protected String getTitle() {
		return this.title;
	}

	/**
	 * 设置分享标题
	 * @param title 分享标题
	 */
	protected void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取分享描述
	 */
	protected String getDescription() {
		return this.description;
	}

	/**
	 * 设置分享描述
	 * @param description 分享描述
	 */
	protected void setDescription(String description) {
		this.description = description;
	}
	
	/**
	 * 获取图片链接
	 */
	protected String getImageUrl() {
		return this.imageUrl;
	}

	/**
	 * 设置图片链接
	 */	
	protected void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * 获取缩略图
	 */
	protected Bitmap getThumbnail() {
		return this.thumbnail;
	}

	/**
	 * 设置缩略图
	 */
	protected void setThumbnail(Bitmap thumbnail) {
		this.thumbnail = thumbnail;
	}	

	/**
	 * 获取网页链接
	 */
	protected String getWebpageUrl() {
		return this.webpageUrl;
	}

	/**
	 * 设置网页链接
	 * @param webpageUrl 网页链接
	 */
	protected void setWebpageUrl(String webpageUrl) {
		this.webpageUrl = webpageUrl;
	}	
	
}
