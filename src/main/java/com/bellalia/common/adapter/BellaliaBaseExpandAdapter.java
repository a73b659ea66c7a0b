/*
 * Serves an ExpandableListView from a list of groups, each reporting its own children through
 * getChildList. The adapter owns its group list: setDatas copies the given groups into it, and
 * counts, items and ids are all read from it by position. Ids are the positions themselves, so
 * they are not stable.
 */
package com.bellalia.common.adapter;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.bellalia.common.interfaces.BellaliaExpandInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable-list adapter over groups that hold their children; subclasses make the group and
 * child views.
 */
public abstract class BellaliaBaseExpandAdapter<G extends BellaliaExpandInterface<C>, C> extends BaseExpandableListAdapter {
    /**
     * Kept for subclasses; the adapter itself never uses it.
     */
    protected final ExpandableListView listView;
    private List<G> groups = new ArrayList<>();

    public BellaliaBaseExpandAdapter(ExpandableListView listView) {
        this.listView = listView;
    }

    /** Adds the groups after the present ones (append) or replaces them; the caller redraws. */
    public void setDatas(List<G> groups, boolean append) {
        // Replacing starts a new list instead of clearing the old one, and the caller's list is
        // only copied from, never kept. With append off and null groups the adapter ends up empty.
        if (!append) this.groups = new ArrayList<>();
        if (groups != null) this.groups.addAll(groups);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<C> children = groups.get(groupPosition).getChildList();
        // A group with a null child list counts as having no children.
        return children == null ? 0 : children.size();
    }

    @Override
    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        // Assumes a non-null child list; the list view asks only for positions below
        // getChildrenCount, which is 0 in that case.
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change when groups move; false tells the list not to rely on
        // them.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // True lets the list deliver child clicks.
        return true;
    }
}
