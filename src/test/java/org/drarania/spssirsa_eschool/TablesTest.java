/*
 * Starts the table, chart, quiz and web screens against the ERP server and checks what they show.
 * Each test registers a student, starts an activity through AppTest.start (which waits until the
 * refresh task and the main looper are done), then reads the texts of the tableLayout1 rows, a
 * chart or the next started intent. Some tests first store rows directly through DatabaseHandler,
 * or switch the network or the current user, to choose which branch of RefreshActivity.create runs
 * and whose rows its queries pick.
 */
package org.drarania.spssirsa_eschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TablesTest extends AppTest {

    /** Every text shown in the view and its children, one per line. */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private static String table(Activity a) {
        return texts(a.findViewById(R.id.tableLayout1));
    }

    @Test
    public void feeReceiptsShowTheStudentsReceiptsFromTheServer() throws Exception {
        register("1001", "1234");
        String t = table(start(feeRcptDetails.class));
        assertTrue(t, t.contains("Receipt No. 1201") && t.contains("Receipt No. 1288"));
        assertTrue(t, t.contains("Transport fee\nApr-Jun\n1800"));
        // Receipt 1209 belongs to another student and must be left out by the query's Client_Data
        // UserID filter.
        assertTrue(t, !t.contains("1209")); // another student's receipt
    }

    @Test
    public void offlineTheStoredReceiptsShow() throws Exception {
        // The receipts are stored while a network exists, then the active network is removed, so
        // create() is expected to skip the refresh and show only what is stored.
        register("1001", "1234").update_feesRecord("spssirsa", "1001");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(table(start(feeRcptDetails.class)).contains("Tuition fee"));
    }

    @Test
    public void withTwoStudentsStoredOnlyTheCurrentOnesReceiptsShow() throws Exception {
        register("1001", "1234").update_feesRecord("spssirsa", "1001");
        // The second register makes 1002 current, so the screen's query picks 1002's receipts.
        // Switching back to 1001 and starting a new screen must pick 1001's receipts.
        DatabaseHandler db = register("1002", "diya@2");
        String t = table(start(feeRcptDetails.class));
        assertTrue(t, t.contains("Receipt No. 1209") && !t.contains("1201"));
        db.update_currentUser("1001");
        t = table(start(feeRcptDetails.class));
        assertTrue(t, t.contains("Receipt No. 1201") && !t.contains("1209"));
    }

    @Test
    public void attendanceShowsEachDayUnderItsMonth() throws Exception {
        register("1001", "1234");
        String t = table(start(stdAttendance.class));
        // The first day is taken as nine days ago, in the same dd/MM/yyyy form the table shows.
        String firstDay = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 9 * 86400000L));
        assertTrue(t, t.contains(firstDay + "\nPresent"));
        assertTrue(t, t.contains("\nAbsent") && t.contains("\nLeave"));
        // The group head is Atd_Month || '/' || Atd_Year, with the month written without its
        // leading zero, so the month "03" becomes "3" before the year is joined to it.
        String month = Integer.parseInt(firstDay.substring(3, 5)) + "/" + firstDay.substring(6);
        assertTrue(t, t.contains(month + "\n" + firstDay));
    }

    @Test
    public void profileShowsTheStudentsDetailsAndPicture() throws Exception {
        // Overwriting the stored name first proves that the shown name came from the refresh, not
        // from old data.
        register("1001", "1234").getWritableDatabase().execSQL("update Adm_Data set UserName='old name'");
        MyProfile a = start(MyProfile.class); // refreshed from the server
        String t = texts(a.getWindow().getDecorView());
        assertTrue(t, t.contains("Aarav Sharma\nClass: 10-A\nFather: Rakesh Sharma\nMother: Sunita Sharma\nMobile: 9876500001\nDate of birth: 14/03/2010"));
        // The picture must have been replaced, so the image view no longer holds the default
        // profile drawable.
        assertNotEquals(R.drawable.profile, shadowOf(((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlineExamShowsTheStoredQuizResults() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        // An empty answer from update_quizNewTest is what a successful fetch returns here.
        assertEquals("", db.update_quizNewTest("spssirsa", "1001", "1"));
        String examid = db.get_anyFields("select ExamID from Onlineexam_details");
        db.update_myAnswer(examid, "1001", db.get_anyFields("select QID from Onlineexam_record where SrNo=1"), 2);
        db.update_quizResult(examid, "1001", "HOME");
        String t = table(start(OnlineExam.class));
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The row must start with today's date and continue with the stored result columns in
        // order.
        assertTrue(t, t.contains(today + "\n3\n1\n0\n2\n33"));
    }

    @Test
    public void startOpensTheNewQuizInQuizQuestions() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        Quiz_Start a = start(Quiz_Start.class);
        a.findViewById(R.id.btnStart).performClick();
        // The click's work finishes only when the looper and the task queue are empty, so the test
        // waits before it reads the started intent.
        settle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(db.get_anyFields("select ExamID from Onlineexam_details"), i.getStringExtra("ExamID"));
        assertEquals("1001", i.getStringExtra("UserID"));
        assertEquals("", i.getStringExtra("QID"));
        // setClass sends the same intent extras to Quiz_Questions, as the started activity would
        // receive them.
        Quiz_Questions q = start(Quiz_Questions.class, i.setClass(app, Quiz_Questions.class));
        assertEquals("Ques 1: How many days are there in a leap year?", ((TextView) q.findViewById(R.id.txtQue)).getText().toString());
    }

    @Test
    public void startShowsTheMessageOfALevelWithNoQuiz() throws Exception {
        register("1001", "1234");
        Quiz_Start a = start(Quiz_Start.class);
        ((EditText) a.findViewById(R.id.edLevel)).setText("9");
        a.findViewById(R.id.btnStart).performClick();
        settle();
        assertEquals("NO RECORD FOUND!!!", ((TextView) a.findViewById(R.id.txtResult)).getText().toString());
        assertNull(next(a));
    }

    @Test
    public void continueOpensTheUnfinishedQuizAndNotAClosedOne() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        db.update_quizNewTest("spssirsa", "1001", "1");
        String examid = db.get_anyFields("select ExamID from Onlineexam_details");
        Quiz_Start a = start(Quiz_Start.class);
        a.findViewById(R.id.btnContinue).performClick();
        // No settle is needed, because Continue starts Quiz_Questions straight from the click.
        assertEquals(examid, shadowOf(a).getNextStartedActivity().getStringExtra("ExamID"));

        // Closing the quiz must stop Continue from offering it again.
        db.update_quizResult(examid, "1001", "CLOSE");
        a.findViewById(R.id.btnContinue).performClick();
        assertEquals("No unfinished quiz!!!", ((TextView) a.findViewById(R.id.txtResult)).getText().toString());
        assertNull(next(a));
    }

    private static String label(graph g) {
        return ((BarChart) g.findViewById(R.id.chart)).getData().getDataSet().getLabel();
    }

    @Test
    public void graphShowsTheLinkedTestsMarksWithTheStudentsLine() throws Exception {
        register("1001", "1234");
        // The test number comes from the URL: "graph-1" has no terminator after it, so the split
        // keeps "1".
        Intent i = new Intent(app, graph.class).putExtra("testno", "http://spssirsa.schoolerp.example/Mobile/graph-1");
        graph g = start(graph.class, i);
        assertEquals("# Your Marks: 78 RANK 2", label(g));
        assertEquals("[RANK 2, Diya]", ((BarChart) g.findViewById(R.id.chart)).getData().getXVals().toString());
    }

    @Test
    public void graphTestNumberEndsAtTheNextDotSlashQueryOrAmpersand() throws Exception {
        register("1001", "1234");
        // The match ignores case. "Graph-2.aspx?uid=1001" becomes "2.aspx?uid=1001" after
        // "GRAPH-", and splitting at '.' leaves "2".
        Intent i = new Intent(app, graph.class).putExtra("testno", "http://spssirsa.schoolerp.example/Mobile/Graph-2.aspx?uid=1001");
        assertEquals("# Your Marks: 91 RANK 1", label(start(graph.class, i)));
    }

    @Test
    public void importantLinksShowsTheLinkAndUpClosesIt() throws Exception {
        register("1001", "1234");
        String url = "http://spssirsa.schoolerp.example/Mobile/Important-Links.aspx";
        ImportantLinks a = start(ImportantLinks.class, new Intent(app, ImportantLinks.class).putExtra("pageID", url));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
        // Unlike RefreshActivity's Up, this Up only finishes and starts no Dashboard, so no next
        // activity may be found.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        assertNull(next(a));
    }
}
