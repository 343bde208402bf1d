/*
 * Asks whether the current user has passed the age and real-name check and reports the answer to a
 * listener: 261 with a JSON object holding msg and ageType on success, 262 on failure, 232 when
 * there is no network. Without a third-party IPlatformSdk the check is a POST to the SDK server's
 * age_type endpoint. With one, that SDK does the check, and its callback both notifies the
 * listener and posts the resulting age type back to the server through sendAgeType. checkAge
 * stores the listener in a field that both reply handlers read, so a second check started before
 * the first reply overwrites the listener that reply will use.
 */
package com.melvenor.game.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.melvenor.game.common.TwitterRestClient;
import com.melvenor.game.common.code.impl.JsonObjectCoder;
import com.melvenor.game.common.util.CommonUtils;
import com.melvenor.game.sdk.CallBackListener;
import com.melvenor.game.sdk.GameSdkManager;
import com.melvenor.game.sdk.GameSdkSetting;
import com.melvenor.game.sdk.task.NewFetchSdkUrlParams;
import com.melvenor.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.melvenor.game.sdk.util.SdkUrl;

import java.util.HashMap;
import java.util.Map;

public class PlatformAdult {
	/**
	 * Static and recreated by every constructor call; getInstance also rebuilds the singleton
	 * whenever this is null.
	 */
	private static JsonObjectCoder jsonObjectCoder;
	private IPlatformSdk mPlatformSdk;
	private GameSdkSetting mBoRanSdkSetting;
	private static PlatformAdult instance;

	private Activity mActivity;
	private CallBackListener mOnCheckAgeListener;

	private PlatformAdult(Activity mActivity) {
		this.mActivity = mActivity;
		jsonObjectCoder = new JsonObjectCoder();
		mBoRanSdkSetting = GameSdkManager.defaultSDK().getBoRanSdkSetting();
	}

	/**
	 * Returns the existing instance even when a different Activity is passed, so network checks,
	 * requests and the third-party check keep using the Activity from the first call.
	 */
	public synchronized static PlatformAdult getInstance(Activity mActivity) {
		if (instance == null || jsonObjectCoder == null) {
			instance = new PlatformAdult(mActivity);
		}
		return instance;
	}

	public PlatformAdult setPlatformSdk(IPlatformSdk mPlatformSdk) {
		this.mPlatformSdk = mPlatformSdk;
		return this;
	}

	public void checkAge(CallBackListener mOnCheckAgeListener) {
		// The network check runs before the listener is stored, so on failure the listener gets
		// 232 directly and the field keeps whatever listener an earlier call left.
		if (!CommonUtils.getInstance().hasConnectedNetwork(mActivity)) {
			if (mOnCheckAgeListener != null) {
				mOnCheckAgeListener.callBack(232,"网络连接异常");
			}
			return;
		}

		this.mOnCheckAgeListener = mOnCheckAgeListener;
		if (mPlatformSdk == null) {
			boRanCheck();
		} else {
			PlatformSdkCheck();
		}

	}

	/**
	 * Maps the third-party result: code 10 reports 261 and code 11 reports 262, both with msg as
	 * ageType inside a JSON object; other codes skip the listener, but msg is still reported to
	 * the server through sendAgeType for every code.
	 */
	private PlatformCallBackListener mPlatformCallBackListener = new PlatformCallBackListener() {

		@Override
		public void callBack(int code, String msg, boolean status) {
			Map<String,String> objMap = new HashMap<String, String>();
			objMap.put("msg", "检测成功");

			switch (code) {
			case 10:
				objMap.put("ageType", msg);
				mOnCheckAgeListener.callBack(261,jsonObjectCoder.encode(objMap, null));
				break;
			case 11:
				objMap.put("ageType", msg);
				mOnCheckAgeListener.callBack(262,jsonObjectCoder.encode(objMap, null));
				break;
			default:
				break;
			}
			sendAgeType(msg);
		}
	};

