/*
 * Registers a new user for the current client, either with a password or with a one-time code sent
 * to the student's mobile. onCreate reads the client id and a cached OTP-login flag from
 * DatabaseHandler; when the cached flag is exactly "NO", check_otpLogin asks the server in the
 * background and may switch the screen to OTP mode. Both buttons turn away an id that already
 * exists, then run UpdateInBackground, whose onPostExecute opens OTPVerification in OTP mode or
 * Dashboard in password mode. The background and UI threads share the str_otpLogin, resp,
 * str_result, cid, uid, otp and mob4 fields.
 */
package org.drarania.spssirsa_eschool;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.security.SecureRandom;

import org.json.JSONArray;

public class AddUsers extends AppCompatActivity {
    EditText eduid, edpas;
    TextView txtpass;
    Button regBtn, btnOTP;
    ImageView imgStd;
    DatabaseHandler db;
    String str_title = "";
    ProgressDialog progressBar;
    Context context;
    /**
     * cid and uid are set in the register click handler so the registration thread can read them
     * later; resp holds the last server reply, from check_otpLogin or get_UserAdmin, and is
     * forwarded to the verification screen.
     */
    String cid = "", uid = "", resp = "";
    String str_otpLogin = "", mob4 = "";
    /**
     * Stays 0 until a code is drawn in the background; the drawn code lies between 1000 and 9999.
     */
    int otp = 0;
    public String str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_users);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try {
            db = new DatabaseHandler(this);
        } catch (Exception ignored) {
        }
        context = this;
        progressBar = new ProgressDialog(context);
        progressBar.setMessage("Please wait...");
        progressBar.setCancelable(true);
        progressBar.setCanceledOnTouchOutside(true);
        imgStd = (ImageView) findViewById(R.id.imageView);
        db.show_clientLogo(imgStd);
        str_title = db.Get_cid();
        setTitle(str_title.toUpperCase());
        str_otpLogin = db.check_otpLogin();
        // The task is started before the views are looked up, but onPostExecute runs on the main
        // thread after onCreate returns, so the buttons and fields it hides are assigned by then.
        if (str_otpLogin.equals("NO"))
            // Asks the server off the main thread; a YES turns the screen to OTP login.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    check_otpLogin();
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    if (str_otpLogin.equals("YES")) {
                        btnOTP.setVisibility(View.VISIBLE);
                        txtpass.setVisibility(View.GONE);
                        edpas.setVisibility(View.GONE);
                        regBtn.setVisibility(View.GONE);
                    }
                }
            }.execute();
        eduid = (EditText) findViewById(R.id.editText2);
        edpas = (EditText) findViewById(R.id.editText3);
        regBtn = (Button) findViewById(R.id.btnRegister);
        txtpass = (TextView) findViewById(R.id.txtPass);
        btnOTP = (Button) findViewById(R.id.btnOTP);
        // Trimming and upper-casing here means a cached " yes " also selects OTP mode, whereas the
        // background check needs exactly "YES", the only other value check_otpLogin assigns.
        if (str_otpLogin.trim().toUpperCase().equals("YES")) {
            btnOTP.setVisibility(View.VISIBLE);
            txtpass.setVisibility(View.GONE);
            edpas.setVisibility(View.GONE);
            regBtn.setVisibility(View.GONE);
        } else {
            btnOTP.setVisibility(View.GONE);
            txtpass.setText("Enter Password");
        }
        regBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A duplicate id only shows "Already Exist" and makes no server call; any
                    // exception is swallowed, so nothing is shown.
                    boolean isexist = db.isUserAlreadyExist(eduid.getText().toString().trim());
                    if (isexist) {
                        TextView textView = (TextView) findViewById(R.id.txtResult);
                        textView.setText("Already Exist");
                    } else {
                        cid = db.Get_cid();
                        uid = eduid.getText().toString().trim();
                        // Parameter order is client id, user id, password, which the password
                        // branch of doInBackground reads as params[0..2].
                        new UpdateInBackground().execute(cid, eduid.getText().toString().trim(), edpas.getText().toString().trim());
                    }
                } catch (Exception ignored) {
                }
            }
        });
        btnOTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    cid = db.Get_cid();
                    boolean isexist = db.isUserAlreadyExist(eduid.getText().toString().trim());
                    if (isexist) {
                        TextView textView = (TextView) findViewById(R.id.txtResult);
                        textView.setText("Already Exist");
                    } else {
                        // The OTP branch uses only params[0] and reads the user id again from
                        // eduid, so the password passed here goes unused on that path.
                        new UpdateInBackground().execute(cid, eduid.getText().toString().trim(), edpas.getText().toString().trim());
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
    }

    /**
     * doInBackground returns null to let onPostExecute choose the next screen, or a message string
     * that onPostExecute shows in txtResult instead.
     */
    class UpdateInBackground extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Because the same dialog object is reused, a second tap while a task runs leaves a
            // single dialog on screen.
            if (!progressBar.isShowing()) {
                progressBar.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                if (str_otpLogin.equals("YES")) {
                    // A refusal returns its message, which onPostExecute shows on the main thread.
                    resp = db.get_UserAdmin(params[0], eduid.getText().toString().trim(), eduid.getText().toString().trim(), "NEW");
                    if (resp.equals("") || resp.equals("INVALID") || resp.toUpperCase().startsWith("ERROR")) {
                        return "Admission/Scholar not found!!!";
                    }
                    // The reply must be a JSON array whose first object has a stu_mobile1 field;
                    // an empty array or a missing field throws and ends in "Invalid User".
                    JSONArray jsonArray = new JSONArray(resp);
                    String mob = jsonArray.getJSONObject(0).getString("stu_mobile1");
                    if (mob.length() < 10) {
                        return "Invalid mobile no.!!!";
                    }
                    // For example, a mobile number of "9876543210" gives mob4 "3210", which is
                    // sent on so the next screen can show the number's last four digits.
                    mob4 = "0";
                    mob4 = mob.trim().substring(mob.trim().length() - 4);
                    otp = 0;
                    try {
                        // OTP is a random four digit number; the last four digits of the mobile number must be numeric
                        Integer.parseInt(mob4);
                        // nextInt(9000) yields 0 to 8999, so adding 1000 keeps the code at exactly
                        // four digits.
                        otp = 1000 + new SecureRandom().nextInt(9000);
                        db.send_otp(cid, eduid.getText().toString().trim(), mob, "Your OTP " + otp + " to register with Sample App.");
                    } catch (Exception ex) {
                        return "Invalid mobile no.!!!";
                    }
                } else {
                    // str_result is only written on this branch; in OTP mode onPostExecute reads
                    // whatever value earlier code left in it.
                    str_result = db.Add_UserAdmin(params[0], params[1], params[2], "NEW");
                    if (!str_result.equalsIgnoreCase("INVALID") && !str_result.toUpperCase().startsWith("ERROR")) {
                        db.update_currentUser(params[1]);
                        // Registration runs on its own thread so this task returns without waiting
                        // for it; it uses the cid and uid fields captured by the click handler.
                        Thread thread = new Thread() {
                            public void run() {
                                db.sendRegistrationToServer(cid, uid);
                            }
                        };
                        thread.start();
                    }
                }
            } catch (Exception ex) {
                // Any exception, including a JSON parse failure, is reported to the user as
                // "Invalid User".
                Log.e("Error: ", "" + ex.getMessage());
                return "Invalid User";
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            } catch (Exception ignored) {
            }
            if (file_url != null) {
                ((TextView) findViewById(R.id.txtResult)).setText(file_url);
                return;
            }

            // In password mode an INVALID or ERROR reply from Add_UserAdmin keeps the user on this
            // screen with "Invalid User".
            if (str_result.equalsIgnoreCase("INVALID") || str_result.toUpperCase().startsWith("ERROR")) {
                TextView textView = (TextView) findViewById(R.id.txtResult);
                textView.setText("Invalid User");
            } else {
                if (str_otpLogin.equals("YES") && (resp.equals("") || resp.equals("INVALID") || resp.toUpperCase().startsWith("ERROR"))) {
                    return;
                }
                // Finishing first removes this screen from the back stack; the activity started
                // next still opens.
                finish();
                if (str_otpLogin.equals("YES")) {
                    Bundle bundle = new Bundle();
                    // The student record, the code, the last four digits and the user id travel to
                    // OTPVerification under these keys.
                    bundle.putString("resp", resp);
                    bundle.putInt("otp", otp);
                    bundle.putString("mob4", mob4);
                    bundle.putString("uid", eduid.getText().toString().trim());
                    Intent intent = new Intent(AddUsers.this, OTPVerification.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(AddUsers.this, Dashboard.class);
                    // FLAG_ACTIVITY_NO_HISTORY keeps Dashboard off the back stack once the user
                    // leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Static, so its value is shared by all instances and carries over from one task to the next.
     */
    public static String str_result = "";

    private void check_otpLogin() {
        try {
            str_result = "";
            // Permitting everything in StrictMode stops the policy from flagging the SOAP network
            // call made on this thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            resp = new CallSoap().Call_check_otpLogin(str_title);
            // An empty, null or "null" reply sets "NO" without storing it; any other reply that is
            // not exactly "NO" or "YES" also becomes "NO", and the result is saved with
            // update_otpLogin.
            if (resp == "" || resp == null || resp.isEmpty() || resp.equals("null")) {
                str_otpLogin = "NO";
            } else {
                if (resp.equals("NO") || resp.equals("YES")) {
                    str_otpLogin = resp;
                } else {
                    str_otpLogin = "NO";
                }
                db.update_otpLogin(str_otpLogin);
            }
        } catch (Exception ex) {
            // On failure str_otpLogin keeps its previous value and the error message goes into
            // str_result.
            str_result = ex.getMessage();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // With no stored users, Up only shows a toast and stays here; otherwise an empty
            // current user id leads to LoginAs and a set one leads to Dashboard, both clearing the
            // screens above them.
            if (db.count_users() > 0) {
                String cuid = db.Get_currentUserID();
                if (cuid.equals("") || cuid == "" || cuid == null || cuid.isEmpty()) {
                    finish();
                    Intent intent = new Intent(this, LoginAs.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 0);
                    return true;
                } else {
                    finish();
                    Intent intent = new Intent(this, Dashboard.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 0);
                    return true;
                }
            } else {
                Toast.makeText(this, "No user found!!!", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else if (item.getItemId() == R.id.loginAs) {
            finish();
            Intent intent = new Intent(this, LoginAs.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
