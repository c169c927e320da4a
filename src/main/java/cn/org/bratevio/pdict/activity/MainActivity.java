/*
 * The home screen, which always leads to the search screen: tapping the layout or the search
 * button opens SearchActivity, and a timer does the same on its own. On the first launch, the
 * "status" flag in the "database" preferences is false, so DatabaseHelper.prepareDatabase runs on
 * a background thread behind a non-cancelable progress dialog. A main-thread Handler then records
 * the flag and opens search after 2000 ms; later launches wait 1500 ms. The floating navigation
 * opens the bundled about and help pages in WebContentActivity, or the favorites screen.
 */
package cn.org.bratevio.pdict.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.fragment.FloatingNavigationFragment;
import cn.org.bratevio.pdict.utils.AssetsDatabaseContext;
import cn.org.bratevio.pdict.utils.CommonHelper;
import cn.org.bratevio.pdict.utils.ConstHelper;
import cn.org.bratevio.pdict.utils.DatabaseHelper;

public class MainActivity extends AppCompatActivity implements FloatingNavigationFragment.OnFloatingNavigationFragmentInteractionListener {

    private View homeLayout;

    private SharedPreferences sharedPreferencesForDatabase;

    private ProgressDialog dataInitialDialog;

    // Posts the delayed move to the search screen, so it can be cancelled.
    private final Handler autoHandler = new Handler();

    private final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        init();
    }

    /**
     * Closes the progress dialog if it is still showing, so the dialog does not outlive the
     * activity's window, and cancels a pending move to the search screen.
     */
    @Override
    protected void onDestroy() {
        // A null token removes every pending Runnable and message on this Handler. This drops the
        // delayed auto-move, so it cannot fire after the activity is gone.
        autoHandler.removeCallbacksAndMessages(null);
        // The dialog is created only on the first-launch path, so it is null on later launches.
        if (dataInitialDialog != null) {
            dataInitialDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 根据按钮标签跳转至指定Activity，并传递必要参数.
     *
     * @param flag                         按钮标签
     */
    @Override
    public void onFloatingNavigationFragmentInteractionListener(int flag) {
        // Each click builds a new Intent and Bundle. The favorites case passes only a title and no
        // "url".
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        switch (flag) {
            case ConstHelper.FLOAT_NAVIGATION_BUTTON_ABOUT:
                intent.setClass(getApplicationContext(), WebContentActivity.class);
                bundle.putString("title", getResources().getString(R.string.title_of_about_activity));
                bundle.putString("url", "file:///android_asset/about.html");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case ConstHelper.FLOAT_NAVIGATION_BUTTON_FAVORITE:
                intent.setClass(getApplicationContext(), FavoriteActivity.class);
                bundle.putString("title", getResources().getString(R.string.title_of_favorite_activity));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case ConstHelper.FLOAT_NAVIGATION_BUTTON_HELP:
                intent.setClass(getApplicationContext(), WebContentActivity.class);
                bundle.putString("title", getResources().getString(R.string.title_of_help_activity));
                bundle.putString("url", "file:///android_asset/help.html");
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            default:
                Toast.makeText(getApplicationContext(), "Unknown action flag", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void init() {
        final Button searchButton = findViewById(R.id.button_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timer here stops a manual tap plus the timer from opening search
                // twice.
                autoHandler.removeCallbacksAndMessages(null);
                Intent intentForSearchResultActivity = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intentForSearchResultActivity);
            }
        });

        homeLayout = findViewById(R.id.constraint_layout_home);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Layout taps and the auto timer both go through the button, so all three paths
                // share its timer cancellation.
                searchButton.callOnClick();
            }
        });

        // 检测数据库是否从assets文件夹拷贝到程序目录
        sharedPreferencesForDatabase = getSharedPreferences("database", Context.MODE_PRIVATE);
        // A missing key reads as false. The flag is written only after the thread reports success,
        // so a launch that ends before then prepares the database again next time.
        final boolean databaseStatus = sharedPreferencesForDatabase.getBoolean("status", false);
        if (!databaseStatus) {
            // 将数据库文件拷贝到程序目录
            // 外存储（SD card）请求动态权限（Android v 6.0）
            CommonHelper.verifyStoragePermissions(this);
            dataInitialDialog = new ProgressDialog(this);
            dataInitialDialog.setMessage("数据准备中，大概需要15秒钟，请耐心等候...");
            // The dialog cannot be dismissed by the user; only the finish message closes it.
            dataInitialDialog.setCancelable(false);
            dataInitialDialog.show();

            // Created on the main thread with no Looper argument, this Handler runs handleMessage
            // on the UI thread. The background thread can therefore trigger the dismiss, the
            // preference write and the toast.
            Handler uiHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == ConstHelper.DATABASE_INITIALIZER_FINISHED) {
                        dataInitialDialog.dismiss();
                        SharedPreferences.Editor editor = sharedPreferencesForDatabase.edit();
                        editor.putBoolean("status", true);
                        editor.apply();
                        Toast.makeText(getApplicationContext(), "终于好了，欢迎使用植物词典！", Toast.LENGTH_SHORT).show();
                        // 2000 ms, longer than the 1500 ms used on later launches, gives the short
                        // success toast time to be seen first.
                        autoToSearchActivity(2000);
                    }

                }
            };

            DataInitializerThread dataInitializerThread = new DataInitializerThread(getApplicationContext(), uiHandler);
            dataInitializerThread.start();
        } else {
            autoToSearchActivity(1500);
        }
    }

    /**
     * Clicks the home layout after delay milliseconds, which opens SearchActivity. Leaving the
     * screen or opening the search screen before then cancels it.
     */
    private void autoToSearchActivity(int delay) {
        // The Runnable is posted on autoHandler so that onDestroy and the search button can remove
        // it before it runs.
        autoHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Goes through the layout's listener, which clicks the search button and so also
                // clears any other pending timer.
                homeLayout.callOnClick();
            }
        }, delay);
    }

    /**
     * 初始化数据库.
     */
    private class DataInitializerThread extends Thread {
        private Context context;
        private Handler externalHandler;

        DataInitializerThread(Context context, Handler externalHandler) {
            this.context = context;
            this.externalHandler = externalHandler;
        }

        @Override
        public void run() {
            super.run();
            Log.i(TAG, "data initializer thread is running.");
            // 初始化数据库
            DatabaseHelper.prepareDatabase(new AssetsDatabaseContext(getApplicationContext()));
            // 发送数据库初始化完成消息
            Message finishMessage = new Message();
            finishMessage.what = ConstHelper.DATABASE_INITIALIZER_FINISHED;
            // Sent only after prepareDatabase has returned on this thread. sendMessage queues the
            // message to the UI-thread Handler given in the constructor.
            this.externalHandler.sendMessage(finishMessage);
        }
    }
}
