/*
 * Lists the current user's competitions from the local database as a column of buttons; tapping
 * one opens ShowDetails for that record. With a network, onCreate starts UpdateInBackground: it
 * shows managed dialog 0, runs db.update_competitions on a worker thread, then dismisses the
 * dialog and redraws through show_competitions on the UI thread. Without a network, the stored
 * rows are drawn at once. The refresh menu item runs the same task again, and pDialog is the field
 * that onCreateDialog fills and the task later dismisses.
 */
package org.drarania.spssirsa_eschool;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;

public class competitions extends AppCompatActivity {  
	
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
        setContentView(R.layout.activity_competitions);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       getSupportActionBar().setDisplayShowHomeEnabled(true);
       try{
			 db = new DatabaseHandler(this);
		} catch(Exception e){
		
		}
	 setTitle(db.Get_cid().toUpperCase());
		// The return skips the direct draw because onPostExecute redraws after the update. If
		// starting the task throws, control falls through and the stored rows are drawn instead.
		if(DatabaseHandler.isNetworkAvailable(getApplicationContext())) {
			try{
			 new UpdateInBackground().execute();
			return;
	    	}catch(Exception ex){
	    		
	    	}
		}
		show_competitions();
		
      
    }
    
    private void show_competitions(){
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();
            StrictMode.setThreadPolicy(policy); 
        	
        	try {
        		String userid = db.Get_currentUserID();
        		 // Cursor columns come back in this order: 0 RecID, 1 competitionDate, 2 Title.
        		 String selectQuery = "SELECT RecID,competitionDate,Title FROM competitions where userid='" +userid+"'";
        		Cursor cursor = db.get_userSectionRecord(selectQuery,"Competitions");
        		// With a null cursor the table is left as it was.
        		if(cursor == null){
					return;
				}
			    cursor.moveToFirst();
        		int NoOfRows = cursor.getCount();
        


				android.widget.TableLayout table = (android.widget.TableLayout) findViewById(R.id.tableLayout1);

				// Remove Row-1 to remove demo-rows
				int numChild = table.getChildCount();
				 // Starting at 1 keeps the first row, the header. Later rows are only emptied, not
				 // removed, so each redraw appends new rows after the emptied ones.
				 for (int i = 1; i < numChild; i++) 
				       {
				             View vChild = table.getChildAt(i);
				           if(vChild instanceof TableRow)
				             ((ViewGroup)vChild).removeAllViews();
				       }
				 
				 
				 // A zero width with weight 1 makes each button stretch across its row. This one
				 // params object is shared by every button.
				 android.widget.TableRow.LayoutParams layoutParams = new android.widget.TableRow.LayoutParams(android.widget.TableRow.LayoutParams.WRAP_CONTENT,android.widget.TableRow.LayoutParams.WRAP_CONTENT);
				 layoutParams.weight=1.0f;
				 layoutParams.width = 0;
				 for(int i = 0; i < NoOfRows; i++){
					 
	        		android.widget.TableRow tr = new android.widget.TableRow(this);
	        		android.widget.TableRow.LayoutParams lp = new android.widget.TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT,android.widget.TableRow.LayoutParams.WRAP_CONTENT);
					tr.setLayoutParams(lp);
					tr.setBaselineAligned(false);
					
					Button tv = new Button(this);
					
					// The view id is just the row index; the click handler relies only on the tag,
					// which holds RecID.
					tv.setId(i);
					tv.setTag(cursor.getString(0));
					
					tv.setLayoutParams(layoutParams);
	        		// Rows alternate: even indexes get yellow with black text, odd ones cyan with
	        		// blue text.
	        		if (i % 2 == 0) {
                		tv.setBackgroundColor(Color.YELLOW);
                		tv.setTextColor(Color.BLACK);
	        		}else{
	        			tv.setBackgroundColor(Color.CYAN);
	        			tv.setTextColor(Color.BLUE);
	        		}
	        		// Button text is "date-title", taken from columns 1 and 2.
	        		tv.setText(cursor.getString(1) + "-" + cursor.getString(2));
	        		tv.setOnClickListener(ClickListener);
	        		tr.addView(tv);

	        		table.addView(tr);
	        		cursor.moveToNext();
	        	}
	        	
				cursor.close();	
	        	
			} catch (Exception e) {
        		Log.e("CidRead", "" + e);
        	}
    }
    
    /**
     * Every button shares this listener; it passes the tapped button's RecID plus the fixed table
     * name "Competitions" to ShowDetails.
     */
    private View.OnClickListener ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String btnIdInfo=(String)v.getTag();

			Intent grp = new Intent(competitions.this, ShowDetails.class);
			Bundle b = new Bundle();     				
			b.putString("RecID", btnIdInfo);
			b.putString("Table", "Competitions");
			grp.putExtras(b);
			startActivity(grp);
			
		}
	};
    
	  //overflow menu
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {

			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.update, menu);
			return true;
	  }
	  
	  public void onGroupItemClick(MenuItem item) {
	      // One of the group items (using the onClick attribute) was clicked
	      onOptionsItemSelected(item);
	  }
	  
	  @Override
	  public boolean onOptionsItemSelected(MenuItem item) {
	      // Handle item selection
	      switch (item.getItemId()) {
	          case android.R.id.home:
				  finish();
				// Unlike WebGallery and examResult, this starts Dashboard without the CLEAR_TOP
				// and NEW_TASK flags.
				startActivityForResult(new Intent(getApplicationContext(),Dashboard.class), 0);
				return true;
	          case R.id.updateData:
	            try{
					new UpdateInBackground().execute();

				  return true;
	            }catch(Exception ex){}
	          default:
	              return super.onOptionsItemSelected(item);
	      }
	  }

class UpdateInBackground extends AsyncTask<String, String, String> {
	
@Override
protected void onPreExecute() {
super.onPreExecute();
// showDialog with id 0 runs onCreateDialog only the first time; later runs reuse the dialog the
// activity already manages.
showDialog(progress_bar_type);

}
/**
* Updating competitions in background thread
* */
@Override
protected String doInBackground(String... f_url) {

try {
	// The download runs on the worker thread; errors are only logged, and onPostExecute still
	// redraws from whatever the database then holds.
	db.update_competitions(db.Get_cid(),db.Get_currentUserID());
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

show_competitions();

}

}


@Override
protected Dialog onCreateDialog(int id) {
switch (id) {
// pDialog is stored in the field so onPostExecute can dismiss it.
case progress_bar_type: // we set this to 0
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
