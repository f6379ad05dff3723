package com.melleno.crypto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import com.melleno.ad.download.DownloadHelper;

public class AdCarousel {

	// 渠道编号
	String channelId = "";
	// 设备ID
	String deviceId = "";
	String sessionParams = "";

	private static float aspectRatio = 1;

	NetworkRequest networkRequest;
	Context context;

	protected AdCarousel() {
	}

	protected void init(Context context, NetworkRequest networkRequest,
						SharedPreferences prefs, String appid, String appsec, String channelId, String deviceId,
						String sessionParams) {
		this.context = context;
		this.networkRequest = networkRequest;
		this.prefs = prefs;
		this.appId = appid;
		this.appSecret = appsec;
		this.channelId = channelId;
		this.deviceId = deviceId;
		this.sessionParams = sessionParams;

		if (bitmapCache == null)
			bitmapCache = new ArrayList<Bitmap>();

		if (Looper.myLooper() == null) {
			Looper.prepare();
		} else {
			if (uiHandler == null) {
				uiHandler = new FlipHandler(this);
			}
		}
	}

	protected void loadAds(Context context) {
		loadTask = new AdLoadTask(this, context, false, 0);
		loadTask.execute();
	}

	boolean started = false;
	private Dialog dialog;
	private AppListener noDataListener;

