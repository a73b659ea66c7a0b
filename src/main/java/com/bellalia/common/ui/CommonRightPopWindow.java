/*
 * Popup window that lists items as rows inflated from layouts and dims the host activity's window
 * while it is open. Rows are built once in the constructor, so changes to the list made later do
 * not show. Clicking a row calls the optional listener and then closes the popup, and onDismiss
 * restores full window opacity.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellalia.common.R;

import java.util.List;

/**
 * 右侧弹出的popwindow
 */
public class CommonRightPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    protected ListView listview;

    private Context selfContext;

    private List<Item> itemList;

    private OnItemClickListener listener;

    public CommonRightPopWindow(Context context, List<Item> itemList) {
        this(context, itemList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * @param context
     * @param list    数据
     * @param width   popwindiw宽度
     * @param height  popwindow高度
     */
    public CommonRightPopWindow(Context context, List<Item> list, int width, int height) {
        super(width, height);
        selfContext = context;
        itemList = list;

        // Dimming is applied at construction, not when the popup is shown; onDismiss undoes it
        // with 1f.
        darkenBackground(0.7f);
        initList();
        setFocusable(true);
        // A color of 0 gives a fully transparent background drawable.
        setBackgroundDrawable(new ColorDrawable(0));
        setOnDismissListener(this);
    }

    public CommonRightPopWindow setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Does nothing for a non-Activity context. An exact 1 clears FLAG_DIM_BEHIND and any other
     * value sets it, while alpha is always written to the window attributes.
     */
    public void darkenBackground(Float bgcolor) {

        if (!(selfContext instanceof Activity)) return;
        Activity context = (Activity) selfContext;

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgcolor;
        if (bgcolor == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        context.getWindow().setAttributes(lp);
    }

    private void initList() {
        View content = View.inflate(selfContext, R.layout.common_right_popwindow, null);
        LinearLayout container = (LinearLayout) content.findViewById(R.id.list_content);
        addItems(container);
        setContentView(content);
    }

    private void addItems(LinearLayout parent) {
        // A null list leaves the popup with no rows.
        if (itemList == null) return;
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            parent.addView(getView(i, item));
        }
    }

    /**
     * Overwrites item.position with the row index. A zero iconRes hides the icon. The divider is
     * hidden only on row 0, so with three items rows 1 and 2 show a line.
     */
    public View getView(int position, Item item) {
        View view = View.inflate(selfContext, R.layout.common_right_pop_item, null);
        item.position = position;
        if (item.iconRes == 0)
            view.findViewById(R.id.icon).setVisibility(View.GONE);
        else {
            view.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.icon)).setImageResource(item.iconRes);
        }
        ((TextView) view.findViewById(R.id.name)).setText(item.title);
        view.findViewById(R.id.red_point_image_view).setVisibility(item.showRedPoint ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener is optional; the popup closes whether or not one is set.
                    listener.onItemClick(position, item);
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onDismiss() {
        darkenBackground(1f);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Item item);
    }

    /**
     * position is filled in by getView, and id is not read anywhere in this class.
     */
    public static class Item {

        public String title;

        public int position;
        public int iconRes;
        /**
         * 是否显示小红点,默认为false
         */
        public boolean showRedPoint;
        public long id;

        public Item(String title, int iconRes) {
            super();
            this.title = title;
            this.iconRes = iconRes;
        }

        public Item(String title, int iconRes, boolean showRedPoint) {
            this(title, iconRes);
            this.showRedPoint = showRedPoint;
        }
    }
}
