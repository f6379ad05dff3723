/*
 * Checks that getInstance hands back one shared instance and fills the static settings from the
 * test app's manifest: the host address, request params built from the app id, an empty udid and
 * the channel, the Chinese confirm label, and version 1.0.
 */
package com.melleno.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class AppConnectTest extends SdkTestBase {

	@Test
	public void getInstanceSetsTheSdkUpFromTheAppsSettings() {
		AppConnect sdk = AppConnect.getInstance(activity);

		assertSame(sdk, AppConnect.getInstance(activity));
		assertNotNull(AppConnect.preferences);
		assertEquals("确定", AppConnect.getLanguageMap(activity).get(LangKeys.CONFIRM_TEXT));
		assertEquals("http://127.0.0.1:18642", ConfigStrings.getHostUrl());
		assertEquals("?app_id=demo-app&udid=&channel=demo", AppConnect.requestParams);
		assertEquals("1.0", AppConnect.currentVersion);
	}
}
