/*
 * Two buttons lead to Quiz_Questions. Start runs NewQuiz, which asks update_quizNewTest on a
 * background thread for a quiz of the entered level. Continue looks up the student's newest
 * Onlineexam_record ExamID directly on the UI thread. NewQuiz treats an empty result as success
 * and then reads the newest Onlineexam_details ExamID. Any other result, including an exception's
 * message, is shown in txtResult. Up returns to Dashboard.
 */
package org.drarania.spssirsa_eschool;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Starts a quiz of the level entered (update_quizNewTest) or continues the newest one that still
 * has questions in Onlineexam_record; both open Quiz_Questions with ExamID, UserID and an empty QID.
 * A message from update_quizNewTest (NO RECORD FOUND!!! and the like) is shown instead.
 */
public class Quiz_Start extends AppCompatActivity {

	DatabaseHandler db;
	ProgressDialog progressBar;
	EditText edLevel;
	TextView txtResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz_start);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}
		setTitle(db.Get_cid().toUpperCase());

		progressBar = new ProgressDialog(this);
		progressBar.setMessage("Please wait...");
		edLevel = (EditText) findViewById(R.id.edLevel);
		txtResult = (TextView) findViewById(R.id.txtResult);

		((Button) findViewById(R.id.btnStart)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Clears the last message so an old error is not left beside a new attempt.
				txtResult.setText("");
				new NewQuiz().execute(edLevel.getText().toString().trim());
			}
		});

		((Button) findViewById(R.id.btnContinue)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String examid = db.get_anyFields("SELECT ExamID FROM Onlineexam_record WHERE ExamineeID="
						+ "(SELECT UserID FROM Client_Data) ORDER BY rowid DESC LIMIT 1");
				// An empty answer is treated as the student having no quiz rows left in
				// Onlineexam_record.
				if (examid.equals("")) {
					txtResult.setText("No unfinished quiz!!!");
				} else {
					open_questions(examid);
				}
			}
		});
	}

	private void open_questions(String examid) {
		Intent i = new Intent(this, Quiz_Questions.class);
		i.putExtra("ExamID", examid);
		i.putExtra("UserID", db.Get_currentUserID());
		// Both paths pass QID empty, so only the ExamID tells Quiz_Questions which quiz to open.
		i.putExtra("QID", "");
		startActivity(i);
	}

	class NewQuiz extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.show();
		}

		@Override
		protected String doInBackground(String... level) {
			try {
				return db.update_quizNewTest(db.Get_cid(), db.Get_currentUserID(), level[0]);
			} catch (Exception e) {
				Log.e("Error: ", "" + e);
				// Prefixing "" turns a null message into the text "null", so onPostExecute always
				// gets a non-null string and shows the failure.
				return "" + e.getMessage();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (progressBar.isShowing()) {
				progressBar.dismiss();
			}
			// An empty result means the new quiz was stored. Any other text ends here without
			// opening questions.
			if (!result.equals("")) {
				txtResult.setText(result);
				return;
			}
			// The quiz just stored is the newest of the student's Onlineexam_details.
			open_questions(db.get_anyFields("SELECT ExamID FROM Onlineexam_details WHERE ExamineeID="
					+ "(SELECT UserID FROM Client_Data) ORDER BY rowid DESC LIMIT 1"));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			Intent dashboardMenu = new Intent(getApplicationContext(), Dashboard.class);
			// CLEAR_TOP reuses a Dashboard already in the task rather than stacking another on
			// top.
			dashboardMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(dashboardMenu, 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
