package com.melvenor.game.sdk.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melvenor.game.sdk.platform.PlatformPay;
import com.melvenor.game.sdk.util.SdkUrl;

/**
 * Shows the SDK's pay page for the order in the intent's KEY_* extras. The page asks for a
 * channel payment through the bridge, as boRanSdk.pay(orderNum, money).
 */
public class PayWebView extends WebView {
	private Activity mActivity;

	public PayWebView(Activity activity, Intent intent) {
		super(activity);
		mActivity = activity;
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(this, "boRanSdk");
		// The role name arrives already escaped by PlatformPay, so the values are not encoded again.
		loadUrl(SdkUrl.getNewPayUrl("/pay/index") + "?money=" + intent.getFloatExtra("KEY_MONEY", 0)
				+ "&productName=" + intent.getStringExtra("KEY_PRDUCTNAME")
				+ "&extInfo=" + intent.getStringExtra("KEY_EXTINFO")
				+ "&serverId=" + intent.getStringExtra("KEY_SERVERID")
				+ "&roleId=" + intent.getStringExtra("KEY_ROLEID")
				+ "&roleName=" + intent.getStringExtra("KEY_ROLENAME"));
	}

	@JavascriptInterface
	public void pay(final String orderNum, final String money) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				PlatformPay.getInstance().platFormSdkPay(mActivity, orderNum, money, PayWebView.this);
			}
		});
	}

	public void close() {
		mActivity.finish();
	}
}
