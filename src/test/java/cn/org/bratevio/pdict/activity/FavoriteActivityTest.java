/*
 * Robolectric tests of the favourites screen, which lists the entries whose stored favourite
 * status is 1. Each test marks entries through SpeciesEntryDao before it starts the activity, then
 * waits for the list to load. The tests then check row taps, the reload when the screen comes back
 * into view, and removal through the delete icon.
 */
package cn.org.bratevio.pdict.activity;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.model.SpeciesEntryDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static cn.org.bratevio.pdict.AppTestSupport.closeDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.prepareDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.rowTexts;
import static cn.org.bratevio.pdict.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    private Application app;
    private SpeciesEntryDao dao;

    @Before
    public void setUp() {
        app = prepareDatabase();
        dao = new SpeciesEntryDao(app);
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    /**
     * Sets favoriteStatus on the stored entry with the given id and saves it through
     * updateFavoriteStatus.
     */
    private void favourite(int id, int status) {
        SpeciesEntry entry = dao.queryById(id);
        entry.setFavoriteStatus(status);
        dao.updateFavoriteStatus(entry);
    }

    private static RecyclerView list(FavoriteActivity activity) {
        return activity.findViewById(R.id.search_result_recycler_view);
    }

    @Test
    public void favouritesAreListedReloadedOnStartAndOpenTheirDetail() {
        favourite(3, 1);
        favourite(12, 1);
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        FavoriteActivity activity = controller.get();
        assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        // Two favourites give an item count of 3. rowTexts finds only two science names, so one
        // row lacks that view, and the entries sit at child positions 1 and 2.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Rosa rugosa Thunb.", "Ginkgo biloba L."), rowTexts(list(activity), R.id.tv_for_science_name));
        assertEquals(View.VISIBLE, list(activity).getChildAt(1).findViewById(R.id.iv_for_delete).getVisibility());

        list(activity).getChildAt(2).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the whole SpeciesEntry as a Serializable extra under
        // "SpeciesEntry".
        assertEquals(12, ((SpeciesEntry) detail.getSerializableExtra("SpeciesEntry")).getId());

        // Back from elsewhere, the list is read again.
        favourite(12, 0);
        // Hides the screen and shows it again. The reload then leaves out entry 12, so the count
        // falls from 3 to 2.
        controller.pause().stop().restart().start().resume();
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.icon_back_forward_image_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteIconUnfavouritesTheEntryAndReloadsTheList() {
        favourite(3, 1);
        favourite(7, 1);
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 3);
        // Called only to lay the list out, so that getChildAt below finds the rows.
        rowTexts(list(activity), R.id.tv_for_science_name);

        // Child 1 is Rosa rugosa, entry 3. After the delete tap, the reloaded list keeps only Rosa
        // indica, entry 7.
        list(activity).getChildAt(1).findViewById(R.id.iv_for_delete).performClick();
        waitUntil(() -> rowTexts(list(activity), R.id.tv_for_science_name).equals(Collections.singletonList("Rosa indica L.")));
        assertEquals(0, dao.queryById(3).getFavoriteStatus());

        list(activity).getChildAt(1).findViewById(R.id.iv_for_delete).performClick();
        // With the last favourite removed, the item count falls to 0, with no extra row left, and
        // a toast says there are no favourites.
        waitUntil(() -> list(activity).getAdapter().getItemCount() == 0);
        assertEquals("您当前无收藏记录", ShadowToast.getTextOfLatestToast());
    }
}
