/*
 * Takes each of the remaining screens from opening to result against the ErpServer. These are
 * school details, contacts, feedback, exam results, competitions and ShowDetails with their
 * attachments, homework downloads, the quiz and its stored results, the web gallery's link
 * routing, and banners with pinch zoom. Tests seed through register() and DatabaseHandler's update
 * calls, start screens with start(), and read visible texts, started intents, dialogs and stored
 * rows. The helpers at the end collect TextView texts, open ShowDetails for a record by title,
 * check ShowImage extras, create quizzes and read their results, and build multi-finger touch
 * events.
 */
package org.drarania.spssirsa_eschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app's screens, each from its opening to its result against the ERP stand-in. */
public class ScreensTest extends AppTest {
    /**
     * The base URL that the server's links use. Expected attachment and page URLs are built on it.
     */
    private static final String SITE = "http://spssirsa.schoolerp.example";

    @Test
    public void clientDetailsShowsTheSchoolFromTheServer() throws Exception {
        register("1001", "1234");
        ClientDetails a = start(ClientDetails.class);
        // The school's name, address, phones, website and e-mail are all siblings of txtName, read
        // in layout order.
        assertEquals(List.of("Sunrise Public School, Sirsa", "12 Station Road, Sirsa, Haryana 125055", "01666-220011, 9812300011",
                "http://www.sunrise-school.example", "office@sunrise-school.example"), texts(a.findViewById(R.id.txtName).getParent()));
        // A width of 200 shows the logo was loaded from the server's picture.
        assertEquals(200, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void contactUsListsTheContactsAndCallsTextsOrDials() throws Exception {
        register("1001", "1234");
        ContactUs a = start(ContactUs.class);
        TableLayout table = a.findViewById(R.id.tableLayout1);
        // the school's two contacts and the teacher of 10-A, by name (the number is kept hidden in the row)
        assertEquals(List.of("Mr. Sandeep Kumar\nOffice", "Mrs. Kavita Rani\nPrincipal", "Ms. Neha Arora\nClass teacher 10-A"),
                texts(table));
        // The third row is the class teacher.
        ViewGroup row = (ViewGroup) table.getChildAt(2);
        assertEquals(200, ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap().getWidth());
        // Dialog items 0, 1 and 2 must call, open an SMS, and open the dialer, in that order.
        String[] chosen = {Intent.ACTION_CALL + " tel:", Intent.ACTION_VIEW + " sms:", Intent.ACTION_DIAL + " tel:"};
        for (int item = 0; item < 3; item++) {
            // The row's fourth child opens the choice dialog. It is clicked again for each item,
            // because choosing an item closes the dialog.
            row.getChildAt(3).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(chosen[item] + "9812300013", i.getAction() + " " + i.getDataString());
        }
    }

    @Test
    public void feedbackGoesToTheSchoolAndIsCleared() throws Exception {
        register("1001", "1234");
        FeedbackSubmit a = start(FeedbackSubmit.class);
        EditText text = a.findViewById(R.id.editFeedback);
        text.setText("Please start a chess club.");
        a.findViewById(R.id.btnShow).performClick();
        // The server keeps the text that was sent, and the field is emptied afterwards.
        assertEquals(List.of("Please start a chess club."), erp.feedback());
        assertEquals("Sent Successfully!!!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text.getText().toString());
    }

    @Test
    public void blankFeedbackIsRefusedAndAnotherAnswerKeepsTheText() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        FeedbackSubmit a = start(FeedbackSubmit.class);
        EditText text = a.findViewById(R.id.editFeedback);
        text.setText("  \n ");
        // Text made only of spaces and newlines is refused as empty, before anything is sent.
        a.findViewById(R.id.btnShow).performClick();
        assertEquals("Feedback cannot be empty!!!", ShadowToast.getTextOfLatestToast());

        db.update_currentUser("9999"); // a user the school does not know: the server answers INVALID
        text.setText("Hello");
        a.findViewById(R.id.btnShow).performClick();
        assertEquals("INVALID", ShadowToast.getTextOfLatestToast());
        // When the server answers INVALID, its answer is shown, the typed text stays, and nothing
        // is stored.
        assertEquals("Hello", text.getText().toString());
        assertTrue(erp.feedback().isEmpty());
    }

    @Test
    public void examResultShowsTheStudentsResultsAndClearsTheirBadge() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        // Fetching badges from the server gives the results badge a count of 2, so the reset is
        // visible afterwards.
        db.update_badgeStatusFromERP("spssirsa", "1001");
        assertEquals("2", badge(db, "TR"));
        examResult a = start(examResult.class);
        // The header cells come first, then date, subject and marks for each result row.
        assertEquals(List.of("Date", "Subject", "Marks", day(-3), "Mathematics", "88", day(-3), "English", "76"),
                texts(a.findViewById(R.id.tableLayout1)));
        // Opening the results screen resets the results badge to 0.
        assertEquals("0", badge(db, "TR"));
    }

    @Test
    public void aCompetitionOpensItsDetailsAndItsPicture() throws Exception {
        register("1001", "1234");
        competitions a = start(competitions.class);
        TableLayout table = a.findViewById(R.id.tableLayout1);
        // The header, then one "date-title" row per competition.
        assertEquals(List.of("Competitions", day(5) + "-Inter-house quiz", day(10) + "-Debate"), texts(table));
        ((ViewGroup) table.getChildAt(1)).getChildAt(0).performClick();
        // The first competition's tap opens ShowDetails with the Table extra Competitions.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("Competitions", open.getStringExtra("Table"));

        // ShowDetails is built from that same intent, so it gets the RecID the tap chose.
        ShowDetails d = start(ShowDetails.class, open);
        assertEquals(List.of("Competition's Detail", day(5), "Inter-house quiz",
                "General knowledge quiz between the four houses, two students from each class.", "See Attachment "),
                texts(d.findViewById(R.id.tableLayout1)));
        // The last row's attachment link opens ShowImage, with backTo set to COMPETITIONS.
        assertShowImage(clickLast(d), SITE + "/images/comp-quiz.png", "Competitions", "COMPETITIONS", "URL");
    }

    @Test
    public void showDetailsShowsExamDatesCurriculumAndNewsWithTheirAttachments() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        // Fills the three tables from the server so details() can find their records by title.
        db.update_examDates("spssirsa", "1001");
        db.update_curriculum("spssirsa", "1001");
        db.update_news("spssirsa", "1001");

        // The Table extra and the SQL table name are passed separately, because they differ for
        // the curriculum.
        ShowDetails d = details(db, "examDates", "examDates", "Half-yearly examination");
        assertEquals(List.of("Exam's Detail", day(14), "Half-yearly examination", "The half-yearly examination begins; see the date sheet.",
                "See Attachment "), texts(d.findViewById(R.id.tableLayout1)));
        assertShowImage(clickLast(d), SITE + "/images/datesheet-10.png", "Exam Dates", "EXAMSDATES", "URL");

        d = details(db, "CURRICULUM", "Curriculum", "Mathematics");
        assertEquals(List.of("Curriculum / Syllabus Details", "Mathematics", "Term 1",
                "Real numbers, polynomials, linear equations, quadratic equations.", "See Attachment "),
                texts(d.findViewById(R.id.tableLayout1)));
        // A PDF attachment opens outside the app, not in ShowImage.
        Intent pdf = clickLast(d);
        assertEquals(Intent.ACTION_VIEW + " " + SITE + "/files/syllabus-10-maths.pdf", pdf.getAction() + " " + pdf.getDataString());

        d = details(db, "newsRecords", "newsRecords", "Annual sports day");
        // News has no "See Attachment" line. The last view is the picture itself.
        assertEquals(List.of("News Details", day(-1), "Annual sports day",
                "The annual sports day was held with great enthusiasm; house Tagore won the trophy."),
                texts(d.findViewById(R.id.tableLayout1)));
        String recId = db.get_anyFields("SELECT RecID FROM newsRecords WHERE Title='Annual sports day'");
        // The news picture's path is built from the record's RecID under /Images/News/.
        assertShowImage(clickLast(d), SITE + "/Images/News/" + recId + ".JPG", "News", "NEWS", "URL");
    }

