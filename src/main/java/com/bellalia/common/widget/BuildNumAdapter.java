/*
 * Holds every class name given at construction and a filtered copy that the list shows;
 * setAfterFilter rebuilds the copy from all names and refreshes the list. Each row is a TextView
 * labelled from the class's LaunchActivity annotation when one is present. A tap resolves the
 * class again by name and passes it to jump, which decides how to open it.
 */
package com.bellalia.common.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pqixing.annotation.LaunchActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * The build panel's list of debug entry points (class names); a tap opens the entry.
 */
public class BuildNumAdapter extends BaseAdapter {
    private final Activity activity;
    /**
     * The full list, never changed after construction; shown is rebuilt from it on every filter.
     */
    private final List<String> all = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();

    public BuildNumAdapter(Activity activity, Collection<String> classNames) {
        this.activity = activity;
        if (classNames != null) all.addAll(classNames);
        shown.addAll(all);
    }

    /** Shows only the names containing filter (case-insensitive); empty shows all. */
    public void setAfterFilter(String filter) {
        shown.clear();
        String f = filter == null ? "" : filter.trim().toLowerCase(Locale.ROOT);
        for (String name : all) {
            // Example: the filter " Main " is trimmed and lowercased to main and keeps
            // com.x.MainActivity.
            if (f.isEmpty() || name.toLowerCase(Locale.ROOT).contains(f)) shown.add(name);
        }
        notifyDataSetChanged();
    }

    /** Opens c: an IBuildShow is created and shown, an Activity is started. */
    public void jump(Class c) {
        try {
            // IBuildShow is checked before Activity, so a class of both kinds is shown, not
            // started. An IBuildShow needs an accessible no-argument constructor, and any failure
            // becomes the toast below.
            if (IBuildShow.class.isAssignableFrom(c)) {
                ((IBuildShow) c.getDeclaredConstructor().newInstance()).show(activity);
            } else if (Activity.class.isAssignableFrom(c)) {
                activity.startActivity(new Intent(activity, c));
            } else {
                Toast.makeText(activity, "not a launchable class: " + c.getName(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(activity, "startActivity fail " + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getCount() {
        return shown.size();
    }

    @Override
    public String getItem(int position) {
        return shown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is recycled only when the old view is a TextView; padding and color are set again
        // on every bind.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.BLACK);
        String name = getItem(position);
        String label = name;
        try {
            // A class that cannot be loaded, or fails while loading, keeps the bare name as its
            // label. Throwable is caught so that errors from class loading are swallowed too.
            LaunchActivity launch = (LaunchActivity) Class.forName(name).getAnnotation(LaunchActivity.class);
            if (launch != null && !launch.name().isEmpty()) label = launch.name() + "\n" + name;
        } catch (Throwable ignored) {
        }
        view.setText(label);
        view.setOnClickListener(v -> {
            try {
                jump(Class.forName(name));
            } catch (ClassNotFoundException e) {
                Toast.makeText(activity, "startActivity fail " + e, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
