/*
 * Shows DiseaseTag objects as tag buttons in an adapter view and passes the tapped tag object to a
 * registered listener. Rows are reused through a ViewHolder stored in each view's tag and are
 * rebound on every getView call.
 */
package com.bellalia.common.diseasetag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bellalia.common.R;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;

import java.util.List;

public class DiseaseTagAdapter extends BaseAdapter {
    private List<DiseaseTagTreeResponse.DiseaseTag> dataSet;
    private Context context;
    private ViewHolder holder;
    private DiseaseTagClickListener diseaseTagClickListener;

    public DiseaseTagAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<DiseaseTagTreeResponse.DiseaseTag> datas) {
        // A null list is stored as is, unlike the history adapter. getCount then returns 0, so
        // getView is not reached.
        this.dataSet = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public String getItem(int position) {
        // Returns the position as text rather than the tag, so position 3 gives "3". Code that
        // needs the tag must read the list it passed to setList.
        return "" + position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup vg) {
        if (v == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so layout params on the layout's root are not applied.
            v = View.inflate(context, R.layout.disease_lib_item_disease_tag, null);
            holder.tag_btn = v.findViewById(R.id.tag_btn);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Captured as final so the click handler reports the tag bound in this call. A recycled
        // view gets a new handler with its new tag.
        final DiseaseTagTreeResponse.DiseaseTag info = dataSet.get(position);
        holder.tag_btn.setText(info.name);
        holder.tag_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is looked up when the click happens, so a listener registered after
                // binding still works.
                if (diseaseTagClickListener != null) {
                    diseaseTagClickListener.onTagClick(info);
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
        void onTagClick(DiseaseTagTreeResponse.DiseaseTag info);
    }
}
