package com.calvotec.cms.ai.note;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class Dbg {
    public static void dump(View v, String indent) {
        String id = v.getId() > 0 ? safe(v) : "";
        String text = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        System.out.println("DUMP " + indent + v.getClass().getSimpleName() + " " + id + (v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INV") + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
    static String safe(View v) {
        try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return "#" + v.getId(); }
    }
}
