/*
 * Bottom dialog with two tabs for choosing a language setting: type 0 is the its list, and type 1
 * is the translate list showing source and destination names. Each list is built from string
 * arrays, pairing names with the fixed values 1 and 2. An entry is marked checked when its value
 * equals the int stored in SPUtils under that tab's key. Tapping an entry checks it, saves its
 * value under the active tab's key, reports the type and value to the listener, and closes. The
 * radio group switches which adapter the single ListView uses and keeps currentType in step.
 */
package com.calvotec.cms.ai.note.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.bellalia.common.adapter.CommonAdapterV2;
import com.calvotec.cms.ai.base.AbsBottomDialogFragment;
import com.calvotec.cms.ai.lib.R;

import java.util.ArrayList;

public class NoteLanguageDialog extends AbsBottomDialogFragment implements AdapterView.OnItemClickListener {
    private RadioGroup languageBar;
    private ListView listView;
    private ItemsTranslateAdapter translateAdapter;
    private ItemsAdapter itemsAdapter;
    private ArrayList<Items> itsItems;
    private ArrayList<Items> translateItems;

    /**
     * 0 for the its tab, 1 for the translate tab. Set from the arguments and then by the tab
     * listener, and reported to the listener with each choice.
     */
    private int currentType;

    public static void show(FragmentManager manager, int type, OnLanguageChangeListener listener) {
        Bundle b = new Bundle();
        b.putInt("type", type);
        NoteLanguageDialog dialog = new NoteLanguageDialog();
        // The listener is only set on this instance and is not in the arguments: a dialog
        // recreated by the system has none, and closes.
        dialog.listener = listener;
        dialog.setArguments(b);
        dialog.show(manager, "NoteLanguageDialog");
    }

