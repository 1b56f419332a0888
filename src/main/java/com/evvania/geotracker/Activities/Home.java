/*
 * Main screen. It shows the last saved location text, if any. A tap on the locate image starts a
 * one-second polling loop on a Handler. Each tick either publishes a found address, saving MyCity
 * and an HTML MyLocation string, or gives up once the 60-tick timer runs out, or calls
 * findMyAddress again. Back press asks before closing the app's activities.
 */
package com.evvania.geotracker.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.evvania.geotracker.R;

public class Home extends GPSMaster {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		if (!getShared("MyLocation").equals("")) {
			setTint(imv(R.id.locate_img), R.color.DodgerBlue);
			tv(R.id.locate_txt).setText(Html.fromHtml(getShared("MyLocation")));
		}
		findViewById(R.id.locate_img).setOnClickListener(view -> {
			setTint(imv(R.id.locate_img), R.color.green_600);
			tv(R.id.locate_txt).setText("Getting Location...");
			checkPermisions();
			// Resets the state the loop tests, so every tap starts with a full 60 ticks and no old
			// address.
			timer = 60;
			latitude = "";
			my_address = null;
			Handler locationhandler = new Handler();
			locationhandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Re-posts itself before doing any work, so the next tick is queued even if
					// this one throws; the success and timeout branches then remove that pending
					// post.
					locationhandler.postDelayed(this, 1000);
					try {
						// latitude stays empty until findMyAddress gets a fix. A value of "0.0",
						// three characters, does not count, nor does a fix with no address.
						if (latitude.length() > 3 && my_address != null) {
							String myAdress = "";
							if (my_address.getLocality() != null) {
								putShared("MyCity", my_address.getLocality());
								myAdress += "<big><b>" + my_address.getLocality() + "</big></b><br><br>";
							}
							if (my_address.getAddressLine(0) != null)
								myAdress += my_address.getAddressLine(0) + "<br><br>";
							myAdress += latitude + " | " + longitude;
							putShared("MyLocation", myAdress);
							setTint(imv(R.id.locate_img), R.color.DodgerBlue);
							tv(R.id.locate_txt).setText(Html.fromHtml(getShared("MyLocation")));
							locationhandler.removeCallbacks(this);
						} else if (timer <= 0) {
							setTint(imv(R.id.locate_img), R.color.red_500);
							tv(R.id.locate_txt).setText("Tap to Find Location");
							//removeCallbacks
							locationhandler.removeCallbacks(this);
						} else {
							findMyAddress();
						}
						timer--;
					} catch (Exception e) {
						log(e.getMessage());
					}
				}
			}, 1);
		});
	}

	@Override
	public void onBackPressed() {
		alert_quit();
	}

	void alert_quit() {
		new MaterialAlertDialogBuilder(this, R.style.CurvedAlertDialog)
				.setTitle("Exit")
				.setMessage("Do you want to exit the application ?")
				.setCancelable(true)
				.setPositiveButton("Yes", (dialog, which) -> finishAffinity())
				.setNegativeButton("No", (dialog, which) -> {
				}).show();
	}
}
