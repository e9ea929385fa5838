/*
 * RefreshActivity calls refresh when online, and then show. refresh fetches the student's record
 * again with Add_UserAdmin, using the current user ID and the stored password. show fills the
 * profile's text views from get_userDetails and decodes the stored picture bytes into the image
 * view.
 */
package org.drarania.spssirsa_eschool;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The current student's details from Adm_Data, refreshed from the server as registration stores
 * them.
 */
public class MyProfile extends RefreshActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_my_profile);
	}

	@Override
	void refresh() {
		String uid = db.Get_currentUserID();
		// The password comes from the local user record, so no login prompt is needed to re-fetch.
		db.Add_UserAdmin(db.Get_cid(), uid, db.get_userFields(uid, "UserPassword"), "NEW");
	}

	@Override
	void show() {
		// Columns: 0 name, 1 class, 2 section, 3 father, 4 mother, 5 mobile, 6 picture, 7 date of birth.
		Cursor c = db.get_userDetails(db.Get_currentUserID());
		if (c == null || c.getCount() <= 0) {
			return;
		}
		((TextView) findViewById(R.id.txtName)).setText(c.getString(0));
		((TextView) findViewById(R.id.txtClass)).setText("Class: " + c.getString(1) + "-" + c.getString(2));
		((TextView) findViewById(R.id.txtFather)).setText("Father: " + c.getString(3));
		((TextView) findViewById(R.id.txtMother)).setText("Mother: " + c.getString(4));
		((TextView) findViewById(R.id.txtMobile)).setText("Mobile: " + c.getString(5));
		((TextView) findViewById(R.id.txtDOB)).setText("Date of birth: " + c.getString(7));
		byte[] pic = c.getBlob(6);
		// With no stored picture, the layout's own image stays in place.
		if (pic != null) {
			((ImageView) findViewById(R.id.imageView)).setImageBitmap(BitmapFactory.decodeByteArray(pic, 0, pic.length));
		}
		c.close();
	}
}
