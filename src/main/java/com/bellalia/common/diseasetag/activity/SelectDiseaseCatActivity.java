/*
 * Lets the user walk a disease category tree fetched from the server one level at a time and tick
 * disease tags, keeping the picks in checkTagList. Tapping a category row pushes it onto navList,
 * redraws the breadcrumb and requests that node's children, and back pops navList and reloads the
 * parent. When the first returned item is a leaf, the RecyclerView switches to the disease adapter
 * and its rows are checked against checkTagList. The bottom tag cloud mirrors checkTagList, which
 * list taps, tag-cloud taps and the search screen's result all change, and finishing saves it and
 * posts an event.
 */
package com.bellalia.common.diseasetag.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellalia.common.AppManager;
import com.bellalia.common.CommEvent;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.R;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.diseasetag.adapter.DiseaseAdapter;
import com.bellalia.common.diseasetag.adapter.DiseaseCatAdapter;
import com.bellalia.common.diseasetag.adapter.DiseaseTagAdapter;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.TagCloudLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Also serves as the tag cloud's click listener: onTagClick receives taps on selected tags at the
 * bottom and unselects them.
 */
public class SelectDiseaseCatActivity extends BellaLiaBaseActivity implements DiseaseTagAdapter.DiseaseTagClickListener {


    /**
     * Intent extra keys read in onCreate; the tag-list key is also used to read the selection back
     * from the search screen's result.
     */
    public static final String KEY_DISEASE_TAG_LIST = "key_disease_tag_list";
    public static final String KEY_DISEASE_TAG_EDIT = "key_disease_tag_edit";
    public static final String KEY_CAN_SELECT_TWO_LEVEL = "key_can_select_two_level";
    public static final String KEY_MAX_DISEASE_TAG_COUNT = "key_max_disease_tag_count";


    private TextView navTv;
    private RecyclerView diseaseCatRv;
    private TagCloudLayout tagCloudLayout;
    private TextView finishTv;
    private View sepView;
    private RelativeLayout searchLayout;
    private LinearLayout tagLayout;

    /**
     * Items currently shown by the disease adapter. For a leaf level this is processData's list,
     * which may start with the parent category, so onTagClick and onActivityResult update the same
     * objects the adapter draws.
     */
    private List<DiseaseTagTreeResponse.DiseaseTag> diseaseList;
    /**
     * Node whose children are being shown; it starts as a synthetic root with an empty id, so the
     * first request sends no parentId.
     */
    private DiseaseTagTreeResponse.DiseaseTag currentDiseaseTag;
    /**
     * Breadcrumb stack with the root at index 0 and currentDiseaseTag on top.
     */
    private List<DiseaseTagTreeResponse.DiseaseTag> navList;
    /**
     * When false, tags passed in get editFlag 1, and taps on such tags are ignored in both the
     * list and the tag cloud.
     */
    private boolean supportEdit;
    private boolean canSelectTwoLevel = true;//是否可以选二级科室
    private int maxDiseaseTagCount = Integer.MAX_VALUE;//最多可以选几个标签

    /**
     * The working selection, shared with the tag cloud, the search screen and the save on finish.
     */
    private ArrayList<DiseaseTagTreeResponse.DiseaseTag> checkTagList;

    private DiseaseCatAdapter diseaseCatAdapter;//科室目录的adapter
    private DiseaseAdapter diseaseAdapter;//疾病的adapter
    private DiseaseTagAdapter diseaseTagAdapter;


    /**
     * This is the only overload that sets the edit flag; the others leave it false, so every tag
     * they pass in is locked.
     */
    public static void start(Context context, ArrayList<DiseaseTagTreeResponse.DiseaseTag> checkTagList, boolean supportEdit) {
        Intent intent = new Intent(context, SelectDiseaseCatActivity.class);
        intent.putExtra(KEY_DISEASE_TAG_LIST, checkTagList);
        intent.putExtra(KEY_DISEASE_TAG_EDIT, supportEdit);
        context.startActivity(intent);
    }

    public static void start(Context context, ArrayList<DiseaseTagTreeResponse.DiseaseTag> checkTagList) {
        Intent intent = new Intent(context, SelectDiseaseCatActivity.class);
        intent.putExtra(KEY_DISEASE_TAG_LIST, checkTagList);
        context.startActivity(intent);
    }


