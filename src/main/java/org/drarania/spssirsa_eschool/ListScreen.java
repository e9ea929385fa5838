package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * What the list screens add to RefreshActivity: cards on a RecyclerView with CustomAdapter, or
 * record buttons that open ShowDetails as competitions has them; the badge reset and the refresh's
 * message.
 */
public abstract class ListScreen extends RefreshActivity {

	private ArrayList<DataModel> cards;

	/**
	 * Clears the Dashboard badge head, as examResult does for TR. Called from refresh(), so on the
	 * refresh's thread before it fetches: db closes its database after every call, so the UI thread
	 * must not use it meanwhile.
	 */
	void clearBadge(String head) {
		db.update_badgeStatus(db.Get_currentUserID(), head, "0", "APP");
	}

	/** Shows what a refresh answered, if anything, as a toast (called from the refresh's thread). */
	void toast(final String message) {
		if (message != null && !message.isEmpty()) {
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/** Shows data as cards; code picks this screen's click listener in CustomAdapter. */
	void showCards(ArrayList<DataModel> data, String code) {
		cards = data;
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(new CustomAdapter(data, code, this));
	}

	/** The item of the card v that was tapped. */
	DataModel tapped(View v) {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		return cards.get(recyclerView.getChildAdapterPosition(v));
	}

	/** Shows the whole title and text of the tapped card. */
	void showWhole(View v) {
		DataModel item = tapped(v);
		new AlertDialog.Builder(this).setTitle(item.getTitle()).setMessage(item.getDescription()).setPositiveButton("OK", null).show();
	}

	/**
	 * Shows the rows of cursor (RecID and two texts) below the header row as buttons, striped as in
	 * competitions; a tap opens ShowDetails with that RecID and table.
	 */
	void showRecords(Cursor cursor, final String table) {
		TableLayout tableLayout = (TableLayout) findViewById(R.id.tableLayout1);
		tableLayout.removeViews(1, tableLayout.getChildCount() - 1);
		if (cursor == null) {
			return;
		}
		View.OnClickListener clickListener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent details = new Intent(ListScreen.this, ShowDetails.class);
				details.putExtra("RecID", (String) v.getTag());
				details.putExtra("Table", table);
				startActivity(details);
			}
		};
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			Button button = new Button(this);
			button.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f));
			button.setTag(cursor.getString(0));
			button.setText(cursor.getString(1) + "-" + cursor.getString(2));
			button.setBackgroundColor(cursor.getPosition() % 2 == 0 ? Color.YELLOW : Color.CYAN);
			button.setTextColor(cursor.getPosition() % 2 == 0 ? Color.BLACK : Color.BLUE);
			button.setOnClickListener(clickListener);
			TableRow row = new TableRow(this);
			row.addView(button);
			tableLayout.addView(row);
		}
		cursor.close();
	}
}
