/*
 * Shown when unlocking fails, and offers a retry or contacting support. Either choice opens
 * MainActivity with EXTRA_UNLOCK_STATUS set to this class's matching status and then closes this
 * screen. MainActivity tells the cases apart only by that integer, next to UnlockSuccessActivity's
 * value 1.
 */
package com.melveren.yongche.ui.usecar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melveren.yongche.R;
import com.melveren.yongche.base.BaseActivity;
import com.melveren.yongche.ui.main.MainActivity;

public class UnlockErrorActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * The values 2 and 3 differ from UnlockSuccessActivity.STATUS_SUCCESS (1), so all three
	 * outcomes can share the single extra key.
	 */
	public static final int STATUS_RETRY = 2;
	public static final int STATUS_CONTACT_SERVER = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unlock_error);
		TextView tv_retry = (TextView) findViewById(R.id.tv_retry);
		TextView tv_contact_server = (TextView) findViewById(R.id.tv_contact_server);
		tv_retry.setOnClickListener(this);
		tv_contact_server.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        Intent intent;
		switch (v.getId()) {
            case R.id.tv_retry:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra(UnlockCarActivity.EXTRA_UNLOCK_STATUS, STATUS_RETRY);
                startActivity(intent);
                // Finishing keeps this screen out of the back stack once MainActivity has been
                // opened.
                finish();
                break;
            case R.id.tv_contact_server:
                intent = new Intent(this, MainActivity.class);
                intent.putExtra(UnlockCarActivity.EXTRA_UNLOCK_STATUS, STATUS_CONTACT_SERVER);
                startActivity(intent);
                finish();
                break;
		}

	}

}
