package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: opens AddUsers when no user is stored, LoginAs when none is current, else Dashboard.
 */
public class MainActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseHandler db = null;
		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}
		Class<?> next;
		String uid = db.Get_currentUserID();
		if (db.count_users() <= 0) {
			next = AddUsers.class;
		} else if (uid == null || uid.equals("")) {
			next = LoginAs.class;
		} else {
			next = Dashboard.class;
		}
		startActivity(new Intent(this, next));
		finish();
	}
}
