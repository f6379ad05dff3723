/*
 * Checks the points calls against the local service, which keeps one total for each udid. Each
 * listener answer is recorded as "name total" or as "failed: error", and stub.count gives the
 * number of requests that reached a path, which shows both the cached answers and the offline
 * awards that are held back.
 */
package com.melleno.crypto;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class PointsTest extends SdkTestBase {

	/** What the listener heard, one line an answer. */
	static class Heard implements PointsListener {
		final List<String> answers = new ArrayList<String>();

		public void getUpdatePoints(String name, int total) {
			answers.add(name + " " + total);
		}

		public void getUpdatePointsFailed(String error) {
			answers.add("failed: " + error);
		}
	}

	@Test
	public void awardSpendAndQueryGiveTheTotalTheServiceComputed() {
		AppConnect sdk = AppConnect.getInstance(activity);
		Heard heard = new Heard();
		sdk.awardPoints(10, heard);
		idle();
		sdk.spendPoints(3, heard);
		idle();
		sdk.getPoints(heard);
		idle();

		// Awarding 10 and then spending 3 leaves 7. The query's answer is also 7 and is not an
		// update, so only two /points/update requests are made.
		assertEquals("[金币 10, 金币 7, 金币 7]", heard.answers.toString());
		assertEquals(2, stub.count("/points/update"));
	}

	@Test
	public void aSecondQueryWithinTwentySecondsAnswersFromHistory() {
		AppConnect sdk = AppConnect.getInstance(activity);
		Heard heard = new Heard();
		sdk.getPoints(heard);
		idle();
		sdk.getPoints(heard);
		idle();

		assertEquals("[金币 0, 金币 0]", heard.answers.toString());
		// Only one /points request is made, so the second answer comes from the kept history.
		assertEquals(1, stub.count("/points"));
	}

	@Test
	public void anAwardMadeOfflineIsSentOnceWithTheNextCallAndASpendIsNotKept() {
		AppConnect sdk = AppConnect.getInstance(activity);
		Heard heard = new Heard();
		online(false);
		sdk.awardPoints(10, heard);
		idle();
		sdk.spendPoints(3, heard);
		idle();
		// While offline no request is made, and the final list shows that no answer was given
		// either.
		assertEquals(0, stub.log.size());

		online(true);
		sdk.awardPoints(5, heard);
		idle();
		sdk.awardPoints(1, heard);
		idle();

		// 15 is the offline 10 plus 5, with the offline spend of 3 dropped; the next award gives
		// 16, so the 10 is not sent twice. The three updates are the held 10, the 5 and the 1.
		assertEquals("[金币 15, 金币 16]", heard.answers.toString());
		assertEquals(3, stub.count("/points/update"));
	}

	@Test
	public void anEmptyAnswerWithHistoryOffReportsOneFailure() {
		AppConnect sdk = AppConnect.getInstance(activity);
		sdk.historyPointsEnabled = false;
		// With the service stopped the query gets nothing back, and with history off that yields
		// exactly one failure.
		stub.stop();
		Heard heard = new Heard();
		sdk.getPoints(heard);
		idle();

		assertEquals("[failed: 积分查询失败]", heard.answers.toString());
	}
}
