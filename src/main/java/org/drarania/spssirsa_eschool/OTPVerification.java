/*
 * Reads the server response, the expected OTP, the user ID and the last four digits of the mobile
 * number from the launching intent. It then compares the typed code with the OTP as text. On a
 * match, an AsyncTask stores the student from the response and makes them current. It also starts
 * a separate thread that registers with the server and does not wait for it, then opens Dashboard.
 */
package org.drarania.spssirsa_eschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks for the OTP that AddUsers sent. The right code stores the student from the profile AddUsers
 * fetched, makes them current and opens Dashboard.
 */
public class OTPVerification extends AppCompatActivity {
	DatabaseHandler db;
	ProgressDialog progressBar;
	String cid = "", uid = "", resp = "";
	int otp = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otpverification);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher);
		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}
		cid = db.Get_cid();
		setTitle(cid.toUpperCase());
		progressBar = new ProgressDialog(this);
		progressBar.setMessage("Please wait...");

		Bundle bundle = getIntent().getExtras();
		resp = bundle.getString("resp");
		otp = bundle.getInt("otp");
		uid = bundle.getString("uid");
		((TextView) findViewById(R.id.txtOTPMsg))
				.setText("OTP has been sent to your mobile no. ending with " + bundle.getString("mob4"));

		findViewById(R.id.btnVerify).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String code = ((EditText) findViewById(R.id.editOTP)).getText().toString().trim();
				// The int OTP is compared as its decimal string after trimming, so for 4821 an
				// entry of " 4821 " matches but "4820" shows Invalid OTP.
				if (!code.equals(String.valueOf(otp))) {
					((TextView) findViewById(R.id.txtResult)).setText("Invalid OTP");
					return;
				}
				new UpdateInBackground().execute();
			}
		});
	}

	class UpdateInBackground extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			progressBar.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// AddUsers fetched resp with the uid as the password.
			db.Add_UserAdminOTP(cid, uid, resp, uid);
			db.update_currentUser(uid);
			// Registration runs on its own thread, so doInBackground returns at once and
			// onPostExecute opens Dashboard whether or not registration has finished.
			Thread thread = new Thread() {
				public void run() {
					db.sendRegistrationToServer(cid, uid);
				}
			};
			thread.start();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			// Finishing first means Back from Dashboard does not return to the OTP entry screen.
			finish();
			startActivity(new Intent(OTPVerification.this, Dashboard.class));
		}
	}
}
