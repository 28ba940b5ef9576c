/*
 * Lets the user pick a kind of training from a grid in a frameless dialog. onCreateView installs
 * the adapter and starts loadTypes(false), which reads the stored DBTrainType rows off the main
 * thread. Its onSuccess fills the grid and then calls loadTypes(true), which runs
 * GetTrainTypeListOperation first and re-reads the same table, so the grid is filled twice in that
 * order. The empty text shows which pass ran and whether the fetch failed. The selected id and
 * event name travel in the arguments, and a tap dismisses the dialog before posting the chosen
 * TrainType on EventBus.
 */
package com.nd.up91.industry.view.train;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.model.TrainType;
import com.nd.up91.industry.biz.operation.GetTrainTypeListOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBTrainType;
import com.nd.up91.industry.p124.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择培训分类: shows the stored kinds of training at once, then those the server gives. The kind
 * with the selected id is marked; a tap posts the chosen TrainType under the event name (when one
 * is given) and closes the dialog.
 */
public class ChoiceTrainTypeFragment extends DialogFragment {

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back,
     * so both values survive the fragment being recreated.
     */
    private static final String ARG_SELECTED_ID = "selectedTrainTypeId";
    private static final String ARG_EVENT_NAME = "eventName";

    /**
     * Fully opaque ARGB ints passed to setTextColor in TypeAdapter.getView, one for the marked
     * kind and one for the others.
     */
    private static final int COLOR_SELECTED = 0xFF2F9BE6;
    private static final int COLOR_NORMAL = 0xFF333333;

    /**
     * Read from the arguments in onCreate. It stays 0 when no arguments are set, so only a kind
     * whose id is 0 would be marked then.
     */
    private int selectedTrainTypeId;
    private String eventName;

    private TypeAdapter mAdapter;
    private TextView mTvEmpty;

    public static ChoiceTrainTypeFragment newInstance(int selectedTrainTypeId, String eventName) {
        ChoiceTrainTypeFragment fragment = new ChoiceTrainTypeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SELECTED_ID, selectedTrainTypeId);
        args.putString(ARG_EVENT_NAME, eventName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style is set here because it must be in place before the dialog is built.
        // The arguments are read here too, ahead of onCreateView, so the adapter and the click
        // listener see them.
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
        Bundle args = getArguments();
        if (args != null) {
            selectedTrainTypeId = args.getInt(ARG_SELECTED_ID);
            eventName = args.getString(ARG_EVENT_NAME);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choice_train_fragment, container, false);
        mTvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        GridView gridView = (GridView) view.findViewById(R.id.gridview);
        mAdapter = new TypeAdapter(inflater);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                TrainType type = mAdapter.getItem(position);
                // The dialog is dismissed first and the event is posted afterwards. With a null
                // event name, a tap only closes the dialog.
                dismiss();
                if (eventName != null) {
                    EventBus.postEvent(eventName, type);
                }
            }
        });
        // Starts the stored-rows pass only; its onSuccess chains the remote pass.
        loadTypes(false);
        return view;
    }

    /** Reads the stored kinds, first fetching them from the server when remote is true. */
    private void loadTypes(final boolean remote) {
        new SafeAsyncTask<List<TrainType>>() {
            // Written in call() on the worker thread and read in onSuccess. It is set only when
            // the remote fetch throws; the stored rows are still queried and shown in that case.
            private boolean failed;

            @Override
            public List<TrainType> call() throws Exception {
                if (remote) {
                    // A failing fetch is logged and swallowed, so call() still returns whatever is
                    // stored instead of failing the whole task.
                    try {
                        new GetTrainTypeListOperation().execute(App.getApplication(),
                                GetTrainTypeListOperation.createRequest());
                    } catch (Exception e) {
                        Ln.e(e);
                        failed = true;
                    }
                }
                return queryTypes();
            }

            @Override
            protected void onSuccess(List<TrainType> types) throws Exception {
                // The task can finish after the dialog is gone, and touching the adapter or text
                // views then would act on a detached fragment.
                if (!isAdded()) {
                    return;
                }
                mAdapter.setTypes(types);
                if (types.isEmpty()) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                    // For example, an empty stored pass shows the loading text. An empty remote
                    // pass shows the failed text when failed is true, and the empty text
                    // otherwise.
                    mTvEmpty.setText(!remote ? com.nd.up91.ui.R.string.wait_for_loading
                            : failed ? R.string.trains_list_failed : R.string.trains_list_empty);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
                // Chains exactly one remote pass. The remote pass runs with remote true, so it
                // does not chain again.
                if (!remote) {
                    loadTypes(true);
                }
            }
        }.execute();
    }

    private List<TrainType> queryTypes() {
        List<TrainType> types = new ArrayList<TrainType>();
        // Rows are ordered by sort number, with ties broken by id. A null cursor yields an empty
        // list.
        Cursor cursor = App.getApplication().getContentResolver().query(DBTrainType.CONTENT_URI,
                DBTrainType.PROJECTION, null, null,
                DBTrainType.Columns.SORT_NUMBER.getName() + ", " + DBTrainType.Columns.ID.getName());
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    types.add(TrainType.fromCursor(cursor));
                }
            } finally {
                // The cursor is closed in finally, so a throwing fromCursor still releases it.
                cursor.close();
            }
        }
        return types;
    }

    private class TypeAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private List<TrainType> mTypes = new ArrayList<TrainType>();

        TypeAdapter(LayoutInflater inflater) {
            mInflater = inflater;
        }

        /**
         * Takes the list the task built and asks the grid to redraw.
         */
        void setTypes(List<TrainType> types) {
            mTypes = types;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTypes.size();
        }

        @Override
        public TrainType getItem(int position) {
            return mTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The kind's id doubles as the grid item id, so the id passed to onItemClick equals
            // it.
            return mTypes.get(position).getTrainTypeId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused. Text, selected state and color are set on every bind, so a
            // recycled row never keeps the previous kind's mark.
            View row = convertView != null ? convertView : mInflater.inflate(R.layout.item_train_type, parent, false);
            TextView tvType = (TextView) row.findViewById(R.id.tv_train_type);
            TrainType type = getItem(position);
            tvType.setText(type.getTitle());
            boolean selected = type.getTrainTypeId() == selectedTrainTypeId;
            tvType.setSelected(selected);
            tvType.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            return row;
        }
    }
}
