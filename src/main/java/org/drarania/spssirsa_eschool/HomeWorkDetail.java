/*
 * Shows one homework record, chosen by the RecID extra, for the current user from the local
 * HomeWork table, and manages its attachment. show_details fills the text views and stores the
 * attachment location in strTmpUrl. It shows the Show button when the file already exists under
 * the app's external Downloads folder plus myFolder, and the Download button otherwise. Download
 * offers to enqueue the file through DownloadManager into that same path or to open the link in
 * another app. Show opens images from the local copy in ShowImage and any other type by its URL.
 * The click handlers read strTmpUrl at click time, so they act on whatever show_details and
 * earlier clicks left there.
 */
package org.drarania.spssirsa_eschool;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.File;
import java.util.Objects;

public class HomeWorkDetail extends AppCompatActivity {
    private final static int READ_REQUEST_CODE = 42;
    /**
     * Request code passed to requestPermissions in verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    Context context;
    DatabaseHandler db;
    ImageView image;
    ProgressDialog mProgressDialog;
    String strTmpUrl="";
    String str_title ="";
    String hwTitle="";
     String backTo="HW";
    String qlevel="1";
    /**
     * Subfolder appended to the app's external Downloads directory; downloadFile, the Show handler
     * and show_details all build the path the same way, so the existence check finds files this
     * screen downloaded.
     */
    String myFolder="/SaranshESChool/Homework/";
    private int SHOW_REQUEST = 0;
    String str_pid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_detail);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        try {db=new DatabaseHandler(this);}catch (Exception e){}
        context = this;
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // The title comes from Get_cid, upper-cased, not from the homework record.
        str_title = db.Get_cid();
        setTitle(str_title.toUpperCase());
        show_details();
        Button btnShow = (Button) findViewById(R.id.btnShow);
        Button btnDown = (Button) findViewById(R.id.btnDownload);
        btnDown.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // The permission request is asynchronous; the dialog is built at once without
                    // waiting for the user's answer.
                    verifyStoragePermissions(HomeWorkDetail.this);
                    final String ur = strTmpUrl;
                    // With no attachment, the click does nothing.
                    if (ur == null || ur == "" || ur.isEmpty()) {
                        return;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Choose...");
                    final String[] choices = {"Download", "Open Link"};
                    builder.setItems(choices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int indx) {
                            // Dialog index 0 maps to download and index 1 to open link.
                            String sel = "";
                            switch (indx) {
                                case 0:
                                    sel = "1";
                                    break;
                                case 1:
                                    sel = "2";
                                    break;
                            }
                            if (sel.equals("1")) {
                                if (!strTmpUrl.startsWith("http://") && !strTmpUrl.startsWith("https://"))
                                    strTmpUrl = "http://" + strTmpUrl;
                                downloadFile(strTmpUrl);
                                // The buttons swap as soon as the request is enqueued, before the
                                // download finishes.
                                btnDown.setVisibility(View.GONE);
                                btnShow.setVisibility(View.VISIBLE);
                            } else{
                                // Only these extensions are opened, compared in upper case so .pdf
                                // and .PDF both match; for any other type this choice does
                                // nothing.
                                if(strTmpUrl.toUpperCase().endsWith(".PDF") || strTmpUrl.toUpperCase().endsWith(".PNG")
                                        || strTmpUrl.toUpperCase().endsWith(".JPG") || strTmpUrl.toUpperCase().endsWith(".JPEG")
                                        || strTmpUrl.toUpperCase().endsWith(".DOC") || strTmpUrl.toUpperCase().endsWith(".DOCX")
                                        || strTmpUrl.toUpperCase().endsWith(".XLS") || strTmpUrl.toUpperCase().endsWith(".XLSX")
                                        || strTmpUrl.toUpperCase().endsWith(".GIF") ) {
                                    if (!strTmpUrl.startsWith("http://") && !strTmpUrl.startsWith("https://"))
                                        strTmpUrl = "http://" + strTmpUrl;
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strTmpUrl));
                                    startActivity(intent);
                                    return;
                                }
                            }
                        }
                    });
                    AlertDialog ad = builder.create();
                    ad.show();
                }catch (Exception ex){
                    Toast.makeText(context,ex.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
            });
        btnShow.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try{
                verifyStoragePermissions(HomeWorkDetail.this);
                String ur=strTmpUrl;
                if(ur==null || ur=="" || ur.isEmpty()){
                    return;
                }
                // The file name is the text after the last slash and ext the text after the last
                // dot: a/b/hw.JPEG gives hw.JPEG and JPEG; a name with no dot gives the whole name
                // as ext.
                String fileName=ur.substring(ur.lastIndexOf("/")+1);
                String ext = fileName.substring(fileName.lastIndexOf(".")+1);
                File posRootFolder=new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),myFolder);
                // Creates the folder if it is missing, so the path built below has an existing
                // parent directory.
                if (!posRootFolder.exists()) {posRootFolder.mkdirs();}
                String posFilesPath= context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+myFolder;
                String imgFilePath=posFilesPath+fileName;
                Toast.makeText(getApplicationContext(),imgFilePath,Toast.LENGTH_SHORT).show();
                // Non-image files are opened by URL, images are shown from local storage
                if (!ext.toUpperCase().equals("JPG") && !ext.toUpperCase().equals("PNG") && !ext.toUpperCase().equals("GIF") && !ext.toUpperCase().equals("JPEG")) {
                    // Non-image attachments are opened from the remote URL even when a local copy
                    // exists.
                    if(!ur.startsWith("http://") && !ur.startsWith("https://"))
                        ur = "http://" + ur;
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(ur));
                    startActivity(intent);
                }else {
                    // Images are shown from the local path, which is passed on here without
                    // checking that the file exists.
                    Intent myIntent = new Intent(HomeWorkDetail.this, ShowImage.class);
                    Bundle bn = new Bundle();
                    bn.putString("imgPath", imgFilePath);
                    bn.putString("title", hwTitle);
                    bn.putString("backTo",backTo);
                    bn.putString("source","SDC");
                    myIntent.putExtras(bn);
                    startActivity(myIntent);
                    }
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
                });
    }
