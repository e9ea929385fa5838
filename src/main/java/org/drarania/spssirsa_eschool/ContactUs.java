/*
 * Lists the school's contacts in a table built from the local database and lets the user call,
 * text or dial any of them. When the network is up, onCreate first runs UpdateInBackground, which
 * refreshes the data through db.update_ContactUs and then rebuilds the table; otherwise it calls
 * fill_contactus directly. fill_contactus adds one row per cursor record, holding a photo, the
 * name with a second line, a hidden number cell and a phone button. A button click reads the
 * hidden number from its row, stores it in the static callTo and opens popup. If the call
 * permission is granted afterwards, onRequestPermissionsResult dials callTo.
 */
package org.drarania.spssirsa_eschool;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class ContactUs extends AppCompatActivity {
    DatabaseHandler db;

    public static String str_recID = "";
    /**
     * Last number picked from the table. It is kept so onRequestPermissionsResult can place the
     * call once the permission prompt returns.
     */
    public static String callTo = "";
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;
    /**
     * Matched in onRequestPermissionsResult. It shares the value 0 with progress_bar_type, but the
     * two are used in different callbacks.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            db = new DatabaseHandler(this);
        } catch (Exception e) { }
        setTitle(db.Get_cid().toUpperCase());

        if (DatabaseHandler.isNetworkAvailable(getApplicationContext())) {
            try {
                // The return skips the direct fill_contactus call because onPostExecute rebuilds
                // the table after the update.
                new UpdateInBackground().execute();
                return;
            } catch (Exception e) { }
        }
        fill_contactus();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.update, menu);
        return true;
    }

    public void onGroupItemClick(MenuItem item) {
        onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();
            Intent mainIntent = new Intent(getApplicationContext(), Dashboard.class);
            // CLEAR_TOP brings an existing Dashboard forward and removes activities above it,
            // instead of stacking another copy.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(mainIntent, 0);
            return true;
        }
        if (id == R.id.updateData) {
            try {
                new UpdateInBackground().execute();
                return true;
            } catch (Exception e) { }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int i) {
        switch (i) {
            case progress_bar_type:
                pDialog = new ProgressDialog(ContactUs.this);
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
                String currentCid = db.Get_cid();
                String currentUserID = db.Get_currentUserID();

                // Refreshes the local contact records for this client and user. A failure is only
                // logged, and the table is still rebuilt from whatever the database holds.
                db.update_ContactUs(currentCid, currentUserID);
                return null;
            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
                return null;
            }
        }

        protected void onProgressUpdate(String... progress) {
            // Takes the first progress value as a whole number for the dialog; a non-numeric value
            // would throw here.
            pDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.hide();
                    pDialog.dismiss();
                }
            } catch (Exception e) {
            }
            // Rebuilds the table after every update attempt, successful or not.
            fill_contactus();
        }
    }

    private View.OnClickListener ClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // The hidden contact number is the third child of the row
                TableRow tr = (TableRow) v.getParent();
                // getChildAt also counts GONE views, so the hidden number is found at index 2 only
                // while the cursor's columns put ContactNo as the third view added to the row.
                TextView tv2 = (TextView) tr.getChildAt(2);
                String sgroup = tv2.getText().toString();
                callTo = sgroup;
                popup(sgroup);
            } catch (Exception e) {
                String m = e.getMessage();
            }
        }
    };

    private void fill_contactus() {
        Cursor result = null;
        try {
            Bundle extras = getIntent().getExtras();

            // Used only to report a null cursor.
            AlertDialog Alert = new AlertDialog.Builder(this).create();
            // Lifts StrictMode checks on the UI thread while the table is built.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            TableLayout.LayoutParams tableRowParams1 =
                    new TableLayout.LayoutParams
                            (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);

            int leftMarginTop = 5;
            int topMarginTop = 5;
            int rightMarginTop = 5;
            int bottomMarginTop = 5;

            tableRowParams1.setMargins(leftMarginTop, topMarginTop, rightMarginTop, bottomMarginTop);
            int textCustomColor = 0;

            TableRow.LayoutParams tbP = new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f);

            TableRow.LayoutParams tbPBack = new TableRow.LayoutParams
                    (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
            tbPBack.setMargins(0, 10, 0, 10);

            tbP.span = 3;
            int rows = 0, cols = 0;
            int rowID = 0;
            String currentUserID = db.Get_currentUserID();
            result = db.Get_ContactUs(currentUserID);
            if (result == null) {
                Alert.setMessage("null");
                Alert.show();
                return;
            }
            // The loop below reads the current record and advances with moveToNext, so it starts
            // at the first record and runs getCount times.
            result.moveToFirst();
            rows = result.getCount();
            final TableLayout tl = (TableLayout) findViewById(R.id.tableLayout1);
            // Clears the table first so that repeated updates do not append duplicate rows. The
            // loop then empties any TableRow still left as a child.
            tl.removeAllViewsInLayout();
            int childs = tl.getChildCount();
            for (int i = 0; i < childs; i++) {
                View vs = tl.getChildAt(i);
                if (vs instanceof TableRow)
                    ((ViewGroup) vs).removeAllViews();
            }
            cols = result.getColumnCount();
            for (int x = 0; x < rows; x++) {
                TableRow row = new TableRow(this);
                row.setLayoutParams(tableRowParams1);
                row.setBaselineAligned(false);

                // Rows alternate: even indexes (0, 2, ...) get row_border1 with black text, odd
                // ones get row_border2 with blue text. The 0xFF prefix gives full alpha.
                if (x % 2 == 0) {
                    row.setBackgroundResource(R.drawable.row_border1);
                    textCustomColor = 0xFF000000;
                } else {
                    row.setBackgroundResource(R.drawable.row_border2);
                    textCustomColor = 0xFF0000FF;
                }

                row.setGravity(Gravity.CENTER);
                // Only the first cols-2 columns are matched by name. With 6 columns, y runs 0 to
                // 3, yet columns 3 and 4 are still read directly by index for the name's second
                // line and the image tag.
                for (int y = 0; y < cols - 2; y++) {
                    if (result.getColumnName(y).equalsIgnoreCase("Emp_Name")) {
                        TextView t = new TextView(this);
                        t.setId(rowID);
                        t.setLayoutParams(new TableRow.LayoutParams
                                (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
                        t.setPadding(5, 0, 0, 0);
                        t.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        t.setGravity(Gravity.CENTER);
                        // Joins the name and column 3 with a literal backslash-n. The next lines
                        // turn it into the platform line separator, so the cell shows the two
                        // values on two lines.
                        t.setText(result.getString(y) + "\\n" + result.getString(3));
                        String stringToFormat = t.getText().toString();
                        String stringToStore = stringToFormat.replace("\\n", System.getProperty("line.separator"));
                        t.setText(stringToStore);
                        t.setTextColor(textCustomColor);
                        row.addView(t);
                    } else if (result.getColumnName(y).equalsIgnoreCase("ContactNo")) {
                        TextView t = new TextView(this);
                        t.setId(rowID);
                        t.setLayoutParams(new TableRow.LayoutParams
                                (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1.0f));
                        t.setPadding(5, 0, 0, 0);
                        t.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        t.setGravity(Gravity.CENTER);
                        t.setText(result.getString(y));
                        String stringToFormat = t.getText().toString();
                        t.setText(stringToFormat);
                        t.setTextColor(textCustomColor);
                        // GONE hides the number and takes no layout space, but the view stays a
                        // child of the row so the click listener can read it.
                        t.setVisibility(View.GONE);
                        row.addView(t);
                    } else if (result.getColumnName(y).equalsIgnoreCase("Pic")) {
                        ImageView iv = new ImageView(this);
                        iv.setId(rowID);
                        // The tag holds column 4 of the record.
                        iv.setTag(result.getString(4));
                        iv.setLayoutParams(tbPBack);
                        // The photo always comes from column 0, whatever y is. A null blob shows
                        // the default R.drawable.man image.
                        byte[] outImage = result.getBlob(0);
                        if (outImage != null) {
                            Bitmap theImage = BitmapFactory.decodeByteArray(outImage, 0, outImage.length);
                            iv.setImageBitmap(theImage);
                        } else {
                            iv.setImageDrawable(getResources().getDrawable(R.drawable.man));
                        }
                        // Sets the layout size to 200 by 200 pixels; the max size and padding
                        // calls follow.
                        iv.getLayoutParams().width = 200;
                        iv.getLayoutParams().height = 200;
                        iv.setMaxHeight(85);
                        iv.setMaxWidth(85);
                        iv.setPadding(15, 10, 5, 10);
                        row.addView(iv);
                    }
                    // rowID advances for every examined column, even ones that add no view. Trace
                    // for 4 examined columns starting at 0: the views get ids from 0 to 3, rowID
                    // ends at 4, the button gets 5, and the next row starts at 6, so ids never
                    // repeat across rows.
                    rowID = rowID + 1;
                }
                ImageButton ib = new ImageButton(this);
                ib.setId(rowID + 1);
                ib.setTag(rowID + 1);
                ib.setBackgroundColor(Color.TRANSPARENT);
                tbP = new TableRow.LayoutParams
                        (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);

                ib.setLayoutParams(tbP);
                ib.setImageResource(R.mipmap.ic_launcher_phone);
                // Every phone button shares one listener, which finds the number through the
                // clicked button's row.
                ib.setOnClickListener(ClickListener);
                row.addView(ib);

                rowID = rowID + 2;

                result.moveToNext();
                tl.addView(row);
            }
            // Closed here on success; the catch block closes it on failure.
            result.close();
        } catch (Exception ex) {
            String m1 = ex.getMessage();
            Log.e("CidRead", "" + ex);
            if (result != null) result.close();
        }
    }

    public void popup(String mobile) {
        // The choices are told apart in onClick by comparing these labels.
        final CharSequence[] items = {"Call", "SMS", "Dialer"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Action");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Call")) {

                    // Permission is requested only when it is missing and no rationale should be
                    // shown. The call intent is started right after in both cases, so a missing
                    // permission makes startActivity throw a SecurityException that is caught
                    // below, and the call then comes from onRequestPermissionsResult once granted.
                    if (ContextCompat.checkSelfPermission(ContactUs.this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(ContactUs.this,
                            Manifest.permission.CALL_PHONE)) {

                        ActivityCompat.requestPermissions(ContactUs.this,
                                new String[]{Manifest.permission.CALL_PHONE},
                                MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
                    try {
                        callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(callIntent);
                    } catch (Exception e) {
                        String m = e.getMessage();
                    }
                } else if (items[item].equals("SMS")) {
                    // The sms: URI opens a messaging app addressed to the number.
                    Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + mobile));
                    try {
                        startActivity(callIntent);
                    } catch (Exception e) {
                        String m = e.getMessage();
                    }
                } else if (items[item].equals("Dialer")) {
                    // ACTION_DIAL only fills in the dialer, so it needs no call permission.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));

                    try {
                        startActivity(callIntent);
                    } catch (Exception e) {
                        String m = e.getMessage();
                    }
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
        // Tapping outside the list closes it without any action.
        alert.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CALL_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the static callTo because the number given to popup is not in scope in
                    // this callback.
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + callTo));
                    try {
                        startActivity(callIntent);
                    } catch (Exception e) {
                        String m = e.getMessage();
                    }
                }
                return;
            }
        }
    }
}
