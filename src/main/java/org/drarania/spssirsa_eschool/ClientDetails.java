/*
 * Shows the current client's profile (name, address, contacts, website, email and picture) from
 * the local DatabaseHandler. When the network is up, it first refreshes that data from a SOAP
 * call. onCreate either starts UpdateInBackground or calls show_Profile directly. The task shows
 * the progress dialog, fetches and stores the data off the UI thread, then in onPostExecute
 * redraws the profile and toasts str_result. The update menu item runs the same task again, and
 * str_result is the field that carries the outcome from doInBackground to onPostExecute.
 */
package org.drarania.spssirsa_eschool;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ClientDetails extends AppCompatActivity {

    DatabaseHandler db;
    /**
     * Looked up again on every show_Profile call, so they are ready whether the profile is drawn
     * after an update or directly.
     */
    TextView txtname, txtAddress, txtContacts, txtWebsite, txtEmail;

    ImageView imgStd;
    /**
     * Outcome message for the last update. It is reset to "" at the start of each run, so an empty
     * value means onPostExecute shows no toast.
     */
    String str_result = "";
    private ProgressDialog pDialog;
    /**
     * Id passed to showDialog; onCreateDialog builds the spinner only for this value.
     */
    public static final int progress_bar_type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            db = new DatabaseHandler(this);
        } catch (Exception e) {
        }
        // The title is the stored client id in upper case, which needs db to have been created
        // above.
        setTitle(db.Get_cid().toUpperCase());

        if (DatabaseHandler.isNetworkAvailable(getApplicationContext())) {
            try {
                // The return skips the direct show_Profile call because onPostExecute draws the
                // profile after the update. If execute throws, control falls through and the local
                // data is shown.
                new UpdateInBackground().execute();
                return;
            } catch (Exception e) {
            }
        }
        show_Profile();
    }

    private void show_Profile() {
        try {
            txtname = (TextView) findViewById(R.id.txtName);
            imgStd = (ImageView) findViewById(R.id.imageView);
            txtAddress = (TextView) findViewById(R.id.txtAddress);
            txtContacts = (TextView) findViewById(R.id.txtContacts);
            txtWebsite = (TextView) findViewById(R.id.txtWebsite);
            txtEmail = (TextView) findViewById(R.id.txtEmail);

            String currentCid = db.Get_cid();
            // Columns are read by position below: 0 name, 1 address, 2 contacts, 3 website, 4
            // email, 5 picture blob. A null cursor leaves the views as they were.
            Cursor studentCursor = db.get_clientDetails(currentCid);
            if (studentCursor == null) {
                return;
            }

            txtname.setText(studentCursor.getString(0));
            txtAddress.setText(studentCursor.getString(1));
            txtContacts.setText(studentCursor.getString(2));
            txtWebsite.setText(studentCursor.getString(3));
            txtEmail.setText(studentCursor.getString(4));
            byte[] outImage = studentCursor.getBlob(5);
            // A null blob keeps whatever image the view already shows.
            if(outImage!=null) {
                Bitmap theImage = BitmapFactory.decodeByteArray(outImage, 0, outImage.length);
                imgStd.setImageBitmap(theImage);
            }
            studentCursor.close();
        } catch (Exception e) {
            String m = e.getMessage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.update, menu);
        return true;
    }

    /**
     * Sends a menu item click through the same handling as the action bar items.
     */
    public void onGroupItemClick(MenuItem item) {
        onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Closes this screen and opens Dashboard in its place.
            this.finish();
            Intent mainIntent = new Intent(getApplicationContext(), Dashboard.class);
            startActivityForResult(mainIntent, 0);
            return true;
        }
        // Re-runs the refresh. If execute throws, the item falls through to the superclass
        // handling.
        if (id == R.id.updateData) {
            try {
                new UpdateInBackground().execute();
                return true;
            } catch (Exception e) {
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int i) {
        // Reached through showDialog in onPreExecute; only progress_bar_type yields a dialog, and
        // the user can cancel it.
        switch (i) {
            case progress_bar_type:
                pDialog = new ProgressDialog(ClientDetails.this);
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

    class UpdateInBackground extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                str_result = "";
                String currentCid = db.Get_cid();

                // permitAll lifts StrictMode checks, such as network access, for the thread
                // running this code.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                CallSoap cs = new CallSoap();
                String resultArray = cs.Call_getClientDetails(currentCid);

                // Both an "Invalid CID" reply and an empty or "null" reply become the "Invalid
                // Client" toast. Any other reply is stored by Add_ClientAdmin, and the string it
                // returns becomes the message.
                if (resultArray.equalsIgnoreCase("Invalid CID")) {
                    str_result = "Invalid Client";
                } else if (resultArray == "" || resultArray == null || resultArray.isEmpty() || resultArray.equals("null")) {
                    str_result = "Invalid Client";
                } else {
                    str_result = db.Add_ClientAdmin(currentCid, resultArray);
                }
            } catch (Exception ex) {
                // An exception's message becomes the toast text instead.
                str_result = ex.getMessage();
            }
            // The task result is always null. The outcome is kept in str_result, which
            // onPostExecute shows when it is not empty.
            return null;
        }

        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Dismisses only a dialog that exists and is still showing; a failure here does
                // not stop the redraw below.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Redraws from the database whether or not the update succeeded.
            show_Profile();
            if (!"".equals(str_result))
                Toast.makeText(ClientDetails.this, "" + str_result, Toast.LENGTH_SHORT).show();
        }
    }
}
