package org.drarania.spssirsa_eschool;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What the screens that refresh from the server share, as examResult does it: title, Up to
 * Dashboard, the update menu, and the refresh task with its progress dialog. When online the task
 * refreshes and then shows; offline the stored data is shown.
 */
public abstract class RefreshActivity extends AppCompatActivity {

	DatabaseHandler db;
	private ProgressDialog pDialog;
	public static final int progress_bar_type = 0;

	/** Fetches this screen's data from the server (runs on the task's thread). */
	abstract void refresh();

	/** Shows this screen's data (runs on the UI thread). */
	abstract void show();

	protected void create(Bundle savedInstanceState, int layout) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}
		setTitle(db.Get_cid().toUpperCase());
		if (DatabaseHandler.isNetworkAvailable(getApplicationContext())) {
			new UpdateInBackground().execute();
			return;
		}
		show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.update, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				Intent dashboardMenu = new Intent(getApplicationContext(), Dashboard.class);
				dashboardMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivityForResult(dashboardMenu, 0);
				return true;
			case R.id.updateData:
				new UpdateInBackground().execute();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	class UpdateInBackground extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(progress_bar_type);
		}

		@Override
		protected String doInBackground(String... f_url) {
			try {
				refresh();
			} catch (Exception e) {
				Log.e("Error: ", "" + e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			try {
				if ((pDialog != null) && pDialog.isShowing()) {
					pDialog.dismiss();
				}
			} catch (Exception ex) {
			}
			show();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case progress_bar_type:
				pDialog = new ProgressDialog(this);
				pDialog.setMessage("Updating...");
				pDialog.setIndeterminate(false);
				pDialog.setMax(100);
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
		}
	}
}
