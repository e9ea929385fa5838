package org.drarania.spssirsa_eschool;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void freshInstallOpensAddUsers() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(AddUsers.class.getName(), next.getComponent().getClassName());
        assertEquals("spssirsa", new DatabaseHandler(a).Get_cid());
    }
}
