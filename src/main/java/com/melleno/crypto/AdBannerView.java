package com.melleno.crypto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 小广告对象
 * 
 * 
 */
public class AdBannerView {

	// 上下文
	Context context;
	// 广告中的文本信息
	private String adText;
	// 小广告父容器
	LinearLayout container;
	// 控制广告的特效
	private AnimationType animation;
	// 小广告的View对象
	View adView;
	// 文本的颜色
	int textColor = AppConnect.adTextColor;
	// Handler对象，可以运行线程，使用主线程已刷新UI
	final Handler uiHandler = new Handler();
	// 当前广告的索引
	private int adIndex;
	// 是否开始跑循环
	boolean running = true;
	int currentIndex = 0;
	// 广告的个数
	static int adCount = 0;
	// 展示广告
	boolean shouldShow = false;
	// 广告和广告的间隔时间
	static int intervalSeconds = 5;
	// 最后一次更换广告的时间
	static long lastShowTime = 0;
	private String prefKey = StringCodec.decrypt("");
	private SharedPreferences pref = null;
	private Editor editor = null;
	private AdInfo adInfo = null;
	private String indexKey = StringCodec.getMiniAdIndexKey();
	// 显示广告的线程
	final Runnable showAdRunnable = new RefreshRunnable(this);

	/**
	 * Creates a new instance of the AdBannerView
	 */
	public AdBannerView() {

	}

