/*
 * Gives every screen built on it one private preferences file, geotracker, for strings, plus a
 * fade-in screen change, typed view lookups, image tinting, debug logging and short toasts.
 */
package com.evvania.geotracker.Activities;

import android.content.Intent;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evvania.geotracker.R;

/**
 * The base of every screen: saved strings, screen changes and small view helpers.
 */
public class MainActivity extends AppCompatActivity {

	String getShared(String key) {
		// A missing key reads as an empty string, not null.
		return getSharedPreferences("geotracker", MODE_PRIVATE).getString(key, "");
	}

	void putShared(String key, String value) {
		getSharedPreferences("geotracker", MODE_PRIVATE).edit().putString(key, value).apply();
	}

	void startActivityFade(Class<?> activity) {
		startActivity(new Intent(this, activity));
		// Zero gives the closing screen no exit animation.
		overridePendingTransition(R.anim.fadein, 0);
	}

	TextView tv(int id) {
		return findViewById(id);
	}

	ImageView imv(int id) {
		return findViewById(id);
	}

	void setTint(ImageView view, int color) {
		view.setImageTintList(getColorStateList(color));
	}

	void log(String message) {
		// String.valueOf logs a null message as the text null.
		Log.d("geotracker", String.valueOf(message));
	}

	void sendToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
