package com.melleno.crypto;

import java.util.Map;

public class LangKeys {

	/* 1 */protected static final String requestKey1 = StringCodec.decrypt("");
	/* 2 */protected static final String requestKey2 = StringCodec.decrypt("");
	/* 3 */protected static final String requestKey3 = StringCodec.decrypt("");
	/* 4 */protected static final String requestKey4 = StringCodec.decrypt("");
	/* 5 */protected static final String requestKey5 = StringCodec.decrypt("");
	/* 6 */protected static final String requestKey6 = StringCodec.decrypt("");
	/* 7 */protected static final String requestKey7 = StringCodec.decrypt("");
	/* 8 */protected static final String requestKey8 = StringCodec.decrypt("");
	/* 9 */protected static final String requestKey9 = StringCodec.decrypt("");
	/* 10 */public static final String requestKey10 = StringCodec.decrypt("");
	/* 11 */public static final String requestKey11 = StringCodec.decrypt("");
	/* 12 */public static final String requestKey12 = StringCodec.decrypt("");
	/* 13 */public static final String requestKey13 = StringCodec.decrypt("");
	/* 14 */protected static final String requestKey14 = StringCodec.decrypt("");
	/* 15 */protected static final String requestKey15 = StringCodec.decrypt("");
	/* 16 */protected static final String requestKey16 = StringCodec.decrypt("");
	/* 17 */public static final String requestKey17 = StringCodec.decrypt("");
	/* 18 */protected static final String requestKey18 = StringCodec.decrypt("");
	/* 19 */protected static final String requestKey19 = StringCodec.decrypt("");
	/* 20 */public static final String requestKey20 = StringCodec.decrypt("");
	/* 21 */public static final String requestKey21 = StringCodec.decrypt("");
	/* 22 */public static final String requestKey22 = StringCodec.decrypt("");
	/* 23 */public static final String requestKey23 = StringCodec.decrypt("");
	/* 24 */public static final String requestKey24 = StringCodec.decrypt("");
	/* 25 */protected static final String requestKey25 = StringCodec.decrypt("");
	/* 26 */public static final String requestKey26 = StringCodec.decrypt("");
	/* 27 */protected static final String requestKey27 = StringCodec.decrypt("");
	/* 28 */protected static final String requestKey28 = StringCodec.decrypt("");
	/* 29 */protected static final String requestKey29 = StringCodec.decrypt("");
	/* 30 */protected static final String requestKey30 = StringCodec.decrypt("");
	/* 31 */protected static final String requestKey31 = StringCodec.decrypt("");
	/* 32 */protected static final String requestKey32 = StringCodec.decrypt("");
	/* 33 */protected static final String requestKey33 = StringCodec.decrypt("");
	/* 34 */protected static final String requestKey34 = StringCodec.decrypt("");
	/* 35 */public static final String requestKey35 = StringCodec.decrypt("");
	/* 36 */protected static final String requestKey36 = StringCodec.decrypt("");
	/* 37 */protected static final String requestKey37 = StringCodec.decrypt("");
	/* 38 */protected static final String requestKey38 = StringCodec.decrypt("");
	/* 39 */protected static final String requestKey39 = StringCodec.decrypt("");
	/* 40 */protected static final String requestKey40 = StringCodec.decrypt("");
	/* 41 */protected static final String requestKey41 = StringCodec.decrypt("");

	/* Keys of the language map's messages. */
	protected static final String CONFIRM_TEXT = "confirm_text";
	protected static final String NO_VERSION_INFO_MESSAGE = "no_version_info_message";
	protected static final String POINTS_QUERY_FAILED = "points_query_failed";
	protected static final String POINTS_UPDATE_FAILED = "points_update_failed";
	protected static final String UPDATE_TITLE = "update_title";
	protected static final String UP_TO_DATE_MESSAGE = "up_to_date_message";
	protected static final String downloadUnavailable = "download_unavailable";
	protected static final String errorLoadFailed = "error_load_failed";
	protected static final String errorNoNetwork = "error_no_network";