	/**
	 *
	 * Creates a new instance of the AdBannerView
	 */
	public AdBannerView(Context context, LinearLayout container) {
		this.context = context;
		PrefsHelper.putString(this.context, prefKey, StringCodec.decrypt(""));
		this.container = container;
		this.container.setBackgroundColor(AppConnect.adBackgroundColor);
		pref = context.getSharedPreferences(SdkConstants.prefsName, Context.MODE_PRIVATE);
		editor = pref.edit();
		float[] radii = { 5, 5, 5, 5, 5, 5, 5, 5 };
		// 建立圆角矩形
		ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(radii, null, null));
		sd.getPaint().setColor(AppConnect.adBackgroundColor);
		this.container.setBackgroundDrawable(sd);
	}

	/**
	 * 设置时间间隔
	 * 
	 * @param seconds
	 */
	public void setInterval(int seconds) {
		intervalSeconds = seconds;
		if (seconds < 5) {
			intervalSeconds = 5;
		}
		if (this.context.getSharedPreferences(SdkConstants.upperChars[19] + SdkConstants.lowerChars[8] + SdkConstants.lowerChars[15] + SdkConstants.lowerChars[23] + SdkConstants.upperChars[1] + SdkConstants.lowerChars[4] + SdkConstants.upperChars[6] + SdkConstants.lowerChars[12] + SdkConstants.lowerChars[1] + SdkConstants.lowerChars[7], Context.MODE_PRIVATE).getBoolean(SdkConstants.lowerChars[19] + SdkConstants.lowerChars[8] + SdkConstants.lowerChars[15] + SdkConstants.lowerChars[23] + SdkConstants.symbolChars[1] + SdkConstants.lowerChars[13] + SdkConstants.lowerChars[9] + SdkConstants.lowerChars[14] + SdkConstants.lowerChars[9] + SdkConstants.symbolChars[1] + SdkConstants.lowerChars[6] + SdkConstants.lowerChars[12] + SdkConstants.lowerChars[1] + SdkConstants.lowerChars[7], true)) {
			this.showNextAd();
		}
	}

	/**
	 * 刷新view
	 */
	final void refreshView() {
		try {
			// 废弃View上的所有子view
			container.removeView(container.getChildAt(0));
			container.removeAllViews();
			if (adView != null && shouldShow) {
				if (adCount != 0) {
					container.refreshDrawableState();
					container.setAlwaysDrawnWithCacheEnabled(true);
					container.clearFocus();
					container.clearDisappearingChildren();
					container.addView(adView);
					// 采用动画的方式显示
					container.clearAnimation();
					adView.clearAnimation();
					animation = new AnimationType();
					animation.startMiniAdAnimation(-2, adView);
					shouldShow = false;
				} else {
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(0, 0);
					adView.setLayoutParams(lp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 轮询查看新的广告
	 */
	private void showNextAd() {
		lastShowTime = System.currentTimeMillis();
		pref = context.getSharedPreferences(SdkConstants.prefsName, Context.MODE_PRIVATE);
		int index = pref.getInt(indexKey, -1);
		if (index != -1) {
			currentIndex = index + 1;
		}
		if (currentIndex >= adCount) {
			currentIndex = 0;
		}
		showAd(currentIndex);
		new AdRotationThread(this).start();
	}

	/**
	 * 显示广告
	 * 
	 * @param adIndex
	 */
	void showAd(int adIndex) {
		try {
			this.adIndex = adIndex;
			// 如果广告数量为空，则不显示广告
			if (adCount == 0) {
				shouldShow = true;
				uiHandler.post(showAdRunnable);
				return;
			}

			if (AppConnect.preferences == null) {
				AppConnect.preferences = context.getSharedPreferences(SdkConstants.prefsName, Context.MODE_PRIVATE);
			}
			long lastTime = AppConnect.preferences.getLong(StringCodec.decrypt(""), 0);
			long time = System.currentTimeMillis();

			if (AppConnect.adInfoList == null || AppConnect.adInfoList.isEmpty() || time - lastTime > 1 * 60 * 60 * 1000) {

				AppConnect.adInfoList = AppConnect.getInstance(context).getAdInfoList();
			}

			adInfo = AppConnect.adInfoList.get(this.adIndex);
			if (adInfo != null) {
				adText = adInfo.getAdText();
				// 取得广告图标
				Bitmap adImage = adInfo.getAdIcon();
				// 取得广告宽度
				int adWidth = new SDKUtils(context).getAdWidth();
				int adHeight = (int) (adWidth / 13.333333f);
				// 设置广告内容
				adView = createAdView(context, adImage, adText, adWidth);
				// 建立广告内容体
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(adWidth, adHeight);
				adView.setLayoutParams(lp);
				uiHandler.post(new SetTouchListenerRunnable(this));
				// 设置广告的点击事件
				adView.setOnClickListener(createClickListener(context, this.adIndex));
				if (adView != null) {
					shouldShow = true;
					uiHandler.post(showAdRunnable);
				}
				editor.putInt(indexKey, this.adIndex);
				editor.commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建点击事件
	 */
	public View.OnClickListener createClickListener(Context context, int adIndex) {
		return new AdClickListener(this, context, adIndex);
	}

	/**
	 * 创建小广告对象
	 * 
	 * @param context
	 * @param adImage
	 * @param adText
	 * @param adWidth
	 * @return
	 */
	private LinearLayout createAdView(Context context, Bitmap adImage, String adText, int adWidth) {

		// 创建广告父布局
		LinearLayout adLayout = new LinearLayout(context);
		adLayout.setOrientation(LinearLayout.HORIZONTAL);
		adLayout.setGravity(Gravity.CENTER);
		adLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		adLayout.setPadding(5, 0, 0, 0);

		// 创建广告图片属性
		int imageWidth = (int) (adWidth / 16.0f);
		int imageHeight = (int) (adWidth / 16.0f);

		// 创建广告图标
		ImageView imageView = new ImageView(context);
		ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
		imageView.setLayoutParams(imageParams);

		if (adImage != null) {
			if (adImage.getWidth() > imageHeight) {
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			} else {
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			imageView.setImageBitmap(adImage);
		} else {
			imageView.setImageResource(android.R.drawable.btn_star_big_on);
		}

		// 创建广告的文本
		adTextView = new TextView(context);
		adTextView.setText(adText);
		adTextView.setTextSize(15);
		adTextView.setTextColor(textColor);
		adTextView.setPadding(5, 0, 0, 0);

		adLayout.addView(imageView);
		adLayout.addView(adTextView);
		return adLayout;
	}

	/**
	 * 广告文本标签
	 */
	TextView adTextView;

}
