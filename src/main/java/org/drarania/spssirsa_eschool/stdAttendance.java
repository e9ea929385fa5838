package org.drarania.spssirsa_eschool;

import android.os.Bundle;
import android.widget.TableLayout;

/**
 * The current student's day-by-day attendance (Attendance_Register) as a table, one group per
 * month and year.
 */
public class stdAttendance extends RefreshActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_std_attendance);
	}

	@Override
	void refresh() {
		db.update_attendance(db.Get_cid(), db.Get_currentUserID());
	}

	@Override
	void show() {
		// Column 0 is the group header of show_tablelayoutGroup; rowid keeps the days in the order received.
		String selectQuery = "SELECT Atd_Month || '/' || Atd_Year, Atd_Date, Attendance FROM Attendance_Register"
				+ " WHERE UserID=(SELECT UserID FROM Client_Data) ORDER BY Atd_Year, Atd_Month, rowid";
		new EschoolClass(this).show_tablelayoutGroup((TableLayout) findViewById(R.id.tableLayout1),
				db.get_userSectionRecord(selectQuery, "Attendance_Register"));
	}
}
