/*
 * Singleton behind the SDK's public calls. The first getInstance reads the manifest meta-data, the
 * preferences and the device id to build requestParams, which the pop-up, pending-points and click
 * requests carry, and sets up the pop-up carousel; later calls only swap the context. Points calls
 * store the listener and the pending parameter in fields, then start a task that reads them back.
 * Answers are read by readTags and kept in preferences as history. Pop-ups, offers and the banner
 * go through AdCarousel, AdDialogRunnable and BannerLoadTask, while the mini ad list is parsed
 * here, kept in the static adInfoList, and searched by clickAd and downloadAd.
 */
package com.melleno.crypto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Xml;
import android.widget.LinearLayout;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import com.melleno.ad.download.DownloadHelper;
import com.melleno.ad.download.DownloadTask;

/**
 * The SDK's entry. getInstance(context) sets it up from the app's settings (manifest meta-data
 * MELLENO_SERVICE, MELLENO_APP_ID, MELLENO_CHANNEL, MELLENO_HISTORY_POINTS); its public calls start
 * the SDK's jobs.
 */
public class AppConnect {

	/* XML tags of the service's answers */
	static final String AD_TAG = "Ad";
	/**
	 * Tag names are matched exactly and case-sensitively by parseList and readTags.
	 */
	static final String AD_ID_TAG = "Id";
	static final String AD_NAME_TAG = "Name";
	static final String AD_TEXT_TAG = "Text";
	static final String AD_PACKAGE_TAG = "Package";
	static final String AD_TYPE_TAG = "Type";
	static final String ALPHA_TAG = "Alpha";
	static final String BROWSER_URL_TAG = "BrowserUrl";
	static final String CLICK_URL_TAG = "ClickUrl";
	static final String CLOSE_DELAY_TAG = "CloseDelay";
	static final String CLOSE_IMAGE_TAG = "CloseImage";
	static final String CONFIRM_FLAG_TAG = "Confirm";
	static final String DOWNLOAD_URL_TAG = "DownloadUrl";
	static final String FLIP_INTERVAL_TAG = "FlipInterval";
	static final String FLIP_STYLE_TAG = "FlipStyle";
	static final String IMAGE_URL_TAG = "ImageUrl";
	static final String POINTS_NAME_TAG = "PointsName";
	static final String POINTS_TAG = "Points";
	static final String VERSION_TAG = "Version";

	/* adType of the web pop-up */
	static final String WEB_POPUP_TYPE = "web";
	/* query name of the time */
	static final String TIME_PARAM = "time";
	/* whether the web pop-up's web view is transparent */
	static final boolean TRANSPARENT_WEB_VIEW = false;

	/* the service's paths and parameters */
	static final String POP_ADS_PATH = "/popads";
	static final String IMPRESSION_PATH = "/impression";
	static final String OFFERS_PATH = "/offers";
	static final String BANNER_PATH = "/banner";
	static final String APP_ID_PARAM = "app_id";
	static final String AD_ID_PARAM = "ad_id";
	static final String AWARD_PARAM = "award";
	static final String SPEND_PARAM = "spend";

	/* preferences keys */
	static final String HISTORY_POINTS_KEY = "history_points";
	static final String HISTORY_NAME_KEY = "history_points_name";
	/**
	 * Preferences key, built from character tables, that holds the sum of awards made offline.
	 */
	static final String PENDING_POINTS_KEY = AppConstants.KEY_CHARS[21] + AppConstants.EXTRA_CHARS[1]
			+ AppConstants.KEY_CHARS[16];
	/**
	 * Preferences key for the time, in epoch milliseconds, of the last points answer that parsed.
	 */
	static final String QUERY_TIME_KEY = AppConstants.KEY_CHARS[7] + AppConstants.TEXT_CHARS[5]
			+ AppConstants.TEXT_CHARS[20] + AppConstants.KEY_CHARS[16] + AppConstants.TEXT_CHARS[15]
			+ AppConstants.TEXT_CHARS[9] + AppConstants.TEXT_CHARS[14] + AppConstants.TEXT_CHARS[20]
			+ AppConstants.TEXT_CHARS[19] + AppConstants.KEY_CHARS[20] + AppConstants.TEXT_CHARS[9]
			+ AppConstants.TEXT_CHARS[13] + AppConstants.TEXT_CHARS[5];

