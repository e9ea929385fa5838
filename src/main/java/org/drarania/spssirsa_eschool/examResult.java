/*
 * Shows the current user's exam results (date, subject, marks) from the local database, using
 * EschoolClass.show_tablelayout to fill the table. With a network, onCreate first resets the
 * user's "TR" badge status, then starts UpdateInBackground. That task runs db.update_examResult on
 * a worker thread and redraws through show_examResults when it finishes. Without a network, the
 * stored rows are shown directly, and the refresh menu item reruns the task without touching the
 * badge.
 */
package org.drarania.spssirsa_eschool;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;

public class examResult extends AppCompatActivity {  
	
		
	/**
	 * Built as soon as the activity object exists, before onCreate; it is used only to fill the
	 * results table.
	 */
	EschoolClass eschoolob  = new EschoolClass(this);
	DatabaseHandler db;
	

/**
 * Progress Dialog
 * */
private ProgressDialog pDialog;

// Progress dialog types (0 - for spinner progress dialog)
public static final int progress_bar_type = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       getSupportActionBar().setDisplayShowHomeEnabled(true);
       try{
			 db = new DatabaseHandler(this);
		} catch(Exception e){
		
		}
	 setTitle(db.Get_cid().toUpperCase());
		if(DatabaseHandler.isNetworkAvailable(getApplicationContext())) {
			try{
             // Runs before the task starts, so this thread and the task do not share the database.
             db.update_badgeStatus(db.Get_currentUserID(),"TR","0","APP");
			 // The return leaves drawing to onPostExecute; if anything in this block throws, the
			 // stored rows are drawn below instead.
			 new UpdateInBackground().execute();
			 return;
	    	}catch(Exception ex){
	    		
	    	}
		}
		show_examResults();
    }
    
    private void show_examResults(){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();
            StrictMode.setThreadPolicy(policy); 
        	
        	try {
        		String userid = db.Get_currentUserID();
				TableLayout table = (TableLayout) findViewById(R.id.tableLayout1);
				 // The column order here (examDate, Subject, Marks) is the order handed to
				 // show_tablelayout for display.
				 String selectQuery = "SELECT examDate,Subject,Marks FROM examResults where userid='" +userid+"'";
				Cursor cursor = db.get_userSectionRecord(selectQuery,"examResults");
				eschoolob.show_tablelayout(table, cursor);

				
			} catch (Exception e) {
        		Log.e("CidRead", "" + e);
        	}
    }

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.update, menu);
			return true;
	  }
	  
	  public void onGroupItemClick(MenuItem item) {
	      onOptionsItemSelected(item);
	  }

	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {

	      switch (item.getItemId()) {
	          case android.R.id.home:
				  finish();
				  Intent dashboardMenu=new Intent(getApplicationContext(),Dashboard.class);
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
	/**
	* Updating exam results in background thread
	* */
	@Override
	protected String doInBackground(String... f_url) {
		
		try {
			// Failures are logged only; the redraw in onPostExecute still runs.
			db.update_examResult(db.Get_cid(),db.Get_currentUserID());
				} catch (Exception e) {
	Log.e("Error: ", "" + e.getMessage());
	}
	return null;
	}
	
	/**
	* Updating progress bar
	* */
	protected void onProgressUpdate(String... progress) {
	// setting progress percentage
	pDialog.setProgress(Integer.parseInt(progress[0]));
	}
	
	/**
	* After completing background task
	* **/
	@Override
	protected void onPostExecute(String file_url) {
	// dismiss the dialog after the data was updated
	try{
		if ((pDialog != null) && pDialog.isShowing()) {
			pDialog.hide();
			pDialog.dismiss();
		}
		
	}catch(Exception ex){}
	
	show_examResults();
	
	}
	
	}

	
	/**
	* Showing Dialog
	* */
	@Override
	protected Dialog onCreateDialog(int id) {
	switch (id) {
	case progress_bar_type: // we set this to 0
	// Created once for id 0 and kept in pDialog so onPostExecute can dismiss it.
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
