/*
 * Shows species entries in a RecyclerView and refills it whenever a Message carrying a List of
 * SpeciesEntry reaches the handler that getHandler exposes to callers. Tapping an entry opens
 * DetailActivity with the entry in the intent extras. The remove-from-favorite action instead
 * flips the entry's favorite status and then reloads the favorites into that same handler. A
 * scroll-to-top icon appears once the list is scrolled down. After each load, the optional
 * OnSearchFinishListener receives the result count.
 */
package cn.org.bratevio.pdict.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Toast;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.activity.DetailActivity;
import cn.org.bratevio.pdict.adapter.EntryListAdapter;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.utils.ConstHelper;
import cn.org.bratevio.pdict.utils.ContentProvider;
import cn.org.bratevio.pdict.utils.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class EntryListFragment extends Fragment {

    private final String TAG = "EntryListFragment";
    /**
     * The adapter is built with this list object, so the handler clears and refills it in place
     * rather than replacing it.
     */
    private List<SpeciesEntry> data = new ArrayList<>();
    private EntryListAdapter entryListAdapter;
    /**
     * For example, a first fully visible position of 5 or more shows the icon, and positions 0 to
     * 4 hide it.
     */
    private final int SCROLL_TO_TOP_OFFSET = 5; // 移动到第几个才将回到顶部按钮显示出来
    private ImageView imageViewScrollToTop;
    private LinearLayoutManager linearLayoutManagerOfRecyclerView;
    /**
     * Tracks the icon's current state so setVisibility is called only when the state actually
     * changes.
     */
    private boolean scrollToTopVisible = false;
    private OnSearchFinishListener mListener;


    public EntryListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_entry_list, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.search_result_recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getContext().getResources().getDimensionPixelSize(R.dimen.margin_normal)));
        entryListAdapter = new EntryListAdapter(getContext(), data);
        recyclerView.setAdapter(entryListAdapter);
        entryListAdapter.setOnItemClickListener(new EntryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, SpeciesEntry speciesEntry, int action) {

                // Any action other than REMOVE_FROM_FAVORITE opens the detail screen for the
                // tapped entry.
                if (action != ConstHelper.REMOVE_FROM_FAVORITE) {
                    Log.i(TAG, speciesEntry.getIdInDataSource() + " " + speciesEntry.getScienceName());

                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", speciesEntry.getScienceName());
                    // putSerializable needs SpeciesEntry to be Serializable. The scientific name
                    // also travels separately under the "title" key.
                    bundle.putSerializable("SpeciesEntry", speciesEntry);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    final ContentProvider contentProvider = new ContentProvider(getContext());
                    // The inner handler ignores its message's contents and uses its arrival only
                    // as the signal to reload favorites. That reload goes to this fragment's own
                    // handler, which rebuilds the list.
                    contentProvider.reverseFavoriteStatus(speciesEntry.getId(), new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // 取消收藏后刷新列表
                            contentProvider.findFavorites(handler);
                        }
                    });
                }
            }

        });

        // This is the same manager set above, cast back so the scroll callbacks can query item
        // positions.
        linearLayoutManagerOfRecyclerView = (LinearLayoutManager)recyclerView.getLayoutManager();

        // 设置回到顶部
        imageViewScrollToTop = view.findViewById(R.id.icon_scroll_to_top);
        imageViewScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                linearLayoutManagerOfRecyclerView.scrollToPositionWithOffset(1, 0);
            }
        });
        // The listener is registered on the view tree, so it runs on any scroll change there and
        // re-derives visibility from the list position each time.
        recyclerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // This returns RecyclerView.NO_POSITION (-1) when no item is fully visible, which
                // falls into the hide branch.
                int firstItemPosition = linearLayoutManagerOfRecyclerView.findFirstCompletelyVisibleItemPosition();
                if (firstItemPosition >= SCROLL_TO_TOP_OFFSET) {
                    if (!scrollToTopVisible) {
                        imageViewScrollToTop.setVisibility(View.VISIBLE);
                        scrollToTopVisible = true;
                    }
                } else {
                    if (scrollToTopVisible) {
                        imageViewScrollToTop.setVisibility(View.INVISIBLE);
                        scrollToTopVisible = false;
                    }
                }
            }
        });

        return view;
    }

    public Handler getHandler(){
        return this.handler;
    }

    /**
     * Created as a field, so it exists before onCreateView. The no-argument Handler binds to the
     * Looper of the thread that constructs the fragment. msg.obj must be a List of SpeciesEntry:
     * any other type fails the cast, and a null obj fails at addAll. The handler also uses
     * entryListAdapter, so a message that arrives before onCreateView runs would throw.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            data.clear();
            List<SpeciesEntry> result = (List<SpeciesEntry>) msg.obj;
            data.addAll(result);
            entryListAdapter.notifyDataSetChanged();
            // The empty-result toast depends on msg.what: one text for a search, another for
            // favorites, and nothing for any other code.
            if (data.size() == 0) {
                if (msg.what == ConstHelper.SEARCH_MESSAGE_FROM_SEARCH) Toast.makeText(getContext(), "未搜索到，请修改后重新搜索", Toast.LENGTH_SHORT).show();
                if (msg.what == ConstHelper.SEARCH_MESSAGE_FROM_FAVORITE) Toast.makeText(getContext(), "您当前无收藏记录", Toast.LENGTH_SHORT).show();
            }
            // After addAll, result.size() equals data.size(), so the listener receives the number
            // of rows now shown.
            if (mListener != null) mListener.onFinish(result.size());
        }
    };

    public void setOnSearchFinishListener(OnSearchFinishListener listener){
        this.mListener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDetach clears the listener, so a fragment that is attached again must have it set
        // again through setOnSearchFinishListener.
        mListener = null;
    }

    public interface OnSearchFinishListener {
        void onFinish(int resultSize);
    }
}
