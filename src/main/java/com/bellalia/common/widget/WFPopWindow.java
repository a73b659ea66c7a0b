/*
 * Shows a popup list: for each Item a row view is inflated into the list_content container, with
 * checked items colored differently and, when showSpecialItme is on, a header row repeating a
 * checked item's title added at the top. Tapping a row passes its position and Item to the
 * registered listener and then dismisses; tapping the header only dismisses. darkenBackground sets
 * the hosting activity window's alpha, and both the constructor and onDismiss set it to 1.0.
 * Subclasses can swap the container, row and header layouts through the protected inflate methods.
 */
package com.bellalia.common.widget;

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

public class WFPopWindow extends PopupWindow implements PopupWindow.OnDismissListener {
    private Context selfContext;
    private List<Item> itemList;
    protected ListView listview;
    private OnItemClickListener listener;
    /**
     * Whether a checked item also gets a header row; the shorter constructors pass true.
     */
    boolean showSpecialItme=true;
    public WFPopWindow(Context context, List<Item> itemList) {
        this(context, itemList, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public WFPopWindow(Context context, List<Item> itemList, int width, int height) {
        this(context, itemList, width, height, true);
    }

    public WFPopWindow(Context context, List<Item> itemList, int width, int height, boolean showSpecialItme) {
        super(width, height);
        this.selfContext = context;
        this.itemList = itemList;
        this.showSpecialItme = showSpecialItme;
        darkenBackground(1.0f);
        // Rows are built once here, so itemList must be complete before construction; nothing in
        // this class rebuilds them later.
        initList();
        // Focusable with a transparent background drawable so the popup takes input and a touch
        // outside it dismisses it, with no visible frame.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setOnDismissListener(this);
    }

    /**
     * Returns this for chaining; the listener is read at click time, so it may be set after
     * construction.
     */
    public WFPopWindow setOnItemClickListener(OnItemClickListener oListener) {
        this.listener = oListener;
        return this;
    }

    public void darkenBackground(Float bgcolor) {
        // Only an Activity context has a window to change; any other context leaves alpha as it
        // is.
        if (!(selfContext instanceof Activity)) {
            return;
        }
        WindowManager.LayoutParams lp = ((Activity) selfContext).getWindow()
                .getAttributes();
        lp.alpha = bgcolor;
        ((Activity) selfContext).getWindow().setAttributes(lp);
    }

    private void initList() {
        View inflate = getPopContainerInflateView();
        LinearLayout l=inflate.findViewById(R.id.list_content);
        addItems(l);
        setContentView(inflate);
    }

    protected View getPopContainerInflateView() {
        return View.inflate(selfContext, R.layout.wf_popwindow, null);
    }

    /**
     * A null list leaves the container empty. Each header is inserted at index 0, so with several
     * checked items the header of the last one ends up first.
     */
    private void addItems(LinearLayout l) {
        if(itemList==null){
            return;
        }
        for (int i=0;i<itemList.size();i++){
            View v=getView(i,itemList.get(i));
            l.addView(v);
            if(itemList.get(i).checked&&showSpecialItme){
                View tipView=getInflateItemView();
                TextView tv_checked_type=tipView.findViewById(R.id.tv_checked_type);
                ImageView iv_checked_down =tipView.findViewById(R.id.iv_checked_down);
                tv_checked_type.setTextColor(selfContext.getResources().getColor(R.color.common_color));
                tv_checked_type.setText(  itemList.get(i).title);
                iv_checked_down.setImageResource(R.drawable.down_blue);
                l.addView(tipView,0);
                tipView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isShowing()){
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    protected View getInflateItemView() {
        return View.inflate(selfContext, R.layout.layout_pop_checked_item,null);
    }

    public View getView(int position, Item item) {
        View inflate = getInflateItemLayout();
        // Stores the row index on the Item so a listener can also read it from item.position.
        item.position=position;
        // iconRes 0 means no icon, so the icon view is removed from layout instead of left empty.
        if(item.iconRes==0){
            inflate.findViewById(R.id.icon).setVisibility(View.GONE);
        }else{
            inflate.findViewById(R.id.icon).setVisibility(View.VISIBLE);
            ((ImageView) inflate.findViewById(R.id.icon)).setImageResource(item.iconRes);
        }
        ((TextView) inflate.findViewById(R.id.name)).setText(item.title);
        if(item.checked){
            ((TextView) inflate.findViewById(R.id.name)).setTextColor(selfContext.getResources().getColor(R.color.common_color));
        }else{
            ((TextView) inflate.findViewById(R.id.name)).setTextColor(selfContext.getResources().getColor(R.color.color_171717));
        }
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismissal; with no listener a tap only dismisses.
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
                if(isShowing()){
                    dismiss();
                }
            }
        });
        return inflate;
    }
    protected View getInflateItemLayout(){
        return View.inflate(selfContext, R.layout.wf_pop_item,null);
    }
    public static class Item {
        public int iconRes;
        public String title;
        public long id;
        public boolean checked;
        public Item(String title, int iconRes) {
            this(title, iconRes, false);
        }
        public Item(String title, int iconRes, boolean checked) {
            this.title = title;
            this.iconRes = iconRes;
            this.checked = checked;
        }
        public int position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Item item);
    }

    @Override
    public void onDismiss() {
        // Restores full window opacity whenever the popup closes, whatever closed it.
        darkenBackground(1.0f);
    }
}
