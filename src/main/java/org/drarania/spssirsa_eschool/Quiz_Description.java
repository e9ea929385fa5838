/*
 * Shows the explanation text and optional picture for one quiz question, then returns to the
 * question screen. onCreate reads the exam, user and question ids from the launching intent, binds
 * the views and calls show_description, which reads the Pic5 blob and Description of that one
 * onlineexam_record row. The back button closes this screen and reopens Quiz_Questions with the
 * same three ids, so it comes back at the same question.
 */
package org.drarania.spssirsa_eschool;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Quiz_Description extends AppCompatActivity {

    Context context;
    DatabaseHandler db;
    TextView txtDescription;
    ImageView img;
    Button btnBack;
    String str_title = "";
    /**
     * Ids copied from the launching intent; they select the record here and are handed back
     * unchanged to Quiz_Questions.
     */
    String examid= "", uid= "", qid = "";
    String ad = "FB";
    String imgPath = "";
    String adsStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz__description);

        context = this;

        try{
            db = new DatabaseHandler(this);
        }catch(Exception ex){ }

        // The value from Get_cid is used both as the screen title and as the key for getAdsStatus
        // below.
        str_title = db.Get_cid();
        setTitle(str_title.toUpperCase());

        Bundle b = getIntent().getExtras();
        examid = b.getString("ExamID");
        uid = b.getString("UserID");
        qid = b.getString("QID");
        ad = b.getString("Ad");

        txtDescription = (TextView) findViewById(R.id.txtDescription);
        btnBack = (Button) findViewById(R.id.btnBack);
        img = (ImageView) findViewById(R.id.imgDescription);

        adsStatus = db.getAdsStatus(str_title);

        show_description();

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Passing QID lets Quiz_Questions put its cursor on this same question instead of
                // the first one; CLEAR_TOP closes any activities above an existing Quiz_Questions
                // in the task.
                Intent ii = new Intent(context, Quiz_Questions.class);
                ii.putExtra("ExamID", examid);
                ii.putExtra("UserID",uid);
                ii.putExtra("QID", qid);
                ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(ii, 0);


            }
        });
    }

    private void show_description(){
        Cursor cur = null;
        try {
            // Each id goes through sqlText, so any quotes inside a value are escaped and the
            // filter matches only this exam, examinee and question.
            String sql = "select Pic5,Description from onlineexam_record " +
                    "where Examid=" + sqlText(examid) + " and examineeid=" + sqlText(uid) + " and qid=" + sqlText(qid);
            cur = db.get_userSectionRecord(sql, "onlineexam_record");
            if (cur == null) {
                return;
            }
            if (cur.getCount() <= 0) {
                return;
            }
            // Index 1 is Description and index 0 is Pic5, following the order of the select list.
            txtDescription.setText("Description: " + cur.getString(1));

            byte[] image = cur.getBlob(0); //0 pic5
            // A null blob means the row has no picture, so the view is hidden and takes no layout
            // space.
            if (image != null) {
                Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                img.setImageBitmap(bmp);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }


        }catch(Exception ex){
            Toast.makeText(context, ex.getMessage().toString(), Toast.LENGTH_SHORT).show();
        } finally {
            // The finally block closes the cursor on every path, including both early returns.
            if (cur != null) cur.close();
        }
    }

    /**
     * String.valueOf turns a null id into the text null before quoting; a value such as a'b
     * becomes 'a''b'.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
