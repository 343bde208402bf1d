/*
 * Tests PlatformPay against SdkServer: the order request, the pay page through SDKActivity, a
 * channel SDK's codes as the game receives them, and errors. The order in order() has a blank
 * serverId and a role name holding &.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.activity.SDKActivity;
import com.melvenor.game.sdk.view.pay.PayWebView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlatformPayTest extends SdkTestBase {
	private final Channel channel = new Channel();
	private Activity page;

	@Before
	public void order() {
		GameSdkManager.payData = new PayData();
		GameSdkManager.payData.setMoney(6);
		GameSdkManager.payData.setServerId(" ");
		GameSdkManager.payData.setRoleName("a&b");
		GameSdkManager.defaultSDK().setOnPayListener(listener);
	}

	@Test
	public void payWithoutPlatformSdkOpensThePayPage() throws Exception {
		// Traced: money 6 shows as 6.0, and the missing product name as no. The missing extInfo is
		// empty, the blank serverId and missing roleId become 1, and a&b is escaped as a%26b.
		assertEquals(setting.getPayUrl() + "/pay/index?money=6.0&productName=no&extInfo=&serverId=1&roleId=1&roleName=a%26b",
				shadowOf(openPayPage()).getLastLoadedUrl());
		assertEquals("boRan", server.lastForm.get("payWayCode"));
		assertEquals("1", server.lastForm.get("serverId"));
		assertEquals("no", server.lastForm.get("product"));
		GameSdkManager.payData.setRoleName(" ");
		pay();
		assertEquals("user", server.lastForm.get("roleName"));
	}

	@Test
	public void payThroughChannelReportsItsCodes() throws Exception {
		PlatformPay.getInstance().setPlatformSdk(channel);
		pay();
		assertEquals("channel", server.lastForm.get("payWayCode"));
		// The channel gets the order number the server made, SO followed by a counter.
		assertTrue(channel.payData.getBoRanOrderNum().startsWith("SO"));
		assertEquals(6f, channel.payData.getMoney(), 0);
		// Codes 6 and 9 reach the game as 223, 6 with the channel's message and 9 with a fixed
		// one; 7 becomes 221, and 5 becomes 222 with the message appended.
		for (int code : new int[] { 6, 9, 7, 5 })
			channel.listener.callBack(code, "msg" + code, true);
		assertEquals(Arrays.asList("223 msg6", "223 支付完成，等待结果", "221 支付已取消", "222 支付失败:msg5"), answers);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void payPageBridgePaysThroughChannelAndClosesWhenPaid() throws Exception {
		// With this platform name the pay page opens even though a channel SDK is set.
		setting.setPlatformName("yxchannelmain");
		PlatformPay.getInstance().setPlatformSdk(channel);
		PayWebView webView = (PayWebView) shadowOf(openPayPage()).getJavascriptInterface("boRanSdk");
		assertNull(channel.payData);
		// On the main thread runOnUiThread runs at once, so the channel is asked before the next
		// line, with money parsed from text to a float.
		webView.pay("SO7", "12.5");
		assertEquals("SO7", channel.payData.getBoRanOrderNum());
		assertEquals(12.5f, channel.payData.getMoney(), 0);
		// On the page, a cancel reaches neither the game nor the page; codes 6 and 9 pass the
		// channel's message as 223 and close the page.
		channel.listener.callBack(7, "cancelled", true);
		assertTrue(answers.isEmpty());
		assertFalse(page.isFinishing());
		channel.listener.callBack(6, "paid", true);
		channel.listener.callBack(9, "done", true);
		assertEquals(Arrays.asList("223 paid", "223 done"), answers);
		assertTrue(page.isFinishing());
	}

	@Test
	public void orderPathsAndErrors() throws Exception {
		GameSdkManager.payData.setExtInfo("pay3-vip");
		pay();
		assertEquals("/order/init/official", server.lastPath);
		GameSdkManager.payData.setExtInfo("vip");
		String signKey = server.signKey;
		// A different server key fails the sign, so the server's message shows as a toast and the
		// game gets no answer. The key is restored because every test shares the server.
		server.signKey = signKey + "-other";
		pay();
		server.signKey = signKey;
		assertEquals("/game/init", server.lastPath);
		assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
		setting.setPayUrl(setting.getUserUrl() + "/nowhere");
		pay();
		// Binding port 0 takes a free port, and closing it leaves nothing listening, so the
		// connection is refused and TwitterRestClient reports status 0.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		setting.setPayUrl("http://localhost:" + closed.getLocalPort());
		pay();
		assertEquals("222 支付失败 pay mode 3（statusCode=404）", answers.get(0));
		assertTrue(answers.get(1).startsWith("222 支付失败 pay mode 1（statusCode=0_error=java.net.ConnectException"));
		assertEquals(2, answers.size());
	}

	/** Pays as a game does; a progress dialog shows until the server has answered. */
	private void pay() throws InterruptedException {
		PlatformPay.getInstance().platformPay(activity);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("加载中", shadowOf(progress).getMessage());
		assertTrue(progress.isShowing());
		await(() -> !progress.isShowing());
	}

	/** Pays, opens the SDKActivity that the payment starts and gives its web view. */
	private WebView openPayPage() throws InterruptedException {
		pay();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(2, intent.getIntExtra("KEY_POSITION", 0));
		// Building the activity from the started intent runs onCreate, which makes a PayWebView
		// the only child of the content view.
		page = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
		return (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
	}
}
