/*
 * Binds a list of detail attributes to rows inflated from species_detail_item, three text views
 * per row. The ViewHolder looks the three TextViews up once, so onBindViewHolder only sets text.
 * The row count follows the list's size whenever the RecyclerView asks.
 */
package cn.org.bratevio.pdict.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.org.bratevio.pdict.R;
import cn.org.bratevio.pdict.model.SpeciesDetailAttribute;

import java.util.List;

/**
 * Shows each SpeciesDetailAttribute as a row with its English label, Chinese label and value. The
 * list is kept by reference, so its owner refills it and then notifies the adapter.
 */
public class SpeciesDetailAdapter extends RecyclerView.Adapter<SpeciesDetailAdapter.ViewHolder> {

    private Context context;
    private List<SpeciesDetailAttribute> data;

    public SpeciesDetailAdapter(Context context, List<SpeciesDetailAttribute> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be built for it.
        View view = LayoutInflater.from(context).inflate(R.layout.species_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position lies within the size getItemCount last reported, so the list must not shrink
        // between a notify call and layout.
        SpeciesDetailAttribute attribute = data.get(position);
        holder.attributeENTextView.setText(attribute.getAttributeEN());
        holder.attributeCNTextView.setText(attribute.getAttributeCN());
        holder.valueTextView.setText(attribute.getValue());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView attributeENTextView;
        TextView attributeCNTextView;
        TextView valueTextView;

        /**
         * Runs once per inflated row; the found views are kept while the row is reused for other
         * positions.
         */
        ViewHolder(View itemView) {
            super(itemView);
            attributeENTextView = itemView.findViewById(R.id.text_view_attribute_en);
            attributeCNTextView = itemView.findViewById(R.id.text_view_attribute_cn);
            valueTextView = itemView.findViewById(R.id.text_view_attribute_value);
        }
    }
}
