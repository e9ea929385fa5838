/*
 * Supplies the options menu that user screens such as LoginAs inherit: it inflates R.menu.main and
 * routes each item to adding, switching or deleting a user, or to ending the app. Any other item
 * goes to the superclass.
 */
package org.drarania.spssirsa_eschool;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity with the user menu: add user, login as, delete user and exit.
 */
public class BaseActivity extends AppCompatActivity {

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.addUser:
			startActivity(new Intent(this, AddUsers.class));
			return true;
		case R.id.loginAs:
			finish();
			Intent k = new Intent(this, LoginAs.class);
			k.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(k);
			return true;
		case R.id.deleteUser:
			startActivity(new Intent(this, DeleteUser.class));
			return true;
		case R.id.userExit:
			// Exit sends the task to the background and then ends this process, so no screen of
			// the app stays alive.
			moveTaskToBack(true);
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