    private OnLanguageChangeListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null){
            currentType = b.getInt("type", 0);
        }
        if (savedInstanceState != null && listener == null) {
            dismiss();
        }
    }

    @Override
    public View executeCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_fragment_note_language, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.language_close).setOnClickListener(v -> {
            dismiss();
        });
        languageBar = view.findViewById(R.id.language_bar);
        // Registered before the adapters exist; it first runs from the check() calls further down,
        // after both adapters are created.
        languageBar.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.language_radia_its) {
                currentType = 0;
                itemsAdapter.update(itsItems);
                listView.setAdapter(itemsAdapter);
                itemsAdapter.notifyDataSetChanged();
            } else if (checkedId == R.id.language_radia_translate) {
                currentType = 1;
                translateAdapter.update(translateItems);
                listView.setAdapter(translateAdapter);
                itemsAdapter.notifyDataSetChanged();
            }
        });
        // The opened tab reads its own saved key with default 1, so the first entry is checked on
        // first use. The other tab reads key "test" with default 0, which matches neither value 1
        // nor 2, so it shows no check unless that key holds one.
        if (currentType == 1) {
            itsItems = loadItsItems("test", requireContext().getResources().getStringArray(R.array.
                    its_itsm), null, new int[]{1, 2}, 0);
            translateItems = loadItsItems("language_translate_selected", requireContext().getResources().getStringArray(R.array.
                    translate_src_items), requireContext().getResources().getStringArray(R.array.translate_dest_items), new int[]{1, 2}, 1);
        } else {
            itsItems = loadItsItems("language_its_selected", requireContext().getResources().getStringArray(R.array.
                    its_itsm), null, new int[]{1, 2}, 1);
            translateItems = loadItsItems("test", requireContext().getResources().getStringArray(R.array.
                    translate_src_items), requireContext().getResources().getStringArray(R.array.translate_dest_items), new int[]{1, 2}, 0);
        }
        itemsAdapter = new ItemsAdapter(requireContext());
        translateAdapter = new ItemsTranslateAdapter(requireContext());
        listView = view.findViewById(R.id.language_listview);
        listView.setOnItemClickListener(this);
        // check() fires the tab listener, which loads that tab's list into its adapter and sets it
        // on the ListView; the setAdapter calls here set the same adapter.
        if (currentType == 1) {
            languageBar.check(R.id.language_radia_translate);
            listView.setAdapter(translateAdapter);
        } else {
            listView.setAdapter(itemsAdapter);
            languageBar.check(R.id.language_radia_its);
        }
    }

    @Override
    protected Size getDialogSize() {
        // Full width, with a fixed height of 324 passed to the base class.
        return new Size(ViewGroup.LayoutParams.MATCH_PARENT, 324);
    }

    /**
     * Builds one entry per name, takes its value from itemValues at the same index, and checks the
     * entries whose value equals the stored int. For example, a stored 2 checks the second entry.
     * itemValues, and translateItems when given, must be at least as long as itemNames or indexing
     * throws. The translateItems parameter hides the field of the same name; it is null for the
     * its list, so dest stays null there.
     */
    private ArrayList<Items> loadItsItems(String key, String[] itemNames, String[] translateItems, int[] itemValues, int defaultValue) {
        int value = SPUtils.getInstance().getInt(key, defaultValue);
        ArrayList<Items> items = new ArrayList<>();
        for (int i = 0; i < itemNames.length; i++) {
            Items item = new Items();
            item.name = itemNames[i];
            item.value = itemValues[i];
            if (translateItems != null) {
                item.dest = translateItems[i];
            }
            if (item.value == value) {
                item.checked = true;
            }
            items.add(item);
        }
        return items;
    }

    /**
     * Used before checking the tapped entry, so only one entry in that list stays checked.
     */
    private void clearChecked(ArrayList<Items> items) {
        for (Items tmp : items) {
            tmp.checked = false;
        }
    }

    private Items getCheckedItems(ArrayList<Items> its) {
        for (Items item : its) {
            if (item.checked) return item;
        }
        return its.get(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The active tab is read from the radio group; currentType agrees with it because the tab
        // listener sets both.
        if (languageBar.getCheckedRadioButtonId() == R.id.language_radia_its) {
            Items item = itsItems.get(position);
            clearChecked(itsItems);
            item.checked = true;
            itemsAdapter.notifyDataSetChanged();
            // Saved under the key that loadItsItems reads for this tab when the dialog opens on
            // this type.
            SPUtils.getInstance().put("language_its_selected", item.value);
            notifyLanguageChange(item);
            dismiss();
        } else if (languageBar.getCheckedRadioButtonId() == R.id.language_radia_translate) {
            Items item = translateItems.get(position);
            clearChecked(translateItems);
            item.checked = true;
            translateAdapter.notifyDataSetChanged();
            SPUtils.getInstance().put("language_translate_selected", item.value);
            notifyLanguageChange(item);
            dismiss();
        }
    }

    /**
     * Reports currentType with the value; picking value 2 on the translate tab sends (1, 2).
     */
    private void notifyLanguageChange(Items itsItems) {
        if (listener != null) {
            listener.onLanguageChange(currentType, itsItems.value);
        }
    }

    public interface OnLanguageChangeListener {

        void onLanguageChange(int type, int value);
    }

    /**
     * checked drives the row's check mark; dest is filled only for translate entries.
     */
    private class Items {
        boolean checked;
        public int value;
        String name;
        String dest;
    }

    /**
     * Translate row showing the source name, the destination name when non-empty, and the check
     * mark; convertView is reused when the list provides one.
     */
    private class ItemsTranslateAdapter extends CommonAdapterV2<Items> {

        public ItemsTranslateAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_translate, parent, false);
            Items items = (Items) getItem(position);
            TextView src = convertView.findViewById(R.id.items_translate_src);
            TextView dest = convertView.findViewById(R.id.items_translate_dest);
            ImageView choose = convertView.findViewById(R.id.items_translate_choosed);
            src.setText(items.name);
            if (!TextUtils.isEmpty(items.dest)) {
                dest.setText(items.dest);
            }
            // Visibility is set on every bind, so a reused row never keeps another entry's check
            // mark.
            choose.setVisibility(items.checked ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }


    /**
     * Its row, with the name and check mark only.
     */
    private class ItemsAdapter extends CommonAdapterV2<Items> {

        public ItemsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
            Items items = (Items) getItem(position);
            TextView name = convertView.findViewById(R.id.items_name);
            ImageView choose = convertView.findViewById(R.id.items_choosed);
            name.setText(items.name);
            choose.setVisibility(items.checked ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
