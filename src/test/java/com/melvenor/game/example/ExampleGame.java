package com.melvenor.game.example;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.platform.IPlatformSdk;
import com.melvenor.game.sdk.platform.PayData;
import com.melvenor.game.sdk.platform.PlatformAdult;
import com.melvenor.game.sdk.platform.PlatformCallBackListener;
import com.melvenor.game.sdk.platform.PlatformPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A game's side of the SDK, run under Robolectric against the server stand-in in stubs/, which it
 * starts itself: mvn -B -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	@Test
	public void play() throws Exception {
		SdkServer server = new SdkServer(0);
		GameSdkSetting setting = new GameSdkSetting();
		setting.setGameId("7");
		setting.setPlatformName("official");
		setting.setUserUrl("http://localhost:" + server.port());
		setting.setPayUrl(setting.getUserUrl());
		GameSdkManager.defaultSDK().setBoRanSdkSetting(setting);
		Activity activity = Robolectric.setupActivity(Activity.class);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "adult-device");
		CallBackListener print = (code, msg) -> System.out.println("game got " + code + " " + msg);

		PlatformAdult.getInstance(activity).checkAge(print);
		settle();

		GameSdkManager.payData = new PayData();
		GameSdkManager.payData.setMoney(6);
		GameSdkManager.payData.setProductName("gems");
		GameSdkManager.defaultSDK().setOnPayListener(print);
		PlatformPay.getInstance().platformPay(activity);
		settle();
		System.out.println("SDKActivity started with " + shadowOf(activity).getNextStartedActivity().getExtras());

		PlatformPay.getInstance().setPlatformSdk(new UnpaidChannel()).platformPay(activity);
		settle();
	}

	/** Runs the main looper for a second, where the SDK's answers arrive. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A channel's SDK as the game hands it in; this one has no store behind it and answers unpaid. */
	static class UnpaidChannel implements IPlatformSdk {

		public void checkAge(Activity activity, GameSdkSetting setting, PlatformCallBackListener listener) {
		}

		public String getPayWayCode(Activity activity) {
			return "channel";
		}

		public void payPlatformSdk(Activity activity, PayData payData, GameSdkSetting setting, PlatformCallBackListener listener) {
			System.out.println("channel asked to pay " + payData.getMoney() + " for order " + payData.getBoRanOrderNum());
			listener.callBack(8, "not paid", false);
		}
	}
}
