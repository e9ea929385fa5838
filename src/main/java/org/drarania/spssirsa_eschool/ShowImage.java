/*
 * Reads imgPath, title, source and backTo from the launching intent. Picasso loads the picture
 * into imgShow: from a File when source is "SDC", otherwise treating imgPath as a URL, with the
 * notfound drawable on failure. Up closes this screen and starts the list that backTo names,
 * falling back to Dashboard.
 */
package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one picture: from a URL (source "URL") or a local file (source "SDC"), titled with the
 * extra title. Up opens the list named by backTo.
 */
public class ShowImage extends AppCompatActivity {

	String backTo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_image);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		Bundle b = getIntent().getExtras();
		String imgPath = b.getString("imgPath");
		// The "" default keeps the equals checks in onOptionsItemSelected working when no backTo
		// was passed, and sends Up to Dashboard.
		backTo = b.getString("backTo", "");
		setTitle(b.getString("title"));
		ImageView image = (ImageView) findViewById(R.id.imgShow);
		// Comparing from the constant's side lets a missing source fall through to the URL branch
		// rather than throw.
		if ("SDC".equals(b.getString("source"))) {
			Picasso.with(this).load(new File(imgPath)).error(R.drawable.notfound).into(image);
		} else {
			Picasso.with(this).load(imgPath).error(R.drawable.notfound).into(image);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		finish();
		Class<?> list = Dashboard.class;
		if (backTo.equals("HW")) {
			list = HomeWorkList.class;
		} else if (backTo.equals("STDM")) {
			list = StudyMaterialList.class;
		} else if (backTo.equals("NEWS")) {
			list = news_display.class;
		} else if (backTo.equals("CURRICULUM")) {
			list = Syllabus.class;
		} else if (backTo.equals("COMPETITIONS")) {
			list = competitions.class;
		}
		startActivity(new Intent(getApplicationContext(), list));
		return true;
	}
}