/**
 * Enqueues a DownloadManager request whose destination is myFolder under the app's external
 * Downloads directory, named after the last URL path segment, so the file lands where show_details
 * and the Show handler look. The success toast appears when the request is enqueued, not when the
 * transfer ends; requireNonNull throws if no download service is returned.
 */
public void downloadFile(String uRl){
    File posRootFolder=new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),myFolder);
    if (!posRootFolder.exists()) {posRootFolder.mkdirs();}
    String posFilesPath= context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+myFolder;
    DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(uRl));
    request.setDescription("Downloading...");
    request.setTitle("Download");
    // Keeps the file out of the system Downloads list and shows a notification while running and
    // after completion.
    request.setVisibleInDownloadsUi(false);
    request.allowScanningByMediaScanner();
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
    String imgFilePath=posFilesPath+uRl.substring(uRl.lastIndexOf("/")+1);
    request.setDestinationUri(Uri.fromFile(new File(imgFilePath)));
    Objects.requireNonNull(mgr).enqueue(request);
    Toast.makeText(getApplicationContext(),"Download Successfully!!!",Toast.LENGTH_SHORT).show();
}
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // finish runs before HomeWorkList starts, so this screen leaves the back stack.
                finish();
                Intent myIntent = new Intent(getApplicationContext(), HomeWorkList.class);
                startActivityForResult(myIntent, 0);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

  /**
   * Asks for both storage permissions when write access isn't granted. The call returns at once,
   * and the user's answer arrives later through the activity's permission callback.
   */
  public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
      //For API level >= 23
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
          int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

          if (permission != PackageManager.PERMISSION_GRANTED) {
              // We don't have permission so prompt the user
              ActivityCompat.requestPermissions(
                      activity,
                      PERMISSIONS_STORAGE,
                      REQUEST_EXTERNAL_STORAGE
              );
          }
      }
      else
      {
          int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
          if (permission != PackageManager.PERMISSION_GRANTED) {
              ActivityCompat.requestPermissions(
                      activity,
                      PERMISSIONS_STORAGE,
                      REQUEST_EXTERNAL_STORAGE
              );
          }
      }
    }
/**
 * Resets the attachment state, loads the record for RecID and the current user, fills the views
 * and chooses which attachment button to show. Columns are read by position 0 to 4 in the SELECT's
 * order, so changing the query means changing the getString indexes.
 */
private void show_details(){
    strTmpUrl="";
    hwTitle="";
    Bundle extras = getIntent().getExtras();
    String RecID = extras.getString("RecID");
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    StrictMode.setThreadPolicy(policy);
    Cursor cursor = null;
    try
    {
        String currentUser_ID=db.Get_currentUserID();
        // sqlEscapeString quotes each value and doubles any single quote inside it, so a'b becomes
        // 'a''b' in the SQL text.
        cursor =db.get_userSectionRecord("SELECT homeWorkDate,Subjects,Title,Description,Picture_Path FROM HomeWork " +
                "where userid=" + DatabaseUtils.sqlEscapeString(currentUser_ID) + " and recid=" + DatabaseUtils.sqlEscapeString(RecID), "HomeWork");
        if(cursor==null) return;
        else
        {
            // With no matching row, getString throws; the exception is logged, and the cursor is
            // closed there.
            cursor.moveToFirst();
            TextView date = (TextView) findViewById(R.id.txtDate);
            TextView subject = (TextView) findViewById(R.id.txtSubject);
            TextView title = (TextView) findViewById(R.id.txtTitle);
            TextView desc = (TextView) findViewById(R.id.txtDescription);
            Button btnShow = (Button) findViewById(R.id.btnShow);
            Button btnDown = (Button) findViewById(R.id.btnDownload);
            date.setText(cursor.getString(0));
            subject.setText(cursor.getString(1));
            title.setText(cursor.getString(2));
            hwTitle=cursor.getString(2);
            desc.setText(cursor.getString(3));
            strTmpUrl=cursor.getString(4);
            // A null or empty Picture_Path hides Download; Show keeps whatever visibility it
            // already had.
            if(strTmpUrl == null || strTmpUrl.equals("")){btnDown.setVisibility(View.GONE);}
            else{
                if(strTmpUrl==null || strTmpUrl.isEmpty()){btnDown.setVisibility(View.GONE);}
                else {
                    // Show the attachment if it was already downloaded, otherwise offer the download
                    String fileName=strTmpUrl.substring(strTmpUrl.lastIndexOf("/")+1);
                    String ext = fileName.substring(fileName.lastIndexOf(".")+1);
                    // Same path that downloadFile builds, so a finished download switches this
                    // screen to Show the next time it loads.
                    String imgFilePath=context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)+myFolder+fileName;
                    File file = new File(imgFilePath);
                    if(file.exists()){
                        btnDown.setVisibility(View.GONE);
                        btnShow.setVisibility(View.VISIBLE);
                    }
                    else {
                        btnShow.setVisibility(View.GONE);
                        btnDown.setVisibility(View.VISIBLE);
                    }
                }
            }
            cursor.close();
        }
    }
    catch(Exception e)
    {
        Log.e("CidRead", ""+e );
        if (cursor != null) cursor.close();
    }
}
}
