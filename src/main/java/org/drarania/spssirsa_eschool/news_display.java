package org.drarania.spssirsa_eschool;

import android.os.Bundle;

/**
 * The school's news (date and title); a tap opens ShowDetails for that record of newsRecords.
 */
public class news_display extends ListScreen {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_news_display);
	}

	@Override
	void refresh() {
		clearBadge("NEWS");
		db.update_news(db.Get_cid(), db.Get_currentUserID());
	}

	@Override
	void show() {
		showRecords(db.get_userSectionRecord("SELECT RecID,NewsDate,Title FROM newsRecords", "newsRecords"), "newsRecords");
	}
}