	/**
	 * The one shared instance; the static fields below are shared by every task and outlive any
	 * context.
	 */
	static AppConnect instance;
	static int adTextColor = Color.WHITE;
	/**
	 * Alpha 220 of 255, about 86% opaque, dark grey.
	 */
	static int adBackgroundColor = Color.argb(220, 40, 40, 40);
	static SharedPreferences preferences;
	/**
	 * Set only by onListLoaded, and only when the list is not null.
	 */
	static List<AdInfo> adInfoList;
	/**
	 * Stays true until a list arrives, and turns true again whenever a load returns null.
	 */
	static boolean needInitAdInfo = true;
	static PointsListener pointsListener;
	static NetworkRequest networkRequest = new NetworkRequest();
	/**
	 * Starts with "?" and holds the app id, device and channel, for example "?app_id=A&…"; other
	 * parameters are appended to it with "&".
	 */
	static String requestParams = "";
	static Map<String, String> strings;
	static String updateResponse = "";
	static String currentVersion = "";

	Context context;
	AppListener bannerListener;
	String latestVersion = "";
	String pointsParamName = "";
	String pointsValue = "0";
	boolean historyPointsEnabled = true;
	private String sessionId;
	private final AdCarousel carousel = new AdCarousel();

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect(context);
		}
		// Replaced on every call so later jobs use the latest context; the first context alone set
		// up the preferences and meta-data.
		instance.context = context;
		return instance;
	}

	private AppConnect(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences(AppConstants.PREFS_NAME,
				Context.MODE_PRIVATE);
		strings = getLanguageMap(context);
		String appId = "", channel = "";
		try {
			PackageManager pm = context.getPackageManager();
			// Missing keys fall back to empty strings and history points to true; a null bundle
			// leaves every default.
			Bundle meta = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (meta != null) {
				ConfigStrings.hostUrl = meta.getString("MELLENO_SERVICE", "");
				appId = meta.getString("MELLENO_APP_ID", "");
				channel = meta.getString("MELLENO_CHANNEL", "");
				historyPointsEnabled = meta.getBoolean("MELLENO_HISTORY_POINTS", true);
			}
			// If this throws, currentVersion keeps its earlier value, while the settings read
			// before it stay set.
			currentVersion = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID may be null; it becomes empty so the query never holds the text "null".
		deviceId = deviceId == null ? "" : deviceId;
		// Start time in milliseconds, fixed for this instance and sent as the session parameter.
		sessionId = String.valueOf(System.currentTimeMillis());
		requestParams = "?" + APP_ID_PARAM + "=" + appId + "&" + AppConstants.DEVICE_KEY + "=" + deviceId
				+ "&" + AppConstants.CHANNEL_KEY + "=" + channel;
		carousel.init(context, networkRequest, preferences, appId, "", channel, deviceId,
				getSessionParams(context));
	}

	public static Map<String, String> getLanguageMap(Context context) {
		// Built once; later calls return the same map whatever context they pass.
		if (strings == null) {
			Map<String, String> map = LangKeys.fillParams(new HashMap<String, String>());
			map.put(LangKeys.CONFIRM_TEXT, "确定");
			map.put(LangKeys.UPDATE_TITLE, "版本更新");
			map.put(LangKeys.UP_TO_DATE_MESSAGE, "当前已是最新版本");
			map.put(LangKeys.NO_VERSION_INFO_MESSAGE, "未获取到版本信息");
			map.put(LangKeys.POINTS_QUERY_FAILED, "积分查询失败");
			map.put(LangKeys.POINTS_UPDATE_FAILED, "积分更新失败");
			map.put(LangKeys.downloadUnavailable, "下载地址不存在");
			map.put(LangKeys.errorLoadFailed, "页面加载失败，请稍后重试");
			map.put(LangKeys.errorNoNetwork, "网络不可用，请检查网络设置");
			strings = map;
		}
		return strings;
	}

	/** The query string of the web pop-up: app, device and channel. */
	String getQueryString(Context context) {
		// Swaps the leading "?" for "&", so "?app_id=A&…" becomes "&app_id=A&…", ready to append
		// to an address that already has a query.
		return "&" + requestParams.substring(1);
	}

	/** Runs the callback when the download the web pop-up started is done. */
	void setDownloadDoneCallback(AsyncCallback callback) {
		// Static, so it is shared by every DownloadTask and stays set until replaced.
		DownloadTask.doneCallback = callback;
	}

	String getSessionParams(Context context) {
		return "session=" + sessionId;
	}

	/* ---- points ---- */

	public void getPoints(PointsListener listener) {
		// Kept in a static field that parsePoints reads, so the latest call's listener gets each
		// answer.
		pointsListener = listener;
		new PointsQueryTask(this).execute();
	}

	public void awardPoints(int points, PointsListener listener) {
		updatePoints(AWARD_PARAM, points, listener);
	}

	public void spendPoints(int points, PointsListener listener) {
		updatePoints(SPEND_PARAM, points, listener);
	}

	private void updatePoints(String paramName, int points, PointsListener listener) {
		// The update task reads these three fields, so they are set before execute.
		pointsListener = listener;
		pointsParamName = paramName;
		pointsValue = String.valueOf(points);
		new UpdatePointsTask(this).execute();
	}

	boolean isHistoryPointsEnabled() {
		return historyPointsEnabled;
	}

	static int getHistoryPoints(Context context) {
		// -1 means no points answer has been stored yet.
		return context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
				.getInt(HISTORY_POINTS_KEY, -1);
	}

	static String getHistoryPointsName(Context context) {
		// null until a name has been stored.
		return context.getSharedPreferences(AppConstants.PREFS_NAME, Context.MODE_PRIVATE)
				.getString(HISTORY_NAME_KEY, null);
	}

	int getPendingPoints(SharedPreferences prefs, String key) {
		return prefs.getInt(key, 0);
	}

	/** Sends the points awarded offline; once the service has answered they are no longer pending. */
	String sendPendingPoints(int sum, SharedPreferences prefs) {
		String body = networkRequest.request(ConfigStrings.getHostUrl() + ConfigStrings.getPointsUpdatePath(),
				requestParams + "&" + AWARD_PARAM + "=" + sum);
		// An empty answer keeps the pending sum for the next try; any non-empty answer clears it,
		// whatever it says.
		if (!CryptoHelper.isEmpty(body)) {
			prefs.edit().remove(PENDING_POINTS_KEY).commit();
		}
		return body;
	}

	/** Keeps an award made offline for the next call online; a spend is not kept. */
	void storeOfflinePoints(String type, int points) {
		// Decides by pointsParamName from the last points call; an award adds, so 10 pending plus
		// 5 stores 15.
		if (AWARD_PARAM.equals(pointsParamName)) {
			preferences.edit().putInt(PENDING_POINTS_KEY,
					getPendingPoints(preferences, PENDING_POINTS_KEY) + points).commit();
		}
	}

	boolean parsePoints(String body) {
		Map<String, String> tags = readTags(body);
		String name = tags.get(POINTS_NAME_TAG);
		int total;
		try {
			// A missing or non-numeric Points tag fails the parse; parseInt of null also throws
			// NumberFormatException.
			total = Integer.parseInt(tags.get(POINTS_TAG));
		} catch (NumberFormatException e) {
			return false;
		}
		if (name == null) {
			return false;
		}
		// Reached only once both the name and the total are read.
		preferences.edit().putLong(QUERY_TIME_KEY, System.currentTimeMillis()).commit();
		if (pointsListener != null) {
			pointsListener.getUpdatePoints(name, total);
		}
		// The listener hears first, and then the history is saved.
		notifyPoints(name, total);
		return true;
	}

	/** Keeps the points as the history that answers while offline or throttled. */
	void notifyPoints(String name, int total) {
		// getHistoryPoints and getHistoryPointsName return these until the next answer.
		preferences.edit().putString(HISTORY_NAME_KEY, name).putInt(HISTORY_POINTS_KEY, total).commit();
	}

	void notifyPointsFailed(String error) {
		Log.w("AppConnect", error);
	}

	/* ---- update ---- */

	public void checkUpdate(Context context) {
		new UpdateCheckTask(this, context).execute();
	}

	boolean parseUpdateInfo(String body) {
		String version = readTags(body).get(VERSION_TAG);
		// A missing tag becomes empty, which makes the result false.
		latestVersion = version == null ? "" : version;
		return !CryptoHelper.isEmpty(latestVersion);
	}

	void startUpdate(String url) {
		// The download is named after the app's own package name.
		new DownloadHelper().download(context, url, context.getPackageName());
	}

	/* ---- offers, pop-up ads, banner ---- */

	public void showOffers(Context context, AppListener listener) {
		// Offers open as a web pop-up on the offers path. The listener is stored under key 0,
		// which is also the listener id. The context must be an Activity, because the dialog runs
		// on its UI thread.
		AdConfig config = new AdConfig();
		config.setUrl(ConfigStrings.getHostUrl() + OFFERS_PATH);
		config.setAdType(WEB_POPUP_TYPE);
		HashMap<Integer, AppListener> listeners = new HashMap<Integer, AppListener>();
		listeners.put(0, listener);
		config.setListeners(listeners);
		config.setListenerId(0);
		((Activity) context).runOnUiThread(new AdDialogRunnable(this, context, config));
	}

	public void showPopAd(Context context, AppListener listener) {
		// The carousel gets this context before showAds runs.
		carousel.context = context;
		carousel.setNoDataListener(listener);
		carousel.showAds(context, 0, listener);
	}

	/** The pop-up ad as a view to embed, or null while no ad is loaded yet. */
	public LinearLayout getPopAdView(Context context, int width, int height) {
		carousel.context = context;
		return carousel.getAdView(context, width, height);
	}

	/** Whether the back key closes the pop-up ad. */
	public void setPopAdBack(boolean allow) {
		carousel.allowDefaultBack = allow;
	}

	public void showBanner(Context context, LinearLayout layout, AppListener listener) {
		bannerListener = listener;
		new BannerLoadTask(this, context, ConfigStrings.getHostUrl() + BANNER_PATH, layout, listener).execute();
	}

	/** The next ad to show, moving on the stored index. */
	AdInfo selectAd(List<AdInfo> list) {
		if (list == null || list.isEmpty()) {
			return null;
		}
		// The stored index is the one last shown, -1 when none, so the first pick is 0; with 3
		// ads, a last index of 2 wraps to 0.
		int index = preferences.getInt(AdCarousel.indexKey, -1) + 1;
		if (index < 0 || index >= list.size()) {
			index = 0;
		}
		// Committed before returning, so the next call moves on even if this ad never shows.
		preferences.edit().putInt(AdCarousel.indexKey, index).commit();
		return list.get(index);
	}

	/** The image in the SDK's storage, fetched first when it is not there. */
	Bitmap loadBitmap(Context context, String url, String fileName, String dirName) {
		try {
			File file = new SDKUtils(context).localFile(fileName, dirName);
			// An empty or missing file counts as not cached; a failed save gives null, and
			// decodeFile gives null for a file it can't decode.
			if (file.length() == 0 && !networkRequest.save(url, file)) {
				return null;
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/* ---- mini ads and the ad list ---- */

	public void initAdInfo() {
		// onListLoaded sets this back to true if the load returns null.
		needInitAdInfo = false;
		new ListLoadTask(this, true).execute();
	}

	/** Fetches the ad list; call it off the main thread. */
	public List<AdInfo> getAdInfoList() {
		ListLoadTask task = new ListLoadTask(this, false);
		// Runs the task's background step and its finishing step directly on this thread, then
		// returns the static list rather than the task's result.
		task.onListFetched(task.doInBackground());
		return adInfoList;
	}

	void onListLoaded(boolean refresh, List<AdInfo> list) {
		// A null list marks the ads for loading again; a good one replaces the list and stamps the
		// time in preferences.
		needInitAdInfo = list == null;
		if (list != null) {
			adInfoList = list;
			preferences.edit().putLong(StringCodec.decrypt(""), System.currentTimeMillis()).commit();
		}
	}

	List<AdInfo> parseList(InputStream in) {
		List<AdInfo> list = new ArrayList<AdInfo>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			AdInfo ad = null;
			String tag = "";
			// The current tag decides which field a text event fills; text outside an Ad element
			// is skipped.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if (AD_TAG.equals(tag)) {
						ad = new AdInfo();
					}
				} else if (type == XmlPullParser.END_TAG) {
					if (AD_TAG.equals(parser.getName()) && ad != null) {
						// The icon is fetched when each Ad closes, on the parsing thread, and
						// cached as "icon_" plus the id, for example icon_7.
						ad.setAdIcon(loadBitmap(context, ad.getImageUrl(), "icon_" + ad.getAdId(), ""));
						list.add(ad);
						ad = null;
					}
					// Cleared at every end tag, so whitespace after an element isn't taken as its
					// value.
					tag = "";
				} else if (type == XmlPullParser.TEXT && ad != null) {
					String text = parser.getText().trim();
					if (AD_ID_TAG.equals(tag)) {
						ad.setAdId(text);
					} else if (AD_NAME_TAG.equals(tag)) {
						ad.setAdName(text);
					} else if (AD_TEXT_TAG.equals(tag)) {
						ad.setAdText(text);
					} else if (IMAGE_URL_TAG.equals(tag)) {
						ad.setImageUrl(text);
					} else if (CLICK_URL_TAG.equals(tag)) {
						ad.setClickUrl(text);
					} else if (DOWNLOAD_URL_TAG.equals(tag)) {
						ad.setDownloadUrl(text);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or parse error drops all the ads read so far.
			return null;
		}
		return list;
	}

	/** Reports the click and offers the ad's download. */
	public void clickAd(Context context, String adId) {
		AdInfo ad = findAd(adId);
		// With an unknown id or no list loaded, nothing happens and nothing is reported.
		if (ad == null) {
			return;
		}
		// The click is reported before the dialog shows, whatever the user then chooses.
		networkRequest.send(ad.getClickUrl(), getQueryString(context));
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(ad.getAdName()).setMessage(ad.getAdText())
				.setPositiveButton(strings.get(LangKeys.CONFIRM_TEXT), new AdDownloadClickListener(this, ad))
				.setNegativeButton(android.R.string.cancel, new CancelClickListener(this)).create();
		dialog.setOnShowListener(new DialogShowListener(this));
		dialog.show();
	}

	public void downloadAd(Context context, String adId) {
		AdInfo ad = findAd(adId);
		if (ad != null) {
			new DownloadHelper().download(context, ad.getDownloadUrl(), ad.getAdName());
		}
	}

	private AdInfo findAd(String adId) {
		if (adInfoList != null) {
			for (AdInfo ad : adInfoList) {
				if (ad.getAdId().equals(adId)) {
					return ad;
				}
			}
		}
		return null;
	}

	/** The text of each tag of a flat XML answer. */
	private static Map<String, String> readTags(String xml) {
		// Later tags with the same name overwrite earlier ones, blank text is skipped, and after a
		// parse error the tags read so far are still returned.
		Map<String, String> tags = new HashMap<String, String>();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			String tag = "";
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG) {
					tag = parser.getName();
				} else if (type == XmlPullParser.TEXT && parser.getText().trim().length() > 0) {
					tags.put(tag, parser.getText().trim());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tags;
	}
}
