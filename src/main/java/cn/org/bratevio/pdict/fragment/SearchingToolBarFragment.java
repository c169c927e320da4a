/*
 * A search toolbar with a back icon, a text box, search and clear icons, and a search-mode
 * selector. The chosen mode is stored as the int "searchSetting" in the private preferences file
 * "database". Each gesture is wrapped in a ToolBarAction with a numeric code, plus a "keywords"
 * map for the text-bearing codes, and handed to the host activity's listener. Inside
 * SearchActivity the search icon sends code 2 with the trimmed text; elsewhere it sends 3. Hosts
 * can suspend the text watcher with removeTextWatcher and restore it with addTextWatcher, but both
 * need the view to have been created.
 */
package cn.org.bratevio.pdict.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.activity.SearchActivity;
import cn.org.bratevio.pdict.utils.ConstHelper;
import cn.org.bratevio.pdict.utils.ToolBarAction;

import java.util.HashMap;
import java.util.Map;

public class SearchingToolBarFragment extends Fragment {


    ImageView backButton;
    EditText editText;
    ImageView searchButton;
    ImageView clearButton;
    private OnSearchingToolBarFragmentInteractionListener mListener;
    private View mView;
    private TextWatcher mTextWatcher;
    /**
     * Starts true and becomes false in onAttach for other hosts. It decides whether the search
     * icon sends code 2 or code 3.
     */
    private boolean inSearchActivity = true;

