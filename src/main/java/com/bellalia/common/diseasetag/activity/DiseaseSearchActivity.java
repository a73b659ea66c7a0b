/*
 * Lets the user search disease tags by name, tick results into a selection shown as a tag cloud at
 * the bottom, and keeps a per-user history of search terms. Callers use startForResult to pass the
 * chosen tags, a maximum count and whether non-leaf tags may be picked. checkTagList is the one
 * selection that the result rows, the bottom cloud and the returned Intent all read. Back or
 * cancel returns the selection with RESULT_OK, while the finish button saves it through
 * CommonUtils, posts event 7118 and asks AppManager to remove and finish SelectDiseaseCatActivity.
 */
package com.bellalia.common.diseasetag.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bellalia.common.AppManager;
import com.bellalia.common.CommEvent;
import com.bellalia.common.BellaLiaBaseActivity;
import com.bellalia.common.R;
import com.bellalia.common.adapter.quickutil.QuickRecyclerAdapter;
import com.bellalia.common.diseasetag.adapter.DiseaseSearchAdapter;
import com.bellalia.common.diseasetag.adapter.DiseaseSearchHistoryTagAdapter;
import com.bellalia.common.diseasetag.adapter.DiseaseTagAdapter;
import com.bellalia.common.diseasetag.bean.DiseaseTagTreeResponse;
import com.bellalia.common.media.utils.SharedPreferenceUtil;
import com.bellalia.common.utils.CommonUtils;
import com.bellalia.common.utils.MiscUitl;
import com.bellalia.common.utils.QuiclyHttpUtils;
import com.bellalia.common.utils.ToastUtil;
import com.bellalia.common.widget.CustomDialog;
import com.bellalia.common.widget.TagCloudLayout;
import com.bellalia.dcuser.model.data.DcUserDB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiseaseSearchActivity extends BellaLiaBaseActivity implements DiseaseTagAdapter.DiseaseTagClickListener{
    /**
     * The same key carries the incoming selection and the list returned in the result.
     */
    public static final String KEY_DISEASE_TAG_LIST = "key_disease_tag_list";
    /**
     * When false, the leaf-only search endpoint is used and non-leaf results are not marked as
     * checked.
     */
    public static final String KEY_CAN_SELECT_TWO_LEVEL = "key_can_select_two_level";
    public static final String KEY_MAX_DISEASE_TAG_COUNT = "key_max_disease_tag_count";

    private TextView cancelTv;
    private EditText searchEt;
    private TextView clearHistory;
    private RecyclerView diseaseRv;
    private LinearLayout historyLayout;
    private DiseaseSearchAdapter diseaseAdapter;
    private LinearLayout tagLayout;
    private TagCloudLayout tagCloudLayout;
    private DiseaseTagAdapter diseaseTagAdapter;
    private TextView finishTv;
    private ArrayList<DiseaseTagTreeResponse.DiseaseTag> checkTagList;
    private List<DiseaseTagTreeResponse.DiseaseTag> diseaseList;
    private TagCloudLayout mSearchTagLayout;
    private DiseaseSearchHistoryTagAdapter searchHistoryTagAdapter;
    private List<String> historyList = new ArrayList<>();
    private boolean canSelectTwoLevel = true;
    /**
     * Defaults to no limit when the caller omits the count.
     */
    private int maxDiseaseTagCount = Integer.MAX_VALUE;
    private Gson gson = new Gson();

    /**
     * The list travels as a Serializable extra, so its elements must be serializable; passing null
     * starts with an empty selection.
     */
    public static void startForResult(Activity activity, ArrayList<DiseaseTagTreeResponse.DiseaseTag> list, int maxCount, boolean canSelectTwoLevel, int requestCode) {
        Intent intent = new Intent(activity, DiseaseSearchActivity.class);
        intent.putExtra(KEY_DISEASE_TAG_LIST, list);
        intent.putExtra(KEY_CAN_SELECT_TWO_LEVEL, canSelectTwoLevel);
        intent.putExtra(KEY_MAX_DISEASE_TAG_COUNT, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_search);
        checkTagList = (ArrayList<DiseaseTagTreeResponse.DiseaseTag>) getIntent().getSerializableExtra(KEY_DISEASE_TAG_LIST);
        canSelectTwoLevel = getIntent().getBooleanExtra(KEY_CAN_SELECT_TWO_LEVEL, true);
        maxDiseaseTagCount = getIntent().getIntExtra(KEY_MAX_DISEASE_TAG_COUNT, Integer.MAX_VALUE);
        initView();

        // A missing extra starts an empty selection, so later size and add calls need no null
        // check.
        if(checkTagList == null) {
            checkTagList = new ArrayList<>();
        }
        diseaseAdapter = new DiseaseSearchAdapter(this);
        diseaseAdapter.setOnItemClickListener(new QuickRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                DiseaseTagTreeResponse.DiseaseTag diseaseTag = (DiseaseTagTreeResponse.DiseaseTag) diseaseAdapter.getList().get(position);
                // Tags with editFlag 1 ignore taps, so they can be neither checked nor unchecked
                // here.
                if(diseaseTag.editFlag == 1){
                    return;
                }
                // Only checking counts against the limit: with a maximum of 3 and 3 selected, a
                // fourth tap shows a toast, while unchecking is always allowed.
                if(!diseaseTag.isCheck && checkTagList.size()+1 > maxDiseaseTagCount) {
                    ToastUtil.showToast(DiseaseSearchActivity.this, "最多只能选择" + maxDiseaseTagCount + "个病种");
                    return;
                }
                diseaseTag.isCheck = !diseaseTag.isCheck;
                diseaseAdapter.notifyItemChanged(position);
                // The selection is matched by id rather than by object, because checked entries
                // may be other instances with the same id, such as those the caller passed in.
                if(!diseaseTag.isCheck) {
                    int index = 0;
                    for(int i = 0; i < checkTagList.size(); i++){
                        if(diseaseTag.id.equals(checkTagList.get(i).id)){
                            index = i;
                            break;
                        }
                    }
                    checkTagList.remove(index);
                }else {
                    checkTagList.add(diseaseTag);
                }
                // The bottom cloud is rebuilt from checkTagList after every toggle.
                initBottomView();
                // Hiding the keyboard is posted 50 ms later through the view's queue, after the
                // tap handling returns.
                searchEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard(searchEt);
                    }
                }, 50);
            }
        });
        diseaseRv.setAdapter(diseaseAdapter);

        diseaseTagAdapter = new DiseaseTagAdapter(this);
        tagCloudLayout.setAdapter(diseaseTagAdapter);
        diseaseTagAdapter.setDiseaseTagClickListener(this);

        loadHistoryData();
    }

    private void initBottomView() {
        diseaseTagAdapter.setList(checkTagList);
        tagCloudLayout.setAdapter(diseaseTagAdapter);
        // The whole bottom bar hides when nothing is selected.
        if (MiscUitl.isEmpty(checkTagList)) {
            tagLayout.setVisibility(View.GONE);
        } else {
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        historyLayout = (LinearLayout) findViewById(R.id.history_layout);
        clearHistory = (TextView) findViewById(R.id.clear_text);
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDelDialog();
            }
        });
        diseaseRv = (RecyclerView) findViewById(R.id.rv_disease);
        diseaseRv.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator)diseaseRv.getItemAnimator()).setSupportsChangeAnimations(false);
        searchEt = (EditText) findViewById(R.id.edit_search);
        cancelTv = (TextView) findViewById(R.id.tv_cancel);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a request; an empty box consumes the
                // action without searching, and other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    String searchDisease = searchEt.getText().toString();
                    if(TextUtils.isEmpty(searchDisease)) {
                        return true;
                    }
                    CommonUtils.hideKeyboard(DiseaseSearchActivity.this);
                    requestSearchDisease(searchDisease);
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the selection bar until the next toggle; a box that is empty
                // after trimming clears the results and shows the history again when there is any.
                tagLayout.setVisibility(View.GONE);
                String searchString = s.toString().trim();
                if(TextUtils.isEmpty(searchString)) {
                    diseaseAdapter.setList(null);
                    if (!MiscUitl.isEmpty(historyList)) {
                        historyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        tagLayout = (LinearLayout) findViewById(R.id.layout_tag);
        tagCloudLayout = (TagCloudLayout) findViewById(R.id.layout_tag_cloud);
        finishTv = (TextView) findViewById(R.id.tv_finish);
        finishTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finish persists the selection through CommonUtils instead of returning it as an
                // activity result.
                CommonUtils.saveDiseaseTag(checkTagList);
                EventBus.getDefault().post(new CommEvent(7118));
                AppManager.getAppManager().removeUpActivity(SelectDiseaseCatActivity.class);
                AppManager.getAppManager().finishActivity(SelectDiseaseCatActivity.class);
            }
        });
        mSearchTagLayout = (TagCloudLayout) findViewById(R.id.search_tag);
        searchHistoryTagAdapter = new DiseaseSearchHistoryTagAdapter(this);
        searchHistoryTagAdapter.setDiseaseTagClickListener(new DiseaseSearchHistoryTagAdapter.DiseaseTagClickListener() {
            @Override
            public void onTagClick(String tag) {
                searchEt.setText(tag);
                CommonUtils.hideKeyboard(DiseaseSearchActivity.this);
                requestSearchDisease(tag);
            }
        });
        mSearchTagLayout.setAdapter(searchHistoryTagAdapter);
    }

    public void requestSearchDisease(String name) {
        showDilog();
        HashMap map = new HashMap();
        map.put("name", name);
        // canSelectTwoLevel picks the endpoint: getByNameWithoutPar when true, otherwise
        // findLeafByName.
        String api = canSelectTwoLevel ? "health/diseaseType/getByNameWithoutPar" : "health/diseaseType/findLeafByName";
        QuiclyHttpUtils.createMap(map).get().request(api, DiseaseTagTreeResponse.class, new QuiclyHttpUtils.Callback<DiseaseTagTreeResponse>(){
            @Override
            public void call(boolean isSuccess, DiseaseTagTreeResponse result, String msg) {
                // History is saved on success and on failure, using the box text at reply time
                // rather than the name argument.
                dismissDialog();
                historyLayout.setVisibility(View.GONE);
                saveSearchHistory();
                if(isSuccess) {
                    processData(result.data);
                }else {
                    ToastUtil.showToast(DiseaseSearchActivity.this, result.getResultMsg());
                }
            }
        });
    }

    private void processData(List<DiseaseTagTreeResponse.DiseaseTag> list) {
        // A result is marked checked when its id is in checkTagList, and that entry's editFlag is
        // copied, so a selection with editFlag 1 also blocks taps on its row.
        for(DiseaseTagTreeResponse.DiseaseTag searchTag : list){
            if(!canSelectTwoLevel && !searchTag.leaf){
                continue;
            }
            boolean isCheck = false;
            int editFlag = 0;
            for(int a = 0; a<checkTagList.size(); a++){
                DiseaseTagTreeResponse.DiseaseTag tag = checkTagList.get(a);
                if(searchTag.id.equals(tag.id)){
                    isCheck = true;
                    editFlag = tag.editFlag;
                    break;
                }
            }
            searchTag.editFlag = editFlag;
            searchTag.isCheck = isCheck;
        }
        // Kept so onTagClick can later uncheck the matching result row.
        diseaseList = list;
        diseaseAdapter.setList(diseaseList);
    }

    private void hideKeyboard(EditText s) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(s.getWindowToken(), 0);
    }

    @Override
    public void onTagClick(DiseaseTagTreeResponse.DiseaseTag diseaseTag) {
        // Removing from the bottom cloud follows the same editFlag 1 rule as the result list.
        if(diseaseTag.editFlag == 1){
            return;
        }
        int delIndex = 0;
        for(int i = 0; i < checkTagList.size(); i++) {
            if (diseaseTag.id.equals(checkTagList.get(i).id)) {
                delIndex = i;
                break;
            }
        }
        checkTagList.remove(delIndex);


        // Unchecks the matching result row by id, then rebinds the whole list and the bottom
        // cloud.
        List<DiseaseTagTreeResponse.DiseaseTag> diseaseList = this.diseaseList;
        for (int i = 0; i < diseaseList.size(); i++){
            DiseaseTagTreeResponse.DiseaseTag disease = diseaseList.get(i);
            if(diseaseTag.id.equals(disease.id)){
                disease.isCheck = false;
                break;
            }
        }
        diseaseAdapter.setList(diseaseList);
        initBottomView();
    }

    private void loadHistoryData() {
        // History is keyed by user id plus a fixed suffix, e.g. "u1_disease_search_tag", and
        // stored as a JSON array of strings.
        String history_string = SharedPreferenceUtil.getString(this, DcUserDB.getUserId() + "_disease_search_tag", "");
        if(!TextUtils.isEmpty(history_string)){
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // The TypeToken lets Gson restore a List<String> rather than a raw list.
            historyList = gson.fromJson(history_string, type);
        }
        if (MiscUitl.isEmpty(historyList)) {
            historyLayout.setVisibility(View.GONE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);
        }
        searchHistoryTagAdapter.setList(historyList);
    }

    public void delHistoryData() {
        if (historyList != null)
            historyList.clear();
        searchHistoryTagAdapter.setList(historyList);
        historyLayout.setVisibility(View.GONE);
        // Stores an empty string, which loadHistoryData treats as no history.
        SharedPreferenceUtil.putString(this, DcUserDB.getUserId() + "_disease_search_tag", "");
    }

    private void saveSearchHistory() {
        String diseaseName = searchEt.getText().toString().trim();
        if(TextUtils.isEmpty(diseaseName)) {
            return;
        }
        // An existing term is moved to the front instead of duplicated: history [b, a] plus a
        // search for "a" becomes [a, b].
        for(int i = 0, length = historyList.size(); i < length; i++){
            if(diseaseName.equals(historyList.get(i))){
                historyList.remove(i);
                break;
            }
        }
        historyList.add(0, diseaseName);
        searchHistoryTagAdapter.setList(historyList);

        String history_string = gson.toJson(historyList);
        SharedPreferenceUtil.putString(this, DcUserDB.getUserId() + "_disease_search_tag", history_string);
    }

    private void showDelDialog(){
        // onDismiss only closes the dialog; onClick also clears the history.
        CustomDialog.Builder builder = new CustomDialog.Builder(this, new CustomDialog.CustomClickEvent() {
            @Override
            public void onDismiss(CustomDialog customDialog) {
                customDialog.dismiss();
            }

            @Override
            public void onClick(CustomDialog customDialog) {
                customDialog.dismiss();
                delHistoryData();
            }
        });
        builder.setMessage("清除历史记录?").setPositive("确定").setNegative("取消").create().show();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(KEY_DISEASE_TAG_LIST, checkTagList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
