/*
 * Shows the user's favorite entries in an EntryListFragment under a toolbar titled "我的收藏". Each
 * time the activity starts, ContentProvider.findFavorites is asked to deliver results to the
 * fragment's Handler. Because this runs in onStart, the list reloads on return from another
 * screen, such as a detail page where a favorite was toggled. Toolbar back closes the screen;
 * toolbar search opens SearchActivity and closes this one.
 */
package cn.org.bratevio.pdict.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.fragment.BaseToolBarFragment;
import cn.org.bratevio.pdict.fragment.EntryListFragment;
import cn.org.bratevio.pdict.utils.ContentProvider;

/**
 * 收藏夹Activity.
 *
 * 每个Activity都需要实现Fragment的交互接口
 */
public class FavoriteActivity extends AppCompatActivity implements BaseToolBarFragment.OnBaseToolBarFragmentInteractionListener {

    // 数据库接口类
    private ContentProvider contentProvider;

    // 数据访问结果回调处理器
    private Handler entryListHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        initialize();
    }

    /**
     * 接口接收
     * @param action                   当前点击的操作标记
     */
    @Override
    public void onBaseToolBarFragmentInteractionListener(int action) {

        switch (action) {
            // 响应顶部导航栏点击返回事件
            case BaseToolBarFragment.ACTION_BACKWARD:
                finish();
                break;

            // 响应顶部导航栏点击搜索事件
            case BaseToolBarFragment.ACTION_SEARCH:
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * 初始化设置
     */
    private void initialize() {
        EntryListFragment entryListFragment = (EntryListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_entry_list_in_favorite_activity);
        BaseToolBarFragment baseToolBarFragment = (BaseToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_tool_bar_in_favorite_activity);
        baseToolBarFragment.setTitle("我的收藏");

        // Both fields are set in onCreate, before onStart uses them. The fragment is declared in
        // the layout, so it exists once setContentView has run.
        entryListHandler = entryListFragment.getHandler();
        contentProvider = new ContentProvider(getApplicationContext());
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not just the first, so favorites removed elsewhere drop out of
        // the list on return.
        contentProvider.findFavorites(entryListHandler);

    }
}
