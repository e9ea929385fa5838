package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

/**
 * The current user's study material of the last 30 days as cards ("subject : title"); a tap opens
 * the material's attachment: a picture in ShowImage, anything else with the app that views it.
 */
public class StudyMaterialList extends ListScreen {

	public static View.OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		create(savedInstanceState, R.layout.activity_list);
	}

	@Override
	void refresh() {
		toast(db.update_userSectionRecords(db.Get_cid(), db.Get_currentUserID(), 30, "STDM"));
	}

	@Override
	void show() {
		myOnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				DataModel item = tapped(v);
				String url = db.get_attachmentURL(item.getRecID(), "UserSection_Records");
				if (url == null || url.isEmpty()) {
					return;
				}
				if (url.toUpperCase().matches(".*\\.(JPG|JPEG|PNG|GIF)")) {
					Intent image = new Intent(StudyMaterialList.this, ShowImage.class);
					image.putExtra("imgPath", url);
					image.putExtra("title", item.getDescription());
					image.putExtra("backTo", "STDM");
					image.putExtra("source", "URL");
					startActivity(image);
				} else {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		};
		showCards(db.userSectionRecords_data("SELECT RecDate,Column1,Title,RecID FROM UserSection_Records where RecType='STDM' and UserID="
				+ "(SELECT UserID FROM Client_Data)", "STDM"), "STDM");
	}
}
