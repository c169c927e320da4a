/*
 * Shows every attribute of one plant name entry as a vertical list and offers actions on it:
 * toggle favorite, search by its simple name, jump to its accepted name, open its source web page
 * and copy it to the clipboard. The entry starts as the Serializable extra "SpeciesEntry", and
 * speciesEntry always holds the one on screen. Each switch of entry runs freshViews for the
 * toolbar and buttons, then refills the shared data list in place and notifies the adapter.
 * Jumping to an accepted name pushes the current entry onto displayHistoryStack. Toolbar back pops
 * that stack and reloads the popped entry by id, and only closes the screen when the stack is
 * empty. Database calls go through ContentProvider and report back through Handler messages.
 */
package cn.org.bratevio.pdict.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.adapter.SpeciesDetailAdapter;
import cn.org.bratevio.pdict.custom.view.ImageText;
import cn.org.bratevio.pdict.fragment.BaseToolBarFragment;
import cn.org.bratevio.pdict.model.SpeciesDetailAttribute;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.utils.CommonHelper;
import cn.org.bratevio.pdict.utils.ContentProvider;
import cn.org.bratevio.pdict.utils.NetStatusUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 每个Activity都需要Fragment的交互接口
 */
public class DetailActivity extends AppCompatActivity implements BaseToolBarFragment.OnBaseToolBarFragmentInteractionListener {

    // 物种数据信息
    private SpeciesEntry speciesEntry;

    // 适配的数据
    List<SpeciesDetailAttribute> data;

    // 收藏标记
    private boolean isFavorite;

    // 是否有关联到接受名
    private boolean hasAcceptedName = true;

    // 顶层工具栏（父Fragment）
    private BaseToolBarFragment baseToolBarFragment;

    // 收藏按钮视图组件
    private ImageText imageTextFavorite;

    // 跳转到接受名详情的按钮
    private ImageText imageTextForAcceptedEntry;

    // 跳转到原始数据对应的详情网页
    ImageText imageTextForNavigatingToWebContent;

    // 历史物种条目记录
    private Stack<SpeciesEntry> displayHistoryStack = new Stack<>();

    // 数据库接口类
    private ContentProvider contentProvider;

    // 适配器
    SpeciesDetailAdapter adapter;

