/*
 * Renders disease tags from the base adapter's list as rows with a name and a check icon, and
 * collects the checked ones. When two-level selection is on, leaf tags use the item layout and all
 * other tags use the parent layout. When it is off, every row uses the parent layout. Check state
 * comes from each tag's isCheck flag, so callers change that flag and refresh the adapter.
 * getCheckedDiseaseTagList then scans the same list.
 */
package com.bellalia.common.diseasetag.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellalia.common.R;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.adapter.quickutil.QuickRecyclerHolder;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;

import java.util.ArrayList;
import java.util.List;

public class DiseaseAdapter extends QuickRecyclerAdapter<DiseaseTagTreeResponse.DiseaseTag> {
    /**
     * False by default, so getItemViewType reports every row as a category until
     * setCanSelectTwoLevel(true) is called.
     */
    private boolean canSelectTwoLevel;
    private static final int ITEM_VIEW_TYPE_CAT = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private OnDiseaseTagSelectListener onDiseaseTagSelectListener;

    public DiseaseAdapter(Context context) {
        super(context, R.layout.disease_lib_item_disease_cat);
    }

    @Override
    public int getItemViewType(int position) {
        // A tag becomes an item row only when both conditions hold. For example, a leaf tag with
        // the flag off is type 0, and a non-leaf tag is type 0 either way.
        if (canSelectTwoLevel) {
            DiseaseTagTreeResponse.DiseaseTag t = getList().get(position);
            if (t.leaf) {
                return ITEM_VIEW_TYPE_ITEM;
            }
        }
        return ITEM_VIEW_TYPE_CAT;
    }

    @Override
    public QuickRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the parent layout, and every other type falls through to the item layout
        // below. This override inflates its own layouts rather than the one given to the
        // constructor.
        switch (viewType) {
            case ITEM_VIEW_TYPE_CAT: {
                View v = inflater.inflate(R.layout.disease_lib_item_disease_parent, parent, false);
                QuickRecyclerHolder holder = QuickRecyclerHolder.getRecyclerHolder(getContext(), v);
                return holder;
            }
        }
        View v = inflater.inflate(R.layout.disease_lib_item_disease, parent, false);
        QuickRecyclerHolder holder = QuickRecyclerHolder.getRecyclerHolder(getContext(), v);
        return holder;
    }

    @Override
    public void convert(QuickRecyclerHolder helper, DiseaseTagTreeResponse.DiseaseTag item, final int position) {
        // The type is recomputed from the position. Both branches bind the name and icon in the
        // same way, so the two layouts differ only in their XML.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case ITEM_VIEW_TYPE_CAT: {
                helper.setText(R.id.tv_disease_name, item.name);
                ImageView iv = helper.getView(R.id.iv_check);
                // Checked and locked (editFlag 1) shows the disabled icon, checked and editable
                // shows the selected icon, and unchecked shows the empty icon whatever editFlag
                // is.
                if (item.isCheck) {
                    if (item.editFlag == 1) {
                        iv.setImageResource(R.drawable.icon_radio_disease_tag_disable);
                    } else {
                        iv.setImageResource(R.drawable.icon_service_s);
                    }
                } else {
                    iv.setImageResource(R.drawable.icon_service_n);
                }
                break;
            }
            default: {
                helper.setText(R.id.tv_disease_name, item.name);
                ImageView iv = helper.getView(R.id.iv_check);
                if (item.isCheck) {
                    if (item.editFlag == 1) {
                        iv.setImageResource(R.drawable.icon_radio_disease_tag_disable);
                    } else {
                        iv.setImageResource(R.drawable.icon_service_s);
                    }
                } else {
                    iv.setImageResource(R.drawable.icon_service_n);
                }
                break;
            }
        }
    }

    /**
     * Returns a new list of the tags with isCheck set, in list order, whether they are leaves or
     * not. It is empty when nothing is checked. The tags in it are the adapter's own objects.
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

    public void setOnDiseaseTagSelectListener(OnDiseaseTagSelectListener onDiseaseTagSelectListener) {
        this.onDiseaseTagSelectListener = onDiseaseTagSelectListener;
    }

    /**
     * View types already created are not recomputed until the adapter is refreshed, so set this
     * before showing data or notify afterwards.
     */
    public void setCanSelectTwoLevel(boolean canSelectTwoLevel) {
        this.canSelectTwoLevel = canSelectTwoLevel;
    }

    public interface OnDiseaseTagSelectListener {
        void onSelect();
    }
}
