/*
 * refresh fetches the past 365 days of REPORTCARD records with update_userSectionRecords and
 * toasts any message it returns. show reads the current student's stored REPORTCARD rows and
 * passes them to showCards under the same code.
 */
package org.drarania.spssirsa_eschool;

import android.os.Bundle;

/**
 * The current user's report cards of the last year as cards.
 */
public class ReportCard extends ListScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_list);
	}

	@Override
	void refresh() {
		toast(db.update_userSectionRecords(db.Get_cid(), db.Get_currentUserID(), 365, "REPORTCARD"));
	}

	@Override
	void show() {
		showCards(db.userSectionRecords_data("SELECT RecDate,Title,Description,Picture_Path,RecID FROM UserSection_Records where RecType='REPORTCARD' and UserID="
				+ "(SELECT UserID FROM Client_Data)", "REPORTCARD"), "REPORTCARD");
	}
}
