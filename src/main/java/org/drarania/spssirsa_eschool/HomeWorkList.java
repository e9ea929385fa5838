package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The current user's homework of the last 30 days as cards; a tap opens HomeWorkDetail for that
 * record.
 */
public class HomeWorkList extends ListScreen {

	public static View.OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_list);
	}

	@Override
	void refresh() {
		clearBadge("HW");
		toast(db.update_homeWork(db.Get_cid(), db.Get_currentUserID(), 30));
	}

	@Override
	void show() {
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				Intent detail = new Intent(HomeWorkList.this, HomeWorkDetail.class);
				detail.putExtra("RecID", tapped(v).getRecID());
				startActivity(detail);
			}
		};
		showCards(db.homeWork_data(), "HW");
	}
}
