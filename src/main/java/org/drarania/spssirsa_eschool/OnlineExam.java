/*
 * On creation, reads the current student's quiz rows from Onlineexam_details through
 * get_userSectionRecord. EschoolClass lays them out in the table: date, question count, right,
 * wrong and unattempted answers, and result. Up closes this screen and reopens Dashboard.
 */
package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TableLayout;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The current student's quiz results (Onlineexam_details), as Quiz_Questions' Home and Close store
 * them with update_quizResult. They live only on the device, so there is nothing to refresh.
 */
public class OnlineExam extends AppCompatActivity {

	DatabaseHandler db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_exam);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}
		setTitle(db.Get_cid().toUpperCase());

		// The subquery takes the student ID from Client_Data rather than from a passed-in value.
		String selectQuery = "SELECT ExamDate, Questions, RightAns, WrongAns, NotAttempt, Result FROM Onlineexam_details"
				+ " WHERE ExamineeID=(SELECT UserID FROM Client_Data)";
		new EschoolClass(this).show_tablelayout((TableLayout) findViewById(R.id.tableLayout1),
				db.get_userSectionRecord(selectQuery, "Onlineexam_details"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			Intent dashboardMenu = new Intent(getApplicationContext(), Dashboard.class);
			// CLEAR_TOP returns to a Dashboard already in the task and removes the screens above
			// it, rather than stacking a new one.
			dashboardMenu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(dashboardMenu, 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
