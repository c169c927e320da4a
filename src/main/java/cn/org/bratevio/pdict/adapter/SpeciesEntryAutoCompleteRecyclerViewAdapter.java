/*
 * Lists species suggestions for the search screen, one text row per SpeciesEntry, in the same
 * order as the list it was given. The showField setting decides whether each row shows the
 * scientific name or the common name. A tap on a row passes that row's entry to the listener from
 * the suggestion fragment.
 */
package cn.org.bratevio.pdict.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.fragment.SpeciesEntryAutoCompleteFragment;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.utils.ConstHelper;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link SpeciesEntry} and makes a call to the
 * specified {@link SpeciesEntryAutoCompleteFragment.OnSpeciesEntryAutoCompleteFragmentInteractionListener}.
 */
public class SpeciesEntryAutoCompleteRecyclerViewAdapter extends RecyclerView.Adapter<SpeciesEntryAutoCompleteRecyclerViewAdapter.ViewHolder> {
    private final static String TAG = "SearchKeyHistoryAdapter";
    /**
     * The list passed to the constructor is kept as is, so the owner's later changes to it are
     * what getItemCount and binding see.
     */
    private final List<SpeciesEntry> mValues;
    private final SpeciesEntryAutoCompleteFragment.OnSpeciesEntryAutoCompleteFragmentInteractionListener mListener;
    /**
     * Defaults to showing the scientific name.
     */
    private int showField = ConstHelper.SHOW_FIELD_LATIN_IN_SPECIES_ENTRY_AUTO_COMPLETE;   // 98 显示学名，其他显示俗名

    public SpeciesEntryAutoCompleteRecyclerViewAdapter(List<SpeciesEntry> items,
                                                       SpeciesEntryAutoCompleteFragment.OnSpeciesEntryAutoCompleteFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_species_entry_complete_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The entry is stored on the holder, so the click listener below reports the entry from
        // the latest bind even when the holder is recycled.
        holder.mItem = mValues.get(position);
        // Only the exact SHOW_FIELD_LATIN value selects the scientific name, and any other value
        // falls back to the common name.
        if (showField == ConstHelper.SHOW_FIELD_LATIN_IN_SPECIES_ENTRY_AUTO_COMPLETE) {
            holder.speciesEntryTextView.setText(mValues.get(position).getScienceName());
        } else {
            holder.speciesEntryTextView.setText(mValues.get(position).getCommonName());
        }
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps are ignored.
                if (null != mListener) {
                    // Notify the active callbacks interface (the activity, if the
                    // fragment is attached to one) that an item has been selected.
                    mListener.onSpeciesEntryAutoCompleteFragmentInteraction(holder.mItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView speciesEntryTextView;
        public SpeciesEntry mItem;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            speciesEntryTextView = view.findViewById(R.id.text_view_key_word);
        }
    }
    public void setShowField(int showField) {
        // Only rows bound after this call use the new field. Rows already on screen keep their
        // text until they are bound again.
        this.showField = showField;
    }
}
