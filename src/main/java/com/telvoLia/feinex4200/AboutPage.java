package com.telvoLia.feinex4200;

import android.app.Activity;
import android.os.Bundle;

/**
 * About screen, opened from the settings screen's About button. It shows the app's name.
 */
public class AboutPage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_page);
	}

}
