/*
 * Checks DatabaseHandler's sync calls against the ERP server that AppTest starts for each test:
 * every test calls one update_ or get method for student 1001, then reads the stored rows back
 * with plain SQL and compares them with what the server answers. The setup registers the student
 * and keeps the handler and its cid, which each call passes to the server.
 */
package org.drarania.spssirsa_eschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/** DatabaseHandler's sync calls that no screen reaches: each stores (or returns) what the ERP stand-in answers. */
public class SyncTest extends AppTest {
    private DatabaseHandler db;
    private String cid;

    /**
     * Runs after AppTest's startErp, so the server is already up when the student is stored.
     */
    @Before
    public void registerStudent() throws Exception {
        db = register("1001", "1234");
        cid = db.Get_cid();
    }

    /** The rows of a query, each as its columns joined with "|". */
    private List<String> rows(String sql, String... args) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row.append(i == 0 ? "" : "|").append(c.getString(i));
                }
                out.add(row.toString());
            }
        }
        return out;
    }

    @Test
    public void achieversAndCategories() {
        db.update_achieversCategory(cid, "1001");
        db.update_achievers(cid, "1001", "Sports");
        assertEquals(List.of("Academics", "Arts", "Sports"), rows("SELECT DISTINCT Category FROM Achievers ORDER BY Category"));
        assertEquals(List.of("Kabir Singh|http://spssirsa.schoolerp.example/images/achiever-kabir.png",
                        "School football team|http://spssirsa.schoolerp.example/images/achiever-football.png"),
                rows("SELECT Title, Picture_Path FROM Achievers WHERE Category='Sports' ORDER BY Title"));
    }

    @Test
    public void photoGallery() {
        db.update_Gallery(cid, "1001");
        assertEquals(List.of("1001|Sports day|1", "1001|Science exhibition|1"),
                rows("SELECT UserID, Title, length(Pic) > 0 FROM PhotoGallery ORDER BY CAST(RecID AS INTEGER)"));
    }

    @Test
    public void calendarOfThisMonth() {
        db.update_calendarRecord(cid, "1001");
        List<String> events = rows("SELECT EventDate, Title FROM calendarRecords WHERE UserID='1001'");
        assertTrue(events.toString(), events.contains(day(0) + "|Special assembly"));
        for (String e : events) {
            // Each row starts with the dd/MM/yyyy event date. Characters 3 to 9 are "MM/yyyy", and
            // day(0).substring(3) is the same part of today's date, so every stored event must
            // fall in this month and year.
            assertTrue(e, e.substring(3, 10).equals(day(0).substring(3)));
        }
    }

    @Test
    public void busRouteOfTheStudentsBus() {
        // The route is fetched by the bus number stored for the student, not by cid and user ID.
        db.update_busRouteRecord(db.Get_busNo("1001"));
        assertEquals(List.of("5|0|Model Town|07:10 AM|02:10 PM", "5|1|Bus Stand|07:20 AM|02:20 PM", "5|2|School|07:40 AM|01:50 PM"),
                rows("SELECT * FROM BusRoute ORDER BY RouteOrder"));
    }

    @Test
    public void examDatesOfTheStudentsClass() {
        db.update_examDates(cid, "1001");
        assertEquals(List.of(day(14) + "|Half-yearly examination|http://spssirsa.schoolerp.example/images/datesheet-10.png",
                        day(30) + "|Pre-board examination|"),
                rows("SELECT examDate, Title, Picture_Path FROM examDates WHERE UserID='1001' ORDER BY CAST(RecID AS INTEGER)"));
    }

    @Test
    public void resultsInTheClassesScheme() {
        db.update_results(cid, "1001");
        assertEquals("FAS1", db.Get_schemeName());
        // Group heads such as Interim-1 carry empty result columns. Rows are ordered by rowid to
        // keep the order in which they were inserted.
        assertEquals(List.of("Interim-1|||", "English|18|19|72", "Mathematics|20|19|85",
                        "Interim-2|||", "English|17|18|75", "Mathematics|19|20|88"),
                rows("SELECT SubName, Result1, Result2, Result3 FROM Result_Records WHERE UserID='1001' ORDER BY rowid"));
    }

    @Test
    public void appVersionAdsStatusAndPassword() {
        assertEquals("8.8.2", db.get_AppVersion());
        assertEquals("NO", db.showAdsStatus(cid, "WEBGALLERY"));
        // Succeeds only if the new password reached the server; erp.password reads what the server
        // now holds for that user.
        db.sendPasswordToServer(cid, "1001", "new-pass");
        assertEquals("new-pass", erp.password(cid, "1001"));
    }
}
