/*
 * Shows the SDK's pay page when started with KEY_POSITION 2; any other value, or no extra, leaves
 * the activity without a content view.
 */
package com.melvenor.game.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.melvenor.game.sdk.view.pay.PayWebView;

public class SDKActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Position 2 is the SDK's own payment page.
		if (getIntent().getIntExtra("KEY_POSITION", 0) == 2)
			setContentView(new PayWebView(this, getIntent()));
	}
}
