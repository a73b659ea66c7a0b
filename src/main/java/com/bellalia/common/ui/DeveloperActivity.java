/*
 * Developer screen listing entries. openUI parks a class in a static field; onCreate moves it into
 * the instance and clears the static, so each launch takes one class. A background thread reflects
 * over that class's declared methods and calls each one statically with a fresh GroupItem, which
 * the method fills with ChildItems. The groups are then handed to an expandable list on the UI
 * thread. Tapping a child navigates through its Postcard if it has one, otherwise through an
 * Intent. A text field can also start any activity by its class name.
 */
package com.bellalia.common.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.R;
import com.bellalia.common.adapter.BellaliaBaseExpandAdapter;
import com.bellalia.common.interfaces.BellaliaExpandInterface;
import com.bellalia.common.utils.DisplayUtil;
import com.bellalia.common.utils.ToastUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeveloperActivity extends BellaLiaBaseActivity {

    protected ExpandableListView expand;
    protected BellaliaBaseExpandAdapter adapter;

    /**
     * Handoff slot between openUI and onCreate; a second openUI before the first screen is created
     * replaces it.
     */
    private static Class temp;
    private Class aClass;

    public static final void openUI(Context context, Class temp) {
        DeveloperActivity.temp = temp;
        Intent intent = new Intent(context, DeveloperActivity.class);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 对aClass声明的每个方法以静态方式调用，传入一个GroupItem以填充入口
     */
    private void createData() {
        final List<GroupItem> items = new ArrayList<>();
        // With no class nothing is posted, and the list stays empty.
        if (aClass == null) return;
        // getDeclaredMethods returns methods in no particular order, so group order and the
        // numbers shown next to them are not guaranteed.
        Method[] methods = aClass.getDeclaredMethods();
        for (Method method : methods) {
            Group group = method.getAnnotation(Group.class);
            try {
                GroupItem item = new GroupItem();
                // A method without @Group gets the fallback title.
                item.name = group == null ? "找不到标题" : group.name();
                // An instance method, or one whose parameters do not take a single GroupItem,
                // throws here; the error is printed and that group is left out.
                method.invoke(null, item);
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The adapter and list view are touched only on the UI thread, after all the reflection
        // has finished.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setDatas(items, false);
                adapter.notifyDataSetChanged();
                expand.expandGroup(0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read and cleared before anything else, so a later launch cannot pick up a stale class.
        aClass = temp;
        temp = null;
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_enterlist);
        initView();
        // Reflection and the invoked builder methods run off the main thread.
        new Thread() {
            @Override
            public void run() {
                createData();
            }
        }.start();
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        final EditText input = (EditText) findViewById(R.id.et_input);
        findViewById(R.id.btnJump).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Expects a fully qualified class name; an unknown class or failed start shows
                    // the exception text in a toast.
                    startActivity(new Intent(mThis, Class.forName(input.getText().toString().trim())));
                } catch (Exception e) {
                    ToastUtil.showToast(v.getContext(), e.toString());
                }
            }
        });
        ((TextView) findViewById(R.id.title)).setText("开发入口列表");
        expand = (ExpandableListView) findViewById(R.id.expand);
        adapter = new BellaliaBaseExpandAdapter<GroupItem, ChildItem>(expand) {
            @Override
            public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
                GroupItem item = getGroup(groupPosition);
                TextView textView = getTextView(convertView, parent.getContext(), parent.getContext().getResources()
                        .getColor(R.color.bg_color));
                // Group 2 named "Pay" is shown as "   2 : Pay".
                textView.setText("   " + groupPosition + " : " + item.name);
                return textView;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                     ViewGroup parent) {
                final ChildItem child = getChild(groupPosition, childPosition);
                TextView textView = getTextView(convertView, parent.getContext(), Color.TRANSPARENT);
                textView.setText("        " + child.name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A Postcard takes priority over the activity class and its extras.
                        if (child.postcard != null) {
                            child.postcard.navigation(DeveloperActivity.this);
                        } else {
                            final Intent intent = new Intent(v.getContext(), child.aClass);
                            if (child.params != null) {
                                intent.putExtras(child.params);
                            }
                            startActivity(intent);
                        }
                    }
                });
                return textView;
            }

            /**
             * 复用convertView，或新建一个列表项TextView
             *
             * @param convertView
             * @param context
             * @param backgroundColor 新建时使用的背景色
             * @return
             */
            private TextView getTextView(View convertView, Context context, int backgroundColor) {
                TextView textView = null;
                if (convertView instanceof TextView) {
                    textView = (TextView) convertView;
                } else {
                    textView = new TextView(context);
                    textView.setTextSize(14);
                    textView.setMinHeight(DisplayUtil.dip2px(context, 38));
                    textView.setGravity(Gravity.CENTER_VERTICAL);
                    textView.setBackgroundColor(backgroundColor);
                }
                return textView;
            }
        };
        expand.setAdapter(adapter);

    }

    public static class GroupItem implements BellaliaExpandInterface<ChildItem> {
        public String name;
        public List<ChildItem> childItems = new ArrayList<>();

        @Override
        public List<ChildItem> getChildList() {
            return childItems;
        }

        /**
         * Returns the new child so the caller can still change it; the Postcard overload returns
         * the postcard instead.
         */
        public ChildItem addItem(String name, Class<? extends Activity> class1, Intent params) {
            ChildItem item = new ChildItem(name, class1, params);
            childItems.add(item);
            return item;
        }

        public Postcard addItem(String name, Postcard postcard) {
            childItems.add(new ChildItem(name, postcard));
            return postcard;
        }
    }

    public static class ChildItem {
        public String name;
        public Intent params;
        public Class<? extends Activity> aClass;
        public Postcard postcard;

        public ChildItem(String name, Class<? extends Activity> class1, Intent params) {
            super();
            this.name = name;
            this.params = params;
            this.aClass = class1;
        }

        public ChildItem(String name, Postcard postcard) {
            super();
            this.name = name;
            this.postcard = postcard;
        }

    }

    /**
     * Runtime retention is what lets getAnnotation see this in createData. The default name
     * applies when the annotation has no name; a method without it gets the fallback title
     * instead.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface Group {
        String name() default "默认分组";
    }
}
