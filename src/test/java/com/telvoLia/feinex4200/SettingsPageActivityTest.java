/*
 * Robolectric tests that start SettingsPageActivity with an Intent carrying eighteen button
 * labels, a sound flag, a BLE flag and a password, then check the fields it fills and the result
 * Intent it sets. Each test first calls open, which builds a new activity, and the helpers tap,
 * field and result all act on that activity. Because result asserts RESULT_OK before it returns
 * the Intent, each call to it also checks the result code. The last test follows the About button
 * into AboutPage.
 */
package com.telvoLia.feinex4200;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageActivityTest {

	/**
	 * Holds the expected labels. open fills it with "LABEL 1" to "LABEL 18" and sends a clone, so
	 * tests can change entries to match what they type without touching what was sent.
	 */
	private final String[] labels = new String[18];
	private SettingsPageActivity activity;

	private void open(boolean sound, boolean ble, boolean deviceHasBle) {
		for (int i = 0; i < 18; i++) labels[i] = "LABEL " + (i + 1);
		// Sets whether the device reports Bluetooth LE. When it is false, a click on the BLE box
		// sets no result, as the test at 115 checks.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, deviceHasBle);
		Intent fromMain = new Intent().putExtra("BUTTON_LABES_FROM_MAIN2", labels.clone())
				.putExtra("IsSoundON", sound).putExtra("isBLEEnabled", ble).putExtra("BLEPassword", "secret");
		// setup takes the activity through create, start and resume, so its views are filled
		// before any assertion.
		activity = Robolectric.buildActivity(SettingsPageActivity.class, fromMain).setup().get();
	}

	private void tap(String word) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the word, ignoring case. get(0)
		// clicks the first match in the tree, so a word shared by two views clicks whichever comes
		// first.
		activity.findViewById(android.R.id.content).findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	private EditText field(int id) {
		return activity.findViewById(id);
	}

	private Intent result() {
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	@Test
	public void opensWithTheCallersSettings() {
		open(true, true, true);
		for (int i = 0; i < 18; i++) {
			// Looks up editText_btn1 to editText_btn18 by name so one loop can check all eighteen
			// fields.
			int id = activity.getResources().getIdentifier("editText_btn" + (i + 1), "id", activity.getPackageName());
			assertEquals(labels[i], field(id).getText().toString());
		}
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBox1)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.useBLECheckBox)).isChecked());
		assertEquals("secret", field(R.id.editText_password).getText().toString());
		assertEquals(View.VISIBLE, field(R.id.editText_password).getVisibility());

		// Reopening replaces the activity. With BLE off, the password field is INVISIBLE, not
		// GONE.
		open(true, false, true);
		assertEquals(View.INVISIBLE, field(R.id.editText_password).getVisibility());
	}

	@Test
	public void soundBoxSendsTheSoundFlagWithTheOtherSettings() {
		open(false, true, true);
		field(R.id.editText_btn2).setText("SIREN");
		// Index 1 is the second button. The result carries the labels as they read at the moment
		// of the click.
		labels[1] = "SIREN";
		tap("Sound");
		assertTrue(result().getBooleanExtra("IsSoundON", false));
		assertArrayEquals(labels, result().getStringArrayExtra("ArrayData"));
	}

	@Test
	public void bleBoxWithBluetoothLeSendsTheFlagAndShowsOrHidesThePassword() {
		open(true, false, true);
		field(R.id.editText_btn2).setText("SIREN");
		tap("Use BLE");
		assertTrue(result().getBooleanExtra("isBLEEnabled", false));
		assertEquals("SIREN", result().getStringArrayExtra("ArrayData")[1]);
		assertEquals(View.VISIBLE, field(R.id.editText_password).getVisibility());
		// The second tap unchecks the box. The default of true below means a missing extra fails
		// the test.
		tap("Use BLE");
		assertFalse(result().getBooleanExtra("isBLEEnabled", true));
		assertEquals(View.INVISIBLE, field(R.id.editText_password).getVisibility());
	}

	@Test
	public void bleBoxWithoutBluetoothLeKeepsTheFlagOffAndSetsNoResult() {
		open(true, false, false);
		tap("Use BLE");
		// A null result Intent shows that no result was set.
		assertNull(shadowOf(activity).getResultIntent());
		assertEquals(View.INVISIBLE, field(R.id.editText_password).getVisibility());
	}

	@Test
	public void tappingAFieldSendsEverySettingAndHidesTheKeyboard() {
		open(true, true, true);
		EditText label = field(R.id.editText_btn5);
		label.setText("SIREN");
		InputMethodManager keyboard = activity.getSystemService(InputMethodManager.class);
		keyboard.showSoftInput(label, 0);
		// Makes the tapped field the view that holds focus on the shadow during the click.
		shadowOf(activity).setCurrentFocus(label);
		label.performClick();

		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		labels[4] = "SIREN";
		assertArrayEquals(labels, result().getStringArrayExtra("ArrayData"));

		// A tap on the password field sends the password and the labels as typed.
		field(R.id.editText_btn1).setText("NOT TAPPED");
		labels[0] = "NOT TAPPED";
		EditText password = field(R.id.editText_password);
		password.setText("newpass");
		shadowOf(activity).setCurrentFocus(password);
		password.performClick();
		assertEquals("newpass", result().getStringExtra("BLEPassword"));
		assertArrayEquals(labels, result().getStringArrayExtra("ArrayData"));
	}

	@Test
	public void doneSendsEverySettingAndCloses() {
		open(true, true, true);
		field(R.id.editText_password).setText("newpass");
		field(R.id.editText_btn3).setText("SIREN");
		labels[2] = "SIREN";
		tap("Done");

		assertArrayEquals(labels, result().getStringArrayExtra("ArrayData"));
		assertEquals("newpass", result().getStringExtra("BLEPassword"));
		// Shows that Done ended the activity after setting the result.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void optionsMenuInflatesTheSettingsMenu() {
		open(true, true, true);
		// RoboMenu is a standalone fake menu, so this checks only that the method returns true.
		assertTrue(activity.onCreateOptionsMenu(new RoboMenu()));
	}

	@Test
	public void aboutButtonOpensTheAboutPageShowingTheAppName() {
		open(true, true, true);
		tap("About");
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutPage.class.getName(), next.getComponent().getClassName());

		AboutPage about = Robolectric.buildActivity(AboutPage.class, next).setup().get();
		ViewGroup content = about.findViewById(android.R.id.content);
		// Expects the first child of the content view to be a TextView showing app_name.
		assertEquals(about.getString(R.string.app_name), ((TextView) content.getChildAt(0)).getText().toString());
	}
}