    // 日志标记
    private final String TAG = "DetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        // 根据输入数据填充"详情属性适配器"中的数据
        RecyclerView detailRecyclerView = findViewById(R.id.recycler_view_for_species_detail_attribute);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecyclerView.setLayoutManager(layoutManager);
        Intent intent = getIntent();
        // The launching Intent must carry a SpeciesEntry under the key "SpeciesEntry"; getExtras
        // returns null when the Intent has no extras, and the cast assumes the stored object is a
        // SpeciesEntry.
        speciesEntry = (SpeciesEntry) intent.getExtras().getSerializable("SpeciesEntry");
        // Later handlers clear and refill this same list object rather than assigning a new one,
        // then call notifyDataSetChanged on the adapter.
        data = convertFromSpeciesEntry(speciesEntry);
        adapter = new SpeciesDetailAdapter(getApplicationContext(), data);
        detailRecyclerView.setAdapter(adapter);
        // This must run after speciesEntry is set, because initialize ends with freshViews, which
        // reads it.
        initialize();
    }

    private void initialize() {

        // freshViews needs this fragment to set the title, so it must be found before the first
        // freshViews call at the end of this method.
        baseToolBarFragment = (BaseToolBarFragment) getSupportFragmentManager().findFragmentById(R.id.tool_bar_fragment_in_detail_activity);
        imageTextFavorite = findViewById(R.id.image_view_favorite);
        imageTextForAcceptedEntry = findViewById(R.id.image_view_go_to_accepted_entry_detail);
        imageTextForNavigatingToWebContent = findViewById(R.id.image_view_go_to_data_source);

        contentProvider = new ContentProvider(getApplicationContext());

        imageTextFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "收藏按钮被点击");

                // The Handler is created with no Looper argument, so it binds to the main thread's
                // Looper and its callback can touch views. Only what == 1 counts as success here;
                // any other value leaves the flag and the button as they were.
                contentProvider.reverseFavoriteStatus(speciesEntry.getId(), new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 1) {
                            // The local flag is flipped instead of re-reading the entry, so a
                            // false flag becomes true and the button shows the favorite state.
                            // speciesEntry's own favorite status is not updated here.
                            isFavorite = isFavorite ? false : true;
                            setFavoriteButtonView(imageTextFavorite, isFavorite);
                        }

                    }
                });
            }
        });

        ImageText imageTextForSearchWithLatinName = findViewById(R.id.image_view_for_search_with_latin_name);
        imageTextForSearchWithLatinName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                // 清除任务栈中位于搜索页之上的Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                // The search keyword is the simple name, without the author, so the search page
                // lists every entry that shares that name.
                bundle.putString("keyword", speciesEntry.getSimpleName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        imageTextForAcceptedEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasAcceptedName is set by freshViews from the entry's accepted-name id; when it
                // is false the button only shows a toast.
                if (hasAcceptedName) {
                    // The lookup uses the id of the attached accepted entry object, not the
                    // accepted-name id string that hasAcceptedName is based on.
                    contentProvider.findSpeciesEntryById(speciesEntry.getAcceptedSpeciesEntry().getId(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // A null result means no entry was found. This branch does not check
                            // msg.what, only msg.obj.
                            if (msg.obj != null) {
                                // The current entry is pushed before it is replaced, so toolbar
                                // back can return to it. Repeated jumps stack up, for example A to
                                // B to C leaves [A, B] on the stack.
                                displayHistoryStack.push(speciesEntry);
                                speciesEntry = (SpeciesEntry) msg.obj;
                                // freshViews runs before the list is rebuilt, so the title and
                                // button states already match the new entry when the rows change.
                                freshViews();

                                // 更新适配数据
                                data.clear();
                                data.addAll(convertFromSpeciesEntry(speciesEntry));
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getApplicationContext(), "抱歉，未检索到数据", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "在数据源中，此名称无对应的接受名", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imageTextForNavigatingToWebContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web page needs a connection, so without one the method returns after a long
                // toast and starts no activity.
                if (!NetStatusUtil.isNetworkConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "您正在访问的功能需要网络，当前网络连接不可用，请连网后再试", Toast.LENGTH_LONG).show();
                    return;
                }

                Intent webContentIntent = new Intent(getApplicationContext(), WebContentActivity.class);
                Bundle webContentBundle = new Bundle();
                webContentBundle.putString("title", speciesEntry.getScienceName());
                // The URL is built by CommonHelper.getUrl from the entry's data source and its id
                // in that source. The page title is the full science name.
                webContentBundle.putString("url", CommonHelper.getUrl(speciesEntry.getDataSource(), speciesEntry.getIdInDataSource()));
                Log.i(TAG, "I am going to: " +  CommonHelper.getUrl(speciesEntry.getDataSource(), speciesEntry.getIdInDataSource()));
                webContentIntent.putExtras(webContentBundle);
                startActivity(webContentIntent);
            }
        });

        ImageText imageTextForCopy = findViewById(R.id.image_view_copy);
        imageTextForCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取剪切板实例
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 制备需要拷贝的文本
                ClipData clipData = ClipData.newPlainText("species", speciesEntry.getCopyString());
                //添加ClipData对象到剪切板中
                cm.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(), "复制成功", Toast.LENGTH_SHORT).show();
            }
        });

        // This first sync makes the favorite and accepted-name buttons match the initial entry.
        // Until it runs, hasAcceptedName keeps its default of true.
        freshViews();
    }

    /**
     * Syncs the toolbar title, isFavorite, hasAcceptedName and the two button looks with the
     * current speciesEntry. Every switch of entry calls it.
     */
    private void freshViews() {
        baseToolBarFragment.setTitle(speciesEntry.getScienceName());
        // A favorite status of 0 means not a favorite; any other value, such as 1 or 2, counts as
        // a favorite.
        if (speciesEntry.getFavoriteStatus() == 0) {
            this.isFavorite = false;
        } else {
            this.isFavorite = true;
        }
        setFavoriteButtonView(imageTextFavorite, isFavorite);



        // The id counts as present only when it is neither empty nor null. Putting the empty
        // string first keeps the equals call safe on null, since "".equals(null) is false and the
        // null check then decides. For example, both "" and null give the gray, invalid button.
        if (!"".equals(speciesEntry.getAcceptedNameIdInDataSource()) && speciesEntry.getAcceptedNameIdInDataSource() != null) {
            this.hasAcceptedName = true;
            imageTextForAcceptedEntry.setSrc(R.mipmap.icon_go_to_acc_valid);
            imageTextForAcceptedEntry.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        } else {
            this.hasAcceptedName = false;
            imageTextForAcceptedEntry.setSrc(R.mipmap.icon_go_to_acc_invalid);
            imageTextForAcceptedEntry.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayDark));
        }


    }

    @Override
    public void onBaseToolBarFragmentInteractionListener(int action) {

        switch (action) {
            // 响应顶部导航栏点击返回事件
            case BaseToolBarFragment.ACTION_BACKWARD:

                // History exists only after jumps to accepted names. Back steps through them in
                // reverse before it leaves the screen.
                if (displayHistoryStack.size() > 0) {
                    SpeciesEntry historySpeciesEntry = displayHistoryStack.pop();

                    // The popped entry is fetched again by id instead of reusing the stored
                    // object, and the result replaces speciesEntry.
                    contentProvider.findSpeciesEntryById(historySpeciesEntry.getId(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);

                            // Only what == 1 applies the result. Otherwise the entry has already
                            // been popped, but the screen keeps showing the current one.
                            if (msg.what == 1) {
                                speciesEntry = (SpeciesEntry) msg.obj;
                                freshViews();

                                // 更新适配数据
                                data.clear();
                                data.addAll(convertFromSpeciesEntry(speciesEntry));
                                adapter.notifyDataSetChanged();
                            }

                        }
                    });
                } else {
                    // With no history left, back closes the detail screen.
                    finish();
                }
                break;

            // 响应顶部导航栏点击搜索事件
            case BaseToolBarFragment.ACTION_SEARCH:
                // The toolbar search opens a fresh SearchActivity with no keyword and closes this
                // screen. The accepted-entry history is lost.
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
                finish();
                break;
        }

    }

    /**
     * 依据收藏标识，设置相应的视图样式.
     *
     * @param imageText
     * @param isFavorite
     */
    private void setFavoriteButtonView(ImageText imageText, boolean isFavorite) {
        // false shows the "before" icon and text in dark gray; true shows the "after" icon and
        // text in the primary color. The parameter shadows the field with the same name, so only
        // the argument decides.
        if (!isFavorite) {
            imageText.setSrc(R.mipmap.favorite_before);
            imageText.setText(getResources().getString(R.string.image_text_button_favorite_before));
            imageText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayDark));
        } else {
            imageText.setSrc(R.mipmap.favorite_after);
            imageText.setText(getResources().getString(R.string.image_text_button_favorite_after));
            imageText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        }
    }

    /**
     * 将物种条目实例转为适配器所需数据格式.
     *
     * @param speciesEntry               物种实例条目
     * @return                           适配器所需数据格式
     */
    private List<SpeciesDetailAttribute> convertFromSpeciesEntry(SpeciesEntry speciesEntry) {
        // Builds twelve rows in a fixed order. Each row holds an English label, a Chinese label
        // and the entry's value. Values are passed as they are, so null fields become rows with
        // null values.
        List<SpeciesDetailAttribute> list = new ArrayList<>();

        list.add(new SpeciesDetailAttribute(getString(R.string.field_science_name_en),
                getString(R.string.field_science_name_cn), speciesEntry.getScienceName()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_science_name_without_author_en),
                getString(R.string.field_science_name_without_author_cn), speciesEntry.getSimpleName()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_author_en),
                getString(R.string.field_author_cn), speciesEntry.getAuthor()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_common_name_en),
                getString(R.string.field_common_name_cn), speciesEntry.getCommonName()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_genus_en),
                getString(R.string.field_genus_cn), speciesEntry.getGenus()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_family_en),
                getString(R.string.field_family_cn), speciesEntry.getFamily()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_publish_en),
                getString(R.string.field_publish_cn), speciesEntry.getPublish()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_data_source_en),
                getString(R.string.field_data_source_cn), speciesEntry.getDataSource()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_status_in_data_source_en),
                getString(R.string.field_status_in_data_source_cn), speciesEntry.getStatusInDataSource()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_id_in_data_source_en),
                getString(R.string.field_id_in_data_source_cn), speciesEntry.getIdInDataSource()));
        // The accepted science name is null when the entry has no attached accepted entry, which
        // avoids calling a method on null.
        list.add(new SpeciesDetailAttribute(getString(R.string.field_accepted_science_name_in_data_source_en),
                getString(R.string.field_accepted_science_name_in_data_source_cn),
                speciesEntry.getAcceptedSpeciesEntry() == null ? null : speciesEntry.getAcceptedSpeciesEntry().getScienceName()));
        list.add(new SpeciesDetailAttribute(getString(R.string.field_accepted_id_in_data_source_en),
                getString(R.string.field_accepted_id_in_data_source_cn), speciesEntry.getAcceptedNameIdInDataSource()));

        return list;
    }
}
