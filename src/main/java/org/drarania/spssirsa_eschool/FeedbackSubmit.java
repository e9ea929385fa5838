/*
 * Activity that sends a line of user feedback through CallSoap.submit_feedback, together with the
 * cid and current user id read from DatabaseHandler. The button handler trims the text, refuses
 * empty input and reports the outcome in a toast. The up arrow finishes this screen and opens
 * Dashboard.
 */
package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class FeedbackSubmit extends AppCompatActivity {
    EditText txtFeedback;
    /**
     * Created in onCreate; if the constructor throws, db stays null, and the click handler's
     * Get_cid call then fails inside its try, showing the exception in a toast.
     */
    DatabaseHandler db;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_submit);
        try {db=new DatabaseHandler(this);}catch (Exception e){}
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        txtFeedback=(EditText) findViewById(R.id.editFeedback);

        Button btn=(Button) findViewById(R.id.btnShow);
        btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                try {
                    // The submit call runs on the UI thread, so the thread policy is relaxed to
                    // permit all operations before it.
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    CallSoap cl=new CallSoap();
                    try
                    {
                        String cid=db.Get_cid();
                        String userid=db.Get_currentUserID();
                        String txt = txtFeedback.getText().toString().trim();
                        // Because the text was trimmed first, input of only spaces is rejected as
                        // empty too.
                        if( txt == "" || txt.equals("") ||txt.isEmpty() ) {
                            Toast.makeText(FeedbackSubmit.this, "Feedback cannot be empty!!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String st=cl.submit_feedback(cid,userid,txt);
                        // Only the exact reply "SAVE" counts as success and clears the field; any
                        // other reply string is shown to the user as it is.
                        if(st.equals("SAVE")) {
                            txtFeedback.setText("");
                            Toast.makeText(FeedbackSubmit.this, "Sent Successfully!!!", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(FeedbackSubmit.this, st, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch(Exception e)
                    {
                        Log.e("CidRead", ""+e );
                        Toast.makeText(FeedbackSubmit.this, "" + e, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception ex)
                {
                    String err=ex.getMessage();
                }
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // finish runs before the new Dashboard starts, so this screen leaves the back
                // stack.
                finish();
                Intent myIntent = new Intent(getApplicationContext(), Dashboard.class);
                startActivityForResult(myIntent, 0);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