	protected void showAds(Context context, int adStyle, AppListener listener) {
		try {
			this.listener = listener;
			long t = prefs.getLong(ConfigStrings.decrypt(""), 0);
			long interval = System.currentTimeMillis() - t;
			if (firstLoad || interval > 60 * 60 * 1000) {
				loadTask = new AdLoadTask(this, context, true, adStyle);
				loadTask.execute();
			} else {
				showDialog(context, adList, true, adStyle);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Dialog getDialog() {
		return dialog;
	}

	void showDialog(Context context, List<AdInfo> list, boolean showPop,
			int dialogTheme) {
		try {

			if (list != null && list.size() > 0 && showPop) {

				AdInfo info = pickAd(context, list);

				if (info == null)
					return;

				if (dialog != null && dialog.isShowing()) {
					dialog.cancel();
				}

				if (new SDKUtils(context).isWifi()) {
					prefs = context.getSharedPreferences(
							AppConstants.PREFS_NAME, Context.MODE_PRIVATE);
					int adIndex = prefs.getInt(indexKey, -1);
					if (list != null && list.size() != 1) {

						if (adIndex >= 0 && adIndex < list.size()) {
							AdInfo ad = list.get(adIndex);
							if (!CryptoHelper.fileExists(adsDirPath,
									ad.getAdName() + AppConstants.FILE_SUFFIX)
									&& !CryptoHelper.fileExists(altAdsDirPath,
									ad.getAdName() + AppConstants.FILE_SUFFIX))
								new DownloadHelper().download(context, ad.getDownloadUrl(),
										ad.getAdName());

						} else {
							adIndex = 0;
							AdInfo ad = list.get(adIndex);
							if (!CryptoHelper.fileExists(adsDirPath,
									ad.getAdName() + AppConstants.FILE_SUFFIX)
									&& !CryptoHelper.fileExists(altAdsDirPath,
									ad.getAdName() + AppConstants.FILE_SUFFIX))
								new DownloadHelper().download(context, ad.getDownloadUrl(),
										ad.getAdName());

						}
					}

				}
				if (dialogTheme == 0) {
					Activity activity = (Activity) context;

					int flag = activity.getWindow().getAttributes().flags;
					if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
						dialog = new Dialog(context,
								android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
					} else {
						dialog = new Dialog(context,
								android.R.style.Theme_Translucent_NoTitleBar);
					}
				} else {
					dialog = new Dialog(context, dialogTheme);
				}
				LinearLayout flayout = buildPopupLayout(info, context, dialog);

				if (flayout == null) {
					return;
				}

				dialog.setContentView(flayout);

				if (dialog != null && dialog.isShowing() == false) {
					dialog.show();
					try {
						if (uiHandler != null) {
							uiHandler.post(new ImpressionTask(this, info));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (listener != null) {
					dialog.setOnCancelListener(new PopCancelListener(this));
				}
				dialog.setOnKeyListener(new BackKeyListener(this));
			} else if (list == null || list.size() == 0) {
				if (showPop && noDataListener != null) {
					noDataListener.onPopNoData();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static List<AdInfo> adList;

	List<AdInfo> parseAds(InputStream is) {
		List<AdInfo> list = null;
		try {
			AdInfo current = null;
			XmlPullParser xmlPullParser = Xml.newPullParser();
			xmlPullParser.setInput(is, "UTF-8");

			String closeImageUrl = "";
			String flipIntervalText = "0";

			for (int eventType = xmlPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xmlPullParser
					.next()) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						list = new ArrayList<AdInfo>();
						break;
					case XmlPullParser.START_TAG:
						if (AppConnect.CLOSE_IMAGE_TAG.equals(xmlPullParser.getName())) {
							closeImageUrl = xmlPullParser.nextText();
						}

						if (AppConnect.FLIP_INTERVAL_TAG.equals(xmlPullParser
								.getName())) {
							flipIntervalText = xmlPullParser.nextText();
						}

						if (AppConnect.AD_TAG.equals(xmlPullParser
								.getName())) {
							current = new AdInfo();
						}

						if (current != null) {
							if (AppConnect.IMAGE_URL_TAG
									.equals(xmlPullParser.getName())) {
								current.setImageUrl(xmlPullParser.nextText());
							}

							if (AppConnect.AD_NAME_TAG.equals(xmlPullParser
									.getName())) {
								current.setAdName(xmlPullParser.nextText());
							}

							if (AppConnect.CLICK_URL_TAG.equals(xmlPullParser
									.getName())) {
								current.setClickUrl(xmlPullParser.nextText());
							}

							if (AppConnect.BROWSER_URL_TAG.equals(xmlPullParser
									.getName())) {
								current.setBrowserUrl(xmlPullParser.nextText());

							}

							if (AppConnect.DOWNLOAD_URL_TAG.equals(xmlPullParser
									.getName())) {
								current.setDownloadUrl(xmlPullParser.nextText());
							}
							if (AppConnect.FLIP_STYLE_TAG.equals(xmlPullParser
									.getName())) {
								current.setFlipStyle(xmlPullParser.nextText());

							}

							if (AppConnect.AD_ID_TAG.equals(xmlPullParser
									.getName())) {
								current.setAdId(xmlPullParser.nextText());

							}

							if (AppConnect.AD_PACKAGE_TAG.equals(xmlPullParser
									.getName())) {
								current.setAdPackage(xmlPullParser.nextText());
							}

							if (AppConnect.CONFIRM_FLAG_TAG.equals(xmlPullParser
									.getName())) {
								current.setConfirmFlag(xmlPullParser.nextText());
							}

							if (AppConnect.CLOSE_DELAY_TAG.equals(xmlPullParser
									.getName())) {
								int t = 0;
								try {
									t = Integer.parseInt(xmlPullParser.nextText());
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								current.setCloseDelay(t);
							}

							if (AppConnect.ALPHA_TAG.equals(xmlPullParser
									.getName())) {
								int t = 0;
								try {
									t = Integer.parseInt(xmlPullParser.nextText());
								} catch (Exception e) {
									e.printStackTrace();
								}
								current.setAlpha(t);
							}
							if (AppConnect.AD_TYPE_TAG.equals(xmlPullParser.getName())) {
								current.setAdType(xmlPullParser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (AppConnect.AD_TAG.equals(xmlPullParser
								.getName())
								&& current != null) {
							if (!CryptoHelper.isEmpty(current.getAdId())
									&& isInsideDir(adsDirPath, current.getAdId())
									&& (CryptoHelper.isEmpty(current.getAdName())
									|| isInsideDir(adsDirPath, current.getAdName()))) {
								if (!CryptoHelper.isEmpty(flipIntervalText)) {
									int t = 0;
									try {
										t = Integer.parseInt(flipIntervalText);
									} catch (Exception e) {
										e.printStackTrace();
									}
									current.setFlipInterval(t);
								}
								if (!CryptoHelper.isEmpty(closeImageUrl)) {
									Bitmap bitmap = null;
									try {
										 String closeImageName = AppConstants.NAME_PARTS[3]
												 + AppConstants.NAME_PARTS[12] + AppConstants.NAME_PARTS[15]
												 + AppConstants.NAME_PARTS[19] + AppConstants.NAME_PARTS[5]
												 + AppConstants.JOIN_PARTS[1] + AppConstants.NAME_PARTS[2]
												 + AppConstants.NAME_PARTS[20] + AppConstants.NAME_PARTS[14];
										bitmap = loadBitmap(context, closeImageUrl,
												closeImageName,
												ConfigStrings.decrypt(""));
									} catch (Exception e) {
										e.printStackTrace();
									}
									current.setCloseBitmap(bitmap);
								}
								list.add(current);
								current = null;
							}
						}
						break;
				}
			}

			cacheFirstImage(list);
		} catch (Exception e) {
			e.printStackTrace();
			cachedAds = list;
			return list;
		}
		cachedAds = list;
		long ct = System.currentTimeMillis();
		long pt = prefs.getLong(ConfigStrings.decrypt(""), 0);
		if (ct - pt > 60 * 60 * 1000) {
			Editor edit = prefs.edit();
			edit.putLong(ConfigStrings.decrypt(""), System.currentTimeMillis());
			edit.commit();
		}
		return list;
	}

	protected Bitmap loadBitmap(Context context, String url,
								String fileName, String dirName) {
		Bitmap assetBitmap = null;
		try {
			if (!isInsideDir(Environment.getExternalStorageDirectory()
					.toString() + dirName, fileName)) {
				return null;
			}
			assetBitmap = AppConnect.getInstance(context).loadBitmap(context,
					url, fileName, dirName);
			if (assetBitmap == null) {
				String dirPath = Environment.getExternalStorageDirectory()
						.toString() + dirName;
				File file = new File(dirPath + "/", fileName);

				new SDKUtils(context).deleteLocalFiles(file);

				assetBitmap = AppConnect.getInstance(context).loadBitmap(context,
						url, fileName, dirName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return assetBitmap;
	}

	private static boolean isInsideDir(String dirPath, String name) {
		if (name == null) {
			return false;
		}
		try {
			File base = new File(dirPath).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void cacheFirstImage(List<AdInfo> list) {
		if (list != null && list.size() > 0) {
			int adIndex = 0;
			try {
				adIndex = prefs.getInt(indexKey, -1);
				adIndex = adIndex == -1 ? 0 : adIndex;
				if (adIndex >= list.size()) {
					adIndex = 0;
				}
				String dirName = ConfigStrings.decrypt("");
				String url = list.get(adIndex).getImageUrl();
				if (!CryptoHelper.isEmpty(url)) {
					try {
						loadBitmap(context, url, list.get(adIndex)
								.getAdId(), dirName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			} catch (Exception e) {
				Editor edit = prefs.edit();
				edit.putInt(indexKey, 0);
				edit.commit();
				e.printStackTrace();
			}
		}
	}

	void cacheImage(AdInfo info) {
		if (info != null) {
			try {
				String dirName = ConfigStrings.decrypt("");
				String url = info.getImageUrl();
				if (!CryptoHelper.isEmpty(url)) {
					try {
						loadBitmap(context, url, info.getAdId(), dirName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private LinearLayout buildPopupLayout(AdInfo info, Context context,
			Dialog dialog) {
		LinearLayout popLayout = null;
		try {
			int popType = SDKUtils.getDisplaySize(context);
			int linearId = 1;
			popLayout = new LinearLayout(context);
			popLayout.setGravity(Gravity.CENTER);
			int alpha = info.getAlpha();
			alpha = alpha == 0 ? 180 : alpha;
			if (alpha != -1) {
				popLayout.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
			} else {
				popLayout.setBackgroundColor(Color.argb(180, 0, 0, 0));
			}

			RelativeLayout rlLay = new RelativeLayout(context);
			rlLay.setGravity(Gravity.CENTER);

			rlLay.setBackgroundDrawable(ViewUtils.createRoundBackground(6, ""));

			LinearLayout linearFlip = buildFlipLayout(info, context, dialog,
					0, 0);
			linearFlip.setId(linearId++);

			LinearLayout linearClose = new LinearLayout(context);
			linearClose.setGravity(Gravity.RIGHT);

			AdImageView adClose = new AdImageView(this, context);

			LinearLayout.LayoutParams close = null;
			if (popType == 320) {
				linearClose.setPadding(0, 4, 4, 0);
				close = new LinearLayout.LayoutParams(33, 33);
			} else if (popType == 240) {
				linearClose.setPadding(0, 3, 3, 0);
				close = new LinearLayout.LayoutParams(25, 25);
			} else if (popType == 720) {
				linearClose.setPadding(0, 8, 8, 0);
				close = new LinearLayout.LayoutParams(55, 55);
			} else if (popType == 1080) {
				linearClose.setPadding(0, 10, 10, 0);
				close = new LinearLayout.LayoutParams(80, 80);
			} else {
				linearClose.setPadding(0, 5, 5, 0);
				close = new LinearLayout.LayoutParams(40, 40);
			}

			adClose.setLayoutParams(close);
			Bitmap closeImage = info.getCloseBitmap();
			if (closeImage == null) {
				adClose.setImageResource(android.R.drawable.ic_notification_clear_all);
			} else {
				adClose.setImageBitmap(closeImage);
			}

			adClose.setMinimumWidth(40);
			adClose.setMinimumHeight(40);
			adClose.setScaleType(ScaleType.FIT_CENTER);

			adClose.setVisibility(View.INVISIBLE);
			if (uiHandler != null) {
				uiHandler.postDelayed(new ShowViewTask(this, adClose),
						info.getCloseDelay() * 1000);
			}
			linearClose.addView(adClose);
			linearClose.setOnClickListener(new DismissClickListener(this,
					dialog));

			LayoutParams lp = null;
			if (popType == 320) {
				lp = new LayoutParams(270, 270);
			} else if (popType == 240) {
				lp = new LayoutParams(180, 180);
			} else {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			lp2.addRule(RelativeLayout.ALIGN_RIGHT, linearFlip.getId());
			lp2.addRule(RelativeLayout.ALIGN_TOP, linearFlip.getId());

			rlLay.addView(linearFlip, lp);
			rlLay.addView(linearClose, lp2);

			AlphaAnimation alphaAnim = new AlphaAnimation(0.3f, 1.0f);
			alphaAnim.setDuration(500);
			alphaAnim.setFillAfter(true);
			alphaAnim.setInterpolator(new DecelerateInterpolator());
			popLayout.startAnimation(alphaAnim);
			popLayout.addView(rlLay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return popLayout;
	}

	ViewFlipper flipper;

	private LinearLayout buildFlipLayout(AdInfo info, Context context,
			Dialog dialog, int width, int height) {
		LinearLayout linearRoot = new LinearLayout(context);
		int waitTime = 0;
		try {

			waitTime = info.getFlipInterval();
			String flipStyle = info.getFlipStyle();

			flipper = new ViewFlipper(context);
			// 此处为广告切换时背景色
			linearRoot.setBackgroundColor(Color.parseColor("#00000000"));
			flipper.setBackgroundColor(Color.parseColor("#00000000"));

			adIds = new ArrayList<String>();

			animFirst = true;
			if (info != null) {
				LinearLayout item = buildItemLayout(info, context, dialog,
						width, height);
				addFlipperView(info, flipper, item);
			}

			AdInfo ad = pickAd(context, cachedAds);
			if (ad != null) {
				LinearLayout item = buildItemLayout(ad, context, dialog, width,
						height);
				addFlipperView(ad, flipper, item);
			}

			if (waitTime >= 1000) {
				try {
					Message msg = new Message();
					msg.what = 0;
					Object o[] = { context, dialog, width, height };
					msg.obj = o;
					if (uiHandler != null
							&& uiHandler.hasMessages(0) == false) {
						uiHandler.sendMessageDelayed(msg, waitTime);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			linearRoot.addView(flipper);

			if (uiHandler != null && !CryptoHelper.isEmpty(flipStyle)) {
				uiHandler.post(new FlipStartTask(this, flipStyle, linearRoot));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return linearRoot;
	}

	List<Bitmap> bitmapCache;

	final LinearLayout buildItemLayout(AdInfo info, Context context, Dialog dialog,
			int width, int height) {
		LinearLayout linearRoot = new LinearLayout(context);
		try {

			float rectLeng = 20;
			int popType = SDKUtils.getDisplaySize(context);
			int linearId = 1;
			String adId = info.getAdId();
			String adType = info.getAdType();

			linearRoot.setGravity(Gravity.CENTER);

			RelativeLayout rlLay = new RelativeLayout(context);
			rlLay.setGravity(Gravity.CENTER);
			float corners[] = { rectLeng, rectLeng, rectLeng, rectLeng,
					rectLeng, rectLeng, rectLeng, rectLeng };

			ShapeDrawable roundRect = new ShapeDrawable(new RoundRectShape(corners,
					null, null));
			int alpha = info.getAlpha();
			if (alpha != -1) {
				// 此处设置背景透明度，范围由0~255
				roundRect.getPaint().setAlpha(alpha);
			} else {
				roundRect.getPaint().setAlpha(0);
			}
			rlLay.setBackgroundDrawable(roundRect);

			Bitmap bitmap = null;
			String dirName = ConfigStrings.decrypt("");
			String url = info.getImageUrl();
			if (!CryptoHelper.isEmpty(url)) {
				try {
					bitmap = loadBitmap(context, url, adId, dirName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			float bitmapWidth = 0, bitmapHeight = 0;
			if (bitmap != null) {
				bitmapWidth = bitmap.getWidth();
				bitmapHeight = bitmap.getHeight();
			}

			if (bitmapWidth != 0 && bitmapHeight != 0) {
				aspectRatio = bitmapWidth / bitmapHeight;
			}

			LinearLayout imageFrame = new LinearLayout(context);
			imageFrame.setId(linearId++);
			imageFrame.setGravity(Gravity.CENTER);

			LayoutParams lp = null;
			if (width != 0 && height != 0) {
				lp = new LayoutParams(width, height);
			} else if (popType == 320) {
				lp = new LayoutParams((int) (270 * aspectRatio), 270);
			} else if (popType == 240) {
				lp = new LayoutParams((int) (180 * aspectRatio), 180);
			} else if (popType == 720) {
				lp = new LayoutParams((int) (600 * aspectRatio), 600);
			} else if (popType == 1080) {
				lp = new LayoutParams((int) (800 * aspectRatio), 800);
			} else {
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
			}
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			AdImageView imView = new AdImageView(this, context, dialog);
			imView.setScaleType(ScaleType.FIT_END);

			LinearLayout.LayoutParams lpTwo = null;
			float distanceX = 0;
			if (width != 0 && height != 0) {
				lpTwo = new LinearLayout.LayoutParams(width, height);
				distanceX = width;
			} else if (popType == 320) {
				lpTwo = new LinearLayout.LayoutParams(
						(int) (270 * aspectRatio), 270);
				distanceX = (int) (270 * aspectRatio);
			} else if (popType == 240) {
				lpTwo = new LinearLayout.LayoutParams(
						(int) (180 * aspectRatio), 180);
				distanceX = (int) (180 * aspectRatio);
			} else if (popType == 720) {
				lpTwo = new LinearLayout.LayoutParams(
						(int) (600 * aspectRatio), 600);
				distanceX = (int) (600 * aspectRatio);
			} else if (popType == 1080) {
				lpTwo = new LinearLayout.LayoutParams(
						(int) (800 * aspectRatio), 800);
				distanceX = (int) (800 * aspectRatio);
			} else {
				lpTwo = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				distanceX = bitmapWidth != 0 ? bitmapWidth : 400;
			}
			imView.setLayoutParams(lpTwo);

			if (bitmap != null) {
				imView.setImageBitmap(bitmap);
				if (bitmapCache != null)
					bitmapCache.add(bitmap);
			} else {
				return null;
			}

			imageFrame.addView(imView);

			LinearLayout imageLayout = new LinearLayout(context);
			imageLayout.setVisibility(View.INVISIBLE);

			int radius = 20;
			if (popType == 320) {
				radius = 12;
			} else if (popType == 240) {
				radius = 8;
			}
			imageLayout.setBackgroundDrawable(ViewUtils.createRoundBackground(radius, ""));

			LayoutParams llLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			llLp.addRule(RelativeLayout.CENTER_IN_PARENT);
			llLp.addRule(RelativeLayout.ALIGN_TOP, imageFrame.getId());
			llLp.addRule(RelativeLayout.ALIGN_LEFT, imageFrame.getId());
			llLp.addRule(RelativeLayout.ALIGN_BOTTOM, imageFrame.getId());
			llLp.addRule(RelativeLayout.ALIGN_RIGHT, imageFrame.getId());

			LinearLayout downloadButton = new LinearLayout(context);
			downloadButton.setGravity(Gravity.CENTER);
			GradientDrawable buttonFace = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
					Color.parseColor("#FFF68F"),
					Color.parseColor("#FFEC5C"),
					Color.parseColor("#FFD700"),
					Color.parseColor("#FFC400") });

			GradientDrawable pressedFace = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
					Color.parseColor("#E6A800"),
					Color.parseColor("#D99A00"),
					Color.parseColor("#CC8A00"),
					Color.parseColor("#B87800") });
			buttonFace.setShape(GradientDrawable.RECTANGLE);
			int cornR = 10;
			if (popType == 320) {
				cornR = 6;
			} else if (popType == 240) {
				cornR = 4;
			}
			float buttonCorners[] = { cornR, cornR, cornR, cornR, cornR, cornR, cornR,
					cornR };
			buttonFace.setCornerRadii(buttonCorners);
			pressedFace.setCornerRadii(buttonCorners);
			downloadButton.setBackgroundDrawable(buttonFace);

			TextView buttonText = new TextView(context);
			LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			buttonText.setLayoutParams(tp);
			buttonText.setGravity(Gravity.CENTER);
			buttonText.setText("立即免费下载");
			buttonText.setTextSize(15);
			buttonText.setTextColor(Color.BLACK);
			downloadButton.addView(buttonText);

			LayoutParams dlL = null;
			if (popType == 320) {
				dlL = new LayoutParams(100, 40);
			} else if (popType == 240) {
				dlL = new LayoutParams(100, 30);
			} else if (popType == 720) {
				dlL = new LayoutParams(100, 90);
			} else if (popType == 1080) {
				dlL = new LayoutParams(100, 120);
			} else {
				dlL = new LayoutParams(LayoutParams.WRAP_CONTENT, 60);
			}
			dlL.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dlL.addRule(RelativeLayout.ALIGN_BOTTOM, imageFrame.getId());
			dlL.addRule(RelativeLayout.ALIGN_LEFT, imageFrame.getId());
			dlL.addRule(RelativeLayout.ALIGN_RIGHT, imageFrame.getId());
			if (popType == 320) {
				dlL.bottomMargin = 30;
				dlL.leftMargin = 40;
				dlL.rightMargin = 40;
			} else if (popType == 240) {
				dlL.bottomMargin = 20;
				dlL.leftMargin = 20;
				dlL.rightMargin = 20;
			} else if (popType == 720) {
				dlL.bottomMargin = 50;
				dlL.leftMargin = 130;
				dlL.rightMargin = 130;
			} else if (popType == 1080) {
				dlL.bottomMargin = 60;
				dlL.leftMargin = 160;
				dlL.rightMargin = 160;
			} else {
				dlL.bottomMargin = 30;
				dlL.leftMargin = 70;
				dlL.rightMargin = 70;
			}

			downloadButton.setVisibility(View.INVISIBLE);

			rlLay.addView(imageFrame, lp);
			rlLay.addView(imageLayout, llLp);
			rlLay.addView(downloadButton, dlL);

			downloadButton.setOnClickListener(new HideClickListener(this, adId, dialog,
					imageLayout, downloadButton));

			TranslateAnimation nextSlideIn = new TranslateAnimation(distanceX,
					0, 0, 0);
			TranslateAnimation nextSlideOut = new TranslateAnimation(0,
					-distanceX, 0, 0);

			TranslateAnimation prevSlideIn = new TranslateAnimation(-distanceX,
					0, 0, 0);
			TranslateAnimation prevSlideOut = new TranslateAnimation(0,
					distanceX, 0, 0);

			nextSlideIn.setDuration(500);
			nextSlideOut.setDuration(500);
			prevSlideIn.setDuration(500);
			prevSlideOut.setDuration(500);

			if (animFirst) {
				animFirst = false;
				flipper.setInAnimation(nextSlideIn);
				flipper.setOutAnimation(nextSlideOut);
			}

			imView.setOnTouchListener(new SwipeTouchListener(this, downloadButton,
					imageLayout, nextSlideIn, nextSlideOut,context, dialog, width,
					height, prevSlideIn, prevSlideOut));

			imView.setOnClickListener(new AdImageClickListener(this, adType, adId,
					dialog, downloadButton, imageLayout, context));

			imageLayout.setOnClickListener(new CloseClickListener(this,
					imageLayout, downloadButton));

			downloadButton.setOnTouchListener(new ButtonTouchListener(this, downloadButton,
					pressedFace, buttonFace));

			linearRoot.addView(rlLay);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return linearRoot;
	}

	List<String> adIds;

	void addFlipperView(AdInfo info, ViewFlipper flipper,
			LinearLayout item) {
		if (flipper.getChildCount() != cachedAds.size()) {
			if (adIds == null)
				adIds = new ArrayList<String>();
			String adId = info.getAdId();
			int index = adIds.indexOf(adId);

			if (index != -1) {
				lastAdId = adId;
				adIds.remove(index);
				flipper.removeViewAt(index);
			}
			adIds.add(adId);

			flipper.addView(item);
		}
	}

	void onAdClicked(String adId, Dialog dialog) {
		if (cachedAds == null || cachedAds.isEmpty())
			return;
		String adName = "";
		String adPackage = "";
		String browserUrl = "";
		String clickUrl = "";
		String confirmFlag = "";
		boolean goBrowser = false;
		if(CryptoHelper.isEmpty(sessionParams))
			sessionParams = AppConnect.getInstance(context).getSessionParams(context);

		String trackingParams = "&" + AppConstants.CHANNEL_KEY + "="
				+ channelId + "&" + AppConstants.DEVICE_KEY + "=" + deviceId
				+ "&" + sessionParams;

		List<AdInfo> list = cachedAds;
		try {
			int index = -1;
			for (int i = 0; i < list.size(); i++) {
				String adId1 = list.get(i).getAdId();
				if (adId1.equals(adId)) {
					index = i;
				}
			}

			if (index != -1) {
				AdInfo ad = list.get(index);
				adName = ad.getAdName();
				adPackage = ad.getAdPackage();
				browserUrl = ad.getBrowserUrl();
				clickUrl = ad.getClickUrl();
				confirmFlag = ad.getConfirmFlag();
				String downloadUrl = ad.getDownloadUrl() + trackingParams;
				String adType = ad.getAdType();
				clickUrl = clickUrl + trackingParams;

				String packageName = "";

				if ((AppConstants.NAME_PARTS[3] + AppConstants.NAME_PARTS[16] + AppConstants.NAME_PARTS[1])
						.equals(adType.toLowerCase())) {
					try {
						packageName = context.getPackageName();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!CryptoHelper.isEmpty(adPackage)) {
						Intent intent = new CryptoHelper(context).getLaunchIntent(context, adPackage);
						if (intent != null) {
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						} else {
							goBrowser = true;
						}
					}
				} else {
					goBrowser = true;
				}

				if (goBrowser) {
					if (!CryptoHelper.isEmpty(browserUrl)) {
						new SDKUtils(context).openUrlByBrowser(browserUrl, clickUrl);
					} else if (!CryptoHelper.isEmpty(confirmFlag) && !"false".equals(confirmFlag)) {
						AdConfig cfg = new AdConfig();
						cfg.setUrl(clickUrl);
						cfg.setPackageName(packageName);
						cfg.setAdType(AppConnect.WEB_POPUP_TYPE);
						cfg.setAdName(adName);
						if (uiHandler != null) {
							uiHandler.post(new ShowDialogTask(this, cfg));
						}
					} else {

						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							if (CryptoHelper.fileExists(adsDirPath, ad.getAdName()
									+ AppConstants.FILE_SUFFIX)) {
								new DownloadHelper().download(context, downloadUrl,
										adName);
							} else if (CryptoHelper.fileExists(altAdsDirPath, ad
									.getAdName() + AppConstants.FILE_SUFFIX)) {
								new DownloadHelper().download(context, downloadUrl,
										adName);
							} else {
								new DownloadHelper().download(context, downloadUrl,
										adName);
							}
						}
						if (dialog != null)
							dialog.cancel();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isAdImageReady(Context context) {
		try {
			String adsPath = ConfigStrings.decrypt("");
			File dir;
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				dir = new File(Environment.getExternalStorageDirectory()
						.toString() + adsPath);
			} else {
				dir = context.getFilesDir();
			}
			if (dir.exists() && dir.isDirectory()) {
				String[] names = dir.list();
				if (names != null && names.length > 0) {
					for (int i = 0; i < names.length; i++) {
						// 无广告数据时先加载
						if (cachedAds == null || cachedAds.isEmpty()) {
							loadAds(context);
							return false;
						}
						for (AdInfo info : cachedAds) {
							if (names[i].equals(info.getAdId())) {
								InputStream is = new SDKUtils(context)
										.loadStreamFromLocal(info.getAdId(), adsPath);
								if (is != null) {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inSampleSize = 1;
									Bitmap mBitmap = BitmapFactory
											.decodeStream(is, null, options);
									if (mBitmap != null) {
										if (bitmapCache != null)
											bitmapCache.add(mBitmap);
										is.close();
										return true;
									}
									is.close();
								}
							}
						}
					}
				}
				return false;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	float downX = 0, downY = 0, upX = 0;
	boolean allowDefaultBack = false;
	boolean animFirst = true;
	static final String keyOne = AppConstants.NAME_PARTS[16] + AppConstants.NAME_PARTS[15]
			+ AppConstants.NAME_PARTS[16] + AppConstants.JOIN_PARTS[1] + AppConstants.NAME_PARTS[14]
			+ AppConstants.NAME_PARTS[1] + AppConstants.NAME_PARTS[13] + AppConstants.NAME_PARTS[5];
	static String keyTwo = AppConstants.NAME_PARTS[16] + AppConstants.NAME_PARTS[15]
			+ AppConstants.NAME_PARTS[16] + AppConstants.JOIN_PARTS[1] + AppConstants.NAME_PARTS[1]
			+ AppConstants.NAME_PARTS[4] + AppConstants.JOIN_PARTS[1] + AppConstants.NAME_PARTS[6]
			+ AppConstants.NAME_PARTS[9] + AppConstants.NAME_PARTS[12] + AppConstants.NAME_PARTS[5]
			+ AppConstants.NAME_PARTS[14] + AppConstants.NAME_PARTS[1] + AppConstants.NAME_PARTS[13]
			+ AppConstants.NAME_PARTS[5];
	static String indexKey = AppConstants.KEY_PARTS[16] + AppConstants.NAME_PARTS[15]
			+ AppConstants.NAME_PARTS[16] + AppConstants.KEY_PARTS[1] + AppConstants.NAME_PARTS[4]
			+ AppConstants.JOIN_PARTS[1] + AppConstants.KEY_PARTS[19] + AppConstants.NAME_PARTS[8]
			+ AppConstants.NAME_PARTS[15] + AppConstants.NAME_PARTS[23] + AppConstants.KEY_PARTS[20]
			+ AppConstants.NAME_PARTS[1] + AppConstants.NAME_PARTS[7];
	AppListener listener;
	SharedPreferences prefs = null;
	String appId = "";
	String appSecret = "";

	static Handler uiHandler = null;
	private AdLoadTask loadTask;

	boolean firstLoad = true;

	private String adsDirPath = Environment.getExternalStorageDirectory()
			.toString() + ConfigStrings.decrypt("");
	private String altAdsDirPath = Environment.getExternalStorageDirectory()
			.toString() + ConfigStrings.decrypt("");

	AdInfo pickAd(Context context, List<AdInfo> list) {
		try {
			InputStream is = null;

			String adsPath = ConfigStrings.decrypt("");
			if (list != null && !list.isEmpty()) {
				for (int i = 0; i < list.size(); i++) {
					AdInfo ad = AppConnect.getInstance(context).selectAd(
							list);
					if (ad == null) {
						return null;
					}
					is = new SDKUtils(context).loadStreamFromLocal(
							ad.getAdId(), adsPath);
					if (is != null) {
						Bitmap mBitmap = null;
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 1;
						mBitmap = BitmapFactory
								.decodeStream(is, null, options);

						if (null == mBitmap) {
							new AdPreloadTask(this, ad).execute();
							if (is != null) {
								is.close();
							}
						} else {
							mBitmap.recycle();
							if (is != null) {
								is.close();
							}
							return ad;
						}
					} else {
						new AdPreloadTask(this, ad).execute();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	protected static List<AdInfo> cachedAds = null;
	String lastAdId = "";
	protected static String currentAdId = "";

	public LinearLayout getAdView(Context context, int width, int height) {
		if (width != 0 && height != 0) {
			if (width <= 200 || height <= 200) {
				width = 200;
				height = 200;
			}
		}
		long ct = System.currentTimeMillis();
		long pt = prefs.getLong(ConfigStrings.decrypt(""), 0);
		if (ct - pt > 60 * 60 * 1000) {
			loadAds(context);
		}
		LinearLayout adView = new LinearLayout(context);
		try {
			AdInfo ad = pickAd(context, cachedAds);
			if (ad == null) {
				return null;
			} else {
				currentAdId = ad.getAdId();
			}
			LinearLayout flipLayout = buildFlipLayout(ad, context, null,
					width, height);
			adView.addView(flipLayout);

			if (uiHandler != null) {
				uiHandler.post(new ImpressionTask(this, ad));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return adView;
	}

	protected void setStarted(boolean started) {
		this.started = started;
	}

	public void setNoDataListener(AppListener listener) {
		noDataListener = listener;
	}

}
