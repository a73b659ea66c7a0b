/*
 * Binds each disease tag's name into the category row layout given to the base adapter, with no
 * selection state or click handling.
 */
package com.bellalia.common.diseasetag.adapter;

import android.content.Context;

import com.bellalia.common.R;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;

public class DiseaseCatAdapter extends QuickRecyclerAdapter<DiseaseTagTreeResponse.DiseaseTag> {

    public DiseaseCatAdapter(Context context) {
        super(context, R.layout.disease_lib_item_disease_cat);
    }

    @Override
    public void convert(QuickRecyclerHolder helper, DiseaseTagTreeResponse.DiseaseTag item, int position) {
        // Only the name is bound. isCheck, editFlag and leaf are ignored for these rows.
        helper.setText(R.id.tv_disease_cat, item.name);
    }

}