	protected static Map fillParams(Map params) {
		params.put(requestKey1, StringCodec.decrypt(""));
		params.put(requestKey2, StringCodec.decrypt(""));
		params.put(requestKey3, StringCodec.decrypt(""));
		params.put(requestKey4, StringCodec.decrypt(""));
		params.put(requestKey5, StringCodec.decrypt(""));
		params.put(requestKey6, StringCodec.decrypt(""));
		params.put(requestKey7, StringCodec.decrypt(""));
		params.put(requestKey8, StringCodec.decrypt(""));
		params.put(requestKey9, StringCodec.decrypt(""));
		params.put(requestKey10, StringCodec.decrypt(""));
		params.put(requestKey11, StringCodec.decrypt(""));
		params.put(requestKey12, StringCodec.decrypt(""));
		params.put(requestKey13, StringCodec.decrypt(""));
		params.put(requestKey14, StringCodec.decrypt(""));
		params.put(requestKey15, StringCodec.decrypt(""));
		params.put(requestKey16, StringCodec.decrypt(""));
		params.put(requestKey17, StringCodec.decrypt(""));
		params.put(requestKey18, StringCodec.decrypt(""));
		params.put(requestKey19, StringCodec.decrypt(""));
		params.put(requestKey20, StringCodec.decrypt(""));
		params.put(requestKey21, StringCodec.decrypt(""));
		params.put(requestKey22, StringCodec.decrypt(""));
		params.put(requestKey23, StringCodec.decrypt(""));
		params.put(requestKey24, StringCodec.decrypt(""));
		params.put(requestKey25, StringCodec.decrypt(""));
		params.put(requestKey26, StringCodec.decrypt(""));
		params.put(requestKey27, StringCodec.decrypt(""));
		params.put(requestKey28, StringCodec.decrypt(""));
		params.put(requestKey29, StringCodec.decrypt(""));
		params.put(requestKey30, StringCodec.decrypt(""));
		params.put(requestKey31, StringCodec.decrypt(""));
		params.put(requestKey32, StringCodec.decrypt(""));
		params.put(requestKey33, StringCodec.decrypt(""));
		params.put(requestKey34, StringCodec.decrypt(""));
		params.put(requestKey35, StringCodec.decrypt(""));
		params.put(requestKey36, StringCodec.decrypt(""));
		params.put(requestKey37, StringCodec.decrypt(""));
		params.put(requestKey38, StringCodec.decrypt(""));
		params.put(requestKey39, StringCodec.decrypt(""));
		params.put(requestKey40, StringCodec.decrypt(""));
		params.put(requestKey41, StringCodec.decrypt(""));

		return params;
	}

	protected static Map fillHeaders(Map headers) {

		headers.put(requestKey1, StringCodec.decrypt(""));
		headers.put(requestKey2, StringCodec.decrypt(""));
		headers.put(requestKey3, StringCodec.decrypt(""));
		headers.put(requestKey4, StringCodec.decrypt(""));
		headers.put(requestKey5, StringCodec.decrypt(""));
		headers.put(requestKey6, StringCodec.decrypt(""));
		headers.put(requestKey7, StringCodec.decrypt(""));
		headers.put(requestKey8, StringCodec.decrypt(""));
		headers.put(requestKey9, StringCodec.decrypt(""));
		headers.put(requestKey10, StringCodec.decrypt(""));
		headers.put(requestKey11, StringCodec.decrypt(""));
		headers.put(requestKey12, StringCodec.decrypt(""));
		headers.put(requestKey13, StringCodec.decrypt(""));
		headers.put(requestKey14, StringCodec.decrypt(""));
		headers.put(requestKey15, StringCodec.decrypt(""));
		headers.put(requestKey16, StringCodec.decrypt(""));
		headers.put(requestKey17, StringCodec.decrypt(""));
		headers.put(requestKey18, StringCodec.decrypt(""));
		headers.put(requestKey19, StringCodec.decrypt(""));
		headers.put(requestKey20, StringCodec.decrypt(""));
		headers.put(requestKey21, StringCodec.decrypt(""));
		headers.put(requestKey22, StringCodec.decrypt(""));
		headers.put(requestKey23, StringCodec.decrypt(""));
		headers.put(requestKey24, StringCodec.decrypt(""));
		headers.put(requestKey25, StringCodec.decrypt(""));
		headers.put(requestKey26, StringCodec.decrypt(""));
		headers.put(requestKey27, StringCodec.decrypt(""));
		headers.put(requestKey28, StringCodec.decrypt(""));
		headers.put(requestKey29, StringCodec.decrypt(""));
		headers.put(requestKey30, StringCodec.decrypt(""));
		headers.put(requestKey31, StringCodec.decrypt(""));
		headers.put(requestKey32, StringCodec.decrypt(""));
		headers.put(requestKey33, StringCodec.decrypt(""));
		headers.put(requestKey34, StringCodec.decrypt(""));
		headers.put(requestKey35, StringCodec.decrypt(""));
		headers.put(requestKey36, StringCodec.decrypt(""));
		headers.put(requestKey37, StringCodec.decrypt(""));
		headers.put(requestKey38, StringCodec.decrypt(""));
		headers.put(requestKey39, StringCodec.decrypt(""));
		headers.put(requestKey40, StringCodec.decrypt(""));
		headers.put(requestKey41, StringCodec.decrypt(""));

		return headers;
	}

}
