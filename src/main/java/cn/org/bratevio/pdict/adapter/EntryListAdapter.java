/*
 * Shows species search results in a RecyclerView, with one summary row at position 0 followed by
 * one row per entry. Each entry row shows the scientific, family and common names, the status and
 * the data source with its logo. Blank text fields show the placeholder "无数据". Binding stores the
 * entry as the row view's tag, and the click handlers read it back from there to pass to the
 * registered OnItemClickListener. When the adapter's context is FavoriteActivity, each row also
 * gets a delete icon that reports the REMOVE_FROM_FAVORITE flag.
 */
package cn.org.bratevio.pdict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.activity.FavoriteActivity;
import cn.org.bratevio.pdict.model.SpeciesEntry;
import cn.org.bratevio.pdict.utils.CommonHelper;
import cn.org.bratevio.pdict.utils.ConstHelper;

import java.util.List;

public class EntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    // 表头
    private static final int ITEM_VIEW_TYPE_SUMMARY = 0;
    // 内容项
    private static final int ITEM_VIEW_TYPE_CONTENT = 1;

    private Context context = null;
    /**
     * Held by reference, so the adapter reads whatever the owner has put in this list when it
     * binds rows.
     */
    private List<SpeciesEntry> data = null;
    private OnItemClickListener mOnItemClickListener = null;

    public EntryListAdapter(Context context, List<SpeciesEntry> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder myViewHolder;
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if(viewType == ITEM_VIEW_TYPE_SUMMARY){
            // The view is inflated with no parent, so the MATCH_PARENT width from lp is set on it
            // explicitly. Without that, the row would not get those layout params.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_list_summary_item, null, false);
            view.setLayoutParams(lp);
            myViewHolder = new SummaryViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entry_list_item, null, false);
            // The adapter itself handles taps on a content row, and onClick reports them with flag
            // 0.
            view.setOnClickListener(this);
            if(context instanceof FavoriteActivity){
                // 只有在收藏夹中有 “删除” 按钮
                ImageView imageViewDelete = view.findViewById(R.id.iv_for_delete);
                imageViewDelete.setVisibility(View.VISIBLE);
                imageViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry comes from the tag set in onBindViewHolder, so it is always
                        // the entry currently bound to this row, even after recycling.
                        mOnItemClickListener.onItemClick(view, (SpeciesEntry) view.getTag(), ConstHelper.REMOVE_FROM_FAVORITE);
                    }
                });
            }
            view.setLayoutParams(lp);
            myViewHolder = new ContentViewHolder(view);
        }
        return myViewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ContentViewHolder){
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            // Position 0 is the summary row, so data is offset by one. With 3 entries, positions 1
            // to 3 map to data.get(0) through data.get(2).
            SpeciesEntry speciesEntry = data.get(position - 1);
            contentViewHolder.sciNameTextView.setText(speciesEntry.getScienceName());
            if (speciesEntry.getStatusInDataSource() != null && ! "".equals(speciesEntry.getStatusInDataSource())) {
                contentViewHolder.statusTextView.setText(speciesEntry.getStatusInDataSource());
            } else {
                contentViewHolder.statusTextView.setText("无数据");
            }

            if (speciesEntry.getFamily() != null && ! "".equals(speciesEntry.getFamily())) {
                contentViewHolder.familyTextView.setText(speciesEntry.getFamily());
            } else {
                contentViewHolder.familyTextView.setText("无数据");
            }

            contentViewHolder.dataSrcImageView.setImageResource(CommonHelper.getLogoResourceId(speciesEntry.getDataSource()));

            if (speciesEntry.getCommonName() != null && ! "".equals(speciesEntry.getCommonName())) {
                contentViewHolder.commonNameTextView.setText(speciesEntry.getCommonName());
            } else {
                contentViewHolder.commonNameTextView.setText("无数据");
            }

            contentViewHolder.dataSrcTextView.setText(speciesEntry.getDataSource());

            contentViewHolder.itemView.setTag(speciesEntry);
        } else {
            SummaryViewHolder summaryViewHolder = (SummaryViewHolder) holder;
            // Below MAX_SEARCH the summary gives the real count. At or above it, the summary says
            // only MAX_SEARCH results are shown.
            if(data.size() < ConstHelper.MAX_SEARCH) {
                summaryViewHolder.summaryTextView.setText("搜索结果 " + data.size() + " 条。");
            }else {
                summaryViewHolder.summaryTextView.setText("仅显示搜索结果 " + ConstHelper.MAX_SEARCH + " 条。");
            }
        }
    }
    @Override
    public int getItemCount() {
        // An empty list gives 0 rows, so no summary is drawn either. Otherwise the count adds one
        // row for the header: 3 entries give 4 rows.
        return data.size() == 0 ? 0 : data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the summary, and every later position is a content row.
        if (position == 0) {
            return ITEM_VIEW_TYPE_SUMMARY;
        } else {
            return ITEM_VIEW_TYPE_CONTENT;
        }
    }
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The tag is the SpeciesEntry set during binding, and flag 0 marks a plain tap on the
            // row.
            mOnItemClickListener.onItemClick(v, (SpeciesEntry) v.getTag(), 0);
        }
    }
    private static class ContentViewHolder extends RecyclerView.ViewHolder{
        TextView sciNameTextView;
        TextView familyTextView;
        TextView commonNameTextView;
        TextView statusTextView;
        TextView dataSrcTextView;
        ImageView dataSrcImageView;
        ContentViewHolder(View itemView) {
            super(itemView);
            dataSrcImageView = itemView.findViewById(R.id.data_source_icon);
            sciNameTextView = itemView.findViewById(R.id.tv_for_science_name);
            familyTextView = itemView.findViewById(R.id.tv_for_family_name);
            commonNameTextView =itemView.findViewById(R.id.tv_for_common_name);
            statusTextView = itemView.findViewById(R.id.tv_for_name_status);
            dataSrcTextView = itemView.findViewById(R.id.tv_for_data_source);
        }
    }
    private static class SummaryViewHolder extends RecyclerView.ViewHolder{
        TextView summaryTextView;
        SummaryViewHolder(View itemView) {
            super(itemView);
            summaryTextView = itemView.findViewById(R.id.text_view_for_search_result_summary);
        }
    }

    /**
     * 点击元素的监听器
     */
    public interface OnItemClickListener{

        /**
         * flag tells plain taps (0) apart from the favorite-list delete button
         * (ConstHelper.REMOVE_FROM_FAVORITE).
         */
        void onItemClick(View view, SpeciesEntry speciesEntry, int flag);
    }

    public void setOnItemClickListener(EntryListAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
