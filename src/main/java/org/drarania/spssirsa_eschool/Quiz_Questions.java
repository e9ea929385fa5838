/*
 * Runs a practice quiz over one exam's locally stored questions, showing one question at a time.
 * onCreate loads every row for the exam and examinee, ordered by srno, into a cursor that stays
 * open for the activity's life. It moves that cursor to the question id passed in the intent and
 * displays that question. The methods share the cursor position, the current qid, the correct
 * Answer and the user's myAnswer: show_question fills the screen from the current row and sets qid
 * and Answer, and the stored MyAnswer is then looked up by that qid. Tapping an option locks in a
 * single choice, colours the right and wrong buttons and saves the choice; the menu steps through
 * the questions, and Quit records a HOME or CLOSE result.
 */
package org.drarania.spssirsa_eschool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Quiz_Questions extends AppCompatActivity  {

    Context context;
    Cursor cursor;
    DatabaseHandler db;
    TextView txtQues;
    Button btnOpt1, btnOpt2, btnOpt3, btnOpt4, btnQuit, btnDescription;
    ImageView imgQue, img1, img2, img3, img4, img5;
    /**
     * myAnswer 0 means unanswered and 1 to 4 stand for options A to D; Answer is the correct
     * option number, taken from column 5 of the current row.
     */
    int myAnswer = 0, Answer = 0;
    String uid = "";
    String qid = "";
    String examid = "";
    String str_title ="";
    String str_pid ="";
    String str_description ="";
    String adsStatus = "";

    int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz__questions);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        context = this;

        try{
            db = new DatabaseHandler(this);
        }catch(Exception ex){ }

        str_title = db.Get_cid();
        uid = db.Get_currentUserID();
        setTitle(str_title.toUpperCase());

        txtQues = (TextView) findViewById(R.id.txtQue);
        btnOpt1 = (Button) findViewById(R.id.btnOpt1);
        btnOpt2 = (Button) findViewById(R.id.btnOpt2);
        btnOpt3 = (Button) findViewById(R.id.btnOpt3);
        btnOpt4 = (Button) findViewById(R.id.btnOpt4);
        btnQuit = (Button) findViewById(R.id.btnQuit);
        btnDescription = (Button) findViewById(R.id.btnDescription);
        imgQue = (ImageView) findViewById(R.id.imgQues);
        img1 = (ImageView) findViewById(R.id.img1);
        img2 = (ImageView) findViewById(R.id.img2);
        img3 = (ImageView) findViewById(R.id.img3);
        img4 = (ImageView) findViewById(R.id.img4);

        adsStatus = db.getAdsStatus(str_title);

        Bundle b = getIntent().getExtras();
        examid = b.getString("ExamID");
        // The UserID from the intent replaces the id read from the database a few lines above.
        uid = b.getString("UserID");
        qid = b.getString("QID");

        get_questions(examid);

        // When the query threw, cursor stays null; onCreate returns here before any button
        // listener is attached, so the screen stays empty.
        if (cursor == null) {
            return;
        }
        int ccount = cursor.getCount();
        if (ccount > 0) {
            cursor.moveToFirst();

            // jump to the question that was passed in, if any
            if(!qid.equals("") && !qid.isEmpty() && qid != "" && !qid.equals("null")) {
                // ccount limits the scan to getCount steps, and column 14 is QID. With three rows
                // and the id on row 2, step one misses row 1, moves to row 2 and drops ccount to
                // 2; step two matches and breaks. With no match, the cursor stops on the last row
                // because moveToNext is skipped there.
                while (ccount > 0) {
                    String str_qid = cursor.getString(14);
                    if (qid.equals(str_qid)) {
                        break;
                    }
                    if (!cursor.isLast()) {
                        cursor.moveToNext();
                    }
                    ccount--;
                }
            }
        }

        // show_question sets qid from the current row, so the MyAnswer lookup below always uses
        // the id of the question on screen.
        show_question();

        try {
            // The stored choice comes back as text; a value that does not parse counts as 0,
            // meaning unanswered.
            String str_answer = db.get_anyFields("select MyAnswer from Onlineexam_record " +
                    "where ExamID=" + sqlText(examid) + " and ExamineeID=" + sqlText(uid) + " and QID=" + sqlText(qid));

            try {
                myAnswer = Integer.parseInt(str_answer);
            } catch (Exception ex) {
                myAnswer = 0;
            }

            // Repaints a question answered earlier, so reopening it shows the result and the
            // description button.
            if (myAnswer > 0) {
                show_rightAnswer();
                show_myAnswer();
            }
        }catch(Exception ex){
            Toast.makeText(context,ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }

        btnOpt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cursor == null) {
                    return;
                }
                // Once any choice is recorded, later taps are ignored, so each question takes one
                // answer; the other three buttons follow the same steps with their own option
                // numbers.
                if (myAnswer > 0) {
                    return;
                }
                myAnswer = 1;
                show_rightAnswer();
                show_myAnswer();
                // The choice is saved only after the colours are painted; later lookups by qid
                // then return it.
                db.update_myAnswer(examid, uid, qid, myAnswer);
            }
        });

        btnOpt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cursor == null) {
                    return;
                }
                if (myAnswer > 0) {
                    return;
                }
                myAnswer = 2;
                show_rightAnswer();
                show_myAnswer();
                db.update_myAnswer(examid, uid, qid, myAnswer);
            }
        });

        btnOpt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cursor == null) {
                    return;
                }
                if (myAnswer > 0) {
                    return;
                }
                myAnswer = 3;
                show_rightAnswer();
                show_myAnswer();
                db.update_myAnswer(examid, uid, qid, myAnswer);

            }
        });

        btnOpt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cursor == null) {
                    return;
                }
                if (myAnswer > 0) {
                    return;
                }
                myAnswer = 4;
                show_rightAnswer();
                show_myAnswer();
                db.update_myAnswer(examid, uid, qid, myAnswer);

            }
        });

        btnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only closes the dialog, while Home and Close both record a result, finish
                // this screen and navigate.
                AlertDialog.Builder ad = new AlertDialog.Builder(context);
                ad.setTitle("Quit Quiz?");
                ad.setMessage("Click Home to continue quiz next time or Close to discontinue?");

                //go back
                ad.setNeutralButton("Cancel", null);

                ad.setPositiveButton("Home", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Home records HOME and returns to Quiz_Start, which matches the message
                        // that the quiz can be continued later; Close records CLOSE and goes to
                        // Dashboard.
                        db.update_quizResult(examid,uid, "HOME");

                        finish();
                        Intent i = new Intent(getApplicationContext(), Quiz_Start.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(i, 0);
                    }
                });

                ad.setNegativeButton("Close", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        db.update_quizResult(examid,uid,"CLOSE");

                        finish();
                        Intent i = new Intent(getApplicationContext(), Dashboard.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivityForResult(i, 0);
                    }
                });

                ad.create().show();
            }
        });


    }


    /**
     * Paints only the correct button green. The reset to white happens in show_question, so the
     * order is show_question, then this method, then show_myAnswer, which paints red over a wrong
     * choice. An Answer outside 1 to 4 paints nothing.
     */
    private void show_rightAnswer(){
        switch(Answer){
            case 1:
                btnOpt1.setBackgroundColor(Color.GREEN);
                break;
            case 2:
                btnOpt2.setBackgroundColor(Color.GREEN);
                break;
            case 3:
                btnOpt3.setBackgroundColor(Color.GREEN);
                break;
            case 4:
                btnOpt4.setBackgroundColor(Color.GREEN);
                break;
        }
    }

    private void show_myAnswer(){
        // When the choice is correct, only the green from show_rightAnswer remains. With myAnswer
        // 0 no switch case matches, so nothing turns red.
        if(myAnswer != Answer) {
            switch (myAnswer) {
                case 1:
                    btnOpt1.setBackgroundColor(Color.RED);
                    break;
                case 2:
                    btnOpt2.setBackgroundColor(Color.RED);
                    break;
                case 3:
                    btnOpt3.setBackgroundColor(Color.RED);
                    break;
                case 4:
                    btnOpt4.setBackgroundColor(Color.RED);
                    break;
            }
        }
        // The description button appears only after an answer and only when the row has non-empty
        // text. Its listener is attached again on each call and reads examid, uid and qid at the
        // moment of the click.
        if(str_description != null && !str_description.equals("") && !str_description.isEmpty() && str_description != "" && myAnswer > 0) {
            btnDescription.setVisibility(View.VISIBLE);
            btnDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent myIntent = new Intent(context, Quiz_Description.class);

                    Bundle b = new Bundle();
                    b.putString("ExamID",examid);
                    b.putString("UserID",uid);
                    b.putString("QID",qid);

                    // An even count sends FB and an odd count sends ADMOB as the Ad extra, which
                    // Quiz_Description reads into its ad field.
                    if ((count % 2) == 0){
                        b.putString("Ad","FB");
                    }else{
                        b.putString("Ad","ADMOB");
                    }

                    myIntent.putExtras(b);
                    startActivity(myIntent);
                }
            });
        }else{
            btnDescription.setVisibility(View.GONE);
        }
    }

    //get questions from local db
    private void get_questions(String examid){
        try {
            //get off-line
            String sql = "select Question,Opt1,Opt2,Opt3,Opt4,Answer,MyAnswer," +
                    "Pic,Pic1,Pic2,Pic3,Pic4,Pic5,Description,QID,SrNo " +
                    "from onlineexam_record " +
                    "where Examid=" + sqlText(examid) + " and ExamineeID=" + sqlText(uid) + " order by srno";

            // The cursor is kept in a field for paging and is closed in onDestroy.
            cursor = db.get_userSectionRecord(sql, "onlineexam_record");
        }catch(Exception ex){
            Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    //show question
    private void show_question(){

        try{
            if (cursor == null) {return;}
            if(cursor.getCount() <= 0) {return;}

            // Resets all four buttons so colours from the previous question do not carry over when
            // paging.
            btnOpt1.setBackgroundColor(Color.WHITE);
            btnOpt2.setBackgroundColor(Color.WHITE);
            btnOpt3.setBackgroundColor(Color.WHITE);
            btnOpt4.setBackgroundColor(Color.WHITE);

            qid = cursor.getString(14);
            txtQues.setText("Ques " + cursor.getString(15) + ": " + cursor.getString(0));

            btnOpt1.setText("A: " + cursor.getString(1));
            btnOpt2.setText("B: " + cursor.getString(2));
            btnOpt3.setText("C: " + cursor.getString(3));
            btnOpt4.setText("D: " + cursor.getString(4));

            // A non-numeric Answer throws, and the catch skips the remaining steps, including the
            // pictures and the description.
            Answer = Integer.parseInt(cursor.getString(5));

            // Column 7, Pic, feeds the question image and columns 8 to 11 feed img1 to img4; a
            // null blob hides its view. Column 12, Pic5, is only shown by Quiz_Description.
            byte[] image = cursor.getBlob(7); //7 pic
            if(image != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                imgQue.setImageBitmap(bmp);
                imgQue.setVisibility(View.VISIBLE);
            }else{
                imgQue.setVisibility(View.GONE);
            }

            image = cursor.getBlob(8); //8 pic1
            if(image != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                img1.setImageBitmap(bmp);
                img1.setVisibility(View.VISIBLE);
            }else{
                img1.setVisibility(View.GONE);
            }

            image = cursor.getBlob(9); //9 pic2
            if(image != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                img2.setImageBitmap(bmp);
                img2.setVisibility(View.VISIBLE);
            }else{
                img2.setVisibility(View.GONE);
            }

            image = cursor.getBlob(10); //10 pic3
            if(image != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                img3.setImageBitmap(bmp);
                img3.setVisibility(View.VISIBLE);
            }else{
                img3.setVisibility(View.GONE);
            }

            image = cursor.getBlob(11); //11 pic4
            if(image != null){
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                img4.setImageBitmap(bmp);
                img4.setVisibility(View.VISIBLE);
            }else{
                img4.setVisibility(View.GONE);
            }

            str_description = cursor.getString(13); //description
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the cursor that stayed open from onCreate.
        if (cursor != null) cursor.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nextprevious, menu);
        return true;
    }

    /**
     * Handles a group item exactly like an options-menu selection.
     */
    public void onGroupItemClick(MenuItem item) {
        onOptionsItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                finish();
                Intent myint = new Intent(getApplicationContext(), Quiz_Start.class);
                myint.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(myint, 0);
                return true;
            case R.id.mNext: {
                if (cursor == null) {return true;}
                // On the last row the move is skipped, so Next shows the same question again; Prev
                // below does the same on the first row.
                if (!cursor.isLast()) {cursor.moveToNext();}

                show_question();

                String str_answer = db.get_anyFields("select MyAnswer from Onlineexam_record " +
                            "where ExamID=" + sqlText(examid) + " and ExamineeID=" + sqlText(uid) + " and QID=" + sqlText(qid));
                try {
                    myAnswer = Integer.parseInt(str_answer);
                } catch (Exception ex) {
                    myAnswer = 0;
                }
                // show_myAnswer still runs for an unanswered question, so the description button
                // from the previous question is hidden.
                if (myAnswer > 0) {
                    show_rightAnswer();
                }
                show_myAnswer();

                return true;
            }
            case R.id.mPrev: {
                if (cursor == null) {return true;}
                if (!cursor.isFirst()) {cursor.moveToPrevious();}

                show_question();

                String str_answer = db.get_anyFields("select MyAnswer from Onlineexam_record " +
                            "where ExamID=" + sqlText(examid) + " and ExamineeID=" + sqlText(uid) + " and QID=" + sqlText(qid));
                try {
                    myAnswer = Integer.parseInt(str_answer);
                } catch (Exception ex) {
                    myAnswer = 0;
                }
                if (myAnswer > 0) {
                    show_rightAnswer();
                }
                show_myAnswer();

                return true;
            }

            default:
                // Items not handled above fall through to the default behaviour.
                return super.onOptionsItemSelected(item);
        }
    }


}