	private void boRanCheck() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url = SdkUrl.getNewUserUrl("/user/check/age_type");
		NewFetchSdkUrlParams sdkUrlParams=new NewFetchSdkUrlParams(mActivity);
		TwitterRestClient.post(url, sdkUrlParams.fetchParams(params), new SdkAsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode,  Map<String,String> headers, byte[] bytes) {
				// Reply handling depends on the listener stored by checkAge; without it the reply
				// is dropped.
				if (mOnCheckAgeListener == null) {
					return;
				}
				if (statusCode == 200) {
					Map<String,Object> result = new JsonObjectCoder().decode(new String(bytes), null);
					System.out.println("heihei_"+"实名:" + new String(bytes));
					if (result != null) {
						// Status 1 yields 261 with ageType, plus pi, userName and identify only
						// when the server sent them; any other status yields 262 with the server's
						// msg as plain text rather than JSON.
						if (Integer.parseInt(result.get("status").toString()) == 1) {
							Map<String,String> objMap = new HashMap<String, String>();
							objMap.put("msg", "检测成功");
							objMap.put("ageType", result.get("ageType").toString());

							if(result.containsKey("pi"))
								objMap.put("pi",result.get("pi").toString());
							if(result.containsKey("userName"))
								objMap.put("userName",result.get("userName").toString());
							if(result.containsKey("identify"))
								objMap.put("identify",result.get("identify").toString());
							mOnCheckAgeListener.callBack(261,jsonObjectCoder.encode(objMap, null));
						} else {
							mOnCheckAgeListener.callBack(262,result.get("msg").toString());
						}
					} else {
						mOnCheckAgeListener.callBack(262,"服务器异常，请联系游戏SDK技术(1)");
					}
				}else{
					mOnCheckAgeListener.callBack(262,"服务器异常，请联系游戏SDK技术(2)");
				}
			}
		});
	}

	/**
	 * 
	 * @Title: PlatformSdkCheck
	 * @Description:第三方接口实名检测
	 * @return void
	 */
	private void PlatformSdkCheck() {
		if (mPlatformSdk != null) {
			mPlatformSdk.checkAge(mActivity, mBoRanSdkSetting, mPlatformCallBackListener);
		}
	}

	/**
	 * 
	 * @Title: sendAgeType
	 * @Description: 第三方接口上报实名状态
	 * @param ageType
	 * @return void
	 */
	
	public void sendAgeType(String ageType){
		Map<String,String> params = new HashMap<String, String>();
		String url = SdkUrl.getNewUserUrl("/user/send/age_type");
		params.put("ageType", ageType);
		NewFetchSdkUrlParams sdkUrlParams=new NewFetchSdkUrlParams(mActivity);
		TwitterRestClient.post(url, sdkUrlParams.fetchParams(params), new SdkAsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Map<String,String> headers, byte[] bytes) {
				Log.i(GameSdkManager.SboRanSdkTag, bytes.toString());
				// The report's outcome is only logged and never reaches the listener, and a null
				// listener ends handling before the status is read.
				if(mOnCheckAgeListener==null){ 
					return;
				}if (statusCode == 200) {
					Map<String,Object> result = new JsonObjectCoder().decode(new String(bytes), null);
					if (result != null) {
						if (Integer.parseInt(result.get("status").toString()) == 1) {
							Log.i(GameSdkManager.SboRanSdkTag, "第三方年龄区间上报成功");
						} else {
							Log.i(GameSdkManager.SboRanSdkTag, "第三方年龄区间上报失败："+result.get("msg").toString());
						}
					} else {
						Log.i(GameSdkManager.SboRanSdkTag, "第三方年龄区间上报异常：");
					}
				}else{
					Log.i(GameSdkManager.SboRanSdkTag, "第三方年龄区间上报异常：");
				}
			}
		});
       
	}

}
