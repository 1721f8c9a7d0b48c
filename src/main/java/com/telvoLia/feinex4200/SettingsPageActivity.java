/*
 * Lets the user edit the eighteen button labels, toggle sound and Bluetooth LE, and enter a BLE
 * password, then hands these values back to the activity that launched it. Settings arrive as
 * extras on the launching intent. That same intent object is reused as the result, so any extra
 * not overwritten here goes back unchanged. The checkbox listeners, onClick and
 * returnToMainActivity each copy the current field texts into aryOfButtonText, put the extras
 * again and call setResult. Because of this, the caller gets the latest edits even if the user
 * leaves without pressing the return control.
 */
package com.telvoLia.feinex4200;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

public class SettingsPageActivity extends Activity implements View.OnClickListener {


	/**
	 * Sizes both arrays and bounds every copy loop, so the incoming label array must hold at least
	 * this many entries.
	 */
	private static final int buttonTotal=18;
	private EditText[] aryOfEditTexts;
	private String[] aryOfButtonText;
	private Intent settingsIntent;
	private boolean isTheSoundON;
	private EditText editTextPassword;
	private boolean isBLEEnabled;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_page);


		aryOfEditTexts = new EditText[buttonTotal];
		aryOfEditTexts[0]=(EditText) findViewById(R.id.editText_btn1);
		aryOfEditTexts[1]=(EditText) findViewById(R.id.editText_btn2);
		aryOfEditTexts[2]=(EditText) findViewById(R.id.editText_btn3);
		aryOfEditTexts[3]=(EditText) findViewById(R.id.editText_btn4);
		aryOfEditTexts[4]=(EditText) findViewById(R.id.editText_btn5);
		aryOfEditTexts[5]=(EditText) findViewById(R.id.editText_btn6);
		aryOfEditTexts[6]=(EditText) findViewById(R.id.editText_btn7);
		aryOfEditTexts[7]=(EditText) findViewById(R.id.editText_btn8);
		aryOfEditTexts[8]=(EditText) findViewById(R.id.editText_btn9);
		aryOfEditTexts[9]=(EditText) findViewById(R.id.editText_btn10);
		aryOfEditTexts[10]=(EditText) findViewById(R.id.editText_btn11);
		aryOfEditTexts[11]=(EditText) findViewById(R.id.editText_btn12);
		aryOfEditTexts[12]=(EditText) findViewById(R.id.editText_btn13);
		aryOfEditTexts[13]=(EditText) findViewById(R.id.editText_btn14);
		aryOfEditTexts[14]=(EditText) findViewById(R.id.editText_btn15);
		aryOfEditTexts[15]=(EditText) findViewById(R.id.editText_btn16);
		aryOfEditTexts[16]=(EditText) findViewById(R.id.editText_btn17);
		aryOfEditTexts[17]=(EditText) findViewById(R.id.editText_btn18);

		aryOfButtonText=new String[buttonTotal];

		aryOfButtonText[0]="WAIL";
		aryOfButtonText[1]="YELP";
		aryOfButtonText[2]="HORN";
		aryOfButtonText[3]="MAN";
		aryOfButtonText[4]="PIERCE";
		aryOfButtonText[5]="L ARROW";
		aryOfButtonText[6]="CENTER OUT";
		aryOfButtonText[7]="R ARROW";
		aryOfButtonText[8]="L. ALLEY";
		aryOfButtonText[9]="TAKE DOWN";
		aryOfButtonText[10]="R. ALLEY";
		aryOfButtonText[11]="FRONT";
		aryOfButtonText[12]="REAR";
		aryOfButtonText[13]="C.M.";
		aryOfButtonText[14]="STROBES";
		aryOfButtonText[15]="PATTERN CHANGER";
		aryOfButtonText[16]="AUX";
		aryOfButtonText[17]="GUN";


		settingsIntent=getIntent();
		Bundle mbundle=settingsIntent.getExtras();
		// Replaces the local array with the caller's labels. The loop below indexes it directly,
		// so this extra must be present with at least 18 entries, or the loop fails.
		aryOfButtonText=mbundle.getStringArray("BUTTON_LABES_FROM_MAIN2");

		for(int i=0; i<aryOfEditTexts.length;i++){
			aryOfEditTexts[i].setText(aryOfButtonText[i]);
			// The value is in scaled pixels, the unit setTextSize uses when given only a number.
			aryOfEditTexts[i].setTextSize(14);
		}


		editTextPassword= (EditText)findViewById(R.id.editText_password);
		final CheckBox soundCheckBox=(CheckBox) findViewById(R.id.checkBox1);
		final CheckBox useBLECheckBox=(CheckBox) findViewById(R.id.useBLECheckBox);


		soundCheckBox.setChecked(mbundle.getBoolean("IsSoundON"));
		isTheSoundON=mbundle.getBoolean("IsSoundON");
		useBLECheckBox.setChecked(mbundle.getBoolean("isBLEEnabled"));
		isBLEEnabled=mbundle.getBoolean("isBLEEnabled");

		editTextPassword.setText( mbundle.getString("BLEPassword"));

		// INVISIBLE hides the password field but keeps its space in the layout, so the fields
		// around it do not move when BLE is toggled.
		if(isBLEEnabled)editTextPassword.setVisibility(View.VISIBLE);
		else editTextPassword.setVisibility(View.INVISIBLE);

		soundCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Copies the field texts first so label edits made before the toggle are not lost
				// from the result.
				for(int i=0; i<aryOfEditTexts.length;i++)aryOfButtonText[i]=aryOfEditTexts[i].getText().toString();
				settingsIntent.putExtra("ArrayData", aryOfButtonText);
				settingsIntent.putExtra("IsSoundON",isChecked);
				// The stored BLE flag is sent along so this result keeps the current BLE state.
				settingsIntent.putExtra("isBLEEnabled", isBLEEnabled);
				isTheSoundON=isChecked;
				setResult(Activity.RESULT_OK, settingsIntent);



			}
		});

		useBLECheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The BLE choice is accepted and put into the result only on devices that report
				// BLE support. Otherwise the flag is forced false, the result is left as it was,
				// and the password field is hidden.
				if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE))
				{
					for(int i=0; i<aryOfEditTexts.length;i++)aryOfButtonText[i]=aryOfEditTexts[i].getText().toString();
					settingsIntent.putExtra("ArrayData", aryOfButtonText);
					settingsIntent.putExtra("IsSoundON",isTheSoundON);
					settingsIntent.putExtra("isBLEEnabled", isChecked);
					isBLEEnabled=isChecked;
					setResult(Activity.RESULT_OK, settingsIntent);
				}

				else{
					isBLEEnabled=false;
				}

				if(isBLEEnabled)editTextPassword.setVisibility(View.VISIBLE);
				else editTextPassword.setVisibility(View.INVISIBLE);

			}
		});

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.settings_page, menu);
		return true;
	}

	/**
	 * Writes the labels, both flags and the password into the result intent, then closes the
	 * activity so the caller receives them.
	 */
	public void returnToMainActivity(View v)
	{

		for(int i=0; i<aryOfEditTexts.length;i++)aryOfButtonText[i]=aryOfEditTexts[i].getText().toString();
		settingsIntent.putExtra("IsSoundON", isTheSoundON);
		settingsIntent.putExtra("ArrayData", aryOfButtonText);
		settingsIntent.putExtra("isBLEEnabled", isBLEEnabled);
		settingsIntent.putExtra("BLEPassword", editTextPassword.getText().toString());

		setResult(Activity.RESULT_OK, settingsIntent);
		finish();
	}

	/**
	 * Casts the clicked view to EditText, so it must only be registered on the label fields or the
	 * password field.
	 */
	@Override
	public void onClick(View v) {
		
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Stays -1 when the clicked view is not one of the label fields, such as the password
		// field.
		int tappedIndex=-1;
		EditText tappedField=(EditText) v;
		if(v==editTextPassword)editTextPassword.setText(tappedField.getText().toString());
		else{
			for(int i=0; i<aryOfEditTexts.length;i++){
				if(v==aryOfEditTexts[i]){
					tappedIndex=i;
					// Setting i to the length ends the loop once the matching field is found. For
					// example, a tap on the third field stops with tappedIndex 2.
					i=aryOfEditTexts.length;
				}


			}
		}

		// Closes the soft keyboard of the focused view before the result is rebuilt.
		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
		if(tappedIndex!=-1)aryOfButtonText[tappedIndex]=tappedField.getText().toString();


		Log.e("TAG", "SEND ARRAY TO MAIN WINDOW ");

		// Recopies every label, so the result reflects all fields and not just the tapped one.
		for(int i=0; i<aryOfEditTexts.length;i++)aryOfButtonText[i]=aryOfEditTexts[i].getText().toString();
		settingsIntent.putExtra("IsSoundON", isTheSoundON);
		settingsIntent.putExtra("ArrayData", aryOfButtonText);
		settingsIntent.putExtra("isBLEEnabled", isBLEEnabled);
		settingsIntent.putExtra("BLEPassword", editTextPassword.getText().toString());

		setResult(Activity.RESULT_OK, settingsIntent);

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();

	}

	/**
	 * Opens the about page with request code 0.
	 */
	public void openAboutPage (View view)
	{ Intent startNewActivityOpen = new Intent(this, AboutPage.class);
	startActivityForResult(startNewActivityOpen, 0);
	}

}
