/*
 * Keeps the app's local SQLite store for one school client and its stored students, copying a
 * bundled database file from the assets on first run and adding missing tables or columns when
 * errors show they are absent. Most features follow a refresh-then-read pattern. An update_ method
 * relaxes the thread's StrictMode policy so it can make a blocking CallSoap request on the calling
 * thread, parses the JSON array reply, clears the old rows with the matching Delete_ method and
 * inserts the new ones. Getters and the *_data methods later read those rows back as strings,
 * bitmaps, cursors or DataModel lists. Client_Data is used as a single row holding the client's
 * settings and the current UserID, which most getters read without a where clause, while Adm_Data
 * holds one row per student. Nearly every method opens a handle and closes it before returning,
 * and most failures are logged or turned into status strings rather than thrown.
 */
package org.drarania.spssirsa_eschool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ImageView;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends SQLiteOpenHelper so getWritableDatabase hands out the same file the constructor copies
 * into place; many methods also open that file directly by path, which gives a second connection
 * alongside the helper's own.
 */
public class DatabaseHandler extends SQLiteOpenHelper
{
    //The folder of the helper's own database, set from the context.
    private static final String DB_NAME = "saransh.db";
    /**
     * Static, so all instances share it; each constructor call overwrites it from the context, and
     * the hard-coded folder applies only before the first instance exists. The trailing slash lets
     * DB_PATH + DB_NAME form the full file path.
     */
    private static String DB_PATH="/data/data/org.drarania.spssirsa_eschool/databases/";
    /**
     * Shared handle assigned without a local declaration by update_homeWork,
     * update_userSectionRecords, update_notifications, update_achieversCategory, update_achievers,
     * update_ContactUs, update_Gallery and update_quizNewTest; most other methods declare a local
     * db that hides it.
     */
    private SQLiteDatabase db;
    /**
     * Static list that notification_data, teacherWords_data, homeWork_data and
     * userSectionRecords_data replace on each call and then return.
     */
    private static ArrayList<DataModel> data;
    /**
     * Kept so copydatabase can open the bundled asset after construction, including when
     * isUserAlreadyExist re-copies the file.
     */
    private Context mycontext;
    /**
     * Holds the web service path last read by update_homeWork or update_userSectionRecords; both
     * overwrite it before each request.
     */
    String str_wsPath="";

    /**
     * Points DB_PATH at this app's databases folder, then opens the existing file into myDataBase
     * or, when the file is absent, copies the bundled asset into place. Any exception is caught,
     * so a caller receives an instance even when neither step worked, and later queries fail into
     * their own catch blocks.
     */
    public DatabaseHandler(Context context) throws IOException
    {
        // Version 1 with a null cursor factory; because the version passed here never changes,
        // onUpgrade is not triggered by this code.
        super(context, DB_NAME, null, 1);
        try
        {
            this.mycontext=context;
            // getDatabasePath(...).getParent() yields the app's databases folder; the slash is
            // appended because the rest of the class concatenates the file name straight onto this
            // path.
            DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";

            // Looks only for the file; a file that exists but lacks tables is handled later by the
            // "no such table" branches scattered through the class.
            boolean dbexist = checkdatabase();

            //4 - Open db if exists
            if (dbexist)
            {
                //Open the database
                System.out.println("Database exists");

                // Leaves a read-write handle in myDataBase; the helper's own connection is
                // separate and only opened when getWritableDatabase is first called.
                opendatabase();
            }
            else
            {
                //Database copy
                System.out.println("Database doesn't exist");

                // First run: the bundled asset is copied over the empty file the helper creates.
                createdatabase();
            }
        }
        catch (Exception ex)
        {
            String e=ex.getMessage().toString();
        }
    }

    /**
     * Returns the shared folder path with its trailing slash, as last set by a constructor.
     */
    public String get_dbPath()
    {
        return DB_PATH;
    }

    /**
     * Copies the asset only when the database file is missing; an existing file, even one without
     * tables, is left alone.
     */
    public void createdatabase() throws IOException
    {
        //1 - 1.Create database
        boolean dbexist1 = checkdatabase();
        if (dbexist1)
        {
            System.out.println(" Database exists.");
        }
        else
        {
            // Opening through the helper makes the databases folder and an empty file exist, so
            // the FileOutputStream in copydatabase has somewhere to write; close releases both
            // handles before the file is overwritten.
            this.getReadableDatabase();
            this.close();
            try
            {
                //Copy db
                copydatabase();
            }
            catch (IOException ex)
            {
                throw new Error("Error copying database");
            }
        }
    }

    /**
     * Returns true when a file exists at DB_PATH + DB_NAME; it neither opens nor validates it.
     */
    private boolean checkdatabase()
    {
        //2 - Check if exists
        boolean flag = false;

        try
        {
            String myPath = DB_PATH + DB_NAME;
            File file = new File(myPath);
            if(file.exists()){
                flag=true;
            }

        }
        catch(SQLiteException e)
        {
            System.out.println("Database doesn't exist");
        }

        return flag;
    }

    /**
     * Overwrites the database file with the asset of the same name, copying 1024 bytes at a time
     * until read returns zero or less (-1 at end of stream). Errors are printed and swallowed, so
     * callers cannot tell whether the copy happened. Reusing it to restore a file with missing
     * tables replaces every local table with the asset's contents.
     */
    private void copydatabase() throws IOException
    {
        try
        {
            //3 - copy db
            //Open your local db as the input stream
            String outFileName = DB_PATH + DB_NAME;

            InputStream myinput = mycontext.getAssets().open(DB_NAME);

            // Open the empty db as the output stream
            OutputStream myoutput = new FileOutputStream(outFileName);

            // transfer byte to inputfile to outputfile
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myinput.read(buffer)) > 0)
            {
                myoutput.write(buffer, 0, length);
            }

