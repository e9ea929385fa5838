package org.drarania.spssirsa_eschool;

import android.os.Bundle;

/**
 * The current user's curriculum (title and subtitle); a tap opens ShowDetails for that record.
 */
public class Syllabus extends ListScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_syllabus);
	}

	@Override
	void refresh() {
		db.update_curriculum(db.Get_cid(), db.Get_currentUserID());
	}

	@Override
	void show() {
		showRecords(db.get_userSectionRecord("SELECT RecID,Title,SubTitle FROM Curriculum where UserID="
				+ "(SELECT UserID FROM Client_Data)", "Curriculum"), "CURRICULUM");
	}
}