    public SearchingToolBarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_searching_tool_bar, container, false);
        this.initialView();
        return mView;

    }


    /**
     * Called from onCreateView, so every field that a listener or public method touches is set
     * once the view exists.
     */
    private void initialView() {
        this.backButton = this.mView.findViewById(R.id.icon_back_forward);
        this.editText = this.mView.findViewById(R.id.search_edit_text);
        this.searchButton = this.mView.findViewById(R.id.icon_search);
        this.clearButton = this.mView.findViewById(R.id.icon_input_content_clear);


        // 动作：0 返回，1 自动查询，2 查询，3 跳转到搜索界面，4 清空输入
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolBarAction action = new ToolBarAction(0);
                onInteract(action);
            }
        });


        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The check uses the raw, untrimmed text, so whitespace-only input still shows the
                // clear icon.
                if (editText.getText().toString() != null && !"".equals(editText.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so "  " sends nothing and "rose " sends "rose".
                String keyword = editText.getText().toString().trim();
                if (!"".equals(keyword)) {
                    // This runs on every edit, so each change that leaves non-blank text sends one
                    // code-1 action to the host.
                    ToolBarAction action = new ToolBarAction(1);
                    Map<String, String> content = new HashMap<>();

                    content.put("keywords", keyword);
                    action.setContent(content);

                    onInteract(action);
                }



            }
        };
        // The watcher is registered once here. Calling addTextWatcher again without first removing
        // it registers it twice, which sends two code-1 actions per edit.
        this.addTextWatcher();

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is consumed. Other actions return false so
                // their default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                    // Routing through the search icon makes the keyboard key and the icon follow
                    // the same code 2 or code 3 logic.
                    SearchingToolBarFragment.this.searchButton.callOnClick();
                }
                return handled;
            }
        });

        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolBarAction action;
                if (inSearchActivity) {
                    action = new ToolBarAction(2);
                    String keyword = editText.getText().toString().trim();
                    // The toast does not stop the action: code 2 is still sent, with an empty
                    // "keywords" value.
                    if ("".equals(keyword)) {
                        Toast.makeText(SearchingToolBarFragment.this.getContext(), "请输入内容后搜索", Toast.LENGTH_SHORT).show();
                    }
                    Map<String, String> content = new HashMap<>();

                    content.put("keywords", keyword);
                    action.setContent(content);
                } else {
                    action = new ToolBarAction(3);
                }
                onInteract(action);
            }
        });

        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolBarAction action = new ToolBarAction(4);
                // Code 4 carries null content, so a host handling it must not read the map.
                action.setContent(null);
                onInteract(action);
            }
        });



        // 搜索方式：0 模糊，1 半模糊，2 精确
        ImageView searchSettingButton = this.mView.findViewById(R.id.iv_search_setting);
        SharedPreferences sharedPreferences = this.getContext().getSharedPreferences("database", Context.MODE_PRIVATE);
        // On first use the key is absent, so fuzzy mode is written as the default and its icon is
        // shown. Later reads then find the key.
        if (sharedPreferences.contains("searchSetting")) {

            int searchType = sharedPreferences.getInt("searchSetting", ConstHelper.SEARCH_SETTING_FUZZY);
            // A stored value that matches none of the three constants leaves the image the layout
            // started with.
            switch (searchType) {
                case ConstHelper.SEARCH_SETTING_FUZZY:
                    searchSettingButton.setImageResource(R.mipmap.icon_search_setting_fuzzy);
                    break;
                case ConstHelper.SEARCH_SETTING_HEMI_FUZZY:
                    searchSettingButton.setImageResource(R.mipmap.icon_search_setting_hemi_fuzzy);
                    break;
                case ConstHelper.SEARCH_SETTING_ACCURATE:
                    searchSettingButton.setImageResource(R.mipmap.icon_search_setting_accurate);
                    break;
            }

        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("searchSetting", ConstHelper.SEARCH_SETTING_FUZZY);
            editor.apply();
            searchSettingButton.setImageResource(R.mipmap.icon_search_setting_fuzzy);
        }
        searchSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(SearchingToolBarFragment.this.getContext(), searchSettingButton);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.search_setting, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Item ids come from R.menu.search_setting. An id outside the three cases
                        // still applies an unchanged editor and returns true.
                        int choice = item.getItemId();
                        SharedPreferences preferences = SearchingToolBarFragment.this.getContext().getSharedPreferences("database", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        switch (choice) {
                            case R.id.fuzzy:
                                editor.putInt("searchSetting", ConstHelper.SEARCH_SETTING_FUZZY);
                                searchSettingButton.setImageResource(R.mipmap.icon_search_setting_fuzzy);
                                break;

                            case R.id.semi_fuzzy:
                                editor.putInt("searchSetting", ConstHelper.SEARCH_SETTING_HEMI_FUZZY);
                                searchSettingButton.setImageResource(R.mipmap.icon_search_setting_hemi_fuzzy);
                                break;

                            case R.id.accurate:
                                editor.putInt("searchSetting", ConstHelper.SEARCH_SETTING_ACCURATE);
                                searchSettingButton.setImageResource(R.mipmap.icon_search_setting_accurate);
                                break;
                        }
                        // apply writes to storage asynchronously, while the icon has already
                        // changed, so the visible mode updates at once.
                        editor.apply();

                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }


    public void removeTextWatcher(){
        // editText is only set after onCreateView, so calling either watcher method earlier throws
        // a NullPointerException.
        this.editText.removeTextChangedListener(this.mTextWatcher);
    }
    public void addTextWatcher(){
        this.editText.addTextChangedListener(this.mTextWatcher);
    }

    public void onInteract(ToolBarAction action) {
        // Actions raised while detached find no listener and are dropped.
        if (mListener != null) {
            mListener.onSearchingToolBarFragmentInteractionListener(action);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


        // onAttach runs before onCreateView, so this flag is settled before the search icon's
        // listener is created.
        if (!(context instanceof SearchActivity)) this.inSearchActivity = false;


        if (context instanceof OnSearchingToolBarFragmentInteractionListener) {
            mListener = (OnSearchingToolBarFragmentInteractionListener) context;
        } else {
            // A host that does not implement the listener fails at attach time.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    public interface OnSearchingToolBarFragmentInteractionListener {
        void onSearchingToolBarFragmentInteractionListener(ToolBarAction action);
    }
}