    /**
     * Carries a selection limit and the two-level flag; editing stays off.
     */
    public static void start(Context context, ArrayList<DiseaseTagTreeResponse.DiseaseTag> checkTagList,
                             int maxDiseaseTagCount, boolean canSelectTwoLevel) {
        Intent intent = new Intent(context, SelectDiseaseCatActivity.class);
        intent.putExtra(KEY_DISEASE_TAG_LIST, checkTagList);
        intent.putExtra(KEY_CAN_SELECT_TWO_LEVEL, canSelectTwoLevel);
        intent.putExtra(KEY_MAX_DISEASE_TAG_COUNT, maxDiseaseTagCount);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_select_disease_cat);

        // Must run before anything below, since it assigns the views the adapters and title use.
        initView();

        navList = new ArrayList<>();
        // Synthetic root entry: empty id means "top level" in requestDiseaseList, and its name
        // becomes the first breadcrumb.
        currentDiseaseTag = new DiseaseTagTreeResponse.DiseaseTag();
        currentDiseaseTag.id = "";
        currentDiseaseTag.name = "按病种查找";
        currentDiseaseTag.leaf = false;
        navList.add(currentDiseaseTag);

        // Null when no list was passed; replaced by an empty list just below.
        checkTagList = (ArrayList<DiseaseTagTreeResponse.DiseaseTag>) getIntent().getSerializableExtra(KEY_DISEASE_TAG_LIST);
        supportEdit = getIntent().getBooleanExtra(KEY_DISEASE_TAG_EDIT, false);
        canSelectTwoLevel = getIntent().getBooleanExtra(KEY_CAN_SELECT_TWO_LEVEL, true);
        maxDiseaseTagCount = getIntent().getIntExtra(KEY_MAX_DISEASE_TAG_COUNT, Integer.MAX_VALUE);

        if (checkTagList == null) {
            checkTagList = new ArrayList<>();
        }
        // Without editing, every preselected tag is marked locked (editFlag 1).
        if (!supportEdit) {
            for (int i = 0; i < checkTagList.size(); i++) {
                checkTagList.get(i).editFlag = 1;
            }
        }

        diseaseCatAdapter = new DiseaseCatAdapter(this);
        diseaseCatAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // Drill down: the tapped category becomes current and is pushed, then its children
                // are requested.
                currentDiseaseTag = diseaseCatAdapter.getList().get(position);
                navList.add(currentDiseaseTag);
                navTv.setText(Html.fromHtml(getNavigationTitle()));

