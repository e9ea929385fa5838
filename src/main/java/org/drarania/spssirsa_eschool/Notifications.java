package org.drarania.spssirsa_eschool;

import android.os.Bundle;
import android.view.View;

/**
 * The current user's notifications as cards; a tap shows the whole title and text.
 */
public class Notifications extends ListScreen {

	public static View.OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_list);
	}

	@Override
	void refresh() {
		clearBadge("NTF");
		db.update_notifications(db.Get_cid(), db.Get_currentUserID());
	}

	@Override
	void show() {
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				showWhole(v);
			}
		};
		showCards(db.notification_data(), "NTF");
	}
}
