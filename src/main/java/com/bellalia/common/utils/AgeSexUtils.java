/*
 * Styles a TextView as an age badge. Sex 1 and sex 2 each get their own icon and background, any
 * other value gets no icon and a neutral background, and the text is set to the given age string.
 */
package com.bellalia.common.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bellalia.common.R;

public class AgeSexUtils {

    public static void setSexInfo(TextView mAge, int sex, String ageAllrel) {
        Drawable leftUnan = null, rightUnan = null, topDrawabl = null, bottomDrawabl = null;
        switch (sex) {
            case 1:
                Drawable drawable = mAge.getResources().getDrawable(R.drawable.boy);
                // setCompoundDrawables needs the drawable's bounds already set, so they are fixed
                // to its minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mAge.setCompoundDrawables(drawable, leftUnan, rightUnan, topDrawabl);
                mAge.setBackgroundResource(R.drawable.boy_bg);
                break;
            case 2:
                Drawable drawable1 = mAge.getResources().getDrawable(R.drawable.girl);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                mAge.setCompoundDrawables(drawable1, leftUnan, rightUnan, bottomDrawabl);
                mAge.setBackgroundResource(R.drawable.girl_bg);
                break;
            default:
                mAge.setCompoundDrawables(leftUnan, leftUnan, rightUnan, bottomDrawabl);
                mAge.setBackgroundResource(R.drawable.unkonw_bg);
                break;
        }
        mAge.setText(ageAllrel);
        // Sex 1 or 2 is always visible; otherwise the view is hidden when the text is empty, so
        // sex 0 with "" gives GONE.
        mAge.setVisibility(sex == 1 || sex == 2 ? View.VISIBLE : TextUtils.isEmpty(ageAllrel) ? View
                .GONE : View.VISIBLE);
    }
}
