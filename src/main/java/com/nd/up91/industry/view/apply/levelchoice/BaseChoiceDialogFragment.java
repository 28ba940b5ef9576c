package com.nd.up91.industry.view.apply.levelchoice;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.up91.industry.p124.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A dialog that lists items to choose one from: a title, the list and a cancel button. The item
 * whose value is the selected value (or that holds it among its children) is marked. Subclasses
 * decide what a tap on an item does, and the name of the event that carries the choice.
 */
public abstract class BaseChoiceDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DATA = "data";
    private static final String ARG_EVENT_NAME = "eventName";
    private static final String ARG_SELECTED_VALUE = "selectedValue";

    protected String title;
    protected ArrayList<ItemInfo> data;
    protected String eventName;
    protected String selectedValue;

    private TextView mTxtTitle;
    private ItemAdapter mAdapter;

    /** For the system's re-creation; the values come back from the arguments. */
    public BaseChoiceDialogFragment() {
    }

    public BaseChoiceDialogFragment(String title, ArrayList<ItemInfo> data, String eventName, String selectedValue) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putSerializable(ARG_DATA, data);
        args.putString(ARG_EVENT_NAME, eventName);
        args.putString(ARG_SELECTED_VALUE, selectedValue);
        setArguments(args);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(ARG_TITLE);
            data = (ArrayList<ItemInfo>) args.getSerializable(ARG_DATA);
            eventName = args.getString(ARG_EVENT_NAME);
            selectedValue = args.getString(ARG_SELECTED_VALUE);
        }
        if (data == null) {
            data = new ArrayList<ItemInfo>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choice_dialog_fragment, container, false);
        mTxtTitle = (TextView) view.findViewById(R.id.choice_dialog_fragment_txt_title);
        ListView listView = (ListView) view.findViewById(R.id.choice_dialog_fragment_listview_data);
        mAdapter = new ItemAdapter(inflater);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onItemChosen(mAdapter.getItem(position));
            }
        });
        view.findViewById(R.id.choice_dialog_fragment_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showItems(title, data);
        return view;
    }

    /** Shows these items under this title. */
    protected void showItems(String title, List<ItemInfo> items) {
        mTxtTitle.setText(title);
        mAdapter.setItems(items);
    }

    /** A tap on an item of the shown list. */
    protected abstract void onItemChosen(ItemInfo item);

    private class ItemAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<ItemInfo> mItems = new ArrayList<ItemInfo>();

        ItemAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        void setItems(List<ItemInfo> items) {
            mItems = items == null ? new ArrayList<ItemInfo>() : items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public ItemInfo getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : mInflater.inflate(R.layout.choice_dialog_fragment_item, parent, false);
            ItemInfo item = getItem(position);
            ((TextView) row.findViewById(R.id.choice_dialog_fragment_item_txt_label)).setText(item.getLabel());
            row.findViewById(R.id.choice_dialog_fragment_item_img_selected)
                    .setVisibility(item.holds(selectedValue) ? View.VISIBLE : View.INVISIBLE);
            return row;
        }
    }

    /**
     * One choice: the value that is kept (an id, or the label itself) and the label that is shown.
     * Children make a tree, e.g. a department type with its departments.
     */
    public static class ItemInfo implements Serializable {
        private final String value;
        private final String label;
        private final ArrayList<ItemInfo> children = new ArrayList<ItemInfo>();

        public ItemInfo(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        public void addChild(ItemInfo child) {
            children.add(child);
        }

        public ArrayList<ItemInfo> getChildren() {
            return children;
        }

        /** Whether this item or one below it has the value. */
        boolean holds(String selected) {
            if (selected == null) {
                return false;
            }
            if (selected.equals(value)) {
                return true;
            }
            for (ItemInfo child : children) {
                if (child.holds(selected)) {
                    return true;
                }
            }
            return false;
        }
    }
}
