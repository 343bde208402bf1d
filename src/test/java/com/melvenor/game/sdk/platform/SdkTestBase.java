package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.provider.Settings;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in once, points a game's setting at it, and gives each test a fresh
 * PlatformAdult and PlatformPay, as a game that starts anew would have.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	static SdkServer server;
	final GameSdkSetting setting = new GameSdkSetting();
	final List<String> answers = new ArrayList<String>();
	final CallBackListener listener = (code, msg) -> answers.add(code + " " + msg);
	Activity activity;

	@Before
	public void startGame() throws Exception {
		if (server == null)
			server = new SdkServer(0);
		server.lastPath = null;
		setting.setGameId("7");
		setting.setPlatformName("official");
		setting.setUserUrl("http://localhost:" + server.port());
		setting.setPayUrl(setting.getUserUrl());
		GameSdkManager.defaultSDK().setBoRanSdkSetting(setting);
		for (Class<?> type : new Class<?>[] { PlatformAdult.class, PlatformPay.class })
			for (Field field : type.getDeclaredFields())
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
		activity = Robolectric.setupActivity(Activity.class);
		device("adult-device");
	}

	void device(String id) {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, id);
	}

	/** Runs the main looper until the condition holds, as the SDK's answers arrive there. */
	static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A channel's SDK as a game hands it in: the test answers through the listener it got. */
	static class Channel implements IPlatformSdk {
		PlatformCallBackListener listener;
		PayData payData;

		public void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener listener) {
			this.listener = listener;
		}

		public String getPayWayCode(Activity activity) {
			return "channel";
		}

		public void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener listener) {
			this.payData = payData;
			this.listener = listener;
		}
	}
}
