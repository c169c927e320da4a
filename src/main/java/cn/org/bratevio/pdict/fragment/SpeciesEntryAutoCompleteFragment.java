/*
 * Displays suggested species entries in a RecyclerView and passes taps to the host through the
 * listener interface. Suggestions arrive as messages to the fragment's Handler. The Handler
 * replaces the contents of the shared list and tells the adapter which field to show. onAttach
 * takes the listener before onCreateView builds the adapter with it, and onDetach drops it.
 */
package cn.org.bratevio.pdict.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.adapter.SpeciesEntryAutoCompleteRecyclerViewAdapter;
import cn.org.bratevio.pdict.model.SpeciesEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the suggestions delivered as messages to the handler from getHandler: msg.obj is the
 * List<SpeciesEntry> to show and msg.arg1 the field to show, passed to the adapter's setShowField.
 * An empty list clears the suggestions.
 */
public class SpeciesEntryAutoCompleteFragment extends Fragment {

    /**
     * Created once and only cleared and refilled, never replaced, so the reference handed to the
     * adapter stays the one the handler fills.
     */
    private List<SpeciesEntry> data = new ArrayList<>();
    private SpeciesEntryAutoCompleteRecyclerViewAdapter adapter;
    private OnSpeciesEntryAutoCompleteFragmentInteractionListener mListener;

    public SpeciesEntryAutoCompleteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_species_entry_auto_complete, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mListener was set in onAttach, which runs before onCreateView, so the adapter receives
        // the host.
        adapter = new SpeciesEntryAutoCompleteRecyclerViewAdapter(data, mListener);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the fragment, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            data.clear();
            // msg.obj must hold a List<SpeciesEntry>, because the cast is unchecked. adapter is
            // set only in onCreateView, so messages must come after the view exists.
            data.addAll((List<SpeciesEntry>) msg.obj);
            adapter.setShowField(msg.arg1);
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, otherwise attaching throws.
        if (context instanceof OnSpeciesEntryAutoCompleteFragmentInteractionListener) {
            mListener = (OnSpeciesEntryAutoCompleteFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSpeciesEntryAutoCompleteFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 由宿主Activity实现，接收被点击的提示条目
     */
    public interface OnSpeciesEntryAutoCompleteFragmentInteractionListener {
        void onSpeciesEntryAutoCompleteFragmentInteraction(SpeciesEntry item);
    }
}