                requestDiseaseList(currentDiseaseTag.id);
            }
        });

        diseaseAdapter = new DiseaseAdapter(this);
        diseaseAdapter.setCanSelectTwoLevel(canSelectTwoLevel);
        diseaseAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {

                DiseaseTagTreeResponse.DiseaseTag diseaseTag = diseaseAdapter.getList().get(position);
                // Locked tags cannot be toggled.
                if (diseaseTag.editFlag == 1) {
                    return;
                }

                if (!diseaseTag.isCheck) {
                    // Only ticking counts against the limit; unticking is always allowed. With a
                    // limit of 3 and 3 tags selected, a fourth tick shows the toast and changes
                    // nothing.
                    if (checkTagList.size() + 1 > maxDiseaseTagCount) {
                        ToastUtil.showToast(SelectDiseaseCatActivity.this, "最多只能选择" + maxDiseaseTagCount + "个病种");
                        return;
                    }
                }

                diseaseTag.isCheck = !diseaseTag.isCheck;
                diseaseAdapter.notifyItemChanged(position);
                if (!diseaseTag.isCheck) {//取消选择需要从checkTagList中移除
                    // Matched by id, not by object, since tags in checkTagList can be different
                    // instances from the fetched rows, for example those passed in through the
                    // Intent; only the first match is removed.
                    int removePosition = -1;
                    for (int i = 0; i < checkTagList.size(); i++) {
                        if (diseaseTag.id.equals(checkTagList.get(i).id)) {
                            removePosition = i;
                            break;
                        }
                    }
                    if (removePosition >= 0) {
                        checkTagList.remove(removePosition);
                    }
                } else {
                    checkTagList.add(diseaseTag);
                }
                initBottomView();
            }
        });
        // The screen starts in category mode, and the empty parent id loads the top level.
        diseaseCatRv.setAdapter(diseaseCatAdapter);
        navTv.setText(Html.fromHtml(getNavigationTitle()));
        requestDiseaseList("");


        diseaseTagAdapter = new DiseaseTagAdapter(this);
        tagCloudLayout.setAdapter(diseaseTagAdapter);
        diseaseTagAdapter.setDiseaseTagClickListener(this);
        // With editing on, the tag bar is shown right away, even when empty.
        if (supportEdit) {
            initBottomView();
        }
    }

    private void initView() {
        navTv = (TextView) findViewById(R.id.tv_nav);
        diseaseCatRv = (RecyclerView) findViewById(R.id.rv_disease_cat);
        diseaseCatRv.setLayoutManager(new LinearLayoutManager(this));
        searchLayout = (RelativeLayout) findViewById(R.id.layout_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection, limit and two-level flag; request code 100 is
                // matched in onActivityResult.
                DiseaseSearchActivity.startForResult(SelectDiseaseCatActivity.this,
                        checkTagList, maxDiseaseTagCount, canSelectTwoLevel, 100);
            }
        });
        tagLayout = (LinearLayout) findViewById(R.id.layout_tag);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.layout_tag_cloud);
        finishTv = (TextView) findViewById(R.id.tv_finish);
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the selection and broadcasts an event before closing this screen
                // through AppManager.
                CommonUtils.saveDiseaseTag(checkTagList);
                EventBus.getDefault().post(new CommEvent(7118));

                AppManager.getAppManager().removeUpActivity(SelectDiseaseCatActivity.class);
                AppManager.getAppManager().finishActivity(SelectDiseaseCatActivity.class);

            }
        });
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back button shares onBackPressed, so it climbs one breadcrumb
                // level instead of always leaving.
                onBackPressed();
            }
        });

        sepView = findViewById(R.id.line_sep);
    }

    /**
     * Shows the loading dialog and posts to the disease endpoint; an empty or null parentId sends
     * no parameter and so asks for the top level. The callback dismisses the dialog and picks the
     * adapter from the response.
     */
    public void requestDiseaseList(final String parentId) {

        showDilog();

        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(parentId)) {
            map.put("parentId", parentId);
        }

        QuiclyHttpUtils.createMap(map)
                .post()
                .request("health/base/getDisease",
                        DiseaseTagTreeResponse.class,
                        new QuiclyHttpUtils.Callback<DiseaseTagTreeResponse>() {
                            @Override
                            public void call(boolean success, DiseaseTagTreeResponse response, String msg) {
                                dismissDialog();
                                if (success) {
                                    diseaseList = response.data;
                                    // Leaf level is judged only from the first item. An empty
                                    // response counts as non-leaf, so an empty category list is
                                    // shown.
                                    boolean isLeaf = MiscUitl.isEmpty(response.data) ? false : response.data.get(0).leaf;
                                    if (isLeaf) {//最后一级
                                        sepView.setVisibility(View.VISIBLE);
                                        diseaseCatRv.setAdapter(diseaseAdapter);
                                        processData(response.data);//勾选已选中的疾病
                                    } else {
                                        sepView.setVisibility(View.GONE);
                                        diseaseCatRv.setAdapter(diseaseCatAdapter);
                                        diseaseCatAdapter.setList(response.data);
                                    }
                                } else {
                                    // On failure the screen keeps whatever it was showing and only
                                    // shows the response's message.
                                    ToastUtil.showToast(SelectDiseaseCatActivity.this, response.getResultMsg());
                                }
                            }
                        });
    }

    /**
     * Builds the rows for a leaf level. When two-level selection is allowed, the parent category
     * itself is put first so it can be picked like a disease. Each row's check state comes from an
     * id match in checkTagList.
     */
    private void processData(List<DiseaseTagTreeResponse.DiseaseTag> diseases) {

        List<DiseaseTagTreeResponse.DiseaseTag> list = new ArrayList<>();
        if (canSelectTwoLevel) {
            list.add(currentDiseaseTag);
        }
        list.addAll(diseases);
        // Example: checkTagList holds A with editFlag 1 and the fetched rows are A and B. A ends
        // with isCheck true and, without editing, editFlag 1, while B ends with isCheck false and
        // editFlag 0.
        for (int i = 0; i < list.size(); i++) {
            DiseaseTagTreeResponse.DiseaseTag disease = list.get(i);
            boolean isSelected = false;
            int collectStatus = 0;
            for (int j = 0; j < checkTagList.size(); j++) {
                DiseaseTagTreeResponse.DiseaseTag selectedDisease = checkTagList.get(j);
                if (disease.id.equals(selectedDisease.id)) {
                    isSelected = true;
                    collectStatus = selectedDisease.editFlag;
                    break;
                }
            }
            // Without editing, the lock flag is copied from the selection so locked tags stay
            // untappable; unselected rows get 0.
            if (!supportEdit) {
                disease.editFlag = collectStatus;
            }
            disease.isCheck = isSelected;
        }
        diseaseList = list;
        diseaseAdapter.setList(list);
    }


    /**
     * Joins breadcrumb names with " > ", wrapping every entry but the last in a colored font tag
     * for Html.fromHtml. For [root, X, Y] the result is root and X colored, then Y in plain text.
     */
    private String getNavigationTitle() {

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < navList.size(); i++) {
            DiseaseTagTreeResponse.DiseaseTag diseaseTag = navList.get(i);
            if (i != navList.size() - 1) {
                sb.append("<font color='#4BA7F7'>").append(diseaseTag.name).append("</font>").append(" > ");
            } else {
                sb.append(diseaseTag.name);
            }
        }
        return sb.toString();
    }

    /**
     * Pops the top breadcrumb. For [root, X], X is popped, root becomes current and the top level
     * is reloaded. For [root] alone, the root is popped, the stack is empty and the screen
     * finishes.
     */
    @Override
    public void onBackPressed() {
        if (!MiscUitl.isEmpty(navList)) {
            DiseaseTagTreeResponse.DiseaseTag diseaseTag = navList.get(navList.size() - 1);
            navList.remove(diseaseTag);
            if (MiscUitl.isEmpty(navList)) {
                finish();
            } else {
                currentDiseaseTag = navList.get(navList.size() - 1);
                navTv.setText(Html.fromHtml(getNavigationTitle()));

                requestDiseaseList(currentDiseaseTag.id);
            }
        } else {
            finish();
        }
    }

    /**
     * Unselects a tag tapped in the bottom cloud, unless it is locked, then clears its check in
     * the visible disease list.
     */
    @Override
    public void onTagClick(DiseaseTagTreeResponse.DiseaseTag diseaseTag) {
        if (diseaseTag.editFlag == 1) {
            return;
        }
        // The selected tag is found by id; the first match is removed.
        int removePosition = 0;
        for (int i = 0; i < checkTagList.size(); i++) {
            if (diseaseTag.id.equals(checkTagList.get(i).id)) {
                removePosition = i;
                break;
            }
        }
        checkTagList.remove(removePosition);
        //如果当前正展示疾病列表，需要刷新数据
        if (diseaseCatRv.getAdapter() == diseaseAdapter) {
            for (int i = 0; i < diseaseList.size(); i++) {
                if (diseaseTag.id.equals(diseaseList.get(i).id)) {
                    diseaseList.get(i).isCheck = false;
                    break;
                }
            }
            // The same list is set again so the adapter redraws the cleared check.
            diseaseAdapter.setList(diseaseList);
        }
        initBottomView();
    }


    /**
     * Re-attaching the adapter makes the tag cloud rebuild from the new list. Without editing, the
     * bar is hidden when nothing is selected.
     */
    private void initBottomView() {
        diseaseTagAdapter.setList(checkTagList);
        tagCloudLayout.setAdapter(diseaseTagAdapter);
        if (supportEdit) {
            tagLayout.setVisibility(View.VISIBLE);
        } else {
            tagLayout.setVisibility(MiscUitl.isEmpty(checkTagList) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Handles the search screen's result by replacing the whole selection with the returned list,
     * then re-deriving check marks for the visible disease rows by id. Lock flags on those rows
     * are left as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {//搜索页返回
                // A missing list becomes empty, which clears every check below.
                checkTagList = (ArrayList<DiseaseTagTreeResponse.DiseaseTag>) data.getSerializableExtra(KEY_DISEASE_TAG_LIST);
                if (checkTagList == null) {
                    checkTagList = new ArrayList<>();
                }
                initBottomView();
                //如果当前正展示疾病列表，需要刷新数据
                if (diseaseCatRv.getAdapter() == diseaseAdapter) {
                    List<DiseaseTagTreeResponse.DiseaseTag> diseaseTags = diseaseList;
                    if (!MiscUitl.isEmpty(diseaseTags)) {
                        for (DiseaseTagTreeResponse.DiseaseTag disease : diseaseTags) {
                            boolean isSelected = false;
                            for (int j = 0; j < checkTagList.size(); j++) {
                                DiseaseTagTreeResponse.DiseaseTag selectedDisease = checkTagList.get(j);
                                if (disease.id.equals(selectedDisease.id)) {
                                    isSelected = true;
                                    break;
                                }
                            }
                            disease.isCheck = isSelected;
                        }
                        diseaseAdapter.setList(diseaseTags);
                    }
                }
            }
        }
    }
}
