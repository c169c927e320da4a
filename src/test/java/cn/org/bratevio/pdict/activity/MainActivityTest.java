/*
 * Robolectric tests of the launch screen. On first launch it asks for storage permission and
 * copies the shipped database. It then sets "status" to true in the "database" preferences and
 * opens the search screen after a delay. Later launches skip the copy. The tests also check that
 * leaving, or tapping search before the delay, keeps a second search screen from opening, and that
 * the home buttons lead to search, the about page and favourites.
 */
package cn.org.bratevio.pdict.activity;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.model.SpeciesEntryDao;
import cn.org.bratevio.pdict.utils.AssetsDatabaseContext;
import cn.org.bratevio.pdict.utils.ConstHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static cn.org.bratevio.pdict.AppTestSupport.closeDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.prepareDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * There is no setUp copy here. The first test relies on MainActivity to copy the database, and
     * the other tests call prepareDatabase themselves.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        closeDatabase();
    }

    @Test
    public void firstLaunchCopiesDatabaseThenOpensSearchAndLaterLaunchSkipsCopy() {
        SharedPreferences preferences = app.getSharedPreferences("database", 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The copy finishes in the background, and this preference flag is what the test waits on
        // before it checks the file.
        waitUntil(() -> preferences.getBoolean("status", false));
        assertTrue(new AssetsDatabaseContext(app).getDatabasePath(ConstHelper.ASSET_SQLITE_DATABASE_FILE_NAME).isFile());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("终于好了，欢迎使用植物词典！", ShadowToast.getTextOfLatestToast());
        // Storage permission is asked for before the copy; nothing else has started yet.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Two seconds of main-looper time is enough to reach the delayed start of SearchActivity
        // after the first launch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        SpeciesEntryDao dao = new SpeciesEntryDao(app);
        SpeciesEntry rose = dao.queryById(1);
        assertEquals("Rosa chinensis Jacq.", rose.getScienceName());
        // Entry 1 is marked as a favourite, and a second copy of the shipped file would undo that
        // change.
        rose.setFavoriteStatus(1);
        dao.updateFavoriteStatus(rose);

        // A later launch keeps the database as it is and still moves on to the search screen.
        MainActivity laterActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(SearchActivity.class.getName(), shadowOf(laterActivity).getNextStartedActivity().getComponent().getClassName());
        // Still 1, so the later launch did not overwrite the database.
        assertEquals(1, new SpeciesEntryDao(app).queryById(1).getFavoriteStatus());
    }

    @Test
    public void backOrATapBeforeTheDelayKeepsTheSearchScreenFromOpeningAgain() {
        prepareDatabase();
        // With the flag already true, the activity skips the copy and only schedules the search
        // screen.
        app.getSharedPreferences("database", 0).edit().putBoolean("status", true).commit();

        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // Leaving and destroying the activity before the delay must keep the scheduled start from
        // running.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(left.get()).getNextStartedActivity());

        MainActivity tapped = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tap starts SearchActivity at once, and the pending delayed start must not add a
        // second one.
        tapped.findViewById(R.id.button_search).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(SearchActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(tapped).getNextStartedActivity());
    }

    @Test
    public void homeOpensSearchAndItsNavigationOpensAboutAndFavourites() {
        prepareDatabase();
        app.getSharedPreferences("database", 0).edit().putBoolean("status", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.button_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The whole home layout also opens the search screen when tapped.
        activity.findViewById(R.id.constraint_layout_home).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.GONE, activity.findViewById(R.id.button_help).getVisibility());
        activity.findViewById(R.id.button_about_me).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于", about.getStringExtra("title"));
        // The about page is a local HTML asset shown through WebContentActivity.
        assertEquals("file:///android_asset/about.html", about.getStringExtra("url"));
        activity.findViewById(R.id.button_favorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