    @Test
    public void homeWorkDetailOpensDownloadsAndShowsTheAttachment() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        db.update_homeWork("spssirsa", "1001", 30);
        String recId = db.get_anyFields("SELECT RecID FROM HomeWork WHERE Title='Algebra exercise 4.2'");
        // HomeWorkDetail is opened by RecID, as the homework list opens it.
        HomeWorkDetail a = start(HomeWorkDetail.class, new Intent(app, HomeWorkDetail.class).putExtra("RecID", recId));
        assertEquals(List.of(day(0), "Mathematics", "Algebra exercise 4.2", "Solve questions 1 to 10 of exercise 4.2 in the notebook.",
                "Download"), texts(a.findViewById(R.id.txtDate).getParent()));
        String url = SITE + "/images/hw-algebra.png";
        View download = a.findViewById(R.id.btnDownload), show = a.findViewById(R.id.btnShow);

        // Item 1 of the download dialog opens the link outside the app.
        download.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Open Link
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + url, view.getAction() + " " + view.getDataString());

        download.performClick();
        // Item 0 queues the file with DownloadManager, then hides Download and shows Show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // Download
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        assertEquals(View.GONE, download.getVisibility());
        assertEquals(View.VISIBLE, show.getVisibility());

        show.performClick();
        // Show opens the downloaded copy from the app's external Download folder, with source SDC.
        String local = a.getExternalFilesDir("Download") + "/SaranshESChool/Homework/hw-algebra.png";
        assertShowImage(shadowOf(a).getNextStartedActivity(), local, "Algebra exercise 4.2", "HW", "SDC");

        // a path stored without its scheme downloads from http://, as Open Link opens it
        db.getWritableDatabase().execSQL("UPDATE HomeWork SET Picture_Path=substr(Picture_Path,8)");
        a = start(HomeWorkDetail.class, new Intent(app, HomeWorkDetail.class).putExtra("RecID", recId));
        a.findViewById(R.id.btnDownload).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // This is the second request queued in this test, so it is index 1.
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(1)).getUri().toString());
    }

    @Test
    public void quizKeepsTheFirstAnswerColouredAndExplainsIt() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        String examId = newQuiz(db, "2");
        // An empty QID starts the quiz from its first question.
        Quiz_Questions q = start(Quiz_Questions.class, quiz(examId));
        assertEquals("Ques 1: What is the chemical symbol of sodium?", text(q, R.id.txtQue));
        q.findViewById(R.id.btnOpt3).performClick(); // right
        // The first answer fixes the colours. A later tap on another option changes nothing.
        q.findViewById(R.id.btnOpt1).performClick(); // a second choice changes nothing
        assertEquals(List.of(Color.WHITE, Color.WHITE, Color.GREEN, Color.WHITE), colours(q));

        shadowOf(q).clickMenuItem(R.id.mNext);
        assertEquals("Ques 2: Which is the largest ocean?", text(q, R.id.txtQue));
        // The description button stays hidden until the question has been answered.
        assertEquals(View.GONE, q.findViewById(R.id.btnDescription).getVisibility());
        q.findViewById(R.id.btnOpt1).performClick(); // wrong
        q.findViewById(R.id.btnOpt4).performClick();
        // A wrong choice turns red, and the right option is shown in green.
        assertEquals(List.of(Color.RED, Color.WHITE, Color.WHITE, Color.GREEN), colours(q));
        // Stored answers in SrNo order: option 3, option 1, and 0 for the unanswered third
        // question.
        assertEquals("3,1,0", db.get_anyFields("SELECT group_concat(MyAnswer) FROM (SELECT MyAnswer FROM Onlineexam_record ORDER BY SrNo)"));

        q.findViewById(R.id.btnDescription).performClick();
        Quiz_Description d = start(Quiz_Description.class, shadowOf(q).getNextStartedActivity());
        assertEquals("Description: The Pacific covers about a third of the Earth's surface.", text(d, R.id.txtDescription));
        assertEquals(View.VISIBLE, d.findViewById(R.id.imgDescription).getVisibility());
        // Back starts Quiz_Questions from the intent it sends, which returns to question 2 with
        // its stored answer coloured again.
        d.findViewById(R.id.btnBack).performClick();
        q = start(Quiz_Questions.class, shadowOf(d).getNextStartedActivity());
        assertEquals("Ques 2: Which is the largest ocean?", text(q, R.id.txtQue));
        assertEquals(List.of(Color.RED, Color.WHITE, Color.WHITE, Color.GREEN), colours(q));

        shadowOf(q).clickMenuItem(R.id.mPrev);
        // Going back to question 1 shows its stored answer coloured.
        assertEquals(List.of(Color.WHITE, Color.WHITE, Color.GREEN, Color.WHITE), colours(q));
    }

    @Test
    public void aQuestionWithoutDescriptionOffersNone() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        String examId = newQuiz(db, "2");
        // With no description stored, the button stays hidden even after an answer.
        db.getWritableDatabase().execSQL("UPDATE Onlineexam_record SET Description=NULL");
        Quiz_Questions q = start(Quiz_Questions.class, quiz(examId));
        shadowOf(q).clickMenuItem(R.id.mNext);
        q.findViewById(R.id.btnOpt4).performClick();
        assertEquals(List.of(Color.WHITE, Color.WHITE, Color.WHITE, Color.GREEN), colours(q));
        assertEquals(View.GONE, q.findViewById(R.id.btnDescription).getVisibility());
    }

    @Test
    public void quittingTheQuizWithHomeOrCloseStoresTheResult() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        String examId = newQuiz(db, "1");
        Quiz_Questions q = start(Quiz_Questions.class, quiz(examId));
        q.findViewById(R.id.btnOpt2).performClick(); // right
        // Home keeps the questions so the quiz can continue. The result reads 3 questions, 1
        // right, 0 wrong, 2 not attempted, and 3 still stored.
        quit(q, AlertDialog.BUTTON_POSITIVE); // Home: continue next time
        assertEquals(Quiz_Start.class.getName(), next(q));
        assertEquals("3|1|0|2|3", result(db, examId));

        // Resuming starts again at question 1 with its answer kept, so mNext moves to question 2.
        q = start(Quiz_Questions.class, quiz(examId));
        shadowOf(q).clickMenuItem(R.id.mNext);
        q.findViewById(R.id.btnOpt1).performClick(); // wrong
        // Close deletes the questions: 1 right from before, 1 wrong now, 1 unanswered, and 0
        // stored.
        quit(q, AlertDialog.BUTTON_NEGATIVE); // Close: the questions go
        assertEquals(Dashboard.class.getName(), next(q));
        assertEquals("3|1|1|1|0", result(db, examId));
    }

    @Test
    public void webGalleryLoadsTheGalleryPageAndFollowsItsLinks() throws Exception {
        register("1001", "1234");
        // opened as Dashboard's gallery button opens it (Dashboard is not started here: its badge thread outlives a test)
        WebGallery a = start(WebGallery.class, new Intent(app, WebGallery.class).putExtra("pageID", "gallery"));
        WebView web = a.findViewById(R.id.webview);
        // The page loads after the screen starts, so this waits for a URL to be loaded.
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The gallery URL carries the student, the school and the pageID extra.
        assertEquals(SITE + "/Mobile/Default.aspx?uid=1001&cid=spssirsa&pageid=gallery", shadowOf(web).getLastLoadedUrl());
        // The WebViewClient is called directly to check how each kind of link is routed.
        WebViewClient client = shadowOf(web).getWebViewClient();

        // A graph link opens the graph screen with the whole URL in testno.
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/Mobile/graph-2"));
        assertEquals(SITE + "/Mobile/graph-2", opened(a, graph.class).getStringExtra("testno"));
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/Mobile/Important-Links.aspx"));
        assertEquals(SITE + "/Mobile/Important-Links.aspx", opened(a, ImportantLinks.class).getStringExtra("pageID"));
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/Mobile/ReportCard.aspx"));
        opened(a, ReportCard.class);
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/files/prospectus.pdf"));
        Intent pdf = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + SITE + "/files/prospectus.pdf", pdf.getAction() + " " + pdf.getDataString());
        // Returning false lets the WebView load the link itself.
        assertFalse(client.shouldOverrideUrlLoading(web, SITE + "/Mobile/Default.aspx?pageid=news")); // stays in the page

        // a link the site does not have
        assertTrue(client.shouldOverrideUrlLoading(web, SITE + "/Old/Page.aspx"));
        assertEquals("Page not found!!!.", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannersGoToTheNextAndPreviousOfTheSchoolsThreeBanners() throws Exception {
        register("1001", "1234");
        Banners a = start(Banners.class);
        ImageView view = a.findViewById(R.id.imageView);
        assertBanner(view, 1);
        shadowOf(a).clickMenuItem(R.id.mNext);
        assertBanner(view, 2);
        shadowOf(a).clickMenuItem(R.id.mNext);
        assertBanner(view, 3);
        shadowOf(a).clickMenuItem(R.id.mNext);
        // mNext wraps from the third banner back to the first.
        assertBanner(view, 1);
        shadowOf(a).clickMenuItem(R.id.mPrev);
        // mPrev from the first banner wraps to the third.
        assertBanner(view, 3);

        // pinching two fingers apart to twice their distance doubles the banner, however many moves it takes
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down at pointer index 1, making the distance between the fingers
        // 100.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 200));
        // The second finger moves to 250, 300 and then 300 again, so the distance goes 150, 200,
        // 200. The final scale is 200 / 100 = 2.
        for (float x : new float[]{250, 300, 300}) {
            view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, x));
        }
        assertEquals(2f, view.getScaleX(), 0.001f);
    }

    // ---- helpers ----

    /** The texts of the visible TextViews (buttons too) under a view, in order. */
    private static List<String> texts(Object parent) {
        List<String> out = new ArrayList<>();
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            // Nested groups are walked depth first, so texts come out in layout order.
            if (v instanceof ViewGroup) out.addAll(texts(v));
            else if (v instanceof TextView && v.getVisibility() != View.GONE) out.add(((TextView) v).getText().toString());
        }
        return out;
    }

    private static String badge(DatabaseHandler db, String head) {
        // The stored badge count for student 1001 under the given head name.
        return db.get_anyFields("SELECT BadgeCount FROM LastUpdated WHERE UserID='1001' AND Head_Name='" + head + "'");
    }

    private ShowDetails details(DatabaseHandler db, String table, String sqlTable, String title) {
        // Looks up the record's RecID by its title, then opens ShowDetails the way a list tap
        // does, with the Table extra passed separately.
        String recId = db.get_anyFields("SELECT RecID FROM " + sqlTable + " WHERE Title='" + title + "'");
        return start(ShowDetails.class, new Intent(app, ShowDetails.class).putExtra("Table", table).putExtra("RecID", recId));
    }

    /** Taps the last view of the details table (the attachment link or the picture). */
    private static Intent clickLast(ShowDetails d) {
        ViewGroup table = d.findViewById(R.id.tableLayout1);
        ((ViewGroup) table.getChildAt(table.getChildCount() - 1)).getChildAt(0).performClick();
        return shadowOf(d).getNextStartedActivity();
    }

    private static void assertShowImage(Intent i, String imgPath, String title, String backTo, String source) {
        assertEquals(ShowImage.class.getName(), i.getComponent().getClassName());
        // All four extras are compared as one list, so a failure shows every mismatch at once.
        assertEquals(List.of(imgPath, title, backTo, source), List.of(i.getStringExtra("imgPath"), i.getStringExtra("title"),
                i.getStringExtra("backTo"), i.getStringExtra("source")));
    }

    private static Intent opened(Activity a, Class<?> screen) {
        // Removes the started intent and checks which screen it targets before returning it for
        // its extras.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts a quiz of that level as Quiz_Start does and gives its ExamID. */
    private static String newQuiz(DatabaseHandler db, String level) {
        // update_quizNewTest returns an empty string when the quiz was created.
        assertEquals("", db.update_quizNewTest("spssirsa", "1001", level));
        // The student has only this test's exam, so this query picks it.
        return db.get_anyFields("SELECT ExamID FROM Onlineexam_details WHERE ExamineeID='1001'");
    }

    private Intent quiz(String examId) {
        return new Intent(app, Quiz_Questions.class).putExtra("ExamID", examId).putExtra("UserID", "1001").putExtra("QID", "");
    }

    private static List<Integer> colours(Activity q) {
        List<Integer> out = new ArrayList<>();
        // Each option's background must be a plain ColorDrawable for its colour to be read.
        for (int id : new int[]{R.id.btnOpt1, R.id.btnOpt2, R.id.btnOpt3, R.id.btnOpt4})
            out.add(((ColorDrawable) q.findViewById(id).getBackground()).getColor());
        return out;
    }

    private static void quit(Quiz_Questions q, int button) {
        q.findViewById(R.id.btnQuit).performClick();
        // The quit dialog's positive button is Home and its negative button is Close. settle()
        // waits for the result to be stored.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }

    /** Questions, right, wrong, not attempted, questions still stored. */
    private static String result(DatabaseHandler db, String examId) {
        // Joins the stored totals with '|' and appends the number of questions still stored for
        // the exam.
        return db.get_anyFields("SELECT Questions||'|'||RightAns||'|'||WrongAns||'|'||NotAttempt FROM Onlineexam_details WHERE ExamID='"
                + examId + "'") + "|" + db.get_anyFields("SELECT count(*) FROM Onlineexam_record WHERE ExamID='" + examId + "'");
    }

    /** A touch event with a finger at each x (y 0). */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            // Pointer IDs are 0, 1 and so on, matching each finger's index.
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
        }
        // Down time and event time are 0, with no meta or button state, precision 1, and device,
        // edge flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, xs.length, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int centre(android.graphics.Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** Waits until the view shows the banner: the stand-in draws each picture in a colour of its own path. */
    private static void assertBanner(ImageView view, int n) {
        // The low 16 bits of the path's hash are scaled into a hue between 0 and 1. For example,
        // 32768 gives 0.5.
        float hue = (("/images/banners/banner" + n + ".jpg").hashCode() & 0xffff) / 65536f;
        // Expressed as an opaque ARGB int, the same form that getPixel returns.
        int expected = java.awt.Color.HSBtoRGB(hue, 0.55f, 0.9f) | 0xff000000;
        // Picasso hands its pictures over after a delay: let the clock run while waiting
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Passes only once a bitmap is showing and its centre pixel has the colour of banner
            // n.
            return view.getDrawable() instanceof BitmapDrawable && centre(((BitmapDrawable) view.getDrawable()).getBitmap()) == expected;
        });
    }
}
