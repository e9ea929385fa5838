package org.drarania.spssirsa_eschool;

import android.os.Bundle;
import android.widget.TableLayout;

/**
 * The current student's fee receipts (FeesRecords) as a table, one group per receipt.
 */
public class feeRcptDetails extends RefreshActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_fee_rcpt_details);
	}

	@Override
	void refresh() {
		db.update_feesRecord(db.Get_cid(), db.Get_currentUserID());
	}

	@Override
	void show() {
		// Column 0 is the group header of show_tablelayoutGroup: one per receipt.
		String selectQuery = "SELECT 'Receipt No. ' || RCPNO || '  ' || DepositDate, FundName, Months, Amount FROM FeesRecords"
				+ " WHERE UserID=(SELECT UserID FROM Client_Data) ORDER BY RCPNO";
		new EschoolClass(this).show_tablelayoutGroup((TableLayout) findViewById(R.id.tableLayout1),
				db.get_userSectionRecord(selectQuery, "FeesRecords"));
	}
}
