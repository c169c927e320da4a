/*
 * Shows a page in a WebView under the shared toolbar fragment. onCreate reads the "title" and
 * "url" extras, puts the title on the toolbar fragment declared in the layout and loads the url.
 * The toolbar's back action closes the screen.
 */
package cn.org.bratevio.pdict.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.fragment.BaseToolBarFragment;

/**
 * 网页内容Activity：显示传入的标题"title"，并加载传入的网址"url"。
 */
public class WebContentActivity extends AppCompatActivity implements BaseToolBarFragment.OnBaseToolBarFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_content);

        // Both extras are required, because getExtras returns null for an intent that carries
        // none.
        Bundle bundle = getIntent().getExtras();
        // The fragment is declared in the layout, so it can be found once setContentView has
        // returned.
        BaseToolBarFragment baseToolBarFragment = (BaseToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.tool_bar_fragment_in_web_content_activity);
        baseToolBarFragment.setTitle(bundle.getString("title"));

        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(bundle.getString("url"));
    }

    @Override
    public void onBaseToolBarFragmentInteractionListener(int action) {
        // 只响应返回，搜索图标在详情页之外不显示
        if (action == BaseToolBarFragment.ACTION_BACKWARD) {
            finish();
        }
    }
}
