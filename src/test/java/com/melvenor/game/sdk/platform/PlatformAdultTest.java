/*
 * Tests PlatformAdult's age check, both through SdkServer and through a channel SDK, and its
 * reporting of age types. Each answer reaches the base listener as the code, a space and the
 * message. So substring(0, 3) takes the code and substring(4) the JSON message. Device records
 * come from the server's seeded players file.
 */
package com.melvenor.game.sdk.platform;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PlatformAdultTest extends SdkTestBase {

	@Test
	public void checkAgeThroughServerAnswersTheDevicesRecord() throws Exception {
		PlatformAdult.getInstance(activity).checkAge(listener);
		await(() -> answers.size() == 1);
		assertEquals("261", answers.get(0).substring(0, 3));
		JSONObject msg = new JSONObject(answers.get(0).substring(4));
		assertEquals("18", msg.getString("ageType"));
		assertEquals("Zhang San", msg.getString("userName"));
		assertEquals("110101199001011234", msg.getString("identify"));
		assertEquals("1fffbjzos82bs9cnyj1dna7d6d29zg4esnh99u", msg.getString("pi"));
		msg = new JSONObject(check("minor-device").substring(4));
		assertEquals("8", msg.getString("ageType"));
		assertFalse(msg.has("userName") || msg.has("identify") || msg.has("pi"));
	}

	@Test
	public void checkAgeAnswers262ForNoRecordOrABadAnswer() throws Exception {
		assertEquals("262 未查询到实名信息", check("unknown-device"));
		// The appended path falls into the query, so the server answers its HTML pay page, which
		// is not JSON; under /nowhere it answers 404. The SDK must report these as errors (1) and
		// (2).
		setting.setUserUrl(setting.getPayUrl() + "/pay/index?");
		assertEquals("262 服务器异常，请联系游戏SDK技术(1)", check("adult-device"));
		setting.setUserUrl(setting.getPayUrl() + "/nowhere");
		assertEquals("262 服务器异常，请联系游戏SDK技术(2)", check("adult-device"));
	}

	@Test
	public void checkAgeOfflineAnswers232AndSendsNothing() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// No await follows, so the offline answer must come at once; lastPath, cleared by the base
		// class, stays null only if no request left.
		PlatformAdult.getInstance(activity).checkAge(listener);
		assertEquals("232 网络连接异常", answers.get(0));
		assertNull(server.lastPath);
	}

	@Test
	public void checkAgeThroughChannelAnswersAndReportsTheAgeType() throws Exception {
		Channel channel = new Channel();
		device("channel-device");
		PlatformAdult.getInstance(activity).setPlatformSdk(channel).checkAge(listener);
		// Code 10 answers 261 and code 11 answers 262, each passing the age type on and reporting
		// it to the server. Code 3 is only reported, and the game gets nothing.
		channel.listener.callBack(10, "18", true);
		assertEquals("261", answers.get(0).substring(0, 3));
		assertEquals("18", new JSONObject(answers.get(0).substring(4)).getString("ageType"));
		awaitReport();
		channel.listener.callBack(11, "8", true);
		assertEquals("8", new JSONObject(answers.get(1).substring(4)).getString("ageType"));
		assertEquals("262", answers.get(1).substring(0, 3));
		awaitReport();
		channel.listener.callBack(3, "16", true);
		assertEquals(2, answers.size());
		awaitReport();
		PlatformAdult.getInstance(activity).setPlatformSdk(null);
		// With the channel removed, the server check returns the age type that the code-3 report
		// stored.
		assertEquals("16", new JSONObject(check("channel-device").substring(4)).getString("ageType"));
	}

	@Test
	public void sendAgeTypeStoresItForTheDevice() throws Exception {
		device("new-device");
		PlatformAdult.getInstance(activity).sendAgeType("12");
		awaitReport();
		assertEquals("12", new JSONObject(check("new-device").substring(4)).getString("ageType"));
	}

	private void awaitReport() throws InterruptedException {
		await(() -> "/user/send/age_type".equals(server.lastPath));
		// Cleared so the next awaitReport waits for a new report instead of passing on this one.
		server.lastPath = null;
	}

	/** Checks the device's age through the server and gives the one answer. */
	private String check(String deviceId) throws InterruptedException {
		device(deviceId);
		answers.clear();
		PlatformAdult.getInstance(activity).checkAge(listener);
		await(() -> answers.size() == 1);
		return answers.get(0);
	}
}
