/*
 * Runs the search screen: it reads the query from the toolbar fragment, asks ContentProvider for
 * suggestions or full results, and sends those results to the fragments through their Handlers.
 * onCreate inflates the layout and then calls init, which finds the views and the result-list,
 * suggestion-list and toolbar fragments and takes the Handler from the first two. The activity
 * acts as the listener for all three fragments. Toolbar actions are dispatched by number, a picked
 * suggestion re-runs the search with its scientific name, and the floating buttons open the about,
 * help or favorite screens. When started with a "keyword" extra, init runs that search at once.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.fragment.EntryListFragment;
import cn.org.bratevio.pdict.fragment.FloatingNavigationFragment;
import cn.org.bratevio.pdict.fragment.SearchingToolBarFragment;
import cn.org.bratevio.pdict.fragment.SpeciesEntryAutoCompleteFragment;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.utils.ConstHelper;
import cn.org.bratevio.pdict.utils.ContentProvider;
import cn.org.bratevio.pdict.utils.ToolBarAction;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements FloatingNavigationFragment.OnFloatingNavigationFragmentInteractionListener,
        SearchingToolBarFragment.OnSearchingToolBarFragmentInteractionListener, SpeciesEntryAutoCompleteFragment.OnSpeciesEntryAutoCompleteFragmentInteractionListener {
    private final String TAG = "SearchActivity";
    private ContentProvider contentProvider;
    private InputMethodManager inputMethodManager;
    private Handler searchResultListFragmentHandler;
    private Handler speciesEntryAutoCompleteFragmentHandler;
    private EditText searchEditText;
    private ImageView searchButton;
    private View nsiiLogoViewGroup;
    /**
     * Kept as a field so doWithIntent and the suggestion callback can detach and reattach its text
     * watcher around text that is set from code.
     */
    SearchingToolBarFragment searchingToolBarFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // init has to follow setContentView, because every view and fragment it looks up is
        // declared in activity_search.
        init();
    }
    /**
     * Runs a search only when the intent carries a non-null "keyword" extra. An intent with no
     * extras at all returns early, so getString is never called on a null Bundle.
     */
    private void doWithIntent(Intent gotIntent){
        if(gotIntent.getExtras() == null){
            return;
        }
        else if(gotIntent.getExtras().getString("keyword") != null){
            String keyword = gotIntent.getExtras().getString("keyword");
            // The watcher is removed before setText and added back after the click. The text
            // filled in here therefore does not reach the toolbar fragment's watcher, and only the
            // simulated search-button click acts on it.
            searchingToolBarFragment.removeTextWatcher();
            searchEditText.setText(keyword);
            searchButton.callOnClick();
            searchingToolBarFragment.addTextWatcher();
        }
    }
    @Override
    public void onFloatingNavigationFragmentInteractionListener(int flag) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (flag){
            case ConstHelper.FLOAT_NAVIGATION_BUTTON_ABOUT:
                intent.setClass(getApplicationContext(), WebContentActivity.class);
                bundle.putString("title", getResources().getString(R.string.title_of_about_activity));
                bundle.putString("url", "file:///android_asset/about.html");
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
            case ConstHelper.FLOAT_NAVIGATION_BUTTON_FAVORITE:
                intent.setClass(getApplicationContext(), FavoriteActivity.class);
                bundle.putString("title", getResources().getString(R.string.title_of_favorite_activity));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                Toast.makeText(getApplicationContext(), "Unknown action flag", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onSearchingToolBarFragmentInteractionListener(final ToolBarAction action) {
        // Carries an empty list. Sending it to the suggestion fragment's handler in cases 2 and 4
        // hands that fragment an empty list in place of the current suggestions.
        final Message msgForSpeciesEntryAutoCompleteHandler = new Message();
        msgForSpeciesEntryAutoCompleteHandler.obj = new ArrayList<SpeciesEntry>();
        SharedPreferences settings = getSharedPreferences("database", Context.MODE_PRIVATE);
        // The search mode comes from the private "database" preferences under "searchSetting" and
        // is read again on every action. When nothing has been saved, it falls back to fuzzy.
        final int searchType = settings.getInt("searchSetting", ConstHelper.SEARCH_SETTING_FUZZY);
        switch (action.getAction()){
            case 0:
                finish();
                break;
            case 1:
                String keyword = action.getContent().get("keywords");
                // Suggestions are requested only for a keyword that isn't the empty string and
                // only when the saved mode is not fuzzy, so in fuzzy mode typing never produces
                // suggestions.
                if (! "".equals(keyword) && searchType != ConstHelper.SEARCH_SETTING_FUZZY) {
                    contentProvider.speciesEntryAutoComplete(keyword, searchType, speciesEntryAutoCompleteFragmentHandler);
                }
                break;
            case 2:
                String keywords = action.getContent().get("keywords");
                if (! "".equals(keywords) && keywords != null) {
                    // Focus is cleared and the keyboard is hidden before the query, so the result
                    // list is not covered by the soft input.
                    searchEditText.clearFocus();
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    contentProvider.findSpeciesEntryByKeywords(keywords, searchType, searchResultListFragmentHandler);
                    final ProgressDialog searchingDialog = ProgressDialog.show(this, null, "正在查询...");
                    EntryListFragment entryListFragment = (EntryListFragment) getSupportFragmentManager().findFragmentById(R.id.search_result_list_fragment);
                    // The finish callback closes the progress dialog and shows the logo group only
                    // when there are no results. For example, 0 results makes it visible and 5
                    // results hides it.
                    entryListFragment.setOnSearchFinishListener(new EntryListFragment.OnSearchFinishListener() {
                        @Override
                        public void onFinish(int resultAmount) {
                            searchingDialog.dismiss();
                            if(resultAmount > 0){
                                nsiiLogoViewGroup.setVisibility(View.INVISIBLE);
                            }else {
                                nsiiLogoViewGroup.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                // Runs even when the keyword is empty or null, so pressing search always clears
                // the suggestions.
                speciesEntryAutoCompleteFragmentHandler.sendMessage(msgForSpeciesEntryAutoCompleteHandler);
                break;
            case 3:
                // Starts a fresh SearchActivity on top of this one, with no extras, so its
                // doWithIntent does nothing.
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
                break;
            case 4:
                searchEditText.setText("");
                searchEditText.requestFocus();
                // The field is emptied, focused and given the keyboard so that typing can start
                // again at once.
                inputMethodManager.showSoftInput(searchEditText, 0);
                speciesEntryAutoCompleteFragmentHandler.sendMessage(msgForSpeciesEntryAutoCompleteHandler);
                break;
            default:
                Toast.makeText(getApplicationContext(), "I don't know what to do.", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onSpeciesEntryAutoCompleteFragmentInteraction(SpeciesEntry item) {
        // Same pattern as doWithIntent: the chosen entry's scientific name becomes the query, and
        // the search starts through the button click while the watcher is detached.
        searchingToolBarFragment.removeTextWatcher();
        searchEditText.setText(item.getScienceName());
        searchButton.callOnClick();
        searchingToolBarFragment.addTextWatcher();
    }
    private void init(){
        this.contentProvider = new ContentProvider(getApplicationContext());
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        this.searchEditText = findViewById(R.id.search_edit_text);
        this.searchButton = findViewById(R.id.icon_search);
        this.nsiiLogoViewGroup = findViewById(R.id.view_group_for_slogan);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        EntryListFragment entryListFragment = (EntryListFragment) getSupportFragmentManager()
                                                .findFragmentById(R.id.search_result_list_fragment);
        // The two Handlers are how ContentProvider results reach the fragments. The result list
        // gets full search results, and the suggestion fragment gets suggestions or the empty
        // list.
        searchResultListFragmentHandler = entryListFragment.getHandler();
        SpeciesEntryAutoCompleteFragment speciesEntryAutoCompleteFragment = (SpeciesEntryAutoCompleteFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_search_keyword_history);
        speciesEntryAutoCompleteFragmentHandler = speciesEntryAutoCompleteFragment.getHandler();
        searchingToolBarFragment = (SearchingToolBarFragment) getSupportFragmentManager()
                                                        .findFragmentById(R.id.tool_bar_fragment_in_search_activity);
        // Called last because it needs searchEditText, searchButton and searchingToolBarFragment
        // to be set already.
        doWithIntent(getIntent());
    }
}
