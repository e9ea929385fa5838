/*
 * Builds a clickable table of every user that Get_UserList returns, one striped row each with a
 * 200x200 picture, the name and a hidden ID view. The shared listener reads the ID back from the
 * tapped row, stores it as the current user and replaces this screen with Dashboard.
 */
package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Lists stored users (picture and name). Tapping one makes that user current and opens Dashboard.
 */
public class LoginAs extends BaseActivity {
	DatabaseHandler db;
	private View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Child 2 of the row is the hidden UserID view, as in DeleteUser.
			TextView tv = (TextView) ((TableRow) v).getChildAt(2);
			// The listener is set on whole rows, not on their children, so v is always the
			// TableRow that was tapped.
			db.update_currentUser(tv.getText().toString());
			// Finishing before Dashboard starts means Back from Dashboard does not return to the
			// user list.
			finish();
			startActivity(new Intent(LoginAs.this, Dashboard.class));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_as);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher);
		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}
		setTitle(db.Get_cid().toUpperCase());

		TableLayout layout = (TableLayout) findViewById(R.id.tableLayout1);
		// Get_UserList's columns: UserPic, UserName, UserID.
		Cursor cursor = db.Get_UserList();
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);
			TableRow tableRow = new TableRow(this);
			tableRow.setGravity(Gravity.CENTER_VERTICAL);
			// Rows alternate backgrounds: rows 0, 2 and 4 use row_border1, and rows 1, 3 and 5 use
			// row_border2.
			tableRow.setBackgroundResource(i % 2 == 0 ? R.drawable.row_border1 : R.drawable.row_border2);
			tableRow.setOnClickListener(ClickListener);

			ImageView imageView = new ImageView(this);
			byte[] blob = cursor.getBlob(0);
			// A user with no stored picture (a null blob) gets the default man drawable.
			if (blob != null) {
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0, blob.length));
			} else {
				imageView.setImageResource(R.drawable.man);
			}
			imageView.setLayoutParams(new TableRow.LayoutParams(200, 200));
			imageView.setPadding(15, 10, 5, 10);
			tableRow.addView(imageView);

			TextView name = new TextView(this);
			name.setText(cursor.getString(1));
			name.setPadding(15, 0, 0, 0);
			tableRow.addView(name);

			TextView userId = new TextView(this);
			userId.setText(cursor.getString(2));
			// GONE takes the ID out of the layout, but its text can still be read by the click
			// listener.
			userId.setVisibility(View.GONE);
			tableRow.addView(userId);

			layout.addView(tableRow);
		}
		cursor.close();
	}
}
