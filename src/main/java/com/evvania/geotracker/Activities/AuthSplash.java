/*
 * Routes the launch: unless the APP_INTRO flag reads "Y", it opens the Authkms intro at once;
 * otherwise it shows its own layout for two seconds, then opens Home.
 */
package com.evvania.geotracker.Activities;

import android.os.Bundle;
import android.os.Handler;

import com.evvania.geotracker.R;

public class AuthSplash extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authsplash);
		if (!getShared("APP_INTRO").equals("Y"))
			startActivityFade(Authkms.class);
		else {
			new Handler().postDelayed(() -> startActivityFade(Home.class), 2000);
		}
	}
}
