/*
 * Fills an Android TableLayout with rows built from a database Cursor, one TextView per cell, in
 * three variants. show_tablelayout keeps the table's first child as a header and empties the rest.
 * show_tablelayoutRow0 empties every row. show_tablelayoutGroup inserts a one-cell group row
 * whenever column 0 changes and renders only the columns from 1 on. All three walk the cursor from
 * its first row, stripe the rows by index, and close the cursor after the last row, so a cursor
 * can serve only one call. The Context given to the constructor creates every view.
 */
package org.drarania.spssirsa_eschool;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class EschoolClass {

       /**
        * Context used to construct every TableRow and TextView the show methods add.
        */
       Context mycontext;
       DatabaseHandler db;
       /**
        * If DatabaseHandler construction throws, the exception is dropped and db stays null;
        * mycontext is assigned first, so the table methods still have a context.
        */
       public EschoolClass(Context ctx) {
          try {
              mycontext=ctx;
              db=new DatabaseHandler(mycontext);
          }catch (Exception e){

          }
       }

       public void show_tablelayout( TableLayout table,Cursor cursor)
       {
           // Replaces the calling thread's policy with one that permits everything, so cursor
           // reads on the UI thread are not reported as StrictMode violations; the policy stays in
           // effect for that thread after the method returns.
           StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
           StrictMode.setThreadPolicy(policy);
           // A null cursor leaves the table untouched; an empty cursor still runs the clearing
           // loop below and then adds no rows.
           if(cursor==null) return;
           try
           {
               cursor.moveToFirst();
               int row=cursor.getCount();
               TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
               int count = 0;
               int c=0;
               int i;
               // Keep the header row, clear the rest
               for (i=1;i<table.getChildCount(); i++) {
                   View child = table.getChildAt(i);
                   // removeAllViews empties each row's cells but leaves the TableRow itself in the
                   // table, so the new rows are appended after these empty rows rather than put in
                   // their place.
                   if (child instanceof TableRow) ((ViewGroup) child).removeAllViews();
               }
               for(i=0;i<row; i++)
               {
                   TableRow rowdisp= new TableRow (mycontext);
                   rowdisp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                   rowdisp.setBaselineAligned(false);
                   // count is the column index and resets to 0 after each row, while c keeps
                   // growing, so view ids are unique across the table: with 3 columns and 2 rows
                   // the cells get ids 0 to 5.
                   for(; count<cursor.getColumnCount() ; count++,c++)
                   {
                       TextView tvcol= new TextView(mycontext);
                       tvcol.setId(c);
                       tvcol.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                       tvcol.setPadding(0, 10, 0, 10);
                       tvcol.setGravity(Gravity.CENTER);
                       // Reads from the current cursor row; moveToNext at the end of the outer
                       // loop advances it, and the outer loop runs getCount times, one pass per
                       // row.
                       tvcol.setText(cursor.getString(count));
                       tvcol.setTextSize(14);
                       tvcol.setTextColor(Color.BLACK);
                       rowdisp.addView(tvcol);
                   }
                   count=0;
                   // Stripes by data row index: rows 0, 2, 4 are light gray, rows 1, 3, 5 pale
                   // green.
                   if(i % 2 == 0) {
                       rowdisp.setBackgroundColor(Color.LTGRAY);
                   } else {
                       rowdisp.setBackgroundColor(Color.rgb(213, 245, 227));
                   }
                   cursor.moveToNext();
                   table.addView(rowdisp);
               }
               // Reached only after every row was added; the catch below only logs, so after an
               // exception the cursor is not closed here.
               cursor.close();
           }
           catch(Exception e)
           {
               Log.e("CidRead", ""+e );
           }
       }
    /**
     * Same rendering as show_tablelayout, but the clearing loop starts at child 0, so no row is
     * kept as a header and every existing row is emptied before the cursor rows are appended.
     */
    public void show_tablelayoutRow0( TableLayout table,Cursor cursor)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if(cursor==null) return;
        try
        {
            cursor.moveToFirst();
            int row=cursor.getCount();
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
            int count = 0;
            int c=0;
            int i;
            for (i=0;i<table.getChildCount(); i++) {
                View child = table.getChildAt(i);
                if (child instanceof TableRow) ((ViewGroup) child).removeAllViews();
            }
            for(i=0;i<row; i++)
            {
                TableRow rowdisp= new TableRow (mycontext);
                rowdisp.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                rowdisp.setBaselineAligned(false);
                for(; count<cursor.getColumnCount() ; count++,c++)
                {
                    TextView tvcol= new TextView(mycontext);
                    tvcol.setId(c);
                    tvcol.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                    tvcol.setPadding(0, 10, 0, 10);
                    tvcol.setGravity(Gravity.CENTER);
                    tvcol.setText(cursor.getString(count));
                    tvcol.setTextSize(14);
                    tvcol.setTextColor(Color.BLACK);
                    rowdisp.addView(tvcol);
                }
                count=0;
                if(i % 2 == 0) {
                    rowdisp.setBackgroundColor(Color.LTGRAY);
                } else {
                    rowdisp.setBackgroundColor(Color.rgb(213, 245, 227));
                }
                cursor.moveToNext();
                table.addView(rowdisp);
            }
            cursor.close();
        }
        catch(Exception e)
        {
            Log.e("CidRead", ""+e );
        }
    }
    /**
     * A group row is added whenever column 0 differs, ignoring case, from the last group value, so
     * rows must arrive sorted by column 0 to form one group per value; unsorted input repeats
     * group rows.
     */
    public void show_tablelayoutGroup( TableLayout table,Cursor cursor)
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if(cursor==null) return;
        try
        {
            cursor.moveToFirst();
            int row=cursor.getCount();
            TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,TableRow.LayoutParams.MATCH_PARENT);
            // Starting at 1 skips column 0, whose value appears only in the group row; it is reset
            // to 1 after each data row.
            int count = 1;
            int c=0;
            int i=0;
            // The colour is chosen after a row is built, so each row uses the colour picked at the
            // previous index: rows 0 and 1 are black, then even rows from 2 on are blue and odd
            // rows black.
            int txtColor=Color.BLACK;
            // Starts empty, so the first cursor row opens a group unless its column 0 is also
            // empty, in which case equalsIgnoreCase matches and no group row is added.
            String hdr="";
            TableRow rowdispHdr;
            for (i=1;i<table.getChildCount(); i++) {
                View child = table.getChildAt(i);
                if (child instanceof TableRow) ((ViewGroup) child).removeAllViews();
            }
            for(i=0;i<row; i++)
            {
                // New group: add a header row with the value of the first column
                if(hdr!=cursor.getString(0) && !hdr.equalsIgnoreCase(cursor.getString(0))){
                    // The reference check can differ for equal strings read from the cursor, so
                    // equalsIgnoreCase decides; values differing only in case stay in one group.
                    hdr=cursor.getString(0);
                    rowdispHdr= new TableRow (mycontext); //Header Row
                    rowdispHdr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                    TextView tvcolHdr= new TextView(mycontext);
                    tvcolHdr.setBackgroundColor(8);
                    tvcolHdr.setGravity(Gravity.CENTER);
                    tvcolHdr.setTextSize(13);
                    tvcolHdr.setText(hdr);
                    rowdispHdr.addView(tvcolHdr);
                    table.addView(rowdispHdr);}

                rowdispHdr= new TableRow (mycontext);
                rowdispHdr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                rowdispHdr.setBaselineAligned(false);
                for(; count<cursor.getColumnCount() ; count++,c++)
                {
                    TextView tvcol= new TextView(mycontext);
                    tvcol.setId(c);
                    tvcol.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                    tvcol.setPadding(0,10, 0, 10);
                    tvcol.setGravity(Gravity.CENTER);
                    tvcol.setText(cursor.getString(count));
                    tvcol.setTextSize(14);
                    tvcol.setTextColor(txtColor);
                    rowdispHdr.addView(tvcol);
                }
                count=1;
                // Background stripes count data rows only, so group rows don't shift the gray and
                // green pattern.
                if(i % 2 == 0) {
                    rowdispHdr.setBackgroundColor(Color.LTGRAY);
                    txtColor=Color.BLACK;
                } else {
                    rowdispHdr.setBackgroundColor(Color.rgb(213, 245, 227));
                    txtColor=Color.BLUE;
                }

                table.addView(rowdispHdr);
                cursor.moveToNext();
            }

            cursor.close();
        }
        catch(Exception e)
        {
            Log.e("CidRead", ""+e );
        }
    }
}
