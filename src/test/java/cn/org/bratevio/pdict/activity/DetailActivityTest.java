/*
 * Robolectric tests of the species detail screen, each reaching it the way a user does. The test
 * types a keyword into SearchActivity, waits for its progress dialog to close, taps a result row
 * and starts DetailActivity with the captured intent. The tests then check the attribute rows, the
 * favourite toggle stored through SpeciesEntryDao, moving from a synonym to its accepted name and
 * back through history, the network check before the data source page, copying to the clipboard
 * and the links back to search.
 */
package cn.org.bratevio.pdict.activity;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static cn.org.bratevio.pdict.AppTestSupport.closeDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.prepareDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.rowTexts;
import static cn.org.bratevio.pdict.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    private Application app;
    private DetailActivity activity;

    @Before
    public void setUp() {
        app = prepareDatabase();
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    /** Searches the keyword (fuzzy) and taps the result in the given row, as the user does. */
    private DetailActivity openFromSearch(String keyword, int row) {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.search_edit_text)).setText(keyword);
        search.findViewById(R.id.icon_search).performClick();
        // Results are ready once the search's progress dialog is hidden.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView results = search.findViewById(R.id.search_result_recycler_view);
        // Called only for its layout: rows have no child views until the list is measured and laid
        // out, and getChildAt below needs them.
        rowTexts(results, R.id.tv_for_science_name);
        results.getChildAt(row).performClick();
        // Robolectric records the intent the row click started instead of launching it, so the
        // detail screen is built from that intent here.
        Intent detail = shadowOf(search).getNextStartedActivity();
        activity = Robolectric.buildActivity(DetailActivity.class, detail).setup().get();
        return activity;
    }

    private String title() {
        return ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString();
    }

    private TextView buttonText(int imageTextId) {
        return activity.findViewById(imageTextId).findViewById(R.id.text_view_in_image_text);
    }

    private int buttonIcon(int imageTextId) {
        ImageView icon = activity.findViewById(imageTextId).findViewById(R.id.image_view_in_image_text);
        // getCreatedFromResId gives the resource the drawable was loaded from, which lets the icon
        // be compared with mipmap ids.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheTwelveAttributesOfTheTappedResult() {
        // Row 1 of the results for "rugosa" is the entry stored with id 3, which the other tests
        // read back through the DAO.
        openFromSearch("rugosa", 1);
        assertEquals("Rosa rugosa Thunb.", title());
        RecyclerView attributes = activity.findViewById(R.id.recycler_view_for_species_detail_attribute);
        // Twelve attribute rows. The English labels are checked for the first four rows and the
        // Chinese labels for the first eight.
        assertEquals(12, attributes.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Scientific name", "Name without author", "Author", "Common name"),
                rowTexts(attributes, R.id.text_view_attribute_en).subList(0, 4));
        assertEquals(Arrays.asList("拉丁名", "简化拉丁名", "命名人", "中文名", "属名", "科名", "出版信息", "数据来源"),
                rowTexts(attributes, R.id.text_view_attribute_cn).subList(0, 8));
        // The last two values are empty for an accepted name; for a synonym they hold the accepted
        // name and its identifier, as the next test shows.
        assertEquals(Arrays.asList("Rosa rugosa Thunb.", "Rosa rugosa", "Thunb.", "玫瑰", "Rosa", "Rosaceae",
                "Fl. Jap. 213. 1784.", "foc", "accepted", "200011380", "", ""), rowTexts(attributes, R.id.text_view_attribute_value));
    }

    @Test
    public void favouriteButtonFlipsTheStoredStatusAndItsLook() {
        openFromSearch("rugosa", 1);
        assertEquals("收藏", buttonText(R.id.image_view_favorite).getText().toString());

        // The click starts a database write, and the label changes only when it finishes, so the
        // test waits.
        activity.findViewById(R.id.image_view_favorite).performClick();
        waitUntil(() -> "已收藏".contentEquals(buttonText(R.id.image_view_favorite).getText()));
        assertEquals(R.mipmap.favorite_after, buttonIcon(R.id.image_view_favorite));
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary), buttonText(R.id.image_view_favorite).getCurrentTextColor());
        // Entry 3 now has favoriteStatus 1 in the database, read back through a new DAO.
        assertEquals(1, new SpeciesEntryDao(app).queryById(3).getFavoriteStatus());

        // A new search that finds the entry shows it as a favourite; a second tap takes it back.
        openFromSearch("Rosa rugosa", 1);
        assertEquals("已收藏", buttonText(R.id.image_view_favorite).getText().toString());
        activity.findViewById(R.id.image_view_favorite).performClick();
        waitUntil(() -> "收藏".contentEquals(buttonText(R.id.image_view_favorite).getText()));
        assertEquals(R.mipmap.favorite_before, buttonIcon(R.id.image_view_favorite));
        assertEquals(ContextCompat.getColor(app, R.color.colorGrayDark), buttonText(R.id.image_view_favorite).getCurrentTextColor());
        assertEquals(0, new SpeciesEntryDao(app).queryById(3).getFavoriteStatus());
    }

    @Test
    public void acceptedNameReplacesASynonymAndBackWalksTheHistory() {
        // Row 1 for "Rosa indica" is a synonym. Its values at positions 10 and 11 name its
        // accepted name and that name's identifier, and the go-to button looks active.
        openFromSearch("Rosa indica", 1);
        RecyclerView attributes = activity.findViewById(R.id.recycler_view_for_species_detail_attribute);
        assertEquals(Arrays.asList("Rosa chinensis Jacq.", "rjp-1430"),
                rowTexts(attributes, R.id.text_view_attribute_value).subList(10, 12));
        assertEquals(R.mipmap.icon_go_to_acc_valid, buttonIcon(R.id.image_view_go_to_accepted_entry_detail));
        assertEquals(ContextCompat.getColor(app, R.color.colorPrimary),
                buttonText(R.id.image_view_go_to_accepted_entry_detail).getCurrentTextColor());

        // The accepted entry replaces the content within this same activity, so the test waits for
        // the title to change and then looks the list up again.
        activity.findViewById(R.id.image_view_go_to_accepted_entry_detail).performClick();
        waitUntil(() -> "Rosa chinensis Jacq.".equals(title()));
        attributes = activity.findViewById(R.id.recycler_view_for_species_detail_attribute);
        assertEquals("rjp-1430", rowTexts(attributes, R.id.text_view_attribute_value).get(9));
        assertEquals(R.mipmap.icon_go_to_acc_invalid, buttonIcon(R.id.image_view_go_to_accepted_entry_detail));
        assertEquals(ContextCompat.getColor(app, R.color.colorGrayDark),
                buttonText(R.id.image_view_go_to_accepted_entry_detail).getCurrentTextColor());

        // An accepted name has nowhere to go.
        activity.findViewById(R.id.image_view_go_to_accepted_entry_detail).performClick();
        // Checked right after the click with no wait, because this toast appears at once.
        assertEquals("在数据源中，此名称无对应的接受名", ShadowToast.getTextOfLatestToast());

        // The first back press returns to the entry shown before in this screen. Only the second
        // press, with no earlier entry left, finishes the activity.
        activity.findViewById(R.id.icon_back_forward_image_view).performClick();
        waitUntil(() -> "Rosa indica L.".equals(title()));
        assertEquals("rjp-3044", rowTexts(attributes, R.id.text_view_attribute_value).get(9));
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.icon_back_forward_image_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dataSourcePageOpensOnlyWithANetwork() {
        // Row 2 of the "Ginkgo" results is Ginkgo biloba L., whose source page is the tropicos.org
        // url checked below.
        openFromSearch("Ginkgo", 2);
        activity.findViewById(R.id.image_view_go_to_data_source).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Ginkgo biloba L.", page.getStringExtra("title"));
        assertEquals("http://tropicos.org/Name/12300056", page.getStringExtra("url"));

        ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so the next click starts nothing and shows a
        // toast instead.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        activity.findViewById(R.id.image_view_go_to_data_source).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("您正在访问的功能需要网络，当前网络连接不可用，请连网后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyPutsTheEntryOnTheClipboard() {
        openFromSearch("rugosa", 1);
        activity.findViewById(R.id.image_view_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        SpeciesEntry rose = new SpeciesEntryDao(app).queryById(3);
        // getCopyString of the stored entry defines the expected clipboard text, so the check
        // follows any change to its format.
        assertEquals(rose.getCopyString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void latinNameSearchAndToolbarSearchOpenTheSearchScreen() {
        // The Chinese keyword finds a variety, and its name without author is sent to the search
        // screen as "keyword".
        openFromSearch("单瓣", 1);
        activity.findViewById(R.id.image_view_for_search_with_latin_name).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("Rosa chinensis var. spontanea", search.getStringExtra("keyword"));
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing search screen back to the top instead of
        // stacking a new one.
        assertTrue((search.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        SearchActivity searchActivity = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        // Started with a keyword, the search screen searches on its own, and the full name with
        // authors is the only result.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Rosa chinensis var. spontanea (Rehder & E.H.Wilson) T.T.Yu & T.C.Ku"),
                rowTexts(searchActivity.findViewById(R.id.search_result_recycler_view), R.id.tv_for_science_name));

        // The toolbar search icon is shown on the detail screen. It opens a search screen with no
        // extras and finishes this one.
        View toolbarSearch = activity.findViewById(R.id.icon_search_image_view);
        assertEquals(View.VISIBLE, toolbarSearch.getVisibility());
        toolbarSearch.performClick();
        Intent fresh = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), fresh.getComponent().getClassName());
        assertNull(fresh.getExtras());
        assertTrue(activity.isFinishing());
    }
}
