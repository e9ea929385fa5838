/*
 * Drives account handling end to end against the ErpServer that AppTest starts. It covers which
 * screen the launcher opens, registering by password or by one-time code and the refusals of both,
 * switching and deleting stored students through the menus, and what the dashboard shows and
 * allows. Each test either seeds students directly with register() or types into AddUsers and
 * clicks. It then checks the stored result through DatabaseHandler and the screen that was opened
 * through next(). Every click is followed by settle(), so background requests and their UI updates
 * are finished before anything is read.
 */
package org.drarania.spssirsa_eschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {

    /** Dashboard's refresh thread posts 5 s after onCreate: let it end in its own test, not in the next. */
    private AddUsers addUser(String uid, String password, int button) {
        // Each call builds a fresh AddUsers, so the fields start empty. editText2 takes the ID and
        // editText3 the password. The button argument picks the flow: btnRegister for password
        // login, btnOTP for the one-time code.
        AddUsers a = start(AddUsers.class);
        ((EditText) a.findViewById(R.id.editText2)).setText(uid);
        ((EditText) a.findViewById(R.id.editText3)).setText(password);
        a.findViewById(button).performClick();
        // Without this, the click's request might still be running, and txtResult or the started
        // intent would be read too early.
        settle();
        return a;
    }

    /** Two stored students, 1002 current. */
    private DatabaseHandler twoUsers() throws Exception {
        // register() both stores a student and makes them current, so the order of these calls
        // decides who ends up current.
        register("1001", "1234");
        return register("1002", "diya@2");
    }

    /**
     * Clicks a menu item on one screen and builds the next screen from the exact intent that click
     * started, so it opens with whatever extras the app put in.
     */
    private <T extends Activity> T viaMenu(Activity from, int item, Class<T> screen) {
        shadowOf(from).clickMenuItem(item);
        // getNextStartedActivity removes the intent it returns, so a later next(from) will not see
        // this one again.
        return start(screen, shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void launcherRoutesToAddUsersLoginAsOrDashboard() throws Exception {
        // With nothing stored, the launcher sends a first run to AddUsers.
        assertEquals(AddUsers.class.getName(), next(start(MainActivity.class)));
        // the fresh install copied the asset into the helper's own database
        assertEquals("spssirsa", new DatabaseHandler(app).Get_cid());
        DatabaseHandler db = register("1001", "1234");
        // Once a student is current, the launcher goes straight to Dashboard.
        assertEquals(Dashboard.class.getName(), next(start(MainActivity.class)));
        // Clearing only the current ID keeps the student stored, so the launcher now asks which
        // stored student to use.
        db.update_currentUser("");
        assertEquals(LoginAs.class.getName(), next(start(MainActivity.class)));
    }

    @Test
    public void registerWithIdAndPasswordStoresTheStudentAndOpensDashboard() throws Exception {
        // A valid ID and password open Dashboard, and the student's record as fetched from the
        // server is stored and made current.
        AddUsers a = addUser("1001", "1234", R.id.btnRegister);
        assertEquals(Dashboard.class.getName(), next(a));
        DatabaseHandler db = new DatabaseHandler(app);
        assertEquals("1001", db.Get_currentUserID());
        assertEquals("Aarav Sharma", db.get_userName("1001"));
    }

    @Test
    public void wrongPasswordOrNoServerIsInvalidUser() throws Exception {
        // A wrong password shows the refusal and stores nobody.
        assertEquals("Invalid User", text(addUser("1001", "4321", R.id.btnRegister), R.id.txtResult));
        assertEquals(0, new DatabaseHandler(app).count_users());
        erp.stop();   // no answer: Add_UserAdmin's "ERROR-..."
        // With the server stopped, the same refusal appears and no screen opens.
        AddUsers a = addUser("1001", "1234", R.id.btnRegister);
        assertEquals("Invalid User", text(a, R.id.txtResult));
        assertNull(next(a));
    }

    @Test
    public void storedIdAlreadyExists() throws Exception {
        register("1001", "1234");
        // Registering an ID that is already stored is refused with its own message.
        assertEquals("Already Exist", text(addUser("1001", "1234", R.id.btnRegister), R.id.txtResult));
    }

    @Test
    public void otpLoginRegistersWithTheCodeSentAndRefusesOthers() throws Exception {
        erp.setOtpLogin(true);
        AddUsers a = addUser("1002", "", R.id.btnOTP);
        // The code as a person reads it from the stand-in's log.
        String code = erp.lastOtpMessage().replaceAll(".*Your OTP (\\d+).*", "$1");
        // The verification screen is built from the intent AddUsers started, so it receives the
        // number that was entered.
        OTPVerification v = start(OTPVerification.class, shadowOf(a).getNextStartedActivity());
        assertTrue(text(v, R.id.txtOTPMsg).endsWith("0002"));
        EditText otp = v.findViewById(R.id.editOTP);
        DatabaseHandler db = new DatabaseHandler(app);
        // Two wrong codes are tried: an empty one, and the real code with its lowest bit flipped.
        // For example, 4821 ^ 1 is 4820, so the second one always differs from the real code. Each
        // must be refused and store nobody.
        for (String wrong : new String[] {"", String.valueOf(Integer.parseInt(code) ^ 1)}) {
            otp.setText(wrong);
            v.findViewById(R.id.btnVerify).performClick();
            settle();
            assertEquals("Invalid OTP", text(v, R.id.txtResult));
            assertEquals(0, db.count_users());
        }
        // Only the code that was actually sent registers the student and opens Dashboard.
        otp.setText(code);
        v.findViewById(R.id.btnVerify).performClick();
        settle();
        assertEquals(Dashboard.class.getName(), next(v));
        assertEquals("1002", db.Get_currentUserID());
        assertEquals("Diya Verma", db.get_userName("1002"));
    }

    @Test
    public void otpLoginShowsWhyANumberIsRefusedAndSendsNoCode() throws Exception {
        erp.setOtpLogin(true);
        // An admission number the server does not know shows the server's own refusal text, and no
        // screen opens.
        AddUsers a = addUser("9999", "", R.id.btnOTP);
        assertEquals("Admission/Scholar not found!!!", text(a, R.id.txtResult));
        assertNull(next(a));
        erp.stop();   // no answer
        ((EditText) a.findViewById(R.id.editText2)).setText("1002");
        a.findViewById(R.id.btnOTP).performClick();
        settle();
        assertNull(next(a));
        assertNull(erp.lastOtpMessage());
    }

    @Test
    public void menuAddsUsersAndLoginAsSwitchesTheCurrentUser() throws Exception {
        DatabaseHandler db = twoUsers();
        Dashboard d = start(Dashboard.class);
        // The addUser item opens AddUsers directly. Its intent is only checked here, never built.
        shadowOf(d).clickMenuItem(R.id.addUser);
        assertEquals(AddUsers.class.getName(), next(d));
        LoginAs l = viaMenu(d, R.id.loginAs, LoginAs.class);
        TableLayout users = l.findViewById(R.id.tableLayout1);
        // In each LoginAs row, the second cell holds the student's name.
        assertEquals("Aarav Sharma", ((TextView) ((TableRow) users.getChildAt(0)).getChildAt(1)).getText().toString());
        // Tapping a whole row makes that student current and returns to Dashboard.
        users.getChildAt(0).performClick();
        assertEquals(Dashboard.class.getName(), next(l));
        assertEquals("1001", db.Get_currentUserID());
    }

    @Test
    public void deleteUserDeletesOnConfirmAndOpensAddUsersAfterTheLast() throws Exception {
        DatabaseHandler db = twoUsers();
        // DeleteUser is reached from LoginAs's menu and lists the same two students.
        DeleteUser d = viaMenu(start(LoginAs.class), R.id.deleteUser, DeleteUser.class);
        TableLayout users = d.findViewById(R.id.tableLayout1);
        // Rows are deleted from the last one back to the first, so the row index tapped still
        // exists after each deletion shrinks the table.
        for (int left = 1; left >= 0; left--) {
            ((TableRow) users.getChildAt(left)).getChildAt(1).performClick();
            // Nothing is deleted until the confirmation dialog's positive button is pressed.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            settle();
            // After each deletion, the stored count and the table's row count must both equal the
            // number of students left.
            assertEquals(left, db.count_users());
            assertEquals(left, users.getChildCount());
        }
        // Deleting the last student clears the current ID to empty and sends the user to AddUsers.
        assertEquals("", db.Get_currentUserID());
        assertEquals(AddUsers.class.getName(), next(d));
    }

    @Test
    public void dashboardShowsTitlePictureAndBadgesFromTheServer() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        Dashboard d = start(Dashboard.class);
        assertEquals("SPSSIRSA", d.getTitle().toString());
        BitmapDrawable picture = (BitmapDrawable) ((ImageButton) d.findViewById(R.id.imageButton)).getDrawable();
        // sameAs compares the button's bitmap with the stored user image pixel by pixel.
        assertTrue(picture.getBitmap().sameAs(db.get_userImage("1001")));
        // The badges are filled later by Dashboard's background refresh. This waits up to 10
        // seconds for the homework badge to appear, then settles so the other badges are set too.
        waitUntil(() -> d.findViewById(R.id.badge_hw).getVisibility() == View.VISIBLE);
        settle();
        // These counts and the message all come from the server's seed data for 1001.
        assertEquals("5", text(d, R.id.badge_hw));
        assertEquals("2", text(d, R.id.badge_tr));
        assertEquals("2", text(d, R.id.badge_ntf));
        assertEquals("2", text(d, R.id.badge_thw));
        assertEquals("3", text(d, R.id.badge_news));
        assertEquals("Class 10-A: extra Mathematics class on Saturday at 8 AM.", text(d, R.id.txt_dashboardMsg));
    }

    @Test
    public void dashboardGreetsOnTheBirthday() throws Exception {
        // The seed has no birthday today: the stand-in's own answer, with today as the DOB.
        DatabaseHandler db = new DatabaseHandler(app);
        // Today's date, in the same dd/MM/yyyy form as the stored date of birth.
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        // Fetches the student's server record, replaces its date of birth with today's, and stores
        // it through Add_UserAdminOTP, so that Dashboard's birthday check matches.
        db.Add_UserAdminOTP("spssirsa", "1001", db.get_UserAdmin("spssirsa", "1001", "1234", "NEW").replace("14/03/2010", today), "1234");
        db.update_currentUser("1001");
        start(Dashboard.class);
        // The greeting appears as an AlertDialog as soon as Dashboard starts.
        assertEquals("Many Many Happy Returns of The Day Dear Aarav Sharma.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void dashboardStopsAStudentWhoIsNotDisciplined() throws Exception {
        register("1004", "meher8");
        // For 1004's record, Dashboard refuses access with a toast.
        Dashboard d = start(Dashboard.class);
        assertEquals("Not Authorised to Access!!!", ShadowToast.getTextOfLatestToast());
        // The homework button opens nothing for this student.
        d.findViewById(R.id.imageButton5).performClick();
        assertNull(next(d));
    }

    @Test
    public void everyDashboardButtonOpensItsScreen() throws Exception {
        register("1001", "1234");
        Dashboard d = start(Dashboard.class);
        // Each pair gives a dashboard button's ID and the screen its click must open.
        Object[][] buttons = {{R.id.imageButton, MyProfile.class}, {R.id.imageClient, ClientDetails.class},
                {R.id.imageButton2, stdAttendance.class}, {R.id.imageButton3, teacherWords.class},
                {R.id.imageButton4, examResult.class}, {R.id.imageButton5, HomeWorkList.class},
                {R.id.imageButton6, competitions.class}, {R.id.imageButton7, Syllabus.class},
                {R.id.imageButton8, Quiz_Start.class}, {R.id.imageButton11, feeRcptDetails.class},
                {R.id.imageButton12, news_display.class}, {R.id.imageButton13, Banners.class},
                {R.id.imageButton14, Notifications.class}, {R.id.imageButton15, WebGallery.class},
                {R.id.imageButton17, StudyMaterialList.class}, {R.id.imageButton18, OnlineExam.class},
                {R.id.imageButton19, ContactUs.class}, {R.id.imageButton20, FeedbackSubmit.class}};
        for (Object[] b : buttons) {
            // next(d) removes each intent it reads, so each check sees only the screen opened by
            // the click just made.
            d.findViewById((Integer) b[0]).performClick();
            assertEquals(((Class<?>) b[1]).getName(), next(d));
        }
    }
}
