/*
 * Builds the main menu screen for the current user. onCreate reads the current user and client IDs
 * from the local DatabaseHandler, stops early with a toast when the user's Disciplined value is
 * NO, and then wires each image button to start its own screen. It shows a birthday greeting when
 * today's day and month match the stored date of birth, and fills count badges from locally stored
 * badge status. About five seconds after creation, a worker thread hands control back to the UI
 * thread to run UpdateInitial, which refreshes badge status from the server and redraws the
 * badges. The db, uid and cid fields set in onCreate are shared by every later step.
 */
package org.drarania.spssirsa_eschool;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Dashboard extends BaseActivity {

	/**
	 * Opened in onCreate and used by every later step, including the background UpdateInitial task
	 * and show_badge.
	 */
	DatabaseHandler db;
	Context context;
	/**
	 * Current user ID and client ID, read once in onCreate; the Disciplined check, birthday
	 * lookup, badge lookup and server refresh all use these values.
	 */
	String uid = "", cid = "";
	String strResult = "";
	/**
	 * bmp holds the current user's picture, and sendNotification reuses it as the birthday dialog
	 * image. bmp1 holds the client picture.
	 */
	Bitmap bmp, bmp1;
	ImageButton btnPage2,btnNotification, btnOnlineExam, btnMyProfile, btnContact, btnNews, btnBanners, btnFeeRcpts, btnTeacherWords,
			btnCurriculum, btnCompetitions, btnHomeWork, btnExamResult, btnQuiz, btnAttendance, btnFeedback, btnClient, btnStudyMaterial;
	private Handler handler;
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setIcon(R.mipmap.ic_launcher);
		// Called before the screen is wired so the action bar shows its overflow button even on
		// devices with a hardware menu key.
		makeActionOverflowMenuShown();
		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}
		context = this;

		db.updateDatabase_newVersion();
		uid = db.Get_currentUserID();
		cid = db.Get_cid();

		// Reads the Disciplined column for the current user; the test below compares it with NO in
		// any letter case.
		String discString = db.Get_userData("SELECT Disciplined FROM Adm_Data Where UserID='" + uid + "'");
		// Returning here skips all listener wiring, the birthday check, the badges and the delayed
		// refresh. The layout stays visible, but no button opens a screen.
		if (discString.toUpperCase().equals("NO") || discString.toUpperCase() == "NO") {
			Toast.makeText(this, "Not Authorised to Access!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		//---------------------------------------------------------------------------------------//
		btnAttendance = (ImageButton) findViewById(R.id.imageButton2);
		// Layout IDs are numbered rather than named, so each line pairs a button with its feature;
		// a mismatched ID opens the wrong screen.
		btnTeacherWords = (ImageButton) findViewById(R.id.imageButton3);
		btnExamResult = (ImageButton) findViewById(R.id.imageButton4);
		btnHomeWork = (ImageButton) findViewById(R.id.imageButton5);
		btnCompetitions = (ImageButton) findViewById(R.id.imageButton6);
		btnCurriculum = (ImageButton) findViewById(R.id.imageButton7);
		btnQuiz = (ImageButton) findViewById(R.id.imageButton8);

		btnFeeRcpts = (ImageButton) findViewById(R.id.imageButton11);
		btnNews = (ImageButton) findViewById(R.id.imageButton12);
		btnBanners = (ImageButton) findViewById(R.id.imageButton13);
		btnNotification = (ImageButton) findViewById(R.id.imageButton14);
		btnPage2 = (ImageButton) findViewById(R.id.imageButton15);
		btnContact = (ImageButton) findViewById(R.id.imageButton19);
		btnStudyMaterial = (ImageButton) findViewById(R.id.imageButton17);
		btnOnlineExam = (ImageButton) findViewById(R.id.imageButton18);
		btnFeedback = (ImageButton) findViewById(R.id.imageButton20);

		try {
			db = new DatabaseHandler(this);
		} catch (Exception e) {
		}

		// Title and both images are loaded in one try block, so an exception at any step skips the
		// rest of the block and closes the database handler.
		try {
			String clientID = db.Get_cid();
			setTitle(clientID.toUpperCase());
			btnMyProfile = (ImageButton) findViewById(R.id.imageButton);
			btnClient = (ImageButton) findViewById(R.id.imageClient);
			// A null bitmap means no stored picture, so the bundled profile drawable is shown; the
			// client image falls back to the school drawable in the same way.
			bmp = db.get_userImage(db.Get_currentUserID());
			if (bmp == null) {
				btnMyProfile.setImageResource(R.drawable.profile);
			} else {
				btnMyProfile.setImageBitmap(bmp);
			}
			bmp1 = db.get_clientImage(clientID);
			if (bmp1 == null) {
				btnClient.setImageResource(R.drawable.school);
			} else {
				btnClient.setImageBitmap(bmp1);
			}
		} catch (Exception e) {
			db.close();
		}

		btnClient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, ClientDetails.class);
				startActivity(k);
			}
		});

		btnFeedback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, FeedbackSubmit.class);
				startActivity(k);
			}
		});

		btnOnlineExam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(context, OnlineExam.class);
				startActivity(k);
			}
		});

		btnStudyMaterial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, StudyMaterialList.class);
				startActivity(k);
			}
		});

		btnContact.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, ContactUs.class);
				startActivity(k);
			}
		});

		// WebGallery is told which page to show through the pageID extra, which is always gallery
		// here.
		btnPage2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				bundle.putString("pageID", "gallery");
				Intent k = new Intent(Dashboard.this, WebGallery.class);
				k.putExtras(bundle);
				startActivity(k);
			}
		});

		btnNotification.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, Notifications.class);
				startActivity(k);
			}
		});

		btnBanners.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, Banners.class);
				startActivity(k);
			}
		});

		btnNews.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, news_display.class);
				startActivity(k);
			}
		});

		btnFeeRcpts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, feeRcptDetails.class);
				startActivity(k);
			}
		});

		btnTeacherWords.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, teacherWords.class);
				startActivity(k);
			}
		});

		btnCurriculum.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, Syllabus.class);
				startActivity(k);
			}
		});

		btnCompetitions.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, competitions.class);
				startActivity(k);
			}
		});

		btnHomeWork.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, HomeWorkList.class);
				startActivity(k);
			}
		});

		btnExamResult.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, examResult.class);
				startActivity(k);
			}
		});

		btnQuiz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, Quiz_Start.class);
				startActivity(k);
			}
		});

		btnAttendance.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, stdAttendance.class);
				startActivity(k);
			}
		});

		btnMyProfile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent k = new Intent(Dashboard.this, MyProfile.class);
				startActivity(k);
			}
		});

		// Runs after the profile image is loaded, so the birthday dialog can reuse bmp.
		sendNotification();
		
		// refresh badge counts from the server after a short delay
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					// The five second wait runs on this worker thread so the screen stays
					// responsive. AsyncTask has to be started from the UI thread, and
					// UpdateInitial also shows a dialog in onPreExecute, so runOnUiThread is used.
					sleep(5000);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Without a network, the server refresh is skipped and the badges keep
							// the local values that show_badge has already drawn.
							if (DatabaseHandler.isNetworkAvailable(Dashboard.this))// is Internet Available?
							{
								try {
									new UpdateInitial().execute();
								} catch (Exception e) {
									Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
								}
							}
						}
					});
				} catch (Exception e) {
					Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_SHORT).show();
				}
			}
		};
		thread.start();
		// Draws badges right away from local data. UpdateInitial calls it again after its refresh,
		// so when online the badges are drawn twice.
		show_badge();
	}

	/**
	 * Compares the first five characters of today's date in dd/MM/yyyy form with the first five
	 * characters of the stored DOB, so DOB must start with day and month as dd/MM. For example, on
	 * 07/03/2024 the key is 07/03, and a DOB of 07/03/2010 matches and shows the greeting. A null,
	 * empty or shorter-than-five DOB shows nothing, and any exception is swallowed.
	 */
	public void sendNotification() {
		try {
			String currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
			String strDOB = db.get_userFields(uid, "DOB");
			currentDate = currentDate.substring(0, 5); // Day
			if (strDOB == null || strDOB.isEmpty() || strDOB.equals("") || strDOB == "") {
			} else {
				if (strDOB.length() < 5) {
					return;
				}
				strDOB = strDOB.substring(0, 5); // Day
				// The dialog's custom view is the user's picture when one was loaded, otherwise
				// the cake drawable.
				ImageView imageView = new ImageView(this);
				if (bmp != null) {
					imageView.setImageBitmap(bmp);
				} else {
					imageView.setImageResource(R.drawable.cake);
				}
				if (strDOB.equals(currentDate) || strDOB == currentDate) {
					// get User name
					String userName = "";
					// The user's name is looked up only when the dates match, because it is needed
					// only for the greeting text.
					userName = db.get_userFields(uid, "UserName");
					new AlertDialog.Builder(this).setIcon(R.drawable.cake).setTitle("HAPPY BIRTHDAY")
							.setMessage("Many Many Happy Returns of The Day Dear " + userName + ".")
							.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).setView(imageView).show();
				}
			}
		} catch (Exception ec) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Uses reflection to set the private sHasPermanentMenuKey field of this ViewConfiguration to
	 * false, so the framework treats the device as having no menu key and shows the overflow
	 * button. If the field cannot be found or set, the exception is ignored and the default
	 * behaviour stays.
	 */
	private void makeActionOverflowMenuShown() {
		// devices with hardware menu button don't show
		// action overflow menu
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Reads badge records as a flat array of four strings per record. Index i holds the badge type
	 * and i + 3 holds its count or text; the middle two fields are not read here. For example,
	 * {HW, a, b, 3} shows 3 in badge_hw. Types are matched in any letter case, DBMSG text goes to
	 * the dashboard message line, and unknown types are ignored. An array whose length is not a
	 * multiple of four throws at the last record, and the catch ends the loop silently.
	 */
	private void show_badge() {
		try {
			String[] badge;
			// Every count badge is hidden first, so one whose count dropped to zero or empty goes.
			for (int id : new int[]{R.id.badge_hw, R.id.badge_tr, R.id.badge_ntf, R.id.badge_thw, R.id.badge_news})
				findViewById(id).setVisibility(View.GONE);
			// A null result means there is nothing to show, so every badge stays hidden.
			badge = db.get_badgeStatus(uid);
			if (badge == null)
				return;
			for (int i = 0; i < badge.length; i += 4) {
				// Empty or "0" counts are skipped, so their badge stays hidden.
				if (badge[i + 3].toString() != "" && !badge[i + 3].toString().equals("")
						&& !badge[i + 3].toString().equals("0")) {
					if (badge[i].toUpperCase().equals("HW")) {
						TextView tv = (TextView) findViewById(R.id.badge_hw);
						tv.setVisibility(View.VISIBLE);
						tv.setText(badge[i + 3].toString());
					} else if (badge[i].toUpperCase().equals("TR")) {
						TextView tv = (TextView) findViewById(R.id.badge_tr);
						tv.setVisibility(View.VISIBLE);
						tv.setText(badge[i + 3].toString());
					} else if (badge[i].toUpperCase().equals("NTF")) {
						TextView tv = (TextView) findViewById(R.id.badge_ntf);
						tv.setVisibility(View.VISIBLE);
						tv.setText(badge[i + 3].toString());
					} else if (badge[i].toUpperCase().equals("THW")) {
						TextView tv = (TextView) findViewById(R.id.badge_thw);
						tv.setVisibility(View.VISIBLE);
						tv.setText(badge[i + 3].toString());
					} else if (badge[i].toUpperCase().equals("NEWS")) {
						TextView tv = (TextView) findViewById(R.id.badge_news);
						tv.setVisibility(View.VISIBLE);
						tv.setText(badge[i + 3].toString());
					} else if (badge[i].toUpperCase().equals("DBMSG")) {
						TextView tv = (TextView) findViewById(R.id.txt_dashboardMsg);
						tv.setText(badge[i + 3].toString());
						tv.setVisibility(View.VISIBLE);
						tv.setSelected(true);
						// Fades from invisible to fully opaque over 150 ms after a 20 ms offset,
						// then reverses and repeats forever, which makes the message blink.
						Animation anim = new AlphaAnimation(0.0f, 1.0f);
						anim.setDuration(150); //You can manage the blinking time with this parameter
						anim.setStartOffset(20);
						anim.setRepeatMode(Animation.REVERSE);
						anim.setRepeatCount(Animation.INFINITE);
						tv.startAnimation(anim);
					}
				}
			}
		} catch (Exception ex) {
			ex.toString();
		}
	}

	/**
	 * Shows a progress dialog, asks the database handler to pull badge status for the current
	 * client and user on a background thread, then closes the dialog and redraws the badges.
	 * Errors in the background step are swallowed and the result is always null, so show_badge
	 * runs on whatever the local data holds afterwards.
	 */
	class UpdateInitial extends AsyncTask<Void, Void, String> {
		private String webAddressToPost = "http://www.school.example";
		/**
		 * Created when the task is constructed, which happens on the UI thread inside the
		 * runOnUiThread block.
		 */
		private ProgressDialog dialog = new ProgressDialog(context);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Uploading...");
			dialog.show();
		}

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Void... params) {
			try {
				db.update_badgeStatusFromERP(cid, uid);
				return null;
			} catch (Exception ex) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// The dialog is left alone while the activity is finishing, because its window is
			// being torn down; show_badge still runs either way.
			if (!isFinishing() && dialog != null) {
				if (dialog.isShowing()) {
					dialog.hide();
					dialog.dismiss();
				}
			}
			show_badge();
		}
	}
}
