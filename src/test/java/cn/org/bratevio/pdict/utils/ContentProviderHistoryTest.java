/*
 * Exercises the search-history part of ContentProvider, where each call reports back by a Message
 * to a main-looper Handler. The helpers wait for exactly one more Message before reading its
 * result. Saving a word counts repeats and refreshes its stored lastDate, which is read straight
 * from search_key_history. Finding returns at most four stored words that contain the text.
 */
package cn.org.bratevio.pdict.utils;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.org.bratevio.pdict.AppTestSupport;
import cn.org.bratevio.pdict.model.SearchKeyHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Search history through ContentProvider, on the shipped database. */
@RunWith(RobolectricTestRunner.class)
public class ContentProviderHistoryTest {

    private ContentProvider contentProvider;
    /**
     * Answers are kept in arrival order; find reads the one at the index recorded just before its
     * call.
     */
    private final List<Message> answers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a Message once handleMessage returns, so a copy is kept instead
            // of the original.
            Message copy = new Message();
            copy.copyFrom(msg);
            answers.add(copy);
        }
    };

    @Before
    public void setUp() {
        contentProvider = new ContentProvider(AppTestSupport.prepareDatabase());
    }

    @After
    public void tearDown() {
        AppTestSupport.closeDatabase();
    }

    private void save(String keyword) {
        int before = answers.size();
        contentProvider.saveSearchKeywords(keyword, handler);
        AppTestSupport.waitUntil(() -> answers.size() > before);
    }

    @SuppressWarnings("unchecked")
    private List<SearchKeyHistory> find(String keyword) {
        int before = answers.size();
        contentProvider.findSearchKeywordsHistory(keyword, handler);
        AppTestSupport.waitUntil(() -> answers.size() > before);
        return (List<SearchKeyHistory>) answers.get(before).obj;
    }

    private String lastDate(String word) {
        // Reads the table directly, bypassing the provider, to see the stored lastDate column.
        Cursor cursor = DatabaseHelper.getDatabaseHelper(new AssetsDatabaseContext(RuntimeEnvironment.getApplication()))
                .getReadableDatabase().rawQuery("SELECT lastDate FROM search_key_history WHERE word = ?", new String[]{word});
        cursor.moveToFirst();
        String date = cursor.getString(0);
        cursor.close();
        return date;
    }

    @Test
    public void savedKeywordsAreCountedAndFoundByTheirText() throws Exception {
        save("Rosa");
        List<SearchKeyHistory> found = find("Ros");
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).getTimes());

        String firstDate = lastDate("Rosa");
        // The short pause lets the second save store a different lastDate.
        Thread.sleep(5);
        save("Rosa");
        assertEquals(2, find("Rosa").get(0).getTimes());
        assertNotEquals(firstDate, lastDate("Rosa"));
    }

    @Test
    public void atMostFourWordsThatContainTheTextComeBack() {
        for (String word : new String[]{"Rosa chinensis", "Rosa rugosa", "Rosaceae", "Rosa indica", "Rosa laevigata", "Pinus"}) {
            save(word);
        }
        // Five saved words contain "osa", but only four come back.
        assertEquals(4, find("osa").size());
        assertEquals(1, find("inu").size());
        assertEquals(0, find("月季").size());
    }
}
