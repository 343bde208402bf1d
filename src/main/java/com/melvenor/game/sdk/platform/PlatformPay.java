/*
 * Starts a payment for the order held in GameSdkManager.payData. platformPay posts the money,
 * server, role and product to the pay server, which answers with a status, a payMode and, for
 * channel payment, orderInfo. The reply either opens SDKActivity for the SDK's own payment or
 * passes the order number and amount to the third-party IPlatformSdk. Results reach the game
 * through the pay listener of GameSdkManager as 221, 222 or 223. The single shared instance keeps
 * the activity, web view and pay way code of the latest call, and setPlatformSdk must be called
 * before platformPay for the third-party path to be used.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.common.code.impl.JsonObjectCoder;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.activity.SDKActivity;
import com.melvenor.game.sdk.task.NewFetchSdkUrlParams;
import com.melvenor.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.melvenor.game.sdk.util.SboRanProgress;
import com.melvenor.game.sdk.util.SdkUrl;
import com.melvenor.game.sdk.util.Utils;
import com.melvenor.game.sdk.view.pay.PayWebView;

import java.util.HashMap;
import java.util.Map;

public class PlatformPay {
	private static PlatformPay mInstance;
	private IPlatformSdk mPlatformSdk;
	private Activity mActivity;
	private GameSdkSetting mBoRanSdkSetting;
	/**
	 * Set by platFormSdkPay; when non-null, the third-party callback closes it after codes 6 and 9
	 * and ignores every other code.
	 */
	private PayWebView mPayWebView;
	/**
	 * The third-party SDK's pay way code, or "boRan" when no SDK is set; sent to the server as
	 * payWayCode.
	 */
	private String mPayWayCode;

	public static PlatformPay getInstance() {
		if (mInstance == null) {
			synchronized (PlatformPay.class) {
				if (mInstance == null) {
					mInstance = new PlatformPay();
				}
			}
		}
		return mInstance;
	}

	private PlatformPay() {
		this.mBoRanSdkSetting = GameSdkManager.defaultSDK().getBoRanSdkSetting();
	}

	public PlatformPay setPlatformSdk(IPlatformSdk mPlatformSdk) {
		this.mPlatformSdk = mPlatformSdk;
		return this;
	}

	/**
	 * 
	 * @Title: platformPay
	 */
	public void platformPay(Activity mActivity) {
		this.mActivity = mActivity;
		initPayChannel(mActivity);
	}

	/**
	 * 
	 * @Title: initPayChannel
	 * @Description: 获取对应的支付渠道
	 * @param activity
	 * @return void
	 */
	private void initPayChannel(final Activity activity) {

		Map<String,String> params = new HashMap<String, String>();
		if (mPlatformSdk != null) {
			mPayWayCode = mPlatformSdk.getPayWayCode(activity);
		} else {
			mPayWayCode = "boRan";
		}
		params.put("money", String.valueOf(GameSdkManager.payData.getMoney()));
		params.put("serverId", GameSdkManager.payData.getServerId());
		params.put("roleId", GameSdkManager.payData.getRoleId());
		// The sign covers only the three entries already in the map (money, serverId, roleId);
		// fields put after this line are sent unsigned, so reordering these puts changes what is
		// signed.
		params.put("sign", SdkUrl.getSign(params, "YOUR_PAY_SIGN_KEY"));
		params.put("extInfo", GameSdkManager.payData.getExtInfo());
		params.put("roleName", GameSdkManager.payData.getRoleName());
		params.put("payWayCode", mPayWayCode);
		params.put("product", GameSdkManager.payData.getProductName());
		Log.i("postMap =",params.toString());
		SboRanProgress.getInstance(activity).showProgress("加载中");

		String url ="";
		// An extInfo such as "pay3_x" selects the official order endpoint; any other value goes to
		// /game/init.
		if(GameSdkManager.payData.getExtInfo().startsWith("pay3"))
			url = SdkUrl.getNewPayUrl("/order/init/official");
		else
			url = SdkUrl.getNewPayUrl("/game/init");
		NewFetchSdkUrlParams sdkUrlParams=new NewFetchSdkUrlParams(activity);
		TwitterRestClient.post(url, sdkUrlParams.fetchParams(params), new SdkAsyncHttpStandardResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Map<String,String> headers, byte[] bytes) {

				System.out.println("支付参数:"+ new String(bytes));
				if (statusCode == 200) {
					Map<String,Object> result = new JsonObjectCoder().decode(new String(bytes), null);
					Map<String,Object> orderDataMap ;
					if (result.containsKey("status")) {
						if (Integer.parseInt(result.get("status").toString()) == 1) {
							System.out.println("支付mode = "+result.get("payMode")+" 支付Name = "+GameSdkManager.defaultSDK().getPlatformName());
							// payMode 1, or a platform name of yxchannelmain whatever the payMode,
							// opens the SDK's own pay screen; otherwise the server's orderInfo
							// drives the third-party payment on the UI thread.
							if (Integer.parseInt(result.get("payMode").toString()) == 1 || GameSdkManager.defaultSDK().getPlatformName().equals("yxchannelmain")) {
								/*
								 * SDK自带支付
								 */
								boRanPay(activity);
							} else {
								/*
								 * 渠道支付
								 */
								orderDataMap = (Map<String,Object>)result.get("orderInfo");
								activity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										platFormSdkPay(activity, orderDataMap.get("orderNum").toString(),
												orderDataMap.get("orderMoney").toString(), null);
									}
								});
							}
						} else {
							// A status other than 1 only shows the server message as a toast; the
							// game's pay listener is not called in this branch or when status is
							// missing.
							String errorMsg = result.get("msg").toString();
							Utils.getInstance().toast(mActivity, errorMsg);
						}
					} else {
						String errorMsg = "请求接口缺少status参数";
						Utils.getInstance().toast(mActivity, errorMsg);
					}
				} else {
					// Non-200 responses and request failures both report 222 to the game's pay
					// listener, with the status code and error text in the message.
					GameSdkManager.defaultSDK().getOnPayListener().callBack(222,
							"支付失败 pay mode 3（statusCode=" + statusCode + "）");
				}
			}

			@Override
			public void onFailure(int statusCode, Map<String,String> headers, byte[] bytes, Throwable error) {
				GameSdkManager.defaultSDK().getOnPayListener().callBack(222,
						"支付失败 pay mode 1（statusCode=" + statusCode + "_error=" + (error != null ? error.toString() : "") + "）");
			}

			@Override
			public void onFinish() {
				// Runs after success or failure, closing the progress shown before the request.
				SboRanProgress.getInstance(activity).dissmissProgress();
			}
		});
	}

	/**
	 * 
	 * @Title: boRanPay
	 * @Description: SDK自带支付
	 * @param activity
	 * @return void
	 */
	private void boRanPay(Activity activity) {
		Intent intent = new Intent(activity, SDKActivity.class);
		intent.putExtra("KEY_POSITION", 2);// 传递参数
		intent.putExtra("KEY_MONEY", GameSdkManager.payData.getMoney());
		intent.putExtra("KEY_PRDUCTNAME", GameSdkManager.payData.getProductName());
		intent.putExtra("KEY_EXTINFO", GameSdkManager.payData.getExtInfo());
		intent.putExtra("KEY_SERVERID", GameSdkManager.payData.getServerId());
		intent.putExtra("KEY_ROLEID", GameSdkManager.payData.getRoleId());
		// Each "&" in the role name is replaced by "%26", so "A&B" is passed as "A%26B"; the other
		// values go as the getters return them, defaults included.
		intent.putExtra("KEY_ROLENAME", GameSdkManager.payData.getRoleName().replace("&", "%26"));
		activity.startActivity(intent);
	}

	/**
	 * 
	 * @param activity
	 *            上下文
	 * @param orderNum
	 *            订单号
	 * @param money
	 *            订单金额
	 */
	public void platFormSdkPay(Activity activity, String orderNum, String money, PayWebView webview) {
		mPayWebView = webview;
		mActivity = activity;
		/**
		 * 从订单信息中获取订单号和金额
		 */
		GameSdkManager.payData.setBoRanOrderNum(orderNum);
		// The order number and amount are written into the shared payData before delegating, so
		// later reads see the server's values; a non-numeric money string throws
		// NumberFormatException here.
		GameSdkManager.payData.setMoney(Float.valueOf(money));
		// With no third-party SDK set, nothing further happens and no pay callback is made.
		if (mPlatformSdk != null) {
			mPlatformSdk.payPlatformSdk(activity, GameSdkManager.payData, mBoRanSdkSetting, mPlatformCallBackListener);
		}
	}

	private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {
		@Override
		public void callBack(int code, String msg, boolean status) {
			// With a web view, only codes 6 and 9 act, and both report 223 with msg and close the
			// view. Without one, 6 reports 223 with msg, 7 reports 221 as cancelled, 9 reports 223
			// with a fixed pending text, and any other code reports 222 with a prefix before msg.
			if (mPayWebView != null) {

				switch (code) {
				case 6:
					GameSdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
					mPayWebView.close();
					break;
				case 9:
					GameSdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
					mPayWebView.close();
					break;
				}

			} else {

				switch (code) {
				case 6:
					GameSdkManager.defaultSDK().getOnPayListener().callBack(223, msg);
					break;
				case 7:
					GameSdkManager.defaultSDK().getOnPayListener().callBack(221, "支付已取消");
					break;
				case 9:
					GameSdkManager.defaultSDK().getOnPayListener().callBack(223, "支付完成，等待结果");
					break;
				default:
					GameSdkManager.defaultSDK().getOnPayListener().callBack(222, "支付失败:" + msg);
					break;
				}
			}
		}
	};

}
