/*
 * Shows disease tags from a search as rows with a name and a check icon, and gathers the checked
 * ones. The icon follows the same three-way rule as the disease list: checked and locked, checked,
 * or unchecked.
 */
package com.bellalia.common.diseasetag.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bellalia.common.R;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;

import java.util.ArrayList;
import java.util.List;

public class DiseaseSearchAdapter extends QuickRecyclerAdapter<DiseaseTagTreeResponse.DiseaseTag> {

    public DiseaseSearchAdapter(Context context) {
        super(context, R.layout.disease_lib_item_disease_search);
    }

    @Override
    public void convert(QuickRecyclerHolder helper, DiseaseTagTreeResponse.DiseaseTag item, final int position) {
        helper.setText(R.id.tv_disease_name, item.name);
        ImageView iv = helper.getView(R.id.iv_check);
        // A tag with isCheck true and editFlag 1 gets the disabled icon, and with editFlag 0 it
        // gets the selected icon. isCheck false always gives the unselected icon.
        if (item.isCheck) {
            if (1 == item.editFlag) {
                iv.setImageResource(R.drawable.icon_radio_disease_tag_disable);
            } else {
                iv.setImageResource(R.drawable.icon_service_s);
            }
        } else {
            iv.setImageResource(R.drawable.icon_service_n);
        }
    }

    /**
     * Builds a fresh list on each call, kept in list order and empty when nothing is checked. It
     * holds the same tag objects, so changing a tag through it changes the adapter's rows too.
     */
    public List<DiseaseTagTreeResponse.DiseaseTag> getCheckedDiseaseTagList() {
        List<DiseaseTagTreeResponse.DiseaseTag> ret = new ArrayList<>();
        for (int i = 0; i < getList().size(); i++) {
            DiseaseTagTreeResponse.DiseaseTag diseaseTag = getList().get(i);
            if (diseaseTag.isCheck) {
                ret.add(diseaseTag);
            }
        }
        return ret;
    }

}
