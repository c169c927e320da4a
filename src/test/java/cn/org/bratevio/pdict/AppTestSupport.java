/*
 * Shared helpers for the Robolectric tests. They prepare and close the app database through
 * AssetsDatabaseContext, poll the main looper until asynchronous work finishes, and read texts
 * from a laid-out RecyclerView. prepareDatabase and closeDatabase bracket each test, so every test
 * starts from a new copy of the shipped file.
 */
package cn.org.bratevio.pdict;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.org.bratevio.pdict.utils.AssetsDatabaseContext;
import cn.org.bratevio.pdict.utils.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Puts the shipped database in place as MainActivity does, and waits for the app's worker threads. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    public static Application prepareDatabase() {
        Application app = RuntimeEnvironment.getApplication();
        // Goes through AssetsDatabaseContext so the copy lands where the helper later opens the
        // file.
        DatabaseHelper.prepareDatabase(new AssetsDatabaseContext(app));
        return app;
    }

    /** Each test gets new app files, so the shared helper of the last one is closed. */
    public static void closeDatabase() {
        // getDatabaseHelper opens a helper when none is open, so this may close one created just
        // for this call.
        DatabaseHelper.getDatabaseHelper(new AssetsDatabaseContext(RuntimeEnvironment.getApplication())).close();
    }

    /** Runs the main looper until the condition holds, giving ContentProvider's threads time to answer. */
    public static void waitUntil(BooleanSupplier condition) {
        // Polls at most 250 times, 20 ms apart, so about five seconds, before the final assertion
        // fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs the callbacks that other threads posted to the main thread, such as list
            // and label updates.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lays the list out and returns the text of the TextView with the given id in each row that has one. */
    public static List<String> rowTexts(RecyclerView list, int textViewId) {
        // A fixed 1080 by 20000 pixel size lays out every row of the tests' short lists, and
        // getChildAt only sees rows that were laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView textView = list.getChildAt(i).findViewById(textViewId);
            if (textView != null) {
                texts.add(textView.getText().toString());
            }
        }
        return texts;
    }
}
