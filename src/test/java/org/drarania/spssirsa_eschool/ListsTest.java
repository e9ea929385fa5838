/*
 * Checks the list screens against the ErpServer. These are the RecyclerView card lists
 * (notifications, teachers' words, homework, study material, report cards) and the table lists
 * (news, syllabus). Helpers lay out a RecyclerView to read its cards, and read table rows below
 * the header. Taps are checked by the dialog shown, or by the intent started and the stored record
 * its RecID names. Further tests cover showing stored rows while offline, refreshing from the
 * menu, clearing badges when a list opens, and ShowImage loading a server or local picture and
 * going up to the list named by backTo.
 */
package org.drarania.spssirsa_eschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ListsTest extends AppTest {

    /** The cards of a RecyclerView list, laid out: "title | description" each. */
    private static List<String> cards(Activity a) {
        // A RecyclerView creates no card views until it is measured and laid out. A fixed 480 by
        // 4000 pixels is tall enough for every card of these short lists to become a child.
        RecyclerView list = a.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> out = new ArrayList<>();
        // Each card is read as its title and description joined by " | ".
        for (int i = 0; i < list.getChildCount(); i++)
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.textViewTitle)).getText() + " | "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.textViewDescription)).getText());
        return out;
    }

    private static void tapCard(Activity a, int position) {
        // Laying the list out first makes sure the card at that position exists as a child before
        // it is clicked.
        cards(a);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(position).performClick();
    }

    /** The record buttons of news_display / Syllabus, below the header row. */
    private static List<TextView> records(Activity a) {
        TableLayout table = a.findViewById(R.id.tableLayout1);
        List<TextView> out = new ArrayList<>();
        // Starts at 1 to skip the header row. The first cell of each later row is that record's
        // button.
        for (int i = 1; i < table.getChildCount(); i++) out.add((TextView) ((TableRow) table.getChildAt(i)).getChildAt(0));
        return out;
    }

    /** The Title of the stored record that an intent's RecID names. */
    private String title(String table, Intent intent) throws Exception {
        // Looks the stored Title up by the RecID extra, which shows that a tap chose the right
        // record and not just the right position.
        return new DatabaseHandler(app).get_anyFields("SELECT Title FROM " + table + " WHERE RecID='" + intent.getStringExtra("RecID") + "'");
    }

    private String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // An AlertDialog's message lives in android.R.id.message.
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void notificationsShowTheStudentsAndATapShowsTheWholeText() throws Exception {
        register("1001", "1234");
        Notifications a = start(Notifications.class);
        assertEquals("SPSSIRSA", a.getTitle().toString());
        List<String> cards = cards(a);
        assertFalse(cards.toString(), cards.toString().contains("Picnic"));     // 8-B's
        assertEquals("Parent-teacher meeting | Parent-teacher meeting of class 10-A on Saturday at 10 AM.", cards.get(1));
        // Tapping a card opens a dialog with that card's full text.
        tapCard(a, 1);
        assertEquals("Parent-teacher meeting of class 10-A on Saturday at 10 AM.", dialogText());
    }

    @Test
    public void teacherWordsShowTheStudentsAndATapShowsTheWholeText() throws Exception {
        register("1001", "1234");
        teacherWords a = start(teacherWords.class);
        assertEquals(List.of("Unit test | The class did well in the unit test; keep it up.",
                "Handwriting | Aarav should practise handwriting every day."), cards(a));
        tapCard(a, 0);
        // The first card's tap shows the whole text of the first word.
        assertEquals("The class did well in the unit test; keep it up.", dialogText());
    }

    @Test
    public void homeWorkShowsOnlyTheCurrentStudentsAndATapOpensItsDetail() throws Exception {
        register("1003", "kabir8");
        // Opening the list for 1003 first stores that student's class 8-B homework on the device,
        // so the next list must leave it out.
        start(HomeWorkList.class);          // 8-B homework stored on this device
        register("1001", "1234");
        HomeWorkList a = start(HomeWorkList.class);
        assertEquals(List.of("Mathematics | Algebra exercise 4.2", "English | Essay", "Science | Lab record",
                "Social Science | Map work", "English | Handwriting"), cards(a));
        tapCard(a, 2);
        // A homework card opens HomeWorkDetail with the card's RecID, and the third card names the
        // "Lab record" entry.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeWorkDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("Lab record", title("HomeWork", detail));
    }

    @Test
    public void studyMaterialOpensAPictureInShowImageAndOtherFilesOutside() throws Exception {
        register("1001", "1234");
        StudyMaterialList a = start(StudyMaterialList.class);
        assertEquals(List.of("Mathematics : Trigonometry notes | Trigonometry notes", "Science : Periodic table | Periodic table",
                "English : Grammar worksheet | Grammar worksheet"), cards(a));
        // A picture attachment opens ShowImage with the server URL and source "URL".
        tapCard(a, 1);
        Intent image = shadowOf(a).getNextStartedActivity();
        assertEquals(ShowImage.class.getName(), image.getComponent().getClassName());
        assertEquals("http://spssirsa.schoolerp.example/images/periodic-table.png", image.getStringExtra("imgPath"));
        assertEquals("URL", image.getStringExtra("source"));
        // A non-picture file opens outside the app through an ACTION_VIEW intent on its URL.
        tapCard(a, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://spssirsa.schoolerp.example/files/trigonometry-notes.pdf", view.getDataString());
    }

    @Test
    public void reportCardsShowTheStudentsOrTheServersMessage() throws Exception {
        register("1001", "1234");
        assertEquals(List.of("Unit test 1 | Report card of unit test 1.", "Periodic test | Report card of the periodic test."),
                cards(start(ReportCard.class)));
        // Student 1004 has no report cards. The list stays empty and the server's message is shown
        // as a toast.
        register("1004", "meher8");
        assertEquals(List.of(), cards(start(ReportCard.class)));
        assertEquals("No Record Found!!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newsAndSyllabusOpenShowDetailsForTheTappedRecord() throws Exception {
        register("1001", "1234");
        news_display news = start(news_display.class);
        List<TextView> rows = records(news);
        assertEquals(3, rows.size());
        // News rows read "date-title". day(-1) builds yesterday's date the way the server writes
        // it.
        assertEquals(day(-1) + "-Annual sports day", rows.get(0).getText().toString());
        // The third row's tap opens ShowDetails for that news record, with the table named in the
        // Table extra.
        rows.get(2).performClick();
        Intent details = shadowOf(news).getNextStartedActivity();
        assertEquals(ShowDetails.class.getName(), details.getComponent().getClassName());
        assertEquals("Board exam workshop", title("newsRecords", details));
        assertEquals("newsRecords", details.getStringExtra("Table"));

        Syllabus syllabus = start(Syllabus.class);
        rows = records(syllabus);
        // Only class 10's two syllabus subjects are listed.
        assertEquals(2, rows.size());                     // not class 8's English
        // Syllabus rows read "subject-term".
        assertEquals("Science-Term 1", rows.get(1).getText().toString());
        rows.get(1).performClick();
        details = shadowOf(syllabus).getNextStartedActivity();
        // The Table extra is CURRICULUM, while the rows are stored in the Curriculum table.
        assertEquals("CURRICULUM", details.getStringExtra("Table"));
        assertEquals("Science", title("Curriculum", details));
    }

    @Test
    public void offlineTheStoredRowsShowAndTheMenuRefreshes() throws Exception {
        register("1001", "1234");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network state is kept so it can be restored later.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the screen only shows stored rows, and none are stored yet.
        shadowOf(cm).setActiveNetworkInfo(null);
        Notifications a = start(Notifications.class);
        assertEquals(0, cards(a).size());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, the updateData menu item fetches from the server and shows the two
        // notifications.
        shadowOf(a).clickMenuItem(R.id.updateData);
        settle();
        assertEquals(2, cards(a).size());
        shadowOf(cm).setActiveNetworkInfo(null);
        // Offline again with the server stopped, a new screen still shows the two rows now stored.
        erp.stop();
        assertEquals(2, cards(start(Notifications.class)).size());
        // Up from a list returns to Dashboard.
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(Dashboard.class.getName(), next(a));
    }

    @Test
    public void openingAListClearsItsBadge() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        // Sets each of the four list badges to 3 first, so a cleared badge can be told apart from
        // one that was never set.
        for (String head : new String[]{"NTF", "THW", "HW", "NEWS"}) db.update_badgeStatus("1001", head, "3", "WEB");
        start(Notifications.class);
        start(teacherWords.class);
        start(HomeWorkList.class);
        start(news_display.class);
        String[] badges = db.get_badgeStatus("1001");
        // get_badgeStatus returns four fields per head. The count is the fourth field, and the
        // first field is used to name the head in a failure message.
        for (int i = 0; i < badges.length; i += 4) assertEquals(badges[i], "0", badges[i + 3]);
        // Four heads with four fields each makes 16 entries.
        assertEquals(16, badges.length);
    }

    @Test
    public void showImageShowsAPictureFromTheServerOrAFileAndUpGoesToItsList() throws Exception {
        register("1001", "1234");
        File file = new File(app.getFilesDir(), "hw.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a 7 by 5 PNG for the SDC case, so its width of 7 proves the picture came from
            // the file.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = "http://spssirsa.schoolerp.example/images/news-sports.png";
        // Each case gives the source, path, backTo value, the screen that up must open, and
        // optionally the expected picture width. The server's picture is 200 wide.
        String[][] cases = {{"URL", url, "NEWS", news_display.class.getName(), "200"},
                {"SDC", file.getPath(), "HW", HomeWorkList.class.getName(), "7"},
                {"URL", url, "STDM", StudyMaterialList.class.getName()},
                {"URL", url, "CURRICULUM", Syllabus.class.getName()},
                {"URL", url, "COMPETITIONS", competitions.class.getName()},
                {"URL", url, "EXAMSDATES", Dashboard.class.getName()}};
        for (String[] c : cases) {
            Intent i = new Intent(app, ShowImage.class).putExtra("source", c[0]).putExtra("imgPath", c[1])
                    .putExtra("title", "Picture").putExtra("backTo", c[2]);
            ShowImage a = start(ShowImage.class, i);
            // Cases without a width only check where up goes.
            if (c.length > 4) {
                ImageView image = a.findViewById(R.id.imgShow);
                waitUntil(() -> {   // Picasso hands its results over after a delay of its clock
                    // Advances the paused clock by 300 ms on each try, so Picasso's delayed
                    // delivery gets to run.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                    return image.getDrawable() != null;
                });
                assertEquals(c[4], "" + ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
                assertEquals("Picture", a.getTitle().toString());
            }
            shadowOf(a).clickMenuItem(android.R.id.home);
            // backTo decides the up screen. EXAMSDATES has no list of its own and goes to
            // Dashboard.
            assertEquals(c[2], c[3], next(a));
        }
    }
}
