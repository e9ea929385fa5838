/*
 * Shows one record from one of four local tables (curriculum, news, competitions or exam dates),
 * chosen by the "Table" and "RecID" intent extras. onCreate opens the DatabaseHandler and calls
 * show_details, which empties the table, records the title and return target, and hands off to one
 * show_ method. Each show_ method queries a single row with escaped literals, adds one coloured
 * row per non-empty text column, then adds either an attachment link or, for news, an image
 * button. The fields attachment, strUrl, strTitle and backTo are set while the rows are built and
 * read later by the click listeners.
 */
package org.drarania.spssirsa_eschool;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.squareup.picasso.Picasso;

/**
 * Activity whose whole screen is built in code from one database row, with the up button leading
 * back to the matching list screen.
 */
public class ShowDetails extends AppCompatActivity {

    /**
     * Looked up again in show_details each time rows are built; the show_ methods append their
     * rows to it.
     */
    TableLayout table_layout;
    /**
     * strTable keeps the raw "Table" extra so the up button can pick its target. attachment is
     * reused as a scratch value while rows are built, and its last value (the Picture_Path column)
     * is what ClickListener opens. strTitle and backTo are only passed on to ShowImage. strUrl
     * holds the image address that imgClickListener sends.
     */
    String strTable="",attachment="",strTitle="",backTo="",strUrl="";
    /**
     * Stays null if the constructor in onCreate throws; the first use inside show_details then
     * throws, and that method's catch logs it.
     */
    DatabaseHandler db;
    ExpandableListView expandbleLis;
    /**
     * Kept as a field rather than a local so the catch blocks can close whatever cursor the failed
     * method opened.
     */
    Cursor c;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int READ_REQUEST_CODE = 42;
    /**
     * Passed to requestPermissions as one group, although only the write permission is checked
     * before asking.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Builds the screen once per creation. The database must be opened before show_details runs,
     * because every show_ method queries through db.
     */
    @Override


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_details);
        try {
            // A failure here is swallowed and leaves db null, so the screen later stays empty
            // apart from a logged exception.
            db=new DatabaseHandler(this);
        }
        catch (Exception ex)
        {}
        // Turns on the up arrow, which onOptionsItemSelected handles as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        expandbleLis = (ExpandableListView) findViewById(R.id.list);
        expandbleLis.setDividerHeight(2);
        expandbleLis.setGroupIndicator(null);
        expandbleLis.setClickable(true);
        show_details();
    }

    /**
     * Reads the extras and calls exactly one show_ method, chosen by a case-insensitive match on
     * the table name. A table name that matches none of the four leaves the table as it is.
     * Exceptions thrown inside the try, including those thrown by show_examDates and
     * show_competitions, end up in the single catch below.
     */
    private void show_details()
    {
        Bundle b=getIntent().getExtras();
        String strRecId = b.getString("RecID");
        strTable=b.getString("Table");
        // Allows every operation on the main thread, which the synchronous database calls and URL
        // lookups below run on.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try
        {
            String userID=db.Get_currentUserID();
            table_layout = (TableLayout) findViewById(R.id.tableLayout1);
            // Child 0 is left alone. Every later TableRow has its child views removed, but the row
            // objects stay in the layout, so new rows are appended after the emptied ones.
            int rowCount = table_layout.getChildCount();
            // Clear all rows except the first one
            for (int i = 1; i < rowCount; i++) {
                View child = table_layout.getChildAt(i);

                if (child instanceof TableRow)
                    ((ViewGroup) child).removeAllViews();
            }
            // Each branch sets the title and return key first, because imgClickListener may later
            // send them to ShowImage.
            if(strTable.equalsIgnoreCase("CURRICULUM")) {
                strTitle="Curriculum/Syllabus";
                backTo="CURRICULUM";
                show_curriculum(userID,strRecId);
            }
            else if(strTable.equalsIgnoreCase("newsRecords"))
            {
                strTitle="News";
                backTo="NEWS";
                show_news(strRecId);
            }
            else if(strTable.equalsIgnoreCase("Competitions"))
            {
                strTitle="Competitions";
                backTo="COMPETITIONS";
                show_competitions(userID,strRecId);
            }
            else if(strTable.equalsIgnoreCase("examDates"))
            {
                strTitle="Exam Dates";
                backTo="EXAMSDATES";
                show_examDates(userID,strRecId);
            }
        }
        catch (Exception e)
        {
            // Only logs the exception; the screen keeps whatever rows were added before the
            // failure.
            Log.e("CidRead", "" + e);
            if (c != null) c.close();
        }
    }
    /**
     * Column 0 (Picture_Path) is held back for the attachment row. Columns 1 up to the cursor's
     * column count minus one (date, title, description) each become a text row when they have a
     * value. There is no local try, so exceptions go to the catch in show_details.
     */
    public void show_examDates(String strUserID,String strRecId)
    {
        TableRow row;
        TextView textView;
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        textView = (TextView) findViewById(R.id.textView0);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
        textView.setLayoutParams(lp);
        textView.setText("Exam's Detail");
        // sqlLiteral quotes and escapes both values, so an ID containing a quote stays inside its
        // string literal.
        String strSQL = "SELECT Picture_Path,examDate,Title,Description FROM examDates where UserID=" + sqlLiteral(strUserID) + "  and RecID=" + sqlLiteral(strRecId);
        c = db.get_userSectionRecord(strSQL, "examDates");
        // A null cursor leaves only the header text changed.
        if (c == null)
            return;
        attachment = "";
        int iFields = c.getColumnCount();
        int intRecord = 1;
        for (int iColumn = 1; iColumn < iFields; iColumn++)
        {
            // Moves to the first row on every pass; only the first row of the result is ever
            // shown.
            c.moveToFirst();
            row = new TableRow(this);
            attachment = c.getString(iColumn);
            // Skips null, empty and the literal text "null", so missing fields add no row and do
            // not advance the colour count.
            if(attachment!=""&&attachment!=null&&!attachment.isEmpty()&&!attachment.equals("null")) {
                textView = new TextView(this);
                lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
                textView.setLayoutParams(lp);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.setText(attachment);
                row.setLayoutParams(layoutParams);
                row.setBaselineAligned(false);
                // intRecord counts only the rows actually added, so the colours alternate over
                // visible rows: the first is black on light green, the second blue on yellow. If
                // the title were empty, the date would be row 1 (green) and the description row 2
                // (yellow).
                if (intRecord % 2 == 0) {
                    textView.setTextColor(Color.BLUE);
                    row.setBackgroundColor(Color.YELLOW);
                } else {
                    textView.setTextColor(Color.BLACK);
                    row.setBackgroundColor(Color.parseColor("#D5F5E3"));
                }
                intRecord += 1;
                row.setPadding(0, 10, 0, 10);
                row.addView(textView);
                this.table_layout.addView(row);
            }
        }
        // This is the last value assigned to attachment, so it is the one ClickListener later
        // opens.
        attachment = c.getString(0);
        if(attachment!=""&&attachment!=null&&!attachment.isEmpty()&&!attachment.equals("null"))
        {
            TextView linkText = new TextView(this);
            linkText.setClickable(true);
            linkText.setLinksClickable(true);
            // Takes the text from the last dot onward, for example "x/a.b/file.png" gives ".png"
            // and then ".PNG". Text with no dot makes lastIndexOf return -1, and substring then
            // throws.
            String extension = attachment.substring(attachment.lastIndexOf("."));
            extension = extension.toUpperCase();
            // Images open inside the app through ShowImage with strUrl. Any other file type is
            // shown as an HTML link to the raw path and handled by ClickListener.
            if (extension.equals(".JPG") || extension.equals(".PNG")) {
                    strUrl = attachment;
                    linkText.setOnClickListener(imgClickListener);
                    linkText.setText(Html.fromHtml("<a href='#'>See Attachment </a>"));
            } else {
                linkText.setOnClickListener(ClickListener);
                linkText.setMovementMethod(LinkMovementMethod.getInstance());
                linkText.setText(Html.fromHtml("<a href='" + attachment + "'>See Attachment </a>"));
            }
            linkText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            TableRow rowbtn = new TableRow(this);
            row = new TableRow(this);
            row.setLayoutParams(layoutParams);
            row.setBaselineAligned(false);
            Button b5 = new Button(this);
            b5.setId(0);
            b5.setTag(0);
            b5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            b5.setText("Click on Link See Attachment");
            b5.setOnClickListener(ClickListener);
            // Only the link text goes into the added row.
            row.addView(linkText);
            row.setPadding(0, 10, 0, 10);
            this.table_layout.addView(row);
        }
        // Reached only when no exception occurred; on failure the cursor is closed by the caller's
        // catch.
        c.close();
    }
    /**
     * Opens ShowImage with the current strUrl, title and return key. It serves the image
     * attachment link and the news image button, so it uses whichever strUrl was set last.
     */
    private View.OnClickListener imgClickListener= new View.OnClickListener() {

        public void onClick(View v) {
            try
            {
                Intent mIntent = new Intent(ShowDetails.this, ShowImage.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("imgPath",strUrl);
                mBundle.putString("title",strTitle);
                mBundle.putString("backTo",backTo);
                // Tells ShowImage that imgPath is a web address rather than a local path.
                mBundle.putString("source", "URL");
                mIntent.putExtras(mBundle);
                startActivity(mIntent);
            }
            catch (Exception ex)
            {
                ex.getMessage();
            }
        }
    };
    /**
     * Builds the same layout as show_examDates, from the competitions table, and likewise lets
     * exceptions reach the catch in show_details.
     */
    public void show_competitions(String strUserID,String strRecId)
    {
        TableRow row;
        TextView textView;
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        textView = (TextView) findViewById(R.id.textView0);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
        textView.setLayoutParams(lp);
        textView.setText("Competition's Detail");
        // Same column order as the exam query: attachment path first, then the three text fields
        // shown as rows.
        String strSQL = "SELECT Picture_Path,competitionDate,Title,Description FROM competitions where UserID=" + sqlLiteral(strUserID) + " and RecID=" + sqlLiteral(strRecId);
        c = db.get_userSectionRecord(strSQL, "competitions");
        if (c == null)
            return;
        attachment = "";
        int iFields = c.getColumnCount();
        int intRecord = 1;
        for (int iColumn = 1; iColumn < iFields; iColumn++) {
            c.moveToFirst();
            row = new TableRow(this);
            attachment  = c.getString(iColumn);
            if(attachment!=""&&attachment!=null&&!attachment.isEmpty()&&!attachment.equals("null")) {
                textView = new TextView(this);
                lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
                textView.setLayoutParams(lp);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.BLACK);
                textView.setText(attachment);
                row.setLayoutParams(layoutParams);
                row.setBaselineAligned(false);
                if (intRecord % 2 == 0) {
                    textView.setTextColor(Color.BLUE);
                    row.setBackgroundColor(Color.YELLOW);
                } else {
                    textView.setTextColor(Color.BLACK);
                    row.setBackgroundColor(Color.parseColor("#D5F5E3"));
                }
                intRecord = intRecord + 1;
                row.setPadding(0, 10, 0, 10);
                row.addView(textView);
                table_layout.addView(row);
            }
        }
        // Last write to attachment, so ClickListener opens this Picture_Path value.
        attachment = c.getString(0);
        if(attachment!=""&&attachment!=null&&!attachment.isEmpty()&&!attachment.equals("null"))
        {
            TextView linkText = new TextView(this);
            linkText.setClickable(true);
            linkText.setLinksClickable(true);
            String extension = attachment.substring(attachment.lastIndexOf("."));
            extension = extension.toUpperCase();
            if (extension.equals(".JPG") || extension.equals(".PNG")) {
                strUrl = attachment;
                linkText.setOnClickListener(imgClickListener);
                linkText.setText(Html.fromHtml("<a href='#'>See Attachment </a>"));
            } else {
                linkText.setOnClickListener(ClickListener);
                linkText.setMovementMethod(LinkMovementMethod.getInstance());
                linkText.setText(Html.fromHtml("<a href='" + attachment + "'>See Attachment </a>"));
            }
            linkText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            TableRow rowbtn = new TableRow(this);
            row = new TableRow(this);
            row.setLayoutParams(layoutParams);
            row.setBaselineAligned(false);
            Button b5 = new Button(this);
            b5.setId(0);
            b5.setTag(0);
            b5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
            b5.setText("See Attachment");
            b5.setOnClickListener(ClickListener);
            row.addView(linkText);
            // Tighter padding than the attachment row in the other show_ methods.
            row.setPadding(0, 5, 0, 5);
            this.table_layout.addView(row);
        }

        c.close();
    }
    /**
     * Unlike the others, the query has no UserID filter and column 0 is the record ID, not a file
     * path. That ID names the news image instead of adding a link. It has its own catch, so a
     * failure here is logged without reaching show_details.
     */
    public void show_news(String strRecId)
    {
        try {
            TableRow row;
            TextView textView;
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
            textView = (TextView) findViewById(R.id.textView0);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
            textView.setLayoutParams(lp);
            textView.setText("News Details");
            // Only the record ID narrows the result, so the same news row is found for any user.
            String strSQL = "SELECT RecID,newsDate,Title,Description FROM newsRecords where RecID=" + sqlLiteral(strRecId);
            c = db.get_userSectionRecord(strSQL, "newsRecords");
            if (c == null)
                return;
            attachment = "";
            // Called once before the loop; the fixed bound of 3 assumes the four selected columns.
            c.moveToFirst();
            int intRecord = 1;
            // Columns 1 to 3 inclusive are date, title and description; these rows get no extra
            // padding.
            int iFields = 3;
            for (int iColumn = 1; iColumn <= iFields; iColumn++)
            {
                row = new TableRow(this);
                attachment= c.getString(iColumn);
                if(attachment!=""&&attachment!=null&&!attachment.isEmpty()&&!attachment.equals("null")) {
                    textView = new TextView(this);
                    lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
                    textView.setLayoutParams(lp);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.BLACK);
                    textView.setText(attachment);
                    row.setLayoutParams(layoutParams);
                    row.setBaselineAligned(false);
                    if (intRecord % 2 == 0) {
                        textView.setTextColor(Color.BLUE);
                        row.setBackgroundColor(Color.YELLOW);
                    } else {
                        textView.setTextColor(Color.BLACK);
                        row.setBackgroundColor(Color.parseColor("#D5F5E3"));
                    }
                    intRecord = intRecord + 1;
                    row.addView(textView);
                    table_layout.addView(row);
                }
            }
            strUrl=db.Get_clientURL() + "/Images/News/" + c.getString(0) + ".JPG";
            row = new TableRow(this);

            TableRow rowImage = new TableRow(this);
            rowImage.setLayoutParams(layoutParams);
            rowImage.setBaselineAligned(false);
            ImageButton imageButton = new ImageButton(this);
            TableRow.LayoutParams lpp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT,1f);
            imageButton.setLayoutParams(lpp);
            // Loading happens in the background. The image is scaled to fit within 1000x500
            // without cropping, passed through CircleTransform(20,0), and replaced by the news
            // drawable if loading fails.
            Picasso.with(this).load(strUrl).resize(1000,500).centerInside().error(R.drawable.news).transform(new CircleTransform(20,0)).into(imageButton);
            imageButton.setOnClickListener(imgClickListener);
            rowImage.addView(imageButton);
            table_layout.addView(rowImage);
            c.close();
        }
        catch (Exception ex)
        {
            Log.e("CidRead", "" + ex);
            if (c != null) c.close();
        }
    }
    /**
     * The header is set before the try, so it changes even if the query fails. Rows come from
     * Title, SubTitle and Description, and Picture_Path becomes the attachment link.
     */
    public void show_curriculum(String strUserID,String strRecId) {
        TableRow row;
        TextView textView;
        TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        textView = (TextView) findViewById(R.id.textView0);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
        textView.setLayoutParams(lp);
        textView.setText("Curriculum / Syllabus Details");
        try {
            // The selected column order matters: the loop below reads columns 1 to 3 and treats
            // column 0 as the attachment.
            String strSQL = "SELECT Picture_Path,Title,SubTitle,Description FROM Curriculum where UserID=" + sqlLiteral(strUserID) + " and RecID=" + sqlLiteral(strRecId);
            c = db.get_userSectionRecord(strSQL, "Curriculum");
            if (c == null)
                return;
            attachment = "";
            int intRecord = 1;
            // Fixed at 3 to match Title, SubTitle and Description; adding a selected column needs
            // this bound changed.
            int iFields = 3;

            for (int iColumn = 1; iColumn <= iFields; iColumn++)
            {
                c.moveToFirst();
                row = new TableRow(this);
                attachment= c.getString(iColumn);
                if(attachment!=""&&attachment!=null&&!attachment.isEmpty()&&!attachment.equals("null")) {
                    textView = new TextView(this);
                    lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT, 1f);
                    textView.setLayoutParams(lp);
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextColor(Color.BLACK);
                    textView.setText(attachment);
                    row.setLayoutParams(layoutParams);
                    row.setBaselineAligned(false);
                    if (intRecord % 2 == 0) {
                        textView.setTextColor(Color.BLUE);
                        row.setBackgroundColor(Color.YELLOW);
                    } else {
                        textView.setTextColor(Color.BLACK);
                        row.setBackgroundColor(Color.parseColor("#D5F5E3"));
                    }
                    intRecord += 1;
                    row.setPadding(0, 10, 0, 10);
                    row.addView(textView);
                    table_layout.addView(row);
                }
            }
            // Like the other record types, this leaves the attachment path in the shared field for
            // ClickListener.
            attachment = c.getString(0);
            if(attachment!=""&&attachment!=null&&!attachment.isEmpty()&&!attachment.equals("null"))
            {
                TextView linkText = new TextView(this);
                linkText.setClickable(true);
                linkText.setLinksClickable(true);
                String extension = attachment.substring(attachment.lastIndexOf("."));
                extension = extension.toUpperCase();
                if (extension.equals(".JPG") || extension.equals(".PNG")) {
                    strUrl = attachment;
                    linkText.setOnClickListener(imgClickListener);
                    linkText.setText(Html.fromHtml("<a href='#'>See Attachment </a>"));
                } else {
                    linkText.setOnClickListener(ClickListener);
                    linkText.setMovementMethod(LinkMovementMethod.getInstance());
                    linkText.setText(Html.fromHtml("<a href='" + attachment + "'>See Attachment </a>"));
                }
                linkText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                TableRow rowbtn = new TableRow(this);
                row = new TableRow(this);
                row.setLayoutParams(layoutParams);
                row.setBaselineAligned(false);
                Button b5 = new Button(this);
                b5.setId(0);
                b5.setTag(attachment);
                b5.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                b5.setText("See Attachment");
                b5.setOnClickListener(ClickListener);
                row.addView(linkText);
                row.setPadding(0, 10, 0, 10);
                this.table_layout.addView(row);
            }
            c.close();
        }
        catch (Exception e)
        {
            Log.e("CidRead", "" + e);
            if (c != null) c.close();
        }
    }
    /**
     * Hands the attachment path to whatever app handles ACTION_VIEW for it. The path comes from
     * the shared attachment field at click time, not from the clicked view.
     */
    private View.OnClickListener ClickListener= new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // requestPermissions only starts the dialog and returns, so the viewer is launched
                // whether or not access is granted.
                verifyStoragePermissions(ShowDetails.this);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.parse does not check the text, so a bare relative path becomes a URI with no
                // scheme.
                Uri fileUri = Uri.parse(attachment);
                intent.setData(fileUri);
                startActivity(intent);
            } catch (Exception ex) {
                // Any failure, such as no app being able to view the URI, is discarded and the
                // click does nothing visible.
                ex.getMessage();
            }

        }
    };
    /**
     * The up arrow closes this screen and opens a fresh list screen chosen by strTable. Exam dates
     * and any unmatched table fall through to Dashboard.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish only marks the activity to close, so the startActivityForResult call
                // below still runs from this instance.
                finish();
                Intent intTemp = null;
                if (strTable.equalsIgnoreCase("CURRICULUM")) {
                    intTemp = new Intent(getApplicationContext(), Syllabus.class);
                }
                else if(strTable.equalsIgnoreCase("newsRecords"))
                {
                    intTemp = new Intent(getApplicationContext(), news_display.class);
                }
                else if(strTable.equalsIgnoreCase("Competitions"))
                {
                    intTemp = new Intent(getApplicationContext(), competitions.class);
                }
                else {
                    // A null strTable would already have thrown at the first equalsIgnoreCase
                    // above.
                    intTemp = new Intent(getApplicationContext(), Dashboard.class);
                }
                // Request code 0 is passed, but this class has no handler for a result.
                startActivityForResult(intTemp, 0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Quotes a value for direct use in SQL: O'Neil becomes 'O''Neil'. A null value becomes the
     * text "null" first, so it matches the string 'null' rather than SQL NULL.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
    /**
     * Asks for both storage permissions only when write access is missing. The outcome arrives
     * later under request code 1, and this method does not wait for it.
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }
}
