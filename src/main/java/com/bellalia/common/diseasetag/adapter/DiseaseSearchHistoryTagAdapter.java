/*
 * Shows search-history strings as tag buttons and passes a tapped string to a registered listener.
 * setList replaces the data and notifies the view. getView reuses rows through a ViewHolder kept
 * in each view's tag and rebinds the text and click handler on every call.
 */
package com.bellalia.common.diseasetag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.common.R;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSearchHistoryTagAdapter extends BaseAdapter {
    /**
     * Null until setList is called. getCount returns 0 then, so no row is requested.
     */
    private List<String> dataSet;
    private Context context;
    /**
     * Overwritten on each getView call. The holder that belongs to a row lives in that row's view
     * tag.
     */
    private ViewHolder holder;
    private DiseaseTagClickListener diseaseTagClickListener;

    public DiseaseSearchHistoryTagAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<String> datas) {
        // A null argument becomes an empty list, so later lookups never see a null list.
        this.dataSet = datas == null ? new ArrayList<String>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // There is no bounds check, so position must be below getCount().
        return dataSet.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        if (v == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params declared on the XML root are not applied.
            v = View.inflate(context, R.layout.disease_search_history_tag, null);
            holder.tag_btn = v.findViewById(R.id.tag_btn);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        holder.tag_btn.setText(dataSet.get(position));
        // The handler is replaced on every bind, so a recycled view reports the string at its
        // current position. The listener field is read at click time, so one set later still
        // receives clicks.
        holder.tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diseaseTagClickListener != null) {
                    diseaseTagClickListener.onTagClick(dataSet.get(position));
                }
            }
        });
        return v;
    }

    class ViewHolder {
        TextView tag_btn;
    }

    public void setDiseaseTagClickListener(DiseaseTagClickListener diseaseTagClickListener) {
        this.diseaseTagClickListener = diseaseTagClickListener;
    }

    public interface DiseaseTagClickListener {
        void onTagClick(String name);
    }
}
