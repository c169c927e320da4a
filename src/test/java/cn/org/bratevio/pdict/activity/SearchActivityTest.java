/*
 * Drives SearchActivity under Robolectric on the prepared database: each test starts the activity,
 * types into the search field, triggers a search by keyboard action or icon, then reads result
 * rows, suggestion rows, toasts, dialogs, preferences and started intents. The "searchSetting"
 * preference must be written before start because the activity reads it when created. The tests
 * show 0 as the default, 1 with the first-letter icon and suggestions, and 2 with the exact icon.
 * Checks after a search wait for the progress dialog to close instead of reading rows at once.
 */
package cn.org.bratevio.pdict.activity;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.org.bratevio.pdict.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static cn.org.bratevio.pdict.AppTestSupport.closeDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.prepareDatabase;
import static cn.org.bratevio.pdict.AppTestSupport.rowTexts;
import static cn.org.bratevio.pdict.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private Application app;
    /**
     * Holds the activity from the latest start call; every view helper below reads from it, so
     * none may run before start.
     */
    private SearchActivity activity;

    @Before
    public void setUp() {
        app = prepareDatabase();
    }

    @After
    public void tearDown() {
        closeDatabase();
    }

    /**
     * setup() takes the activity through create, start and resume, so views and the history
     * fragment exist on return; a second call replaces the field.
     */
    private SearchActivity start(Intent intent) {
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        return activity;
    }

    private EditText field() {
        return activity.findViewById(R.id.search_edit_text);
    }

    private RecyclerView results() {
        return activity.findViewById(R.id.search_result_recycler_view);
    }

    private RecyclerView suggestions() {
        // The history fragment's root view is the RecyclerView itself, hence the cast on
        // getView().
        return (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search_keyword_history).getView();
    }

    private void setSearchSetting(int searchType) {
        // commit() writes before returning, so a start that follows reads the value.
        app.getSharedPreferences("database", 0).edit().putInt("searchSetting", searchType).commit();
    }

    /** Searches as the user does and waits until the "正在查询..." dialog has closed. */
    private void search(String keyword, boolean withKeyboard) {
        field().setText(keyword);
        if (withKeyboard) {
            field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        } else {
            activity.findViewById(R.id.icon_search).performClick();
        }
        // Needs the click to have shown the dialog already, since getLatestDialog returns null
        // until a dialog has been shown.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void keywordSearchShowsResultsOrTheSloganAndSkipsABlankKeyword() {
        start(new Intent());
        View slogan = activity.findViewById(R.id.view_group_for_slogan);

        // A keyword of spaces only counts as blank: a toast asks for input and no progress dialog
        // is ever opened.
        field().setText("   ");
        activity.findViewById(R.id.icon_search).performClick();
        assertEquals("请输入内容后搜索", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        search("chinensis", true);
        // The summary is a row of its own, so its column yields one text while the name columns
        // yield three; one species appears once per data source.
        assertEquals(Arrays.asList("搜索结果 3 条。"), rowTexts(results(), R.id.text_view_for_search_result_summary));
        assertEquals(Arrays.asList("Rosa chinensis Jacq.", "Rosa chinensis Jacq.",
                "Rosa chinensis var. spontanea (Rehder & E.H.Wilson) T.T.Yu & T.C.Ku"), rowTexts(results(), R.id.tv_for_science_name));
        assertEquals(Arrays.asList("foc", "plantlist", "foc"), rowTexts(results(), R.id.tv_for_data_source));
        assertEquals(Arrays.asList("月季花", "月季花", "单瓣月季花"), rowTexts(results(), R.id.tv_for_common_name));
        // Results hide the slogan; a search with no hits shows it again and empties the adapter.
        assertEquals(View.INVISIBLE, slogan.getVisibility());

        search("ginkgo", false);
        // The first ginkgo row has no name status and shows the placeholder text instead.
        assertEquals(Arrays.asList("无数据", "Accepted"), rowTexts(results(), R.id.tv_for_name_status));
        assertEquals(Arrays.asList("Ginkgoaceae", "Ginkgoaceae"), rowTexts(results(), R.id.tv_for_family_name));

        search("Quercus", false);
        assertEquals("未搜索到，请修改后重新搜索", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, slogan.getVisibility());
        assertEquals(0, results().getAdapter().getItemCount());
    }

    @Test
    public void searchSettingIsStoredShownAndUsedByTheNextSearch() {
        SharedPreferences preferences = app.getSharedPreferences("database", 0);
        start(new Intent());
        // Reading with -1 as default proves start itself stored 0, rather than the key being
        // absent.
        assertEquals(0, preferences.getInt("searchSetting", -1));

        ImageView settingIcon = activity.findViewById(R.id.iv_search_setting);
        settingIcon.performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Menu positions map to setting values: position 1 stores 1, and position 2 later stores
        // 2.
        menu.performItemClick(null, 1, 0);
        assertEquals(1, preferences.getInt("searchSetting", -1));
        // The icon is checked by the mipmap it was created from, so each setting's icon must stay
        // paired with its value.
        assertEquals(R.mipmap.icon_search_setting_hemi_fuzzy, shadowOf(settingIcon.getDrawable()).getCreatedFromResId());

        // First-letter search: "chinensis" starts no name, so nothing is found.
        search("chinensis", false);
        assertEquals(0, results().getAdapter().getItemCount());

        settingIcon.performClick();
        ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 0);
        assertEquals(2, preferences.getInt("searchSetting", -1));

        // A fresh activity reads setting 2 back and shows the exact icon, so the choice outlives
        // the activity.
        start(new Intent());
        ImageView newIcon = activity.findViewById(R.id.iv_search_setting);
        assertEquals(R.mipmap.icon_search_setting_accurate, shadowOf(newIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void suggestionsFollowTheKeywordAndAPickedOneIsSearched() {
        setSearchSetting(1);
        start(new Intent());

        field().setText("ros");
        // Suggestions load asynchronously after the text changes, so the test waits for rows;
        // setting 1, written before start, is what enables them.
        waitUntil(() -> suggestions().getAdapter().getItemCount() > 0);
        List<String> latin = rowTexts(suggestions(), R.id.text_view_key_word);
        assertEquals(5, latin.size());
        assertEquals("Rosa chinensis Jacq.", latin.get(0));

        field().setText("月季");
        waitUntil(() -> rowTexts(suggestions(), R.id.text_view_key_word).equals(Arrays.asList("月季花", "月季花")));

        // Picking the common-name row puts the scientific name in the field, searches it and
        // empties the suggestion list.
        suggestions().getChildAt(0).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Rosa chinensis Jacq.", field().getText().toString());
        assertEquals(Collections.emptyList(), rowTexts(suggestions(), R.id.text_view_key_word));
        assertEquals(Arrays.asList("Rosa chinensis Jacq.", "Rosa chinensis Jacq."), rowTexts(results(), R.id.tv_for_science_name));
    }

    @Test
    public void fuzzySettingOffersNoSuggestions() {
        start(new Intent());
        field().setText("ros");
        // Runs posted work first, so an empty list means no suggestions rather than pending ones.
        ShadowLooper.idleMainLooper();
        assertEquals(0, suggestions().getAdapter().getItemCount());
    }

    @Test
    public void toolbarClearsAndClosesAndAKeywordExtraSearchesAtOnce() {
        setSearchSetting(1);
        start(new Intent().putExtra("keyword", "Pinus tabuliformis"));
        // With a keyword extra the search starts during setup, so a dialog may not exist yet; the
        // null check keeps the wait from failing early.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList("Pinus tabuliformis Carrière", "Pinus tabuliformis Carrière"), rowTexts(results(), R.id.tv_for_science_name));
        // A search started from the extra leaves the suggestion list empty even though the field
        // holds text.
        assertEquals(0, suggestions().getAdapter().getItemCount());

        View clear = activity.findViewById(R.id.icon_input_content_clear);
        field().setText("pin");
        assertEquals(View.VISIBLE, clear.getVisibility());
        waitUntil(() -> suggestions().getAdapter().getItemCount() > 0);
        clear.performClick();
        // Flushes work posted by the clear, so the field, icon and suggestions are checked after
        // it.
        ShadowLooper.idleMainLooper();
        assertEquals("", field().getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(0, suggestions().getAdapter().getItemCount());

        activity.findViewById(R.id.icon_back_forward).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingNavigationOpensAboutHelpAndFavourites() {
        start(new Intent());
        activity.findViewById(R.id.button_about_me).performClick();
        // getNextStartedActivity consumes intents in the order they were started, so each click is
        // matched to its own intent.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebContentActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于", about.getStringExtra("title"));
        assertEquals("file:///android_asset/about.html", about.getStringExtra("url"));

        activity.findViewById(R.id.button_help).performClick();
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals("帮助", help.getStringExtra("title"));
        assertEquals("file:///android_asset/help.html", help.getStringExtra("url"));

        activity.findViewById(R.id.button_favorite).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
