/*
 * Lists every stored login user in a table, one row each with picture, name and a hidden user ID,
 * and deletes a user after a Yes confirmation when the name is tapped. fill_loginUser rebuilds the
 * table from Get_UserList, and the click listener recovers the user ID from the tapped row's
 * views. Deleting the current user clears the current-user setting, and removing the last user
 * sends the app to AddUsers. The options menu adds a user, switches to LoginAs, or ends the
 * process.
 */
package org.drarania.spssirsa_eschool;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class DeleteUser extends AppCompatActivity {
	DatabaseHandler db;
	String strcid = "";
	String struid = "";
	/**
	 * Attached only to the UserName text views, so the parent of v is the TableRow built in
	 * fill_loginUser.
	 */
	private View.OnClickListener ClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				// Get the row the clicked button is in
				TableRow tablerow = (TableRow) v.getParent();
				// Index 2 depends on the cursor's column order, because each of the UserPic,
				// UserName and UserID columns adds one view in query order. The hidden ID view
				// must be the third child, or another view is read as the user ID.
				TextView tv = (TextView) tablerow.getChildAt(2);
				// Kept in a field because the Yes handler runs later and reads it from there.
				struid = tv.getText().toString();

				new android.app.AlertDialog.Builder(DeleteUser.this).setIcon(R.drawable.ic_action_update)
						.setTitle("Warning: Deleting User").setMessage("Are you sure?")
						.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String duid = db.Get_currentUserID();
								db.Delete_userDetails(struid);
								// If the deleted user was the current one, the current-user
								// setting is cleared so it no longer points at the removed record.
								if (duid.equals(struid) || duid == struid) {
									db.update_currentUser("");
								}
								// The table is rebuilt before the count check so the list reflects
								// the deletion. When no users remain, this screen finishes and
								// AddUsers starts with clear-top and new-task flags.
								fill_loginUser();
								dialog.dismiss();
								if (db.count_users() <= 0) {
									finish();
									Intent k = new Intent(DeleteUser.this, AddUsers.class);
									k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(k);
								}
							}
						}).setNegativeButton("No", null).show();
			} catch (Exception e) {
				String str = e.getMessage();
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_user);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher);

		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}

		strcid = db.Get_cid();
		setTitle(strcid.toUpperCase());

		fill_loginUser();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	public void onGroupItemClick(MenuItem item) {
		// Group item clicks are handled by onOptionsItemSelected()
		onOptionsItemSelected(item);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.addUser:
			startActivity(new Intent(this, AddUsers.class));
			finish();
			return true;
		case R.id.loginAs:
			finish();
			Intent k = new Intent(DeleteUser.this, LoginAs.class);
			k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(k);
			return true;
		case R.id.userExit:
			// Sends the task to the background, then ends the process with killProcess and
			// System.exit; once the process dies, the return is never reached.
			moveTaskToBack(true);
			// exit app
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Adds one TableRow per cursor row, alternating black text on row_border1 for even rows and
	 * blue text on row_border2 for odd rows. Only the UserName, UserID and UserPic columns produce
	 * views; other columns add nothing. A null cursor sends the user to AddUsers and finishes this
	 * screen. Any exception is swallowed, leaving the table as far as it was built.
	 */
	private void fill_loginUser() { // display stored users
		TableLayout layout;
		Bitmap bmap;
		// Formating of Table Start
		try {
			Bundle bundle = this.getIntent().getExtras();
			AlertDialog alert = new AlertDialog.Builder(this).create(); // DisplayAlert
			// Lifts every StrictMode thread rule for the UI thread, so the database and image work
			// below runs without StrictMode penalties.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
			TableRow.LayoutParams rowparam = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT, 1.0f);
			TableRow.LayoutParams imageParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
					TableRow.LayoutParams.MATCH_PARENT);
			imageParams.setMargins(0, 10, 0, 10);
			int leftMargin = 5;
			int topMargin = 5;
			int rightMargin = 5;
			int bottomMargin = 5;
			tableRowParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			rowparam.span = 3;
			// Formating of Table Set
			Cursor cursor = db.Get_UserList();
			if (cursor == null) {
				Intent k = new Intent(DeleteUser.this, AddUsers.class);
				k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(k);
				finish();
				return;
			}
			cursor.moveToFirst();
			int rows = cursor.getCount();
			layout = (TableLayout) findViewById(R.id.tableLayout1);
			// Existing rows are cleared first so a rebuild after a delete shows no stale entries.
			layout.removeAllViewsInLayout();
			int childCount = layout.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View v = layout.getChildAt(i);
				if (v instanceof TableRow)
					((ViewGroup) v).removeAllViews();
			}
			int columns = cursor.getColumnCount();
			int column = 0;
			for (int i = 0; i < rows; i++) {
				TableRow tableRow = new TableRow(this);
				tableRow.setLayoutParams(tableRowParams);
				tableRow.setBaselineAligned(false);
				int color;
				if (i % 2 == 0) {
					color = Color.BLACK;
					tableRow.setBackgroundResource(R.drawable.row_border1);
				} else {
					tableRow.setBackgroundResource(R.drawable.row_border2);
					color = Color.BLUE;
				}
				tableRow.setGravity(Gravity.CENTER);
				for (int j = 0; j < columns; j++) {
					if (cursor.getColumnName(j).equalsIgnoreCase("UserName")) {
						TextView textView;
						textView = new TextView(this);
						textView.setId(column);
						textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
								TableRow.LayoutParams.MATCH_PARENT, 1.0f));
						textView.setPadding(5, 0, 0, 0);
						textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
						textView.setGravity(Gravity.CENTER);
						textView.setText((cursor.getString(j))); // User Name
						textView.setTextColor(color);
						textView.setLinksClickable(true);
						textView.setOnClickListener(ClickListener);
						tableRow.addView(textView);
					} else if (cursor.getColumnName(j).equalsIgnoreCase("UserID")) {
						TextView textView;
						textView = new TextView(this);
						textView.setId(column);
						textView.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
								TableRow.LayoutParams.MATCH_PARENT, 1.0f));
						textView.setPadding(5, 0, 0, 0);
						textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
						textView.setGravity(Gravity.CENTER);
						textView.setText((cursor.getString(j)));// User ID
						textView.setText(textView.getText().toString());
						textView.setTextColor(color);
						// Hidden but still a child of the row, so the click listener can read the
						// user ID from it.
						textView.setVisibility(View.GONE);
						tableRow.addView(textView);
					} else if (cursor.getColumnName(j).equalsIgnoreCase("UserPic")) {
						ImageView imageView;
						imageView = new ImageView(this);
						imageView.setId(column);
						// The tag and the picture blob come from fixed column positions 2 and 0,
						// not from j, so they depend on the query's column order.
						imageView.setTag(cursor.getString(2));
						imageView.setLayoutParams(imageParams);
						byte[] blob = cursor.getBlob(0);
						// A null blob falls back to the bundled man drawable.
						if (blob != null) {
							bmap = BitmapFactory.decodeByteArray(blob, 0, blob.length);
							imageView.setImageBitmap(bmap);
						} else {
							imageView.setImageDrawable(getResources().getDrawable(R.drawable.man));
						}
						imageView.getLayoutParams().width = 200;
						imageView.getLayoutParams().height = 200;
						imageView.setMaxHeight(85);
						imageView.setMaxWidth(85);
						imageView.setPadding(15, 10, 5, 10);
						tableRow.addView(imageView);
					}
					// column grows once per cursor column and once more per row, so view IDs stay
					// distinct across the table. For example, with three columns, row 0 uses IDs 0
					// to 2 and row 1 uses 4 to 6.
					column++;
				}
				column++;
				cursor.moveToNext();
				layout.addView(tableRow);
			}
			cursor.close();
		} catch (Exception e) {
			String str = e.getMessage();
		}
	}
}
