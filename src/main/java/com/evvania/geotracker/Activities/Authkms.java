/*
 * Plays a timed intro. It sets the APP_INTRO flag to "Y", which AuthSplash checks to skip this
 * screen later. It then fades in the KM LABS label and three more views a second apart, and opens
 * Home.
 */
package com.evvania.geotracker.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.evvania.geotracker.R;

public class Authkms extends MainActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authkms);
		// The flag is written before any delay runs, so it is stored even if the intro is left
		// before Home opens.
		putShared("APP_INTRO", "Y");
		Animation fade1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
		Animation fade2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
		Animation fade3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
		Animation fade4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
		tv(R.id.kmlabs).setText(Html.fromHtml("KM <font color=#0ea691>LABS"));

		findViewById(R.id.kmlabs).startAnimation(fade1);

		// Each delay counts from onCreate, not from the previous post, so the views appear at 1, 2
		// and 3 seconds and Home opens at 4.
		new Handler().postDelayed(() -> {
			findViewById(R.id.dream).setVisibility(View.VISIBLE);
			findViewById(R.id.dream).startAnimation(fade2);
		}, 1000);

		new Handler().postDelayed(() -> {
			findViewById(R.id.grow).setVisibility(View.VISIBLE);
			findViewById(R.id.grow).startAnimation(fade3);
		}, 2000);

		new Handler().postDelayed(() -> {
			findViewById(R.id.together).setVisibility(View.VISIBLE);
			findViewById(R.id.together).startAnimation(fade4);
		}, 3000);
		new Handler().postDelayed(() -> startActivityFade(Home.class), 4000);
	}
}
