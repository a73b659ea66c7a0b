/*
 * Receives an authorization result through its launching Intent. It posts a non-empty auth code,
 * with its state, on the default EventBus; otherwise it shows a toast built from the error extra.
 */
package com.cms.AIVoice.ddauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cms.AIVoice.R;

import org.greenrobot.eventbus.EventBus;

public class DDAuthActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String authCode = intent.getStringExtra("authCode");
        String state = intent.getStringExtra("state");
        String error = intent.getStringExtra("error");
        if (!TextUtils.isEmpty(authCode)) {
            EventBus.getDefault().post(new DdAuthEvent(authCode, state));
        } else {
            Toast.makeText(this, getString(R.string.auth_error, error), Toast.LENGTH_SHORT).show();
        }
        // Reached on both paths, so the activity closes immediately.
        finish();

    }
}
