/*
 * Starts WebContentActivity with a title and an asset page URL and checks that the toolbar shows
 * the title, the WebView loaded exactly that URL, the search icon stays hidden and the back icon
 * finishes the activity.
 */
package cn.org.bratevio.pdict.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.org.bratevio.pdict.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebContentActivityTest {

    @Test
    public void showsTheGivenTitleLoadsTheGivenPageAndBackCloses() throws Exception {
        Intent intent = new Intent().putExtra("title", "帮助").putExtra("url", "file:///android_asset/help.html");
        WebContentActivity activity = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();

        assertEquals("帮助", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        WebView webView = activity.findViewById(R.id.web_view);
        // The shadow records the last URL passed to the WebView without rendering it.
        assertEquals("file:///android_asset/help.html", shadowOf(webView).getLastLoadedUrl());
        // Opens the asset directly, so a passing URL check also means the page exists and has
        // content.
        assertTrue(activity.getAssets().open("help.html").available() > 0);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.icon_search_image_view).getVisibility());

        activity.findViewById(R.id.icon_back_forward_image_view).performClick();
        assertTrue(activity.isFinishing());
    }
}