            //Close the streams
            myoutput.flush();
            myoutput.close();
            myinput.close();
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage().toString());
        }
    }

    //Open the database,so we can query it
    public SQLiteDatabase myDataBase;
    /**
     * Opens a fresh read-write connection by path and stores it in myDataBase, replacing the
     * reference held before. Get_currentUserID, Get_userPassword, get_attachmentURL, Get_busNo and
     * getAdsStatus call it before querying, though they then read through getWritableDatabase.
     */
    public void opendatabase() throws SQLException
    {
        //Open the database
        String mypath = DB_PATH + DB_NAME;
        myDataBase = SQLiteDatabase.openDatabase(mypath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close()
    {
        if(myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Empty because the schema comes from the copied asset; a file the helper creates on its own
     * has no tables until create_tables or a re-copy supplies them.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    /**
     * Empty; with the version fixed at 1, schema changes are applied by updateDatabase_newVersion
     * instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }


    /**
     * Returns the stored web service path for clientID, fetching and saving it from the server
     * when the stored value is blank. Failures come back as "ERROR-" plus the exception message
     * rather than as an exception.
     */
    public String get_WebServicePath(String clientID){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;
        try{
            // moveToFirst is not checked: with no row for clientID, getString throws and the
            // method reports it as an ERROR- string.
            cursor= db.rawQuery("SELECT WebServicePath FROM Client_Data where ClientID=?", new String[]{clientID});
            cursor.moveToFirst();
            String WebServicePath = cursor.getString(0);
            cursor.close();
            db.close();
            // A blank stored path triggers a server lookup whose result is both saved and
            // returned; a non-blank one is returned as stored.
            if ( WebServicePath.toString().trim().equals("") )
            {
                WebServicePath=update_webServicePath(clientID);
            }
            return (WebServicePath);
          }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
            // Callers detect failure by this prefix; update_homeWork and update_userSectionRecords
            // compare the first five characters with ERROR.
            return "ERROR-"+e.getMessage().toString();
        }
        finally{
            db.close();
        }
    }

    /**
     * Asks the server for the client's web service path and writes it into Client_Data; returns
     * the path, or "ERROR-" plus the message if the request throws.
     */
    public String update_webServicePath(String clientID)
    {
       String WebServicePath="";

       // permitAll lifts StrictMode checks for this thread so the network call is not rejected
       // when the caller is the main thread; the relaxed policy stays on the thread after the
       // method returns.
       StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
       StrictMode.setThreadPolicy(policy);

       CallSoap cls = new CallSoap();
       try {
          WebServicePath = cls.Call_getWebServicePath(clientID);

          if ( WebServicePath != "" )
          {
              SQLiteDatabase db = this.getWritableDatabase();
              ContentValues contentValues = new ContentValues();
              contentValues.put("WebServicePath", WebServicePath);
              // Null where clause: every Client_Data row gets the new path, matching the
              // single-row use of that table.
              db.update("Client_Data", contentValues, null, null);
              db.close();
          }
          return (WebServicePath);
       }
       catch (Exception e)
       {
            return "ERROR-"+e.getMessage().toString();
       }
    }


    /**
     * Stores the client's settings from the first object of a JSON array reply, downloading the
     * logo when a path is given. Returns "" on success or the exception message on failure.
     */
    public String Add_ClientAdmin(String ClientID,String datasource)
    {
        // Opens the file directly by path rather than through the helper; the finally block closes
        // this handle on every exit.
        SQLiteDatabase db = SQLiteDatabase.openDatabase( DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues contentValues = new ContentValues();
        try
        {
            // Only the first element of the array is read; a missing key makes getString throw,
            // and the method returns that message without writing anything.
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson= mainObject.getJSONObject(0);

            contentValues.put("ClientID", ClientID);
            contentValues.put("ClientName", mainjson.getString("ClientName"));
            contentValues.put("ClientAddress", mainjson.getString("ClientAddress"));
            contentValues.put("ClientURL", mainjson.getString("ClientURL"));
            contentValues.put("OTPLogin", mainjson.getString("OTPLogin"));
            contentValues.put("Contacts", mainjson.getString("Contacts"));
            contentValues.put("Website", mainjson.getString("Website"));
            contentValues.put("EmailID", mainjson.getString("EmailID"));
            contentValues.put("LoginType", mainjson.getString("LoginType"));
            contentValues.put("AddStatus", mainjson.getString("AddStatus"));
            contentValues.put("WebServicePath", mainjson.getString("WebServicePath"));


            String picpath = mainjson.getString("Picture_Path");
            try
            {
                // The logo is fetched at full size and stored as PNG bytes; the quality argument 0
                // has no effect for PNG, which is lossless. A download or decode failure leaves
                // ClientLogo out of the values, so an update keeps the old logo and an insert
                // leaves it null.
                if(picpath!="" && !picpath.isEmpty() && picpath != null  && !picpath.equals("")  )
                {
                    URL url = new URL(picpath);
                    Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compress(Bitmap.CompressFormat.PNG, 0 , stream);
                    byte[] blob = stream.toByteArray();
                    contentValues.put("ClientLogo", blob);
                }
            }
            catch (Exception e)
            {
            }

            int i=0;
            // Update with no where clause changes every existing row; only when the table is empty
            // (0 rows changed) is a new row inserted, so this method never adds a second client
            // row.
            i = db.update("Client_Data", contentValues, null, null);
            if(i<=0)
            {
                db.insert("Client_Data", null, contentValues);
            }

            db.close();
            // An empty string means success; any other return value is an error message.
            return "";
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return (e.getMessage().toString());
        }
        finally {
            db.close();
        }
    }


    /**
     * Shows the logo of the first Client_Data row; a null blob leaves the ImageView unchanged, and
     * an empty table throws into the catch, which only logs.
     */
    public void show_clientLogo(ImageView imageView){
        byte[] blob;
        SQLiteDatabase myDB=this.getWritableDatabase();

        try{
            Cursor cursor= myDB.rawQuery("SELECT ClientLogo FROM Client_Data", null);
            cursor.moveToFirst();
            blob = cursor.getBlob(0);


            if (blob!= null)
            {
                imageView.setImageBitmap(BitmapFactory.decodeByteArray(blob, 0,blob.length));
            }

            cursor.close();
            myDB.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        finally {
            myDB.close();
        }
    }

    /**
     * Returns the number of stored students, or 0 if the query fails, for example when Adm_Data is
     * missing.
     */
    public int count_users(){
        int tot=0;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            cursor= db.rawQuery("SELECT count(*) as tot FROM Adm_Data", null);
            cursor.moveToFirst();
            // count(*) is read as text here and parsed back into an int.
            tot=Integer.parseInt(cursor.getString(0));
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
        }
        finally{
            db.close();
        }
        return tot;
    }


    /**
     * Verifies the student with the server and stores or updates their profile row, returning ""
     * on success, "INVALID" for rejected credentials, or "ERROR-" plus the message.
     */
    public String Add_UserAdmin(String ClientID, String UserID, String Password, String AppVersion)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        ContentValues contentValues = new ContentValues();

        StrictMode.setThreadPolicy(policy);

        CallSoap cls = new CallSoap();

        try
        {
            // The reply is either the literal INVALID or a JSON array whose first object holds the
            // student's profile under the keys read below.
            String datasource = cls.Call(ClientID, UserID, Password, AppVersion);
            if (datasource.equalsIgnoreCase("INVALID"))
            {
                // Returning from inside try still runs the finally block, so the directly opened
                // handle is closed.
                return "INVALID";
            }

            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson = mainObject.getJSONObject(0);

            contentValues.put("ClientID", ClientID);
            contentValues.put("UserID", UserID);
            // The password is stored as given; check_UserLogin compares against this column and
            // Get_userPassword reads it back.
            contentValues.put("UserPassword", Password);
            contentValues.put("UserName", mainjson.getString("stu_name"));
            contentValues.put("UserClass", mainjson.getString("stu_class"));
            contentValues.put("UserSection", mainjson.getString("stu_section"));
            contentValues.put("Father", mainjson.getString("stu_fname"));
            contentValues.put("Mother", mainjson.getString("stu_mname"));
            contentValues.put("Mobile", mainjson.getString("stu_mobile1"));
            contentValues.put("SchoolBus", mainjson.getString("SchoolBus"));
            contentValues.put("BusNo", mainjson.getString("BusNo"));
            contentValues.put("Stopage", mainjson.getString("Stopage"));
            contentValues.put("DriverName", mainjson.getString("DriverName"));
            contentValues.put("DriverMobile", mainjson.getString("DriverMobile"));
            contentValues.put("DOB", mainjson.getString("DOB"));
            contentValues.put("Disciplined", mainjson.getString("Disciplined"));

            String picpath = mainjson.getString("Picture_Path");

            try {
                if (picpath != "") {
                    if (!picpath.isEmpty()) {
                        if (picpath != null) {
                            if (!picpath.equals("")) {
                                URL url = new URL(picpath);
                                // setPic downloads the picture twice, first for its size and then
                                // scaled; if it returns null, compress throws, the inner catch
                                // swallows it, and UserPic is left out of the row.
                                Bitmap image = setPic(url);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                byte[] blob = stream.toByteArray();
                                contentValues.put("UserPic", blob);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            int i = 0;
            // Upsert keyed on UserID: the row is updated when one exists, otherwise inserted, so
            // Adm_Data keeps one row per student.
            i = db.update("Adm_Data", contentValues, "UserID=?", new String[]{UserID});
            if (i <= 0) {
                db.insert("Adm_Data", null, contentValues);
            }

            db.close();
            return "";

        } catch (Exception e)
        {
            return "ERROR-" + e.getMessage().toString();
        }
        finally {
            db.close();
        }
    }


    /**
     * Same storage steps as Add_UserAdmin, but the profile JSON comes from the caller instead of a
     * server call made here, so no INVALID check is done; note the password is the last argument,
     * not the third.
     */
    public String Add_UserAdminOTP(String ClientID, String UserID, String dataSource, String Password)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        // Still needed because the profile picture below is downloaded on the calling thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        ContentValues contentValues = new ContentValues();

        StrictMode.setThreadPolicy(policy);

        try {
            JSONArray mainObject = new JSONArray(dataSource);
            JSONObject mainjson = mainObject.getJSONObject(0);

            contentValues.put("ClientID", ClientID);
            contentValues.put("UserID", UserID);
            contentValues.put("UserPassword", Password);
            contentValues.put("UserName", mainjson.getString("stu_name"));
            contentValues.put("UserClass", mainjson.getString("stu_class"));
            contentValues.put("UserSection", mainjson.getString("stu_section"));
            contentValues.put("Father", mainjson.getString("stu_fname"));
            contentValues.put("Mother", mainjson.getString("stu_mname"));
            contentValues.put("Mobile", mainjson.getString("stu_mobile1"));
            contentValues.put("SchoolBus", mainjson.getString("SchoolBus"));
            contentValues.put("BusNo", mainjson.getString("BusNo"));
            contentValues.put("Stopage", mainjson.getString("Stopage"));
            contentValues.put("DriverName", mainjson.getString("DriverName"));
            contentValues.put("DriverMobile", mainjson.getString("DriverMobile"));
            contentValues.put("DOB", mainjson.getString("DOB"));
            contentValues.put("Disciplined", mainjson.getString("Disciplined"));

            String picpath = mainjson.getString("Picture_Path");

            try {
                if (picpath != "") {
                    if (!picpath.isEmpty()) {
                        if (picpath != null) {
                            if (!picpath.equals("")) {
                                URL url = new URL(picpath);
                                Bitmap image = setPic(url);
                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                byte[] blob = stream.toByteArray();
                                contentValues.put("UserPic", blob);
                            }
                        }
                    }
                }
            } catch (Exception e) {

            }

            int i = 0;
            i = db.update("Adm_Data", contentValues, "UserID=?", new String[]{UserID});
            if (i <= 0) {
                db.insert("Adm_Data", null, contentValues);
            }

            db.close();
            return "";

        } catch (Exception e) {
            return "ERROR-" + e.getMessage().toString();
        } finally {
            db.close();
        }
    }


    /**
     * Returns "" when no row matches, because getString on an empty cursor throws into the catch.
     */
    public String get_userName(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            cursor= db.rawQuery("SELECT UserName FROM Adm_Data where userid=?", new String[]{userID});
            cursor.moveToFirst();
            String UserName=cursor.getString(0);
            cursor.close();
            db.close();
            return UserName;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
            return "";
        }
        finally{
            db.close();
        }
    }

    /**
     * Returns the student's class text, or "" when absent; sendRegistrationToServer uses it as a
     * messaging topic name.
     */
    public String get_stuClass(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            cursor= db.rawQuery("SELECT UserClass FROM Adm_Data where userid=?", new String[]{userID});
            cursor.moveToFirst();

            String UserClass=cursor.getString(0);

            cursor.close();
            db.close();
            return UserClass;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
            return "";
        }
        finally{
            db.close();
        }
    }


    /**
     * fieldName is placed into the SQL text, not bound, so it must be a column of Adm_Data; an
     * unknown column makes the query throw and the method returns "".
     */
    public String get_userFields(String userID,String fieldName){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            cursor= db.rawQuery("SELECT "+fieldName+" FROM Adm_Data where userid=?", new String[]{userID});
            cursor.moveToFirst();
            String RetVal=cursor.getString(0);
            cursor.close();
            db.close();
            return RetVal;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
            return "";
        }
        finally{
            db.close();
        }
    }

    /**
     * Runs a caller-built query and returns column 0 of its first row: "" when there are no rows,
     * "ERROR-" plus the message when the query fails. update_quizResult relies on it for count(*)
     * queries, which yield one row even when nothing matches.
     */
    public String get_anyFields(String query){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            String RetVal="";
            cursor= db.rawQuery(query, null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                RetVal=cursor.getString(0);
            }
            cursor.close();
            db.close();
            return RetVal;
        }
        catch (Exception e)
        {
            if ( cursor != null ) {
                cursor.close();
            }
            return "ERROR-"+e.getMessage().toString();
        }
        finally{
            db.close();
        }
    }


    /**
     * Decodes the stored logo for clientID into a Bitmap; null when the blob is null, no row
     * matches, or decoding fails.
     */
    public Bitmap get_clientImage(String clientID){
        byte[] blob;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor= db.rawQuery("SELECT ClientLogo FROM Client_Data where ClientID=?", new String[]{clientID});
            cursor.moveToFirst();
            blob = cursor.getBlob(0);

            if (blob!= null) {
                cursor.close();
                db.close();
                return BitmapFactory.decodeByteArray(blob, 0, blob.length);
            }
            else {
                cursor.close();
                db.close();
                return null;
            }

        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
            return null;
        }
        finally{
            db.close();
        }
    }


    /**
     * Decodes the student's stored UserPic; null when no picture was saved, no row matches, or
     * decoding fails.
     */
    public Bitmap get_userImage(String userID){
        byte[] blob;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            cursor= db.rawQuery("SELECT UserPic FROM Adm_Data where userid=?", new String[]{userID});
            cursor.moveToFirst();
            blob = cursor.getBlob(0);

            if (blob!= null)
            {
                cursor.close();
                db.close();
                return BitmapFactory.decodeByteArray(blob, 0,blob.length);
            }
            else {
                cursor.close();
                db.close();
                return null;
            }

        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
            return null;
        }
        finally{
            db.close();
        }
    }


    /**
     * Returns the cursor already moved to its first row; columns follow the select list, so
     * UserPic is index 6 and DOB index 7. It is null only when rawQuery throws, and the caller
     * owns the cursor and must close it.
     */
    public Cursor get_userDetails(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            cursor = db.rawQuery("SELECT UserName,UserClass,UserSection,Father,Mother,Mobile,UserPic,DOB FROM Adm_Data where userid=?", new String[]{userID});
            cursor.moveToFirst();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        finally{
            db.close();
        }

        return cursor;
    }

    /**
     * Same contract as get_userDetails; ClientLogo is column index 5.
     */
    public Cursor get_clientDetails(String clientID){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT ClientName,ClientAddress,Contacts,Website,EmailID,ClientLogo FROM Client_Data where ClientID=?", new String[]{clientID});
            cursor.moveToFirst();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        finally{
            db.close();
        }

        return cursor;

    }


    /**
     * Client ID from the first Client_Data row, or "" when the table is empty or unreadable;
     * several refresh methods call it to fill the client argument of their server request.
     */
    public String Get_cid(){
        SQLiteDatabase db=null;
        String FunData="";
        try{
            db=this.getWritableDatabase();
            Cursor cursor= db.rawQuery("SELECT ClientID FROM Client_Data", null);
            cursor.moveToFirst();
            FunData = cursor.getString(0);
            cursor.close();
            db.close();
            return FunData;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return FunData;
        }
        finally{
            db.close();
        }
    }


    /**
     * Returns the client's URL from the first Client_Data row, or "" when it cannot be read.
     */
    public String Get_clientURL(){
        String WebURL = "";
        SQLiteDatabase db=this.getWritableDatabase();

        try{
            Cursor cursor= db.rawQuery("SELECT ClientURL FROM Client_Data", null);
            cursor.moveToFirst();
            WebURL = cursor.getString(0);
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        finally{
            db.close();
        }
        return WebURL;
    }

    /**
     * Returns the OTPLogin flag of the client row; updateDatabase_newVersion adds that column with
     * default 'NO' on older files, and update_otpLogin changes it.
     */
    public String check_otpLogin(){
        String otpLogin = "";
        SQLiteDatabase db=this.getWritableDatabase();

        try{
            Cursor cursor= db.rawQuery("SELECT OTPLogin FROM Client_Data", null);
            cursor.moveToFirst();
            otpLogin = cursor.getString(0);
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        finally{
            db.close();
        }
        return otpLogin;
    }


    /**
     * Reports whether a student row with this ID is stored; a missing table also restores the
     * bundled database file.
     */
    public boolean isUserAlreadyExist(String LoginID)
    {
        boolean retVal=false;

        SQLiteDatabase db = this.getWritableDatabase();

        try
        {
            Cursor cursor = db.rawQuery("SELECT UserID,UserPassword FROM Adm_Data where UserID=?", new String[]{LoginID});
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                String storedID = cursor.getString(0);
                cursor.getString(1);
                // SQL equality on the bound ID is exact, so a matching row already carries the
                // same ID and the case-insensitive compare then holds.
                if (storedID.equalsIgnoreCase(LoginID)) {
                    retVal = true;
                }
            }
        cursor.close();
        db.close();
        }
        catch (Exception ex)
        {
            db.close();
            // A missing table means the file lacks the bundled schema, so the asset is copied over
            // it; the result for this call stays false.
            if ( ex.getMessage().contains ( "no such table" ) )
            {
                try
                {
                    copydatabase();
                }
                catch (Exception f)
                {
                    Log.e("CidRead", "" + ex);
                }
            }

            Log.e("CidRead", "" + ex);
        }
        finally
        {
            db.close();
        }
        return retVal;
    }


    /**
     * True only when a row matches both the ID and the password in the query; no match or any
     * error gives false.
     */
    public boolean check_UserLogin(String LoginID,String LoginPass){
        boolean RetVal = false;
        SQLiteDatabase db=this.getWritableDatabase();
        try{
            Cursor cursor = db.rawQuery("SELECT UserID,UserPassword FROM Adm_Data where UserID=? and UserPassword=?", new String[]{LoginID, LoginPass});

            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                String storedID = cursor.getString(0);
                String storedPassword = cursor.getString(1);
                if (storedID.equalsIgnoreCase(LoginID) && storedPassword.equalsIgnoreCase(LoginPass))
                {
                    RetVal=true;
                }
            }
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        finally{
            db.close();
        }

        return RetVal;
    }

    /**
     * Reads SchemeName from the first Adm_Data row without a user filter, so with several students
     * it returns whichever row the query yields first.
     */
    public String Get_schemeName(){
        String FunData="";
        try{
            SQLiteDatabase db=this.getWritableDatabase();
            Cursor cursor= db.rawQuery("SELECT schemename FROM Adm_Data", null);
            cursor.moveToFirst();
            FunData = cursor.getString(0);
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("UidRead", "" + e);
        }
        return FunData;
    }


    /**
     * Empties Client_Data and Adm_Data; an empty where clause makes delete remove all rows. A
     * table reported missing is created so later writes succeed.
     */
    public void Delete_admin(){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.delete("Client_Data", "", null);
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Client_Data");
            }
        }

        try
        {
            db.delete("Adm_Data", "", null);
        }
        catch(Exception e)
        {
            db.close();
            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Adm_Data");
            }
        }

        db.close();
    }

    /**
     * Marks the active student by writing its ID into the UserID column of every Client_Data row;
     * Get_currentUserID reads it back.
     */
    public void update_currentUser(String currentUserID){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("UserID",currentUserID);
        db.update("Client_Data",contentValues,null,null);
        db.close();
    }

    /**
     * Returns "" when nothing has been stored or the read fails; the *_data methods filter their
     * rows with this ID.
     */
    public String Get_currentUserID(){
        String FunData="";
        try{
            opendatabase();
            SQLiteDatabase db=this.getWritableDatabase();
            Cursor cursor= db.rawQuery("SELECT UserID FROM Client_Data", null);
            cursor.moveToFirst();
            FunData = cursor.getString(0);
            cursor.close();
            db.close();

        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        return FunData;
    }

    /**
     * Returns the stored password for uid, or "" when there is no row or the read fails.
     */
    public String Get_userPassword(String uid){
        String FunData="";
        try{
            opendatabase();
            SQLiteDatabase db=this.getWritableDatabase();
            Cursor cursor= db.rawQuery("SELECT UserPassword FROM Adm_data where userid=?", new String[]{uid});
            cursor.moveToFirst();
            FunData = cursor.getString(0);
            cursor.close();
            db.close();

        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        return FunData;
    }


    /**
     * Replaces the user's Attendance_Register rows with the server's register, in one transaction.
     */
    public void update_attendance(String clientID, String UserID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{
            // This reply is only parsed; an unparsable reply throws into the catch before the
            // register request is made.
            String datasource= cls.Call_Attendance(clientID,UserID);
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson = null;

            datasource= cls.Call_AttendanceRegister(clientID,UserID);
            mainObject = new JSONArray(datasource);
            // Reading index 0 first means an empty array throws into the catch, so an empty reply
            // leaves the stored register untouched.
            mainjson = mainObject.getJSONObject(0);

            String InsQry = "Insert into Attendance_Register VALUES (?, ?, ?, ?, ?)";
            ArrayList<Object[]> rows = new ArrayList<>();
            // Five values per row in the table's column order: UserID, month, year, date and
            // attendance, matching the five placeholders of InsQry.
            rows.add(new Object[]{UserID, mainjson.getString("atd_month"), mainjson.getString("atd_year"),
                mainjson.getString("atd_date"), mainjson.getString("Attendance")});

            for (int i = 1; i < mainObject.length(); ++i) {
                mainjson = mainObject.getJSONObject(i);
                rows.add(new Object[]{UserID, mainjson.getString("atd_month"), mainjson.getString("atd_year"),
                    mainjson.getString("atd_date"), mainjson.getString("Attendance")});
            }

            // All rows are built before anything is deleted, so a missing key in any element
            // aborts before the old register is removed.
            if ( mainObject.length() > 0 )
            {
                 Delete_AttendanceRegister(UserID);

                // If the transactional insert throws, the delete above has already run, so the
                // user's register stays empty until the next successful refresh.
                insert_rows(InsQry, rows);
            }
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }


    /**
     * Removes the user's Attendance rows; a missing table is created instead, leaving it empty.
     * Most Delete_ methods below repeat this delete-or-create pattern for their own table.
     */
    public void Delete_Attendance(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            // The user ID is bound as an argument rather than written into the SQL text.
            db.execSQL("delete " + "from Attendance" + " where UserID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            // Only a "no such table" error leads to creation; other errors are dropped silently.
            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Attendance");
            }
        }

        db.close();
    }

    /**
     * Removes the user's register rows before update_attendance reinserts them.
     */
    public void Delete_AttendanceRegister(String userID)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from Attendance_Register" + " where UserID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Attendance_Register");
            }
        }

        db.close();
    }

    /**
     * Refreshes the stop list of one bus for the stored client; RouteOrder is each element's
     * position as text, so a reply with three stops stores orders "0", "1" and "2".
     */
    public void update_busRouteRecord(String BusNo){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{
            // The client comes from the stored Client_Data row rather than a parameter.
            String clientID = Get_cid();
            String datasource= cls.Call_BusRoute(BusNo,clientID);
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson = mainObject.getJSONObject(0);

            String InsQry = "Insert into BusRoute VALUES (?, ?, ?, ?, ?)";
            ArrayList<Object[]> rows = new ArrayList<>();
            rows.add(new Object[]{BusNo, "0", mainjson.getString("Stopage"),
                    mainjson.getString("PickAt"), mainjson.getString("DropAt")});
            for (int i = 1; i < mainObject.length(); ++i) {
                mainjson = mainObject.getJSONObject(i);
                rows.add(new Object[]{BusNo, String.valueOf(i), mainjson.getString("Stopage"),
                        mainjson.getString("PickAt"), mainjson.getString("DropAt")});
            }

            // Rows for every stop are collected before the old route is removed, so a malformed
            // element keeps the previous route.
            if ( mainObject.length() > 0 )
            {
                Delete_BusRoute(BusNo);

                insert_rows(InsQry, rows);
            }
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }


    /**
     * Removes every stored stop of one bus, whichever user fetched it.
     */
    public void Delete_BusRoute(String BusNo){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from BusRoute" + " where busno=?", new Object[]{BusNo});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("BusRoute");
            }
        }

        db.close();
    }

    /**
     * Same collect-then-replace steps as update_busRouteRecord. The inserts are positional, so the
     * reply's Per value lands in the fourth column, which create_tables names Marks.
     */
    public void update_examResult(String clientID, String UserID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{
            String datasource= cls.Call_ExamResults(clientID,UserID);
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson = mainObject.getJSONObject(0);

            if ( mainjson.equals("") )
            {
                Delete_examResult(UserID);
                return;

            }
            String InsQry = "Insert into examResults VALUES (?, ?, ?, ?, ?)";
            ArrayList<Object[]> rows = new ArrayList<>();
            rows.add(new Object[]{UserID, mainjson.getString("examDate"), mainjson.getString("Subject"),
                    mainjson.getString("Per"), mainjson.getString("Remarks")});
            for (int i = 1; i < mainObject.length(); ++i) {
                mainjson = mainObject.getJSONObject(i);
                rows.add(new Object[]{UserID, mainjson.getString("examDate"), mainjson.getString("Subject"),
                    mainjson.getString("Per"), mainjson.getString("Remarks")});
            }

            if ( mainObject.length() > 0 )
            {
                Delete_examResult(UserID);

                insert_rows(InsQry, rows);
            }
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }

    /**
     * Removes the user's examResults rows before update_examResult writes the new set.
     */
    public void Delete_examResult(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from examResults" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("examResults");
            }
        }

        db.close();
    }


    /**
     * Fetches homework through the stored web service path and replaces the user's HomeWork rows,
     * returning "" on success or a user-facing message on failure.
     */
    public String update_homeWork(String clientID, String UserID,int num_days)
    {
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try
        {
            // A blank or ERROR- path means the client row is unusable, so the user is told to
            // reinstall; a path shorter than five characters makes substring throw, and the
            // exception message is returned instead.
            str_wsPath=get_WebServicePath(clientID);
            if ( str_wsPath.equals("") )
            {
                return("ReInstall your app!!!");
            }
            else if ( str_wsPath.substring(0,5).equals("ERROR") )
            {
                return("ReInstall your app!!!");
            }

            String datasource= cls.Call_HomeWork(str_wsPath,clientID,UserID,num_days);
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson ;

            // Old rows are deleted only when the reply has at least one element; an empty array
            // keeps them and the method still returns "".
            if ( mainObject.length() > 0 )
            {
                Delete_homeWork(UserID);
            }

            // Assigns the shared db field, which the catch and finally blocks close.
            db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {
                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues=new ContentValues();

                contentvalues.put("UserID",UserID);
                contentvalues.put("homeWorkDate",mainjson.getString("homeWorkDate"));
                contentvalues.put("Subjects",mainjson.getString("Subjects"));
                contentvalues.put("Title",mainjson.getString("Title"));
                contentvalues.put("Description",mainjson.getString("Description"));
                contentvalues.put("Picture_Path",mainjson.getString("Picture_Path"));
                contentvalues.put("RecID",mainjson.getString("RecID"));

                // Rows are inserted one by one without a transaction; if an element lacks a key,
                // the rows inserted before it remain and the error text is returned.
                db.insert("HomeWork",null,contentvalues);
            }

            db.close();
        }
        catch (Exception e)
        {
            if ( db != null ) {
                db.close();
            }
            // Error text is mapped by substring: a message containing MalformedURLException
            // becomes a request-rate notice, the two listed JSON conversion messages become No
            // Record Found, and anything else is returned as is.
            if(e.getMessage().contains("MalformedURLException"))
            {
                return "Too many frequent requests...";
            }
            else if(e.getMessage().contains("Value anyType of type") || e.getMessage().contains("String cannot be converted to JSONArray"))
            {
                return "No Record Found!!!";
            }
            else
            {
                return e.getMessage();
            }
        }
        finally{
            if ( db != null ) {
                db.close();
            }
        }
        return "";
    }


    /**
     * Removes the user's HomeWork rows ahead of a refresh.
     */
    public void Delete_homeWork(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from HomeWork" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("HomeWork");
            }
        }

        db.close();
    }


    /**
     * Like update_homeWork but for the shared UserSection_Records table, where RecType tags each
     * row so several kinds of record live in one table; num_days and RecType are passed on to the
     * server call.
     */
    public String update_userSectionRecords(String clientID, String UserID,int num_days,String RecType)
    {
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try
        {
            str_wsPath=get_WebServicePath(clientID);
            if ( str_wsPath.equals("") )
            {
                return("ReInstall your app!!!");
            }
            else if ( str_wsPath.substring(0,5).equals("ERROR") )
            {
                return("ReInstall your app!!!");
            }

            String datasource= cls.Call_userSectionRecords(str_wsPath,clientID,UserID,num_days,RecType);
            // An empty reply or an empty array returns No Record Found before anything is deleted,
            // so the previous records of this type remain.
            if ( datasource.equals ( "" ) )
            {
                return("No Record Found!!!");
            }

            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson ;

            if ( mainObject.length() > 0 )
            {
                Delete_userSectionRecords(UserID,RecType);
            }
            else {
                return("No Record Found!!!");
            }

            db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {
                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues=new ContentValues();

                contentvalues.put("UserID",UserID);

                contentvalues.put("RecID",mainjson.getString("RecID"));
                contentvalues.put("RecDate",mainjson.getString("RecDate"));
                // RecType comes from the argument, not the reply; Delete_userSectionRecords and
                // the callers' queries rely on it to tell kinds apart.
                contentvalues.put("RecType",RecType);

                contentvalues.put("Title",mainjson.getString("Title"));
                contentvalues.put("Description",mainjson.getString("Description"));
                contentvalues.put("Picture_Path",mainjson.getString("Picture_Path"));
                contentvalues.put("Column1",mainjson.getString("Column1"));

                db.insert("UserSection_Records",null,contentvalues);
            }

            db.close();
        }
        catch (Exception e)
        {
            if ( db != null ) {
                db.close();
            }
            if(e.getMessage().contains("MalformedURLException"))
            {
                return "Too many frequent requests...";
            }
            else if(e.getMessage().contains("Value anyType of type") || e.getMessage().contains("String cannot be converted to JSONArray"))
            {
                return "No Record Found!!!";
            }
            else
            {
                return e.getMessage();
            }
        }
        finally{
            if ( db != null ) {
                db.close();
            }
        }
        return "";
    }


    /**
     * Deletes rows of the given type that belong to this user or to no user (blank or NULL
     * UserID), so shared records of that type are replaced too. Example: type X and user U removes
     * rows (X, U), (X, '') and (X, NULL) but keeps (Y, U) and (X, V).
     */
    public void Delete_userSectionRecords(String userID,String RecType){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from UserSection_Records" + " where recType=? and (userID='' or userID=? or userID is NULL)", new Object[]{RecType, userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("UserSection_Records");
            }
        }

        db.close();
    }


    /**
     * Runs caller-supplied SQL and returns the cursor on its first row. If a table is missing,
     * tableName, which must be a create_tables key, is created and null is returned, so the next
     * call finds an empty table; any other failure also returns null.
     */
    public Cursor get_userSectionRecord(String sqlCommand,String tableName){
        Cursor cursor=null;
        SQLiteDatabase db=this.getWritableDatabase();
        try{
            cursor= db.rawQuery(sqlCommand, null);
            cursor.moveToFirst();
            db.close();
        }
        catch(Exception e){
            db.close();

            if (e.getMessage().contains("no such table")) {
                create_tables(tableName);
            }

        }

        return cursor;
    }



    /**
     * Replaces the user's Competitions rows with the server's list; deletion happens only for a
     * non-empty reply, and a failure is logged.
     */
    public void update_competitions(String clientID, String UserID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{
            String datasource= cls.Call_Competitions(clientID,UserID);
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson ;

            if ( mainObject.length() > 0 )
            {
                Delete_competitions(UserID);
            }

            SQLiteDatabase db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {

                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues=new ContentValues();

                contentvalues.put("UserID",UserID);
                contentvalues.put("competitionDate",mainjson.getString("competitionDate"));
                contentvalues.put("Title",mainjson.getString("Title"));
                contentvalues.put("Description",mainjson.getString("Description"));
                contentvalues.put("Picture_Path",mainjson.getString("Picture_Path"));
                contentvalues.put("RecID",mainjson.getString("RecID"));

                db.insert("Competitions",null,contentvalues);
            }
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }


    /**
     * Removes the user's Competitions rows.
     */
    public void Delete_competitions(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from Competitions" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Competitions");
            }
        }

        db.close();
    }

    /**
     * Fetches the user's marks and scheme name and rewrites Result_Records in a layout chosen by
     * the scheme.
     */
    public void update_results(String clientID, String UserID)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls = new CallSoap();
        String SubNames[];
        int i = 0;
        try
        {
            String datasource = cls.Call_Result(clientID, UserID);
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson;

            // The scheme name is stored on the user row before the result array is checked, so it
            // is updated even when there are no results.
            String SchemeName = cls.Call_SchemeName(clientID, UserID);
            update_schemeName(SchemeName, UserID);
            if (SchemeName.equalsIgnoreCase("EVS1") || SchemeName.equalsIgnoreCase("EVS2"))
            {
                SubNames = new String[mainObject.length()*4];
            }
            else
            {
                SubNames = new String[mainObject.length()*9];
            }
            i=0;

            // Empty reply: return without deleting, keeping the old results.
            if ( mainObject.length() > 0 )
            {
                Delete_results(UserID);
            }
            else {
                return;
            }

            // Only EVS1/EVS2 and FAS1/FAS2 (any case) write rows; any other scheme name deletes
            // the old results and stores none.
            if (SchemeName.equalsIgnoreCase("EVS1") || SchemeName.equalsIgnoreCase("EVS2"))
            {
                i=0;
                while (i < mainObject.length())
                {
                     mainjson = mainObject.getJSONObject(i);

                    // One row per subject holding EV1, EV2 and EV3 in Result1 to Result3.
                    insert_result(mainjson.getString("Subject"), mainjson.getString("EV1"), mainjson.getString("EV2"), mainjson.getString("EV3"), UserID);
                    i++;
                }
            }
            else if (SchemeName.equalsIgnoreCase("FAS1") || SchemeName.equalsIgnoreCase("FAS2"))
            {
                // The FAS layout is two blocks, each led by a header row with blank results: for
                // three subjects this inserts Interim-1, three rows of FA1/FA2/SA1, Interim-2,
                // then three rows of FA3/FA4/SA2, eight rows in that order.
                insert_resultFAS("Interim-1", "", "", "", UserID);

                i = 0;
                while (i < mainObject.length()) {
                    mainjson = mainObject.getJSONObject(i);

                    insert_resultFAS(mainjson.getString("Subject"), mainjson.getString("FA1"), mainjson.getString("FA2"), mainjson.getString("SA1"), UserID);
                    i++;
                }

                insert_resultFAS("Interim-2", "", "", "", UserID);

                i = 0;
                while (i < mainObject.length()) {
                    mainjson = mainObject.getJSONObject(i);

                    insert_resultFAS(mainjson.getString("Subject"), mainjson.getString("FA3"), mainjson.getString("FA4"), mainjson.getString("SA2"), UserID);
                    i++;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }


    /**
     * Removes the user's Result_Records rows, including the FAS header rows, since those carry the
     * UserID too.
     */
    public void Delete_results(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from Result_Records" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Result_Records");
            }
        }

        db.close();
    }

    /**
     * Saves the scheme name on the student's Adm_Data row; Get_schemeName reads that column back.
     */
    public void update_schemeName(String SchemeName,String UserID){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("SchemeName",SchemeName);
        db.update("Adm_Data",contentValues,"UserID=?",new String[]{UserID});
        db.close();
    }


    /**
     * Inserts one result row, opening and closing the helper database for each call; Total is left
     * unset.
     */
    public void insert_result(String Subject, String Result1, String Result2, String Result3,String UserID){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("SubName",Subject);
        contentValues.put("Result1",Result1);
        contentValues.put("Result2",Result2);
        contentValues.put("Result3",Result3);
        contentValues.put("UserID",UserID);
        db.insert("Result_Records",null,contentValues);
        db.close();
    }

    /**
     * Same columns and behaviour as insert_result; update_results uses it for the FAS schemes,
     * including the header rows.
     */
    public void insert_resultFAS(String Subject, String Result1, String Result2, String Result3,String UserID){
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("SubName",Subject);
        contentValues.put("Result1",Result1);
        contentValues.put("Result2",Result2);
        contentValues.put("Result3",Result3);
        contentValues.put("UserID",UserID);
        db.insert("Result_Records",null,contentValues);
        db.close();
    }


    /**
     * Replaces the user's Curriculum rows with the server's items; deletion happens only for a
     * non-empty reply.
     */
    public void update_curriculum(String clientID, String userID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{

            String FunData= cls.Call_Curriculum(clientID,userID);

            JSONArray mainObject = new JSONArray(FunData);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                Delete_curriculum(userID);
            }

            SQLiteDatabase db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {

                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues=new ContentValues();

                contentvalues.put("UserID",userID);
                contentvalues.put("Title",mainjson.getString("Title"));
                contentvalues.put("SubTitle",mainjson.getString("SubTitle"));
                contentvalues.put("Description",mainjson.getString("Description"));
                contentvalues.put("Picture_Path",mainjson.getString("Picture_Path"));
                contentvalues.put("RecID",mainjson.getString("RecID"));

                db.insert("Curriculum",null,contentvalues);
            }
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }

    public void Delete_curriculum(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from Curriculum" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Curriculum");
            }
        }

        db.close();
    }

    /**
     * Replaces the user's teacher messages; inserts go to TeacherWords while Delete_teacherWords
     * names teacherWords.
     */
    public void update_teacherWords(String clientID, String userID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{

            String FunData=cls.Call_TeacherWords(clientID,userID);

            JSONArray mainObject = new JSONArray(FunData);
            JSONObject mainjson ;

            if ( mainObject.length() > 0 )
            {
                Delete_teacherWords(userID);
            }

            SQLiteDatabase db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {

                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues=new ContentValues();

                contentvalues.put("UserID",userID);
                contentvalues.put("recDate",mainjson.getString("recDate"));
                contentvalues.put("Title",mainjson.getString("Title"));
                contentvalues.put("Description",mainjson.getString("Description"));
                contentvalues.put("RecID",mainjson.getString("RecID"));

                db.insert("TeacherWords",null,contentvalues);
            }
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }

    public void Delete_teacherWords(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            // SQLite table names are case-insensitive, so teacherWords here and TeacherWords in
            // the inserts name the same table.
            db.execSQL("delete " + "from teacherWords" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("teacherWords");
            }
        }

        db.close();
    }


    /**
     * Replaces the user's examDates rows with the server's schedule; an empty reply leaves them in
     * place.
     */
    public void update_examDates(String clientID, String userID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{

            String FunData = cls.Call_ExamDates(clientID,userID);

            JSONArray mainObject = new JSONArray(FunData);
            JSONObject mainjson ;

            if ( mainObject.length() > 0 )
            {
                Delete_examDates(userID);
            }

            SQLiteDatabase db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {

                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues=new ContentValues();

                contentvalues.put("UserID",userID);
                contentvalues.put("examDate",mainjson.getString("examDate"));
                contentvalues.put("Title",mainjson.getString("Title"));
                contentvalues.put("Description",mainjson.getString("Description"));
                contentvalues.put("Picture_Path",mainjson.getString("Picture_Path"));
                contentvalues.put("RecID",mainjson.getString("RecID"));

                db.insert("examDates",null,contentvalues);
            }
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }


    public void Delete_examDates(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from examDates" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("examDates");
            }
        }

        db.close();
    }

    /**
     * News rows carry no UserID, so the table is shared by every student and Delete_news empties
     * it entirely before the new items go in.
     */
    public void update_news(String clientID, String userID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{

            String FunData=cls.Call_News(clientID,userID);

            JSONArray mainObject = new JSONArray(FunData);
            JSONObject mainjson ;

            if ( mainObject.length() > 0 )
            {
            Delete_news(userID);
            }

        SQLiteDatabase db=this.getWritableDatabase();
        for (int i = 0; i < mainObject.length(); ++i) {

            mainjson = mainObject.getJSONObject(i);

            ContentValues contentvalues=new ContentValues();

            contentvalues.put("NewsDate",mainjson.getString("NewsDate"));
            contentvalues.put("Title",mainjson.getString("Title"));
            contentvalues.put("Description",mainjson.getString("Description"));
            contentvalues.put("Picture_Path",mainjson.getString("Picture_Path"));
            contentvalues.put("RecID",mainjson.getString("RecID"));

            db.insert("newsRecords",null,contentvalues);
        }
        db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }

    /**
     * Removes every newsRecords row, matching update_news, which stores news without a user
     * column.
     */
    public void Delete_news(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from newsRecords");
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("newsRecords");
            }
        }

        db.close();
    }

    /**
     * Replaces the user's fee receipts; Amount is filled from the reply's TotalAmount key, and
     * create_tables gives Amount REAL and RCPNO INTEGER affinity, so numeric text is stored as
     * numbers.
     */
    public void update_feesRecord(String clientID, String userID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls = new CallSoap();
        try {
            String datasource = cls.Call_feeRcptDetails(clientID, userID);
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                Delete_feesRecord(userID);
            }

            SQLiteDatabase db = this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {

                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues = new ContentValues();

                contentvalues.put("UserID", userID);
                contentvalues.put("FundName", mainjson.getString("FundName"));
                contentvalues.put("DepositDate", mainjson.getString("DepositDate"));
                contentvalues.put("RCPNO", mainjson.getString("RCPNO"));
                contentvalues.put("Months", mainjson.getString("Months"));
                contentvalues.put("Amount", mainjson.getString("TotalAmount"));

                db.insert("FeesRecords", null, contentvalues);
            }
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }


    /**
     * Removes the user's FeesRecords rows.
     */
    public void Delete_feesRecord(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from FeesRecords" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("FeesRecords");
            }
        }

        db.close();
    }


    /**
     * Requests calendar events for the current month and year and replaces the user's
     * calendarRecords rows.
     */
    public void update_calendarRecord(String clientID, String userID){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{
            Calendar calendar = Calendar.getInstance();
            int cYear = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1: the first month reads as 0 and is sent
            // as 1.
            int cMonth = calendar.get(Calendar.MONTH) + 1;

            String datasource= cls.Call_CalendarEvents(clientID,userID,cMonth,cYear);

            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                Delete_calendarRecord(userID);
            }

            SQLiteDatabase db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i) {

                mainjson = mainObject.getJSONObject(i);

                ContentValues contentvalues=new ContentValues();

                contentvalues.put("UserID",userID);
                contentvalues.put("EventDate",mainjson.getString("EventDate"));
                contentvalues.put("Title",mainjson.getString("Title"));
                contentvalues.put("Description",mainjson.getString("Description"));
                contentvalues.put("EventType",mainjson.getString("EventType"));
                contentvalues.put("Picture_Path",mainjson.getString("Picture_Path"));
                contentvalues.put("RecID",mainjson.getString("RecID"));

                db.insert("calendarRecords",null,contentvalues);
            }
            db.close();

        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }

    /**
     * Removes the user's calendarRecords rows.
     */
    public void Delete_calendarRecord(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from calendarRecords" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("calendarRecords");
            }
        }

        db.close();
    }

    /**
     * Inserts one notification without UserID, so notification_data, which filters on the current
     * user, does not list it.
     */
    public void insert_notification(String nDate, String title, String description)
    {
        SQLiteDatabase db=this.getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put("nDate",nDate);
        contentValues.put("Title",title);
        contentValues.put("Description",description);
        db.insert("notificationRecords",null,contentValues);
        db.close();
    }

    /**
     * Replaces the user's notificationRecords rows with the server's list.
     */
    public void update_notifications(String clientID, String UserID) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls = new CallSoap();
        try {
            String datasource = cls.Call_Notifications(clientID, UserID);
            String str_datasource = datasource.toString();

            JSONArray mainObject = new JSONArray(str_datasource);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                Delete_notificationRecords(UserID);
            }

            // Inner try: a failure while inserting closes the shared db field; both catch blocks
            // discard the error.
            try {
                db = this.getWritableDatabase();

                for (int i = 0; i < mainObject.length(); ++i) {
                    mainjson = mainObject.getJSONObject(i);

                    ContentValues contentvalues = new ContentValues();

                    contentvalues.put("UserID", UserID);
                    contentvalues.put("nDate", mainjson.getString("nDate"));
                    contentvalues.put("Title", mainjson.getString("Title"));
                    contentvalues.put("Description", mainjson.getString("Description"));
                    contentvalues.put("nType", mainjson.getString("nType"));
                    contentvalues.put("RecID", mainjson.getString("RecID"));

                    db.insert("notificationRecords", null, contentvalues);
                }
                db.close();
            } catch (Exception e) {
                db.close();
                e.getMessage();
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }


    /**
     * Removes the user's notificationRecords rows.
     */
    public void Delete_notificationRecords(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from notificationRecords" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("notificationRecords");
            }
        }

        db.close();
    }

    /**
     * Blocks the calling thread on Tasks.await until the Firebase installation ID is ready, sends
     * it with client and user to the server, then subscribes the device to messaging topics named
     * after the student's class and the client ID.
     */
    public void sendRegistrationToServer(String clientID, String UserID) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls = new CallSoap();
        try {
            String stuClass = get_stuClass(UserID);
            cls.sendRegistrationToServer(clientID, UserID, Tasks.await(FirebaseInstallations.getInstance().getId()));

            FirebaseMessaging.getInstance().subscribeToTopic(stuClass);
            FirebaseMessaging.getInstance().subscribeToTopic(clientID);

        } catch (Exception e) {
            Log.e("CidRead", ""+e);
        }
    }


    /**
     * Returns the achievers of one category ordered by RecID, positioned on the first row; null if
     * the query throws.
     */
    public Cursor Get_Achievers(String achieversCategory) {
        String q;
        Cursor cursor=null;
        try{
            q="SELECT Picture_Path,Title,Description,Category,RecID FROM Achievers Where category=? order by category,RecID";
            SQLiteDatabase db=this.getWritableDatabase();
            cursor= db.rawQuery(q, new String[]{achieversCategory});
            cursor.moveToFirst();
            db.close();
            return cursor;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return cursor;
        }
    }

    /**
     * Square brackets quote the column name in SQLite. The cursor is not moved before being
     * returned, so it sits before the first row and the caller must move it.
     */
    public Cursor get_achieversCategory(){
        Cursor cursor=null;
        try{
            SQLiteDatabase db=this.getWritableDatabase();
            cursor= db.rawQuery("SELECT Distinct[Category] FROM Achievers order by category", null);
            db.close();
        }
        catch (Exception e)
        {

        }
        return cursor;
    }

    /**
     * Replaces the category marker rows of the achievers table with the server's category list.
     */
    public void update_achieversCategory(String clientID, String UserID){

        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();

        try{

            String datasource = cls.Call_AchieversCategory(clientID, UserID);
            String str_datasource=datasource.toString();

            JSONArray mainObject = new JSONArray(str_datasource);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                Delete_achieversCategory();
            }

            try{
                db = this.getWritableDatabase();

                for (int i = 0; i < mainObject.length(); ++i) {
                    mainjson = mainObject.getJSONObject(i);
                    ContentValues contentvalues = new ContentValues();

                    contentvalues.put("Category",mainjson.getString("Category"));
                    // An empty RecID marks a category row, which Delete_achieversCategory removes.
                    contentvalues.put("RecID","");

                    db.insert("achievers", null, contentvalues);
                }
                db.close();
            }
            catch (Exception e)
            {
                db.close();
                e.getMessage();
            }
        }

        catch (Exception e)
        {
            e.getMessage();
        }
    }

    /**
     * Removes only marker rows (RecID ''), leaving the achiever entries saved by update_achievers.
     */
    public void Delete_achieversCategory(){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from achievers" + " where RecID=''");
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("achievers");
            }
        }
        db.close();
    }

    /**
     * Replaces all achievers rows of one category; that delete also removes the category's marker
     * row, but the inserted entries carry the category, so the DISTINCT query in
     * get_achieversCategory still lists it.
     */
    public void update_achievers(String clientID, String UserID,String achieversCategory){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();

        try{

            String datasource = cls.Call_Achievers(clientID, UserID, achieversCategory);
            String str_datasource=datasource.toString();

            JSONArray mainObject = new JSONArray(str_datasource);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                Delete_achievers(achieversCategory);
            }

            try{

                db = this.getWritableDatabase();

                for (int i = 0; i < mainObject.length(); ++i) {

                    mainjson = mainObject.getJSONObject(i);
                    ContentValues contentvalues = new ContentValues();
                    contentvalues.put("RecID",mainjson.getString("RecID"));
                    contentvalues.put("Title",mainjson.getString("Title"));
                    contentvalues.put("Description",mainjson.getString("Description"));
                    contentvalues.put("Category",mainjson.getString("Category"));
                    // The reply's Pic key holds the picture location and is stored in
                    // Picture_Path; no image is downloaded here.
                    contentvalues.put("Picture_Path",mainjson.getString("Pic"));
                    db.insert("achievers", null, contentvalues);
                }
                db.close();
            }
            catch (Exception e)
            {
                db.close();
                e.getMessage();
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

    /**
     * Inserts caller-built values into achievers as given.
     */
    public void insert_achievers(ContentValues contentvalues){
        SQLiteDatabase db=this.getWritableDatabase();
        db.insert("achievers", null, contentvalues);
        db.close();
    }


    /**
     * Removes every achievers row of the category, marker row included.
     */
    public void Delete_achievers(String Category){
        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from achievers" + " where category=?", new Object[]{Category});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("achievers");
            }
        }
        db.close();
    }

    /**
     * Includes shared contacts (blank UserID) as well as the user's own, sorted by name then
     * RecID.
     */
    public Cursor Get_ContactUs(String userID){
        Cursor cursor=null;
        try{
            String q="SELECT Pic,Emp_Name,ContactNo,Designation,RecID FROM ContactUs where userID='' or userID=? order by Emp_Name,RecID";
            SQLiteDatabase db=this.getWritableDatabase();
            cursor= db.rawQuery(q, new String[]{userID});
            cursor.moveToFirst();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        return cursor;
    }

    /**
     * Replaces the contact list, downloading each contact's photo into the Pic blob.
     */
    public  void update_ContactUs(String clientID,String UserID){

        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();

        try{

            String datasource = cls.Call_ContactUs(clientID, UserID);
            String str_datasource=datasource.toString();

            JSONArray mainObject = new JSONArray(str_datasource);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                // Delete_ContactUs also removes the shared blank-UserID rows, while the new rows
                // are all saved with this UserID.
                Delete_ContactUs(UserID);
            }

            try{
                db = this.getWritableDatabase();

                for (int i = 0; i < mainObject.length(); ++i) {

                    mainjson = mainObject.getJSONObject(i);

                    ContentValues contentvalues = new ContentValues();

                    contentvalues.put("UserID",UserID);
                    contentvalues.put("RecID",mainjson.getString("RecID"));
                    contentvalues.put("Emp_Name",mainjson.getString("Emp_Name"));
                    contentvalues.put("Designation",mainjson.getString("Designation"));
                    contentvalues.put("ContactNo",mainjson.getString("ContactNo"));

                    String picpath = mainjson.getString("Pic");
                    try {
                        if (picpath != "") {
                            if (!picpath.isEmpty()) {
                                if (picpath != null) {
                                    if (!picpath.equals("")) {
                                        URL url = new URL(picpath);
                                        // Photos are stored at full size, unlike profile pictures,
                                        // which go through setPic; a failed download still inserts
                                        // the contact without Pic.
                                        Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                        byte[] blob = stream.toByteArray();
                                        contentvalues.put("Pic", blob);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }

                    db.insert("ContactUs",null,contentvalues);
                }

                db.close();
            }
            catch (Exception e)
            {
                db.close();
                e.getMessage();
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }

    }

    /**
     * Removes this user's contacts and the shared ones with blank UserID.
     */
    public void Delete_ContactUs(String userID){

        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from ContactUs" + " where userID='' or userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("ContactUs");
            }
        }
        db.close();
    }

    /**
     * Returns every PhotoGallery row in RecID order, with no user filter in the query.
     */
    public Cursor Get_Gallery(String UserID) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            cursor = db.rawQuery("SELECT Pic,Title,RecID FROM PhotoGallery order by RecID", null);
            cursor.moveToFirst();
            db.close();
        } catch (Exception e) {
            Log.e("CidRead", "" + e);
        }
        return cursor;
    }

    /**
     * Replaces the user's gallery, storing each picture as a PNG blob.
     */
    public  void update_Gallery(String clientID,String UserID){

        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();

        try{

            String datasource = cls.Call_Gallery(clientID, UserID);
            String str_datasource=datasource.toString();

            JSONArray mainObject = new JSONArray(str_datasource);
            JSONObject mainjson;

            if ( mainObject.length() > 0 )
            {
                Delete_Gallery(UserID);
            }

            try{
                db = this.getWritableDatabase();

                for (int i = 0; i < mainObject.length(); ++i) {

                    mainjson = mainObject.getJSONObject(i);

                    String picpath = mainjson.getString("Pic");
                    try {
                        if (picpath != "") {
                            if (!picpath.isEmpty()) {
                                if (picpath != null) {
                                    if (!picpath.equals("")) {

                                        // Values are built inside the picture check, so an item
                                        // without a usable picture, or whose download fails, is
                                        // not stored at all.
                                        ContentValues contentvalues = new ContentValues();

                                        contentvalues.put("UserID", UserID);
                                        contentvalues.put("RecID", mainjson.getString("RecID"));
                                        contentvalues.put("Title", mainjson.getString("Title"));

                                        URL url = new URL(picpath);
                                        Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                        image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                        byte[] blob = stream.toByteArray();
                                        contentvalues.put("Pic", blob);

                                        db.insert("PhotoGallery", null, contentvalues);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                }

                db.close();
            }
            catch (Exception e)
            {
                db.close();
                e.getMessage();
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }

    }

    /**
     * Removes the user's PhotoGallery rows.
     */
    public void Delete_Gallery(String userID){

        SQLiteDatabase db=this.getWritableDatabase();
        try
        {
            db.execSQL("delete " + "from PhotoGallery" + " where userID=?", new Object[]{userID});
        }
        catch(Exception e)
        {
            db.close();

            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("PhotoGallery");
            }
        }
        db.close();
    }

    /**
     * tableName is written into the SQL text, so it must name a table with Picture_Path and RecID
     * columns; any failure returns "".
     */
    public String get_attachmentURL(String RecID,String tableName){
        String url="";
        try{
            opendatabase();
            String q="SELECT Picture_Path FROM "+tableName+" Where RecID=?";
            SQLiteDatabase db=this.getWritableDatabase();
            Cursor cursor= db.rawQuery(q, new String[]{RecID});
            cursor.moveToFirst();
            url=cursor.getString(0);
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        return url;
    }

    /**
     * Lists every stored student by name, with picture and ID, positioned on the first row.
     */
    public Cursor Get_UserList(){
        Cursor cursor=null;
        try{
            SQLiteDatabase db=this.getWritableDatabase();
            cursor= db.rawQuery("SELECT UserPic,UserName,UserID FROM Adm_data order by UserName", null);
            cursor.moveToFirst();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        return cursor;
    }



    /**
     * Asks the server for the app version using the stored client, the current user and a fixed
     * app tag; "" when the call throws.
     */
    public String get_AppVersion(){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String retval;

        CallSoap cls=new CallSoap();
        try{
            retval= cls.Call_get_AppVersion(Get_cid(),Get_currentUserID(),"SARANSH");
            return retval;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return "";
        }
    }


    /**
     * True when the system reports an active network; it does not test whether any host can be
     * reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() != null;
    }


    /**
     * Brings an older database file up to the columns the rest of the class reads by adding any
     * that are missing; errors are logged.
     */
    public void updateDatabase_newVersion() {

        try{
            SQLiteDatabase db = this.getWritableDatabase();
            // SELECT * is used only for its column names; getColumnIndex returns -1 for an absent
            // column, and this works on an empty table too.
            Cursor cursor = db.rawQuery("SELECT * FROM Client_Data", null);
            if (cursor.getColumnIndex("OTPLogin") < 0)
            {
                // ADD COLUMN with a default fills existing rows with that value, so a stored
                // client row gets OTPLogin 'NO'.
                db.execSQL("ALTER TABLE Client_Data ADD COLUMN OTPLogin Text DEFAULT 'NO'");
            }

            if (cursor.getColumnIndex("DBVersion") < 0)
            {
                db.execSQL("ALTER TABLE Client_Data ADD COLUMN DBVersion Text");
            }

            if (cursor.getColumnIndex("StdAppLock") < 0)
            {
                db.execSQL("ALTER TABLE Client_Data ADD COLUMN StdAppLock Text DEFAULT 'NO'");
            }

            if (cursor.getColumnIndex("Contacts") < 0)
            {
                db.execSQL("ALTER TABLE Client_Data ADD COLUMN Contacts Text");
            }

            if (cursor.getColumnIndex("Website") < 0)
            {
                db.execSQL("ALTER TABLE Client_Data ADD COLUMN Website Text");
            }

            if (cursor.getColumnIndex("EmailID") < 0)
            {
                db.execSQL("ALTER TABLE Client_Data ADD COLUMN EmailID Text");
            }


            // Same check for the student table; a stored student gets Disciplined 'YES' from the
            // default below.
            cursor = db.rawQuery("SELECT * FROM Adm_Data", null);
            if (cursor.getColumnIndex("DOB") < 0)
            {
                db.execSQL("ALTER TABLE Adm_Data ADD COLUMN DOB Text");
            }

            if (cursor.getColumnIndex("Disciplined") < 0)
            {
                db.execSQL("ALTER TABLE Adm_Data ADD COLUMN Disciplined Text DEFAULT 'YES'");
            }

            if (cursor.getColumnIndex("LastLoginOn") < 0)
            {
                db.execSQL("ALTER TABLE Adm_Data ADD COLUMN LastLoginOn Text");
            }

            // A missing LastUpdated table throws here and skips the remaining checks.
            cursor = db.rawQuery("SELECT * FROM LastUpdated", null);
            if (cursor.getColumnIndex("BadgeCount") < 0)
            {
                db.execSQL("ALTER TABLE LastUpdated ADD COLUMN BadgeCount Text");
            }

            if (cursor.getColumnIndex("UserID") < 0)
            {
                db.execSQL("ALTER TABLE LastUpdated ADD COLUMN UserID Text");
            }

            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
    }


    /**
     * Checks credentials with the server and returns the raw profile JSON without storing it:
     * INVALID for rejected credentials, ERROR- plus the message when the call throws. The
     * datasource argument goes into the fourth slot of Call, the slot Add_UserAdmin fills with the
     * app version, and is then replaced by the reply.
     */
    public String get_UserAdmin(String ClientID,String UserID,String Password,String datasource){

        SQLiteDatabase db=SQLiteDatabase.openDatabase(DB_PATH+DB_NAME,null,SQLiteDatabase.OPEN_READWRITE);
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        ContentValues contentValues=new ContentValues();

        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();

        try {
            datasource = cls.Call(ClientID, UserID, Password, datasource);

            if ( datasource.equalsIgnoreCase("INVALID") )
            {
                return "INVALID";
            }
        }
        catch (Exception e)
        {
            return "ERROR-"+e.getMessage().toString();
        }
            if ( datasource == "" )
            {
               return "ERROR";
            }

        return datasource;
    }



    /**
     * Returns the server's reply to the OTP request, or "" when the call throws.
     */
    public String send_otp(String ClientID,String UserID,String Mobile,String Message){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String retval;

        CallSoap cls=new CallSoap();
        try{
            retval= cls.Call_send_otp(ClientID,UserID,Mobile,Message);
            return retval;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return "";
        }
    }


    /**
     * Same as get_anyFields except that a failing query returns "" instead of an ERROR- string.
     */
    public String Get_userData(String qry){
        String RetVal = "";
        SQLiteDatabase db=this.getWritableDatabase();

        try{
            Cursor cursor= db.rawQuery(qry, null);
            if ( cursor != null && cursor.getCount() > 0 ) {
                cursor.moveToFirst();
                RetVal = cursor.getString(0);
            }
            else {
                RetVal="";
            }
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        finally{
            db.close();
        }
        return RetVal;
    }


    /**
     * setFollowRedirects is static and turns redirects off for every HttpURLConnection created
     * afterwards in the process. HEAD fetches headers only; the result is true just for status
     * 200, so a 301, a 404 or a network error gives false.
     */
    public static boolean isFileExists(String imageURL) {
        try {
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(imageURL).openConnection();
            con.setRequestMethod("HEAD");
            return(con.getResponseCode() == HttpURLConnection.HTTP_OK);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the student's LastLoginOn text; a missing column or row gives "".
     */
    public String get_lastLoginOn(String userID){
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;

        try{
            cursor= db.rawQuery("SELECT LastLoginOn FROM Adm_Data where userid=?", new String[]{userID});
            cursor.moveToFirst();
            String LastLoginOn=cursor.getString(0);
            cursor.close();
            db.close();
            return LastLoginOn;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
            return "";
        }
        finally{
            db.close();
        }
    }


    /**
     * Returns the badge rows of a user as one flat string array, or null when there are none or
     * the read fails.
     */
    public String[] get_badgeStatus(String userID){
        String[] RetVal = null;
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor = null;
        try{
            // Today's date as dd/MM/yyyy stands in for a missing LastUpdatedOn.
            String CurDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            cursor= db.rawQuery("SELECT Head_Name,UserID,LastUpdatedOn,BadgeCount FROM LastUpdated where UserID=?", new String[]{userID});
            cursor.moveToFirst();

            int totRec=cursor.getCount();
            if ( totRec <= 0 ) {
                cursor.close();
                // No rows returns null rather than an empty array; update_badgeStatusFromERP
                // passes that straight to the server call.
                return null;
            }
            // Four slots per row: head name, user ID, last-updated date and badge count; with two
            // rows the array has 8 entries and the second row starts at index 4.
            RetVal = new String[totRec*4];
            int i=0;

            for ( int k=0;k<totRec;k++ ){

                RetVal[i]=cursor.getString(0);
                RetVal[i+1]=cursor.getString(1);
                if ( cursor.getString(2) != null ) {
                    if (cursor.getString(2).equals("") || cursor.getString(2).isEmpty()) {
                        RetVal[i + 2] = CurDate;
                    } else {
                        RetVal[i + 2] = cursor.getString(2);
                    }
                }
                else {
                    RetVal[i + 2] = CurDate;
                }

                RetVal[i+3]=cursor.getString(3);
                i=i+4;
                cursor.moveToNext();
            }
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if ( cursor != null ) {
                cursor.close();
            }
        }
        finally{
            db.close();
        }
        return RetVal;
    }


    /**
     * Saves one badge count for a user and head, stamping today's date unless the data came from
     * the server.
     */
    public void update_badgeStatus(String UserID,String Head_Name,String BadgeCount,String DataOrigin){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues contentValues = new ContentValues();
        try
        {
            String CurDate  = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
            contentValues.put("UserID",UserID);
            contentValues.put("Head_Name",Head_Name);
            // Origin WEB in any case leaves LastUpdatedOn unchanged on update and unset on insert;
            // any other origin stamps today's date.
            if ( DataOrigin.toUpperCase().equals("WEB") || DataOrigin.toUpperCase() == "WEB" )
            {

            }
            else
            {
                contentValues.put("LastUpdatedOn",CurDate);
            }
            contentValues.put("BadgeCount",BadgeCount);

            // Upsert keyed on the UserID and Head_Name pair.
            int i=db.update("LastUpdated",contentValues,"UserID=? and Head_Name=?",new String[]{UserID, Head_Name});
            if(i<=0)
            {
                db.insert("LastUpdated",null,contentValues);
            }
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("LastUpdated");
            }
            Log.e("CidRead", "" + e);
        }
        finally {
           db.close();
        }
    }


    /**
     * Sends the local badge array (null when none are stored) to the server and saves each
     * returned head's count.
     */
    public  void update_badgeStatusFromERP(String clientID,String UserID)
    {

        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();

        try{
            String FunData=cls.Call_updateBadgeStatus( clientID, UserID, get_badgeStatus(UserID) );
            String str_datasource=FunData.toString();

            JSONArray mainObject = new JSONArray(str_datasource);
            JSONObject mainjson;
            this.getWritableDatabase();

            for (int i = 0; i < mainObject.length(); ++i) {
                mainjson = mainObject.getJSONObject(i);
                // Each head is saved with origin WEB, so the server's counts do not reset the
                // local last-updated date.
                update_badgeStatus(UserID,mainjson.getString("Head_Name"),mainjson.getString("BadgeCount"),"WEB");
            }
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }



    /**
     * Downloads a picture and decodes it reduced towards 150x200 pixels, returning null on any
     * failure.
     */
    private Bitmap setPic(URL url)
    {
        try
        {
            // Get the dimensions of the View
            int targetW = 150;
            int targetH = 200;

            // Get the dimensions of the bitmap
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // The first pass reads only the size, so no pixels are allocated; the stream is then
            // reopened because it cannot be rewound.
            bmOptions.inJustDecodeBounds = true;

            InputStream in = url.openConnection().getInputStream();
            BitmapFactory.decodeStream(in, null, bmOptions);
            in.close();

            int photoW = bmOptions.outWidth;
            int photoH = bmOptions.outHeight;

            // Determine how much to scale down the image
            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

            // Decode the image file into a Bitmap sized to fill the view
            bmOptions.inJustDecodeBounds = false;
            // The factor comes from integer division: a 600x800 picture gives min(4, 4) = 4 and
            // decodes at 150x200, and a 1000x500 picture gives min(6, 2) = 2 and decodes at
            // 500x250. Pictures smaller than 150x200 give 0, and a sample size below 1 decodes at
            // full size.
            bmOptions.inSampleSize = scaleFactor;
            bmOptions.inPurgeable = true;

            in = url.openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
            in.close();

            return bitmap;
        }

        catch (Exception e)
        {
            // Callers then reach compress with null, which throws into their own catch and leaves
            // the picture out.
            return (null);
        }
    }


    /**
     * Executes one insert statement per row inside a single transaction on a directly opened
     * handle.
     */
    private void insert_rows(String insertSql, ArrayList<Object[]> rows)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        try
        {
            db.beginTransaction();
            try
            {
                for (Object[] row : rows)
                {
                    db.execSQL(insertSql, row);
                }
                // Marked successful only after every row ran; if any execSQL throws,
                // endTransaction rolls all rows back and the exception reaches the caller.
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
        finally
        {
            db.close();
        }
    }


    /**
     * Clears the student's rows from the per-user tables named below, then their Adm_Data row.
     * Delete_ContactUs also removes shared blank-UserID contacts, while tables not named here,
     * such as notificationRecords, UserSection_Records, Result_Records and PhotoGallery, keep this
     * user's rows.
     */
    public void Delete_userDetails(String Userid){
        Delete_Attendance(Userid);
        Delete_AttendanceRegister(Userid);
        Delete_calendarRecord(Userid);
        Delete_competitions(Userid);
        Delete_ContactUs(Userid);
        Delete_curriculum(Userid);
        Delete_examDates(Userid);
        Delete_examResult(Userid);
        Delete_feesRecord(Userid);
        Delete_homeWork(Userid);
        Delete_teacherWords(Userid);

        // Not wrapped in a try: if Adm_Data is missing this throws to the caller.
        SQLiteDatabase db=this.getWritableDatabase();
        db.execSQL("delete from Adm_Data where UserID=?", new Object[]{Userid});
        db.close();
    }


    /**
     * Builds a bar chart of the class's marks for one exam from the server's reply, with the
     * current user's own entry used as the legend; null on any failure.
     */
    public BarData getGraphData(String exam_code){
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{
            String ClientID=Get_cid();
            String UserID=Get_currentUserID();

            ArrayList<BarEntry> valueset=new ArrayList<>();
            ArrayList<String> xAxis=new ArrayList<>();
            BarDataSet barDataSet;
            String tag = "";

            int i=0;
            String datasrc=cls.Call_getGraphData(ClientID,UserID,exam_code,"TEST").toString();
            JSONArray mainObject = new JSONArray(datasrc);
            JSONObject mainjson;

            for ( i=0;i<mainObject.length();i++ ) {
                mainjson = mainObject.getJSONObject(i);
                    xAxis.add(mainjson.getString("Student"));
                    // Bars use the element index as their x position, matching the label at the
                    // same index in xAxis; a non-numeric Marks makes parseFloat throw and the
                    // method returns null.
                    valueset.add(new BarEntry(Float.parseFloat(mainjson.getString("Marks")),i));
                    // The element whose Student text contains RANK in any case becomes the legend
                    // label: Marks 78 and Student "Rank 3" give "# Your Marks: 78 Rank 3". If
                    // several match the last wins; if none, the label is empty.
                    if ( mainjson.getString("Student").toUpperCase().contains("RANK")){
                        tag="# Your Marks: "+mainjson.getString("Marks")+" "+mainjson.getString("Student");
                    }
            }
            barDataSet = new BarDataSet(valueset,tag);
            barDataSet.setColors(ColorTemplate.COLORFUL_COLORS);
            BarData barData=new BarData(xAxis,barDataSet);
            return barData;
        }
        catch (Exception e){
            return null;
        }
    }


    /**
     * Forwards the password to the server; failures are only logged.
     */
    public void sendPasswordToServer(String ClientID, String UserID,String Password) {
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();
        try{
            cls.sendPasswordToServer(ClientID,UserID,Password);

        }
        catch (Exception e)
        {
            Log.e("CidRead",""+e);
        }
    }


    /**
     * Turns the current user's stored notifications into DataModel items, or returns null when the
     * table is missing or reading fails.
     */
    public ArrayList<DataModel> notification_data() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            Cursor cursor = null;
            // The current user ID is quoted into the SQL text; a missing table is created by
            // get_userSectionRecord, which then returns null.
            cursor = get_userSectionRecord("SELECT nDate,Title,Description FROM notificationRecords Where UserID='" + Get_currentUserID()+"'", "notificationRecords");
        if ( cursor == null ) {
            return null;
        }
            cursor.moveToFirst();
            int totrec = cursor.getCount();
            // Each call assigns a new list to the static field shared by all instances; lists
            // handed out earlier are not changed.
            data = new ArrayList<>();
            for (int i = 0; i < totrec; i++) {
                // Argument order: title from column 1, description from column 2, position i,
                // icon, then the date from column 0.
                data.add(new DataModel(cursor.getString(1),cursor.getString(2),i, R.drawable.bell,cursor.getString(0)));
                cursor.moveToNext();
            }
            return data;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return (null);
        }
    }


    /**
     * Same steps as notification_data for the teacher messages, with recDate as the date column.
     */
    public ArrayList<DataModel> teacherWords_data() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {

            Cursor cursor = null;
            cursor = get_userSectionRecord("SELECT recDate,Title,Description FROM TeacherWords where userid='"+Get_currentUserID()+"'", "teacherWords");
            if ( cursor == null ) {
                return null;
            }
            cursor.moveToFirst();
            int totrec=cursor.getCount();
            data= new ArrayList<>();
            for(int i=0;i<totrec;i++)
            {
                data.add(new DataModel(cursor.getString(1),cursor.getString(2),i, R.drawable.teacherwords,cursor.getString(0)));
                cursor.moveToNext();
            }
            return data;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return (null);
        }
    }


    /**
     * Same steps for homework; here column 1 is the subject and column 2 the title, and RecID is
     * passed as the sixth argument.
     */
    public ArrayList<DataModel> homeWork_data() {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            Cursor cursor = null;
            cursor = get_userSectionRecord("SELECT homeWorkDate,Subjects,Title,RecID FROM HomeWork where userid='"+Get_currentUserID()+"'", "HomeWork");
            if ( cursor == null ) {
                return null;
            }
            cursor.moveToFirst();
            int totrec=cursor.getCount();
            data= new ArrayList<>();
            for(int i=0;i<totrec;i++)
            {
                data.add(new DataModel(cursor.getString(1),cursor.getString(2),i, R.drawable.homework,cursor.getString(0),cursor.getString(3)));
                cursor.moveToNext();
            }
            return data;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return (null);
        }
    }

    /**
     * Reads UserSection_Records through a caller-built query and shapes the items by caption.
     */
    public ArrayList<DataModel> userSectionRecords_data( String sqliteCommand,String caption) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            Cursor cursor = null;
            cursor = get_userSectionRecord(sqliteCommand, "UserSection_Records");
            if ( cursor == null ) {
                return null;
            }
            cursor.moveToFirst();
            int totrec=cursor.getCount();
            data= new ArrayList<>();

            if ( caption.equals("STDM") )
            {
                for(int i=0;i<totrec;i++)
                {
                    // STDM: the title joins column 1 and column 2 with " : ", for example "Maths :
                    // Chapter 3", and column 2 is also the description.
                    data.add(new DataModel( cursor.getString(1)+" : "+cursor.getString(2),cursor.getString(2),i, R.drawable.material,cursor.getString(0),cursor.getString(3)));
                    cursor.moveToNext();
                }
            }
            else if ( caption.equals("REPORTCARD") )
            {
                for(int i=0;i<totrec;i++)
                {
                    // REPORTCARD passes column 4 before column 3, so the caller's query must
                    // select at least five columns.
                    data.add(new DataModel(cursor.getString(1),cursor.getString(2),i, R.drawable.piechart,cursor.getString(0),cursor.getString(4),cursor.getString(3)));
                    cursor.moveToNext();
                }
            }
            // Any other caption returns an empty list, not null.
            return data;
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            return (null);
        }
    }


    /**
     * Returns the student's BusNo, or "" when it cannot be read; update_busRouteRecord takes a bus
     * number like this one.
     */
    public String Get_busNo(String userID){
        String url="";
        try{
            opendatabase();
            String q="SELECT BusNo FROM Adm_Data where userid=?";
            SQLiteDatabase db=this.getWritableDatabase();
            Cursor cursor= db.rawQuery(q, new String[]{userID});
            cursor.moveToFirst();
            url=cursor.getString(0);
            cursor.close();
            db.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        return url;


    }

    /**
     * Creates one table from a fixed schema chosen by key, then closes the helper's database.
     */
    public void create_tables(String tablesName)
    {
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        myDataBase = this.getWritableDatabase();
        String query="";

        // Keys are matched exactly, as Java string switches are case-sensitive, so callers must
        // use these spellings, such as "teacherWords" and "achievers", even though the tables are
        // created as TeacherWords and Achievers.
        switch(tablesName)
        {
            case "newsRecords":
                query = "CREATE TABLE newsRecords (newsDate\tTEXT,Title\tTEXT,Description\tTEXT,Picture_Path\tTEXT,RecID\tTEXT)";
                break;

            case "notificationRecords":
                query = "CREATE TABLE notificationRecords (UserID\tTEXT,nDate\tTEXT,Title\tTEXT,Description\tTEXT,nType\tTEXT,RecID\tTEXT)";
                break;

            case "UserSection_Records":
                query="CREATE TABLE UserSection_Records (UserID TEXT, RecID TEXT, RecDate TEXT, RecType TEXT, Title TEXT, Description TEXT, Picture_Path TEXT, Column1 TEXT)";
                break;

            case "calendarRecords":
                query = "CREATE TABLE calendarRecords (UserID\tTEXT,EventDate\tTEXT,Title\tTEXT,Description\tTEXT,EventType\tTEXT,Picture_Path\tTEXT,RecID\tTEXT)";
                break;

            case "FeesRecords":
                query = "CREATE TABLE FeesRecords (UserID\tTEXT,FundName\tTEXT,DepositDate\tTEXT,RCPNO\tINTEGER,Months\tTEXT,Amount\tREAL)";
                break;

            case "examDates":
                query = "CREATE TABLE examDates (UserID\tTEXT,examDate\tTEXT,Title\tTEXT,Description\tTEXT,Picture_Path\tTEXT,RecID\tTEXT)";
                break;

            case "Competitions":
                query = "CREATE TABLE Competitions (UserID\tTEXT,competitionDate\tTEXT,Title\tTEXT,Description\tTEXT,Picture_Path\tTEXT,RecID\tTEXT)";
                break;

            case "teacherWords":
                query = "CREATE TABLE TeacherWords (UserID\tTEXT,recDate\tTEXT,Title\tTEXT,Description\tTEXT,RecID\tTEXT)";
                break;

            case "achievers":
                query = "CREATE TABLE Achievers (RecID\tINTEGER,Title\tTEXT,Description\tTEXT,Category\tTEXT,Pic\tBLOB,Picture_Path\tINTEGER)";
                break;

            case "ads_admin" :
                query = "CREATE TABLE ads_admin (AdsPage\tTEXT,AdsShown\tTEXT,AdsUnit\tTEXT)";
                break;

            case "Attendance_Register" :
                query = "CREATE TABLE Attendance_Register (UserID\tTEXT,Atd_Month\tINTEGER,Atd_Year\tINTEGER,Atd_Date\tTEXT,Attendance\tTEXT)";
                break;

            case "BusRoute" :
                query = "CREATE TABLE BusRoute (BusNo\tTEXT,RouteOrder\tINTEGER,Bus_Stopage\tTEXT,PickAt\tTEXT,DropAt\tTEXT)";
                break;

            case "Client_Data" :
                query = "CREATE TABLE Client_Data (ClientID\tTEXT,ClientName\tTEXT,ClientLogo\tBLOB,ClientAddress\tTEXT,UserID\tTEXT,ClientURL\tTEXT,OTPLogin\tTEXT DEFAULT 'NO',DBVersion\tTEXT,StdAppLock\tTEXT DEFAULT 'NO',Contacts\tTEXT,Website TEXT,EmailID TEXT,LoginType TEXT,AddStatus TEXT,WebServicePath TEXT)";
                break;

            case "Adm_Data" :
                query = "CREATE TABLE Adm_Data (ClientID\tTEXT, UserID\tTEXT,\tUserPassword\tTEXT, UserName\tTEXT,UserPic\tBLOB,\tSchemeName\tTEXT,\tUserClass\tTEXT,\tUserSection\tTEXT,\tFather\tTEXT,\tMother\tTEXT,Mobile\tTEXT,\tEmail\tTEXT,\tSchoolBus\tTEXT,\tBusNo\tTEXT,\tStopage\tTEXT,\tDriverName\tTEXT,\tDriverMobile\tTEXT,ConductorName\tTEXT,\tConductorMobile\tTEXT,\tDOB\tTEXT,\tDisciplined\tTEXT DEFAULT 'YES',\tLastLoginOn\tTEXT)";
                break;

            case "Attendance" :
                query = "CREATE TABLE Attendance (UserID\tTEXT,Atd_Month\tINTEGER,Atd_Year\tINTEGER,Presents\tINTEGER,\tAbsents\tINTEGER,Leaves\tINTEGER,Total_Days\tINTEGER)";
                break;

            case "ContactUs" :
                query = "CREATE TABLE ContactUs (UserID\tTEXT,Emp_Name\tTEXT,Designation\tTEXT,ContactNo\tTEXT,Pic\tBLOB,RecID\tTEXT,Picture_Path\tTEXT)";
                break;

            case "Curriculum" :
                query = "CREATE TABLE Curriculum (UserID\tTEXT,Title\tTEXT,SubTitle\tTEXT,Description\tTEXT,Picture_Path\tTEXT,RecID\tTEXT)";
                break;

            case "examResults" :
                query = "CREATE TABLE examResults (UserID\tTEXT,examDate\tTEXT,Subject\tTEXT,Marks\tTEXT,Remarks\tTEXT)";
                break;

            case "HomeWork" :
                query = "CREATE TABLE HomeWork (UserID\tTEXT,HomeWorkDate\tTEXT,Subjects\tTEXT,Title\tTEXT,Description\tTEXT,Picture_Path\tTEXT,RecID\tTEXT)";
                break;

            case "LastUpdated" :
                query = "CREATE TABLE LastUpdated (Head_Name\tTEXT,LastUpdatedOn\tTEXT,BadgeCount\tTEXT,UserID\tTEXT)";
                break;

            case "Onlineexam_details" :
                query = "CREATE TABLE Onlineexam_details (ExamDate TEXT,ExamID\tTEXT,ExamineeID\tTEXT,Questions INTEGER DEFAULT 0,RightAns INTEGER DEFAULT 0,WrongAns INTEGER DEFAULT 0,NotAttempt INTEGER DEFAULT 0,ExamType TEXT,Result REAL DEFAULT 0,StartTime TEXT,EndTime TEXT,Status TEXT)";
                break;

            case "Onlineexam_record" :
                query = "CREATE TABLE Onlineexam_record (SrNo INTEGER,ExamID\tTEXT,ExamineeID\tTEXT,QID TEXT,Question TEXT,Opt1 TEXT,Opt2 TEXT,Opt3 TEXT,Opt4 TEXT,Answer INTEGER,MyAnswer INTEGER DEFAULT 0,Description TEXT,Pic BLOB,Pic1 BLOB,Pic2 BLOB,Pic3 BLOB,Pic4 BLOB,Pic5 BLOB)";
                break;

            case "PhotoGallery" :
                query = "CREATE TABLE PhotoGallery (UserID\tTEXT,RecID\tTEXT,Title\tTEXT,Pic\tBLOB,Picture_Path\tTEXT)";
                break;

            case "Result_Records" :
                query = "CREATE TABLE Result_Records (SubName\tTEXT,Result1\tTEXT,Result2\tTEXT,Result3\tTEXT,Total\tTEXT,UserID\tTEXT)";
                break;
        }

        // An unknown key leaves query empty and nothing runs. CREATE TABLE has no IF NOT EXISTS,
        // so callers invoke this only after a "no such table" error.
        if ( query.trim() != "" )
        {
            myDataBase.execSQL(query);
        }

        myDataBase.close();
    }


    /**
     * Records that the WEBGALLERY ad page has been shown by updating its ads_admin row or
     * inserting one; a missing table is created, so the mark is written on a later call.
     */
    public void UpdateAds_Status(){

        SQLiteDatabase db=SQLiteDatabase.openDatabase(DB_PATH+DB_NAME,null,SQLiteDatabase.OPEN_READWRITE);
        ContentValues contentValues=new ContentValues();

        try
        {
            contentValues.put("AdsPage","WEBGALLERY");
            contentValues.put("AdsShown","YES");

            int i=db.update("ads_admin",contentValues,"AdsPage='WEBGALLERY'",null);
            if(i<=0)
            {
                db.insert("ads_admin",null,contentValues);
            }
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("ads_admin");
            }

            Log.e("CidRead", "" + e);
        }
        finally {
            db.close();
        }
    }

    /**
     * Returns the server's answer for this ad page, defaulting to YES when the call throws.
     */
    public  String showAdsStatus(String clientID,String adsPage)
    {
        String retVal = "YES";
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        CallSoap cls=new CallSoap();

        try{
            retVal=cls.showAdsStatus(clientID,adsPage);
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
        }
        return retVal;
    }


    /**
     * Returns the stored AddStatus for the client, or "" when it is NULL or cannot be read.
     */
    public String getAdsStatus(String clientID)
    {
        String retVal="";
        SQLiteDatabase db = null;
        Cursor crs = null;

        try{
            opendatabase();
            String sqlStatView = "SELECT AddStatus FROM Client_Data where ClientID=?";
            db=this.getWritableDatabase();
            crs= db.rawQuery(sqlStatView, new String[]{clientID});
            crs.moveToFirst();
            retVal=crs.getString(0);
            crs.close();
            db.close();
            // A NULL AddStatus becomes "" so callers never receive null.
            if ( retVal == null )
            {
                return("");
            }
        }
        catch (Exception e)
        {
            if(crs != null)
            {
                crs.close();
            }
            if(db != null)
            {
                db.close();
            }
            // Older databases lack the AddStatus column
            if (e.getMessage().contains("no such column")) {
                // After the column is added this call still returns ""; the next call reads the
                // new NULL column and also returns "".
                db = this.getWritableDatabase();
                db.execSQL("ALTER TABLE Client_Data ADD COLUMN AddStatus TEXT");
                db.close();
            }
        }
       finally{
          if(db != null)
          {
             db.close();
          }
          if(crs != null)
          {
             crs.close();
          }
       }

        return retVal;
    }


    /**
     * Fetches a new quiz and stores its questions, with any pictures, under a fresh exam key plus
     * one summary row. Returns "" on success, a message when there are no questions, or an error
     * text.
     */
    public String update_quizNewTest( String ClientID, String ExamineeID, String ExamType )
    {
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String ExamKey;

        CallSoap cls=new CallSoap();
        try{
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int cYear = calendar.get(Calendar.YEAR);
            int cMonth = calendar.get(Calendar.MONTH) + 1;
            int cDay = calendar.get(Calendar.DAY_OF_MONTH);
            Date now = Calendar.getInstance().getTime();

            // The key is year, month, day, hour, minute and second written one after another
            // without padding or separators; every question of this quiz and its summary row share
            // it.
            ExamKey = "" + cYear + cMonth + cDay + now.getHours() + now.getMinutes() + now.getSeconds();

            String datasource= cls.Call_quizNewTest(ClientID,ExamineeID,ExamType);

            int j=0;
            JSONArray mainObject = new JSONArray(datasource);
            JSONObject mainjson ;
            // An empty question list returns before any database write.
            if (mainObject.length() <= 0)
            {
                return("NO RECORD FOUND!!!");
            }

            db=this.getWritableDatabase();
            for (int i = 0; i < mainObject.length(); ++i)
            {
                mainjson = mainObject.getJSONObject(i);
                ContentValues contentvalues=new ContentValues();

                j++;
                // SrNo numbers the questions from 1 in reply order; after the loop j equals the
                // question count stored in the summary row.
                contentvalues.put("SrNo",j);
                contentvalues.put("ExamID",ExamKey);
                contentvalues.put("ExamineeID",ExamineeID);
                contentvalues.put("QID",mainjson.getString("QID"));
                contentvalues.put("Question",mainjson.getString("Question"));
                contentvalues.put("Opt1",mainjson.getString("Opt1"));
                contentvalues.put("Opt2",mainjson.getString("Opt2"));
                contentvalues.put("Opt3",mainjson.getString("Opt3"));
                contentvalues.put("Opt4",mainjson.getString("Opt4"));
                contentvalues.put("Answer",mainjson.getString("Answer"));
                contentvalues.put("Description",mainjson.getString("Description"));

                String picpath = mainjson.getString("Pic");
                try {
                if (picpath != "") {
                    if (!picpath.isEmpty()) {
                        if (picpath != null) {
                            if (!picpath.equals("")) {
                                // The literal text "null" is also treated as no picture, besides
                                // an empty path.
                                if (!picpath.equals("null")) {
                                    URL url = new URL(picpath);
                                    Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                    byte[] blob = stream.toByteArray();
                                    contentvalues.put("Pic", blob);
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                }

                String picpath1 = mainjson.getString("Pic1");
                try {
                if (picpath1 != "") {
                    if (!picpath1.isEmpty()) {
                        if (picpath1 != null) {
                            if (!picpath1.equals("")) {
                                if (!picpath1.equals("null")) {
                                    URL url = new URL(picpath1);
                                    Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                    byte[] blob = stream.toByteArray();
                                    contentvalues.put("Pic1", blob);
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                }

                String picpath2 = mainjson.getString("Pic2");
                try {
                if (picpath2 != "") {
                    if (!picpath2.isEmpty()) {
                        if (picpath2 != null) {
                            if (!picpath2.equals("")) {
                                if (!picpath2.equals("null")) {
                                    URL url = new URL(picpath2);
                                    Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                    byte[] blob = stream.toByteArray();
                                    contentvalues.put("Pic2", blob);
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                }

                String picpath3 = mainjson.getString("Pic3");
                try {
                if (picpath3 != "") {
                    if (!picpath3.isEmpty()) {
                        if (picpath3 != null) {
                            if (!picpath3.equals("")) {
                                if (!picpath3.equals("null")) {
                                    URL url = new URL(picpath3);
                                    Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                    byte[] blob = stream.toByteArray();
                                    contentvalues.put("Pic3", blob);
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                }


                String picpath4 = mainjson.getString("Pic4");
                try {
                if (picpath4 != "") {
                    if (!picpath4.isEmpty()) {
                        if (picpath4 != null) {
                            if (!picpath4.equals("")) {
                                if (!picpath4.equals("null")) {
                                    URL url = new URL(picpath4);
                                    Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                    byte[] blob = stream.toByteArray();
                                    contentvalues.put("Pic4", blob);
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                }


                String picpath5 = mainjson.getString("Pic5");
                try {
                if (picpath5 != "") {
                    if (!picpath5.isEmpty()) {
                        if (picpath5 != null) {
                            if (!picpath5.equals("")) {
                                if (!picpath5.equals("null")) {
                                    URL url = new URL(picpath5);
                                    Bitmap image = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    image.compress(Bitmap.CompressFormat.PNG, 0, stream);
                                    byte[] blob = stream.toByteArray();
                                    contentvalues.put("Pic5", blob);
                                }
                            }
                        }
                    }
                }
                } catch (Exception e) {
                }

                db.insert("Onlineexam_record", null, contentvalues);
            }


            ContentValues contentvalues=new ContentValues();
            // ExamDate is dd/MM/yyyy with two-digit day and month: day 5 and month 3 give "05/03/"
            // followed by the year.
            contentvalues.put("ExamDate", String.format("%02d", cDay) + "/" + String.format("%02d", cMonth) + "/" + cYear);
            contentvalues.put("ExamID",ExamKey);
            contentvalues.put("ExamineeID",ExamineeID);
            contentvalues.put("Questions",j);
            contentvalues.put("ExamType","QUIZ");

            db.insert("Onlineexam_details",null,contentvalues);
            db.close();
        }
        catch (Exception e)
        {
            if ( db != null ) {
                db.close();
            }
            // Both quiz tables are created and the user is asked to retry; questions from this
            // attempt are not saved.
            if ( e.getMessage().contains ( "no such table" ) ) {
                create_tables("Onlineexam_details");
                create_tables("Onlineexam_record");

                return("Try Again!!!");
            }
            else
            {
                return(e.getMessage().toString());
            }
        }
        return("");
    }


    /**
     * Stores the chosen option for one question; update_quizResult treats 0 as not attempted,
     * which is also the column's default in create_tables.
     */
    public void update_myAnswer(String ExamID,String ExamineeID,String QID,int AnsOpt){
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues contentValues = new ContentValues();
        try
        {
            contentValues.put("MyAnswer",AnsOpt);
            db.update("Onlineexam_record",contentValues,"ExamID=? and ExamineeID=? and QID=?",new String[]{ExamID, ExamineeID, QID});
            db.close();
        }
        catch (Exception e)
        {
            db.close();
            String FunRes = e.getMessage().toString();
        }
    }


    /**
     * Scores a quiz from its stored answers into Onlineexam_details and, when TaskStatus is CLOSE,
     * deletes the question rows.
     */
    public void update_quizResult(String ExamID,String ExamineeID,String TaskStatus)
    {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues contentValues = new ContentValues();

        try {
            String qry = "select count(*) as tot from onlineexam_record where examid='" + ExamID + "' and examineeid='" + ExamineeID + "'";
            // Each count runs through get_anyFields on the helper's connection while this method
            // holds its own direct one.
            String tot = get_anyFields(qry);

            qry ="select count(*) as tot from onlineexam_record where examid='" + ExamID + "' and examineeid='" + ExamineeID + "' and Answer=MyAnswer";
            String ra = get_anyFields(qry);

            qry ="select count(*) as tot from onlineexam_record where examid='" + ExamID + "' and examineeid='" + ExamineeID + "' and Answer<>MyAnswer and MyAnswer>0";
            String wa = get_anyFields(qry);

            qry ="select count(*) as tot from onlineexam_record where examid='" + ExamID + "' and examineeid='" + ExamineeID + "' and MyAnswer=0";
            String na = get_anyFields(qry);

            int totCount = Integer.parseInt(tot);
            // Integer division happens before widening: 7 right of 9 gives 700 / 9 = 77, stored as
            // 77.0. With no question rows totCount is 0, the division throws, and the catch leaves
            // the summary untouched.
            double res = ((Integer.parseInt(ra) * 100) / totCount);

            // Counts are stored as the text get_anyFields returned; the columns have INTEGER
            // affinity, so SQLite keeps numeric text as integers.
            contentValues.put("Questions", tot);
            contentValues.put("RightAns", ra);
            contentValues.put("WrongAns", wa);
            contentValues.put("NotAttempt", na);
            contentValues.put("Result", res);

            int i=db.update("Onlineexam_details",contentValues,"ExamID=? and ExamineeID=?",new String[]{ExamID, ExamineeID});
            // No summary row yet (update count 0): one is inserted with today's date and type
            // QUIZ.
            if(i<=0)
            {
                contentValues.put("ExamId", ExamID);
                contentValues.put("ExamineeID", ExamineeID);
                contentValues.put("ExamType", "QUIZ");

                Date now = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                contentValues.put("ExamDate", sdf.format(now));
                db.insert("Onlineexam_details", null, contentValues);
            }

            // CLOSE deletes the question rows after the scores are saved, so the summary remains
            // but the answers can no longer be recounted.
            if ( TaskStatus.equals("CLOSE") )
            {
                db.delete("Onlineexam_record", "ExamID=? and ExamineeID=?", new String[]{ExamID, ExamineeID});
            }

            db.close();
        }
        catch (Exception e)
        {
            db.close();
            String FunRes = e.getMessage().toString();
        }
    }

    /**
     * The first branch switches the client to OTP login, setting OTPLogin to YES and LoginType to
     * OTP; the other branch sets only OTPLogin to NO, leaving LoginType as it was. Every
     * Client_Data row is updated, and errors are discarded.
     */
    public void update_otpLogin(String loginStatus)
    {
        StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            if ( loginStatus == "YES" )
            {
                contentValues.put("OTPLogin","YES");
                contentValues.put("LoginType","OTP");
            }
            else
            {
                contentValues.put("OTPLogin","NO");
            }

            db.update("Client_Data", contentValues, null, null);
            db.close();
        }
        catch (Exception e)
        {
            e.getMessage();
        }
    }

}
