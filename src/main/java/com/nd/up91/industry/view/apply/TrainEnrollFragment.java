/*
 * Builds an enrollment form from a server-defined list of registration fields, lets the user fill
 * it in, checks it and submits it for one target. onCreate reads the target id, audit flag and
 * price from the activity extras and starts loading the department tree. bindView fetches the
 * field list. In modify mode it then loads the user's earlier enrollment, and fillData copies it
 * into the fields. initComponent then builds one input row per field. The FieldInfo objects in
 * fieldsResult hold the shared state: text watchers, the date picker and the choice-dialog event
 * handlers write values into them, and initComponent redraws from them. doChoiceType records which
 * selection dialog is open so the returning event lands on the right field. On submit, onClick
 * checks every row and commitEnrollInfo maps the fields onto an Enrollmodel in a background task.
 */
package com.nd.up91.industry.view.apply;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.dao.TrainSignDao;
import com.nd.up91.industry.biz.model.TrainSign;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.dao.AreaInfoDao;
import com.nd.up91.industry.view.apply.levelchoice.BaseChoiceDialogFragment;
import com.nd.up91.industry.view.apply.levelchoice.BaseChoiceDialogFragment.ItemInfo;
import com.nd.up91.industry.view.apply.levelchoice.LevelChoiceDialogFragment;
import com.nd.up91.industry.view.apply.levelchoice.SimpleChoiceDialogFragment;
import com.nd.up91.industry.view.apply.model.AreaInfo;
import com.nd.up91.industry.view.apply.model.DeptInfo;
import com.nd.up91.industry.view.apply.model.DeptType;
import com.nd.up91.industry.view.apply.model.Enrollmodel;
import com.nd.up91.industry.view.apply.model.UserEnroll;
import com.nd.up91.industry.view.apply.operation.GetDeptTreeOperation;
import com.nd.up91.industry.view.apply.operation.GetRegFieldOperation;
import com.nd.up91.industry.view.apply.operation.GetUserEnrollInfoOperation;
import com.nd.up91.industry.view.apply.operation.SaveUserEnrollInfoOperation;
import com.nd.up91.industry.view.apply.result.GetRegFieldsResult;
import com.nd.up91.industry.view.apply.result.GetRegFieldsResult.FieldInfo;
import com.nd.up91.industry.view.apply.result.LastEnrollInfoResult;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.HeaderHelper;
import com.nd.up91.ui.widget.CustomHeaderFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TrainEnrollFragment extends BaseLevelsFragment implements View.OnClickListener{

    /**
     * Used both as the log tag and as the fragment-manager tag for the choice dialogs shown by
     * showChoiceDialog.
     */
    private static final String TAG = TrainEnrollFragment.class.getSimpleName();

    /**
     * View-tag key under which every input view stores its integer field type. readAndCheckValue
     * treats only views carrying this tag as inputs and uses the type to find the matching
     * FieldInfo.
     */
    private static final int TAG_KEY = R.id.tag_key_id_auto_component;

    /**
     * Host activity, captured in onCreate and used for inflating rows, reading resources, toasting
     * and finishing the screen.
     */
    private Activity act;

    /**
     * Today's date, captured once in onCreate and used as the initial selection of every
     * DatePickerDialog. month is zero-based like Calendar.MONTH, so March is stored as 2.
     */
    private int year;
    private int month;
    private int day;

    /**
     * Heading above the required rows; initComponent hides it when layRequire has no children.
     */
    @InjectView(id = R.id.train_enroll_lay_require_subtitle)
    private View viewRequireSubtitle;
    /**
     * Container for rows whose FieldInfo.isRequire() is true; it is cleared and refilled on every
     * initComponent call.
     */
    @InjectView(id = R.id.train_enroll_lay_require)
    private LinearLayout layRequire;

    /**
     * Heading above the optional rows; hidden when layOptional is empty.
     */
    @InjectView(id = R.id.train_enroll_lay_optional_subtitle)
    private View viewOptionalSubtitle;
    /**
     * Container for rows of fields that are not required; rebuilt together with layRequire.
     */
    @InjectView(id = R.id.train_enroll_lay_optional)
    private LinearLayout layOptional;
    
    /**
     * Shown only in modify mode, when the loaded enrollment has status 1 and a non-blank audit
     * opinion.
     */
    @InjectView(id = R.id.train_enroll_txt_auditopinion)
    private TextView txtAuditopinion;

    @InjectView(id = R.id.frg_sync_header)
    private CustomHeaderFragment mFrgSyncHeader;
    /**
     * Submit button placed in the header. In modify mode it starts disabled until commitEnable
     * runs, and it is made unclickable while a submit is in flight.
     */
    private View headerRight;
    private TextView txtRight;

    /**
     * Local area data, used for the province, city and district lists and for turning area names
     * back into ids in fillData.
     */
    private AreaInfoDao areaInfoDao;

    /**
     * Set from the "EnrollModify" extra. When true, the earlier enrollment is loaded and submit
     * stays disabled until the user changes a field.
     */
    private boolean doModify = false;
    
    /**
     * Filled asynchronously by getDeptTreeData. It may still be null when the department dialog is
     * opened, and that case only shows a toast.
     */
    private ArrayList<DeptType> deptInfoList;

    private static final String LEVEL_CHOICE_EVENT = "levelChoiceData";
    private static final String CHOICE_EVENT = "choiceData";
    /**
     * Field list whose FieldInfo entries hold the current value (label) and value2 (id) of every
     * input. It is null until getEnrollInputFields succeeds, so it must be loaded before
     * initComponent, the dialogs or validation run.
     */
    private GetRegFieldsResult fieldsResult;

    /**
     * Identifier sent with every request. It comes from the "targetId" extra or, failing that,
     * from the TrainSign extra.
     */
    private String targetId;
    /**
     * needAudit and price decide, after a successful save, whether the screen closes at once or
     * shows TrainEnrollCommitDialog. When a "targetId" extra is given they keep false and 0, apart
     * from onRequestSuccess forcing needAudit on for status 0.
     */
    private boolean needAudit;
    private float price;
    
    /**
     * Latch so that commitEnable enables the submit header only on the first edit.
     */
    private boolean canCommit = false;
    
    /**
     * Last view whose focus changed, whether it gained or lost focus. Select rows clear its focus
     * after hiding the keyboard.
     */
    private View lastInputFocusView;

    /**
     * Save status that, for a target with no audit and a price of 0, lets the screen finish right
     * away instead of showing the commit dialog.
     */
    public static final String ENROLL_STATUS_LEARNING = "3";
    
    @Override
    public void initHeader() {
        HeaderHelper.setGrayStyle(mFrgSyncHeader, false);
        headerRight = act.getLayoutInflater().inflate(R.layout.header_right, null);
        txtRight = (TextView)headerRight.findViewById(com.nd.up91.ui.R.id.tv_header_right);
        if (doModify) {
            mFrgSyncHeader.setCenterText(getString(R.string.train_enroll_title_modify));
            headerRight.setEnabled(false);
            txtRight.setEnabled(false);
        } else {
            mFrgSyncHeader.setCenterText(getString(R.string.train_enroll_title));
        }
        headerRight.setOnClickListener(this);
        txtRight.setText(R.string.train_enroll_submit);

        mFrgSyncHeader.setRightView(headerRight);
    }

    @Override
    public void onResumeFg() {
        // nothing
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        act = getActivity();
        getCurrentDate();
        getDeptTreeData();
        areaInfoDao = AreaInfoDao.getInstance();

        Bundle _bundle = act.getIntent().getExtras();
        if (_bundle != null) {
            doModify = _bundle.getBoolean("EnrollModify");
            targetId = _bundle.getString("targetId");
            if (StringUtils.isBlank(targetId)) {
                TrainSign train = (TrainSign) _bundle.getSerializable("train_sign_up");
                if (train == null || (StringUtils.isBlank(train.getTrainId()) && train.getTargetId() <= 0)) {
                    Ln.wtf(TAG, "BundleKey.TRAIN_SIGN_UP is null or trainId and targetId is null!");
                    act.finish();
                } else {
                    targetId = train.getTargetId() > 0 ? train.getTargetId() + "" : train.getTrainId();
                    needAudit = train.isNeedAudit();
                    price = train.getPrice();
                }
            }
        } else {
            Ln.wtf(TAG, "Bundle is null!");
            act.finish();
        }
    }

    /**
     * @Title: getDeptTreeData
     * @Description: 得到部门信息
     */
    private void getDeptTreeData() {

        // Loads the department tree in the background. Success stores it under the
        // "getDeptTypeTree" key; failure is only logged, which leaves deptInfoList null.
        new SafeAsyncTask<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Request req = GetDeptTreeOperation.createRequest();
                return new GetDeptTreeOperation().execute(App.getApplication(), req);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void onSuccess(Bundle result) throws Exception {
                super.onSuccess(result);
                if (result != null) {
                    deptInfoList = (ArrayList<DeptType>) result.getSerializable("getDeptTypeTree");
                }
            }

            @Override
            protected void onException(final Exception e) throws RuntimeException {
                super.onException(e);
                
                Ln.e(TAG, "get onException::" + e.toString());

            }
        }.execute();
    }

    @Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fg_train_enroll, null, false);
	}

	@Override
	protected void bindView(View view, Bundle savedInstanceState) {

        getEnrollInputFields();

        initHeader();
        
	}
    /**
     * 获取当前时间，
     * 用于DatePickerDialog 默认显示当天时间
     */
    private void getCurrentDate() {
        // Reads the device's current date in the default time zone; the values are not refreshed
        // later, even if the screen stays open past midnight.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Rebuilds every row from fieldsResult, so it can be called again after any value change. The
     * isAdded guard matters because it is reached from async callbacks and dialog events that may
     * arrive after the fragment is detached. Each field becomes one of three row kinds: free text,
     * date, or selection. A field type in none of the three groups gets no row. Rows go to the
     * required or optional container according to isRequire.
     */
    private synchronized void initComponent() {
        if (!isAdded()) {
            return;
        }
        layRequire.removeAllViews();
        layOptional.removeAllViews();

        List<FieldInfo> fieldList = fieldsResult.getFieldList();
        for (final FieldInfo fieldInfo : fieldList) {
            int fieldType = fieldInfo.getFiledType();

            // 常规输入类型
            if (InputType.MOBILE.getValue() == fieldType
                    || InputType.TEL.getValue() == fieldType
                    || InputType.QQ.getValue() == fieldType
                    || InputType.ADDRESS.getValue() == fieldType
                    || InputType.POST_CODE.getValue() == fieldType
                    || InputType.HOUSE_HOLD.getValue() == fieldType
                    || InputType.JOB_TITLE.getValue() == fieldType
                    || InputType.MAJOR.getValue() == fieldType
                    || InputType.SCHOOL.getValue() == fieldType
                    || InputType.REAL_NAME.getValue() == fieldType
                    ) {

                final ViewGroup layoutView = (ViewGroup) act.getLayoutInflater().inflate(R.layout.component_edittext, null);
                EditText edtComponent = (EditText) layoutView.findViewById(R.id.component_edittext_input);
                // Default limit of 50 characters. setEdtType may replace it with a shorter limit,
                // because setFilters replaces the whole filter array.
                edtComponent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
                this.setEdtType(edtComponent, fieldType);

                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_edittext_label);

                // 若已存在值，则显示
                if (fieldInfo.getValue() != null) {
                    // The text is set before the watcher is attached, so filling in an existing
                    // value does not count as an edit and does not enable submit in modify mode.
                    edtComponent.setText(fieldInfo.getValue());
                }
                edtComponent.setHint(act.getString(R.string.train_enroll_hint_input) + fieldInfo.getFieldName());
                edtComponent.setTag(TAG_KEY, fieldType); // 提交时用于判断项目类型
                edtComponent.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writes each change back to the FieldInfo, so a later initComponent
                        // rebuild keeps what the user typed. The first change also enables submit
                        // in modify mode.
                        fieldInfo.setValue(s.toString());
                        commitEnable();
                    }
                });
                edtComponent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Recorded whether focus was gained or lost; setClickListener only clears
                        // it if the view still has focus.
                        lastInputFocusView = v;
                    }
                });
                txtLabel.setText(StringUtils.trim(fieldInfo.getFieldName()));

                if (fieldInfo.isRequire()) {
                    layRequire.addView(layoutView);
                } else {
                    layOptional.addView(layoutView);
                }

            } else if (InputType.BIRTHDAY.getValue() == fieldType
                    || InputType.GRADUATION_DATE.getValue() == fieldType) { // 日期类型

                // Date rows use a plain TextView; the value is normally set only through the date
                // picker opened on click.
                final ViewGroup layoutView = (ViewGroup) act.getLayoutInflater().inflate(R.layout.component_textview, null);
                TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_input);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);

                // 若已存在值，则显示
                if (fieldInfo.getValue() != null) {
                    txtComponent.setText(fieldInfo.getValue());
                }
                txtComponent.setHint(act.getString(R.string.train_enroll_hint_input) + fieldInfo.getFieldName());
                txtComponent.setTag(TAG_KEY, fieldType); // 提交时用于判断项目类型

                // Copies the shown text into the FieldInfo on an editor action. Returning false
                // leaves the default action handling in place.
                txtComponent.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        fieldInfo.setValue(v.getText().toString());
                        return false;
                    }
                });

                txtComponent.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Launch Date Picker Dialog
                        new DatePickerDialog  (act, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Builds a fixed 10-character yyyy-MM-dd string. monthOfYear is
                                // zero-based, so year 1990, monthOfYear 0 and day 5 give
                                // "1990-01-05". setEnrollValue only parses values of exactly this
                                // length.
                                String mDateString = year + "-"
                                        + StringUtils.leftPad(String.valueOf((monthOfYear + 1)), 2, '0') + "-"
                                        + StringUtils.leftPad(String.valueOf(dayOfMonth), 2, '0');

                                fieldInfo.setValue(mDateString);
                                commitEnable();
                                // Rebuilds the rows so the new date is shown, because the row's
                                // TextView is not updated directly.
                                initComponent();
                            }
                        }, year, month, day) {
                            @Override
                            protected void onCreate(final Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);
                                // Keeps the soft keyboard hidden while the picker is open.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                            }
                        }.show();
                    }
                });
                txtLabel.setText(fieldInfo.getFieldName());

                if (fieldInfo.isRequire()) {
                    layRequire.addView(layoutView);
                } else {
                    layOptional.addView(layoutView);
                }

            } else if (InputType.POLITICS_STATUS.getValue() == fieldType
                    || InputType.MARRIAGE.getValue() == fieldType
                    || InputType.NATION.getValue() == fieldType
                    || InputType.EDUCATION.getValue() == fieldType
                    || InputType.GENDER.getValue() == fieldType
                    || InputType.DEPARTMENT.getValue() == fieldType
                    || InputType.CITY.getValue() == fieldType
                    || InputType.DISTRICT.getValue() == fieldType
                    || InputType.PROVINCE.getValue() == fieldType
                    ) {
                final ViewGroup layoutView = (ViewGroup) act.getLayoutInflater().inflate(
                        R.layout.component_textview_select, null);
                // The whole row, not just the text, opens the selection dialog.
                setClickListener(layoutView, fieldInfo);

                TextView txtComponent = (TextView) layoutView.findViewById(R.id.component_textview_txt_choice);
                TextView txtLabel = (TextView) layoutView.findViewById(R.id.component_textview_label);

                String inputLabel = StringUtils.trim(fieldInfo.getFieldName());
                String inputHint = act.getString(R.string.train_enroll_hint_choice) + inputLabel;
                // A chosen value is shown in black; otherwise the gray hint is placed as the
                // actual text. readAndCheckValue later recognises that hint by its prefix and
                // treats it as empty.
                if (fieldInfo.getValue() != null) {
                    txtComponent.setTextColor(act.getResources().getColor(com.nd.up91.ui.R.color.black));
                    txtComponent.setText(fieldInfo.getValue());
                } else {
                    txtComponent.setTextColor(act.getResources().getColor(com.nd.up91.ui.R.color.gray));
                    txtComponent.setText(inputHint);
                }
                txtComponent.setTag(TAG_KEY, fieldType); // 提交时用于判断项目类型
                txtLabel.setText(inputLabel);

                if (fieldInfo.isRequire()) {
                    layRequire.addView(layoutView);
                } else {
                    layOptional.addView(layoutView);
                }
            }
        }

        // Each heading is hidden when its container ended up with no rows, for example when every
        // field is optional.
        viewRequireSubtitle.setVisibility(layRequire.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        viewOptionalSubtitle.setVisibility(layOptional.getChildCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * @Title: commitEnable
     * @Description: 仅当update模式下，任意一个字段修改后启用提交
     */
    private void commitEnable() {
        // Only acts in modify mode; in create mode the submit header is enabled from the start.
        // canCommit makes later calls no-ops.
        if (doModify && !canCommit) {
            canCommit = true;
            headerRight.setEnabled(true);
            txtRight.setEnabled(true);
        }
    }

    /**
     * Replaces the 50-character filter for four types. For example, mobile gets a phone keypad and
     * at most 11 characters, and post code gets digits and at most 6. All other types keep the
     * default input type and the 50-character limit.
     */
    private void setEdtType(EditText edtComponent, int inputType) {
        if (inputType == InputType.QQ.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        } else if (inputType == InputType.MOBILE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            edtComponent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
        } else if (inputType == InputType.TEL.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
            edtComponent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
        } else if (inputType == InputType.POST_CODE.getValue()) {
            edtComponent.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
            edtComponent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
        }
    }

    private void setClickListener(ViewGroup layoutView, final FieldInfo fieldType) {
        // When the keyboard is up, a tap only hides it and clears focus from the last edited view,
        // and the dialog opens on the next tap. doChoiceType is set before the dialog is shown so
        // the return event updates the right field.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) App.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm.isAcceptingText()) {// 隐藏软键盘
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    if (lastInputFocusView != null && lastInputFocusView.isFocused()) {
                        lastInputFocusView.clearFocus();
                    }
                } else {
                    doChoiceType = InputType.convert(fieldType.getFiledType());
                    showChoiceDialog(fieldType);
                }
            }
        });
    }


    /*** 选择型输入框 **/
    private InputType doChoiceType = null;

    private void showChoiceDialog(final FieldInfo fieldType) {
        // Area lists are refused with a toast while areaInfoDao reports an update in progress, so
        // the dialog never shows partly loaded area data.
        final InputType inputType = InputType.convert(fieldType.getFiledType());
        if ((inputType == InputType.PROVINCE || inputType == InputType.CITY || inputType == InputType.DISTRICT)
                && areaInfoDao.isDoingUpdate()) {
            ToastHelper.toast(act, R.string.train_enroll_hint_area_info_doing_update);
            return;
        }

        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<BaseChoiceDialogFragment>() {

            @Override
            public BaseChoiceDialogFragment build() {
                // Starts as an empty list, so any branch that only shows a toast still produces a
                // dialog with no items.
                ArrayList<BaseChoiceDialogFragment.ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                String[] dataArray;
                switch (inputType) {
                    case POLITICS_STATUS: // 政治面貌
                        dataArray = act.getResources().getStringArray(R.array.train_enroll_input_array_politics_status);
                        dataList = convertSimpleData(dataArray);
                        break;
                    case GENDER: // 性别
                        dataArray = act.getResources().getStringArray(R.array.train_enroll_input_array_gender);
                        dataList = convertSimpleData(dataArray);
                        break;
                    case NATION: // 民族
                        dataArray = act.getResources().getStringArray(R.array.train_enroll_input_array_nation);
                        dataList = convertSimpleData(dataArray);
                        break;
                    case MARRIAGE: // 婚姻状况
                        dataArray = act.getResources().getStringArray(R.array.train_enroll_input_array_marriage);
                        dataList = convertSimpleData(dataArray);
                        break;
                    case EDUCATION: // 学历
                        dataArray = act.getResources().getStringArray(R.array.train_enroll_input_array_edu);
                        dataList = convertSimpleData(dataArray);
                        break;
                    case PROVINCE:
                        dataList = convert2DataList(areaInfoDao.queryProvList());
                        break;
                    case CITY:
                        // City choices depend on the province id held in the province field's
                        // value2, which doChoiceReturn or fillData sets. If no province has been
                        // chosen, a toast is shown and the list stays empty.
                        for (FieldInfo fieldInfo : fieldsResult.getFieldList()) {
                            if (fieldInfo.getFiledType() == InputType.PROVINCE.getValue()) {
                                String provinceId = fieldInfo.getValue2();
                                if (provinceId == null) {
                                    ToastHelper.toast(act, R.string.train_enroll_hint_choice_prov);
                                } else {
                                    dataList = convert2DataList(areaInfoDao.queryCityList(provinceId));
                                }
                            }
                        }
                        break;
                    case DISTRICT:
                        // Same as the city case, one level down: districts are looked up by the
                        // city field's value2.
                        for (FieldInfo fieldInfo : fieldsResult.getFieldList()) {
                            if (fieldInfo.getFiledType() == InputType.CITY.getValue()) {
                                String cityId = fieldInfo.getValue2();
                                if (cityId == null) {
                                    ToastHelper.toast(act, R.string.train_enroll_hint_choice_city);
                                } else {
                                    dataList = convert2DataList(areaInfoDao.queryDistList(cityId));
                                }
                            }
                        }
                        break;
                    case DEPARTMENT:
                        // Uses the department tree loaded in onCreate. If it has not arrived or is
                        // empty, only a toast is shown.
                        if (deptInfoList != null && !deptInfoList.isEmpty()) {
                            dataList = convertDeptInfo2DataList();
                        } else {
                            ToastHelper.toast(R.string.train_enroll_hint_dept_data_is_null);
                        }
                        break;
                    default:
                        break;
                }

                String selectedValue;
                // Preselection prefers the id in value2 (set for province, city and department)
                // and falls back to the label. For simple lists the label is also the item value,
                // so they match either way.
                if (fieldType.getValue2() == null) {
                    selectedValue = fieldType.getValue();
                } else {
                    selectedValue = fieldType.getValue2();
                }

                // Departments use the multi-level dialog and report back on LEVEL_CHOICE_EVENT;
                // every other type uses the flat dialog and CHOICE_EVENT.
                return (fieldType.getFiledType() == InputType.DEPARTMENT.getValue()) ?
                        new LevelChoiceDialogFragment(fieldType.getFieldName(), dataList,LEVEL_CHOICE_EVENT,selectedValue):
                            new SimpleChoiceDialogFragment(fieldType.getFieldName(), dataList, CHOICE_EVENT, selectedValue);
            }

            private ArrayList<ItemInfo> convertDeptInfo2DataList() {
                ArrayList<ItemInfo> dataList = new ArrayList<ItemInfo>();
                // Flattens nothing: the top-level items keep the nested children built by
                // recursiveConvertDept.
                dataList.addAll(recursiveConvertDept(deptInfoList));
                return dataList;
            }

            // Each DeptType becomes an item keyed by its id. Its DeptInfo entries are added as
            // children, followed by items converted recursively from its child type list.
            // Recursion stops where those lists are empty.
            private ArrayList<ItemInfo> recursiveConvertDept(ArrayList<DeptType> dataList) {
                
                ArrayList<ItemInfo> returnDataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                for(DeptType _deptType : dataList) {
                    // Department type items and department items both use their numeric id as a
                    // string value, so both kinds of id sit in the same value field of the tree.
                    ItemInfo _itemInfo = new ItemInfo(String.valueOf(_deptType.getId()), _deptType.getTitle());
                    for(DeptInfo _deptInfo : _deptType.getDeptInfoList()) {
                        _itemInfo.addChild(new ItemInfo(String.valueOf(_deptInfo.getId()), _deptInfo.getName())); 
                    }
                    // Both getDeptInfoList and getChildDeptTypeList are iterated directly, so
                    // neither may be null; an empty child list ends the recursion.
                    for(ItemInfo _chhildItem : recursiveConvertDept(_deptType.getChildDeptTypeList())){
                        _itemInfo.addChild(_chhildItem);
                    }
                    returnDataList.add(_itemInfo);
                }
                
                return returnDataList;
            }

            private ArrayList<ItemInfo> convert2DataList(List<AreaInfo> areaInfoList) {
                ArrayList<ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                for(AreaInfo _info : areaInfoList) {
                	// The area id becomes the item value; after a pick, doChoiceReturn stores it
                	// in value2 for province and city.
                	dataList.add(new ItemInfo(_info.getId(), _info.getAreaName()));
                }
                return dataList;
            }

            private ArrayList<ItemInfo> convertSimpleData(String[] dataArray) {
                ArrayList<ItemInfo> dataList = new ArrayList<BaseChoiceDialogFragment.ItemInfo>();
                // For example, a two-entry gender array gives two items whose value and label are
                // the same string.
                for(String s : dataArray) {
                    dataList.add(new ItemInfo(s, s)); // 直接使用显示值作为实际value
                }
                return dataList;
            }
        }, TAG);
    }

    @ReceiveEvents(name = LEVEL_CHOICE_EVENT)
    private void doLevelChoiceReturn(String event, final ArrayList<ItemInfo> itemInfoList) {
        if(itemInfoList != null && !itemInfoList.isEmpty()) {
            if (doChoiceType == InputType.DEPARTMENT) {
                for (FieldInfo _fInfo : fieldsResult.getFieldList()) {
                    if (_fInfo.getFiledType() == doChoiceType.getValue()) {
                        ItemInfo itemInfo = itemInfoList.get(itemInfoList.size() - 1);
                        _fInfo.setValue(itemInfo.getLabel());
                        _fInfo.setValue2(itemInfo.getValue());
                        commitEnable();
                        break;
                    }
                }
            }
            initComponent();
        }
    }
    
    @ReceiveEvents(name = CHOICE_EVENT)
    private void doChoiceReturn(String event, final ItemInfo itemInfo) {
        for (FieldInfo _fInfo : fieldsResult.getFieldList()) {
            if (_fInfo.getFiledType() == doChoiceType.getValue()) {
                _fInfo.setValue(itemInfo.getLabel());
                commitEnable();
                if (doChoiceType == InputType.PROVINCE || doChoiceType == InputType.CITY) {
                    _fInfo.setValue2(itemInfo.getValue());
                }
                break;
            }
        }
        
        if (doChoiceType == InputType.PROVINCE) { // 由于选择省份后，城市和地区需要关联，故需要清空城市和地区的内容
            // Picking a province clears both value and value2 of city and district, so a city from
            // the old province cannot stay paired with the new one. Picking a city clears only the
            // district.
            for (FieldInfo _fInfo : fieldsResult.getFieldList()) {
                if (_fInfo.getFiledType() == InputType.CITY.getValue() ||
                        _fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    _fInfo.setValue(null);
                    _fInfo.setValue2(null);
                }
            }
        } else if (doChoiceType == InputType.CITY) {
            for (FieldInfo _fInfo : fieldsResult.getFieldList()) {
                if (_fInfo.getFiledType() == InputType.DISTRICT.getValue()) {
                    _fInfo.setValue(null);
                    _fInfo.setValue2(null);
                    break;
                }
            }
        }
        initComponent();
    }
    /*** 选择型输入框 IF END **/

    /**
     * 读取并检查输入内容合法性
     *
     * @return
     */
    private boolean getAndCheckComponentInputValue() {
        // Checks required rows first, then optional ones, and stops at the first row that fails.
        // That row has already shown a toast and, if it was an unfilled required field, taken
        // focus. Passing rows write their text back into their FieldInfo on the way.
        for (int i = 0; i < layRequire.getChildCount(); i++) {
            if (!readAndCheckValue(layRequire.getChildAt(i))) {
                return false;
            }
        }
        for (int i = 0; i < layOptional.getChildCount(); i++) {
            if (!readAndCheckValue(layOptional.getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 读取并检查输入合法性
     *
     * @param inputComponent
     * @return
     */
    private boolean readAndCheckValue(View inputComponent) {
        // Scans only the direct children of a row. Label views carry no TAG_KEY and are skipped;
        // the tagged input view supplies both the text and the field type.
        if (inputComponent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) inputComponent).getChildCount(); i++) {
                View _view = ((ViewGroup) inputComponent).getChildAt(i);

                String inputText = "";

                if (_view.getTag(TAG_KEY) != null) {
                    // EditText is tested first because it is a subclass of TextView.
                    if (_view instanceof EditText) {
                        inputText = ((EditText) _view).getText().toString();
                    } else if (_view instanceof TextView) {
                        inputText = ((TextView) _view).getText().toString();
                    }

                    int inputType = (Integer) _view.getTag(TAG_KEY);
                    // A select row still showing its hint, such as the choice prefix followed by a
                    // field name, is read as empty text.
                    if (inputText.startsWith(getString(R.string.train_enroll_hint_choice))) {
                        inputText = "";
                    }

                    if (!checkRequireInput(_view, inputText, inputType)) {
                        return false;
                    }

                    // Matches the first FieldInfo with the same type, so each type is expected to
                    // appear once in the field list.
                    for (FieldInfo _fInfo : fieldsResult.getFieldList()) {
                        if (_fInfo.getFiledType() == inputType) {
                            if (!checkInputFormat(inputText, inputType, _fInfo.isRequire())) {
                                return false;
                            }
                            // For an untouched select row this stores an empty string rather than
                            // null, so setEnrollValue will copy "" for that field.
                            _fInfo.setValue(inputText);
                            break;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 检查是否存在未填写的必填项
     *
     * @param viewInput
     * @param inputText
     * @param inputType
     * @return
     */
    private boolean checkRequireInput(View viewInput, String inputText, int inputType) {
        // Whitespace-only text counts as blank for a required field. The view is focused and a
        // toast is shown before returning false.
        for (FieldInfo _fInfo : fieldsResult.getFieldList()) {
            if (_fInfo.getFiledType() == inputType) {
                if (_fInfo.isRequire() && StringUtils.isBlank(inputText)) {
                    viewInput.requestFocus();
                    ToastHelper.toast(R.string.train_enroll_hint_require_unfilled);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 检测输入格式是否合法
     *
     * @param inputText
     * @param inputType
     * @return
     */
    private boolean checkInputFormat(String inputText, int inputType, boolean isRequire) {
        // Optional fields left empty pass without a format check. Invalid QQ, mobile and telephone
        // values get a specific toast; other types that fail InputLimitHelper return false with no
        // message.
        if ((isRequire || !TextUtils.isEmpty(inputText)) && !InputLimitHelper.isValid(inputType, inputText)) {
            if (inputType == InputType.QQ.getValue()) {
                ToastHelper.toast(R.string.train_enroll_input_error_qq);
            } else if (inputType == InputType.MOBILE.getValue()) {
                ToastHelper.toast(R.string.train_enroll_input_error_mobile);
            } else if (inputType == InputType.TEL.getValue()) {
                ToastHelper.toast(R.string.train_enroll_input_error_tel);
            }
            return false;
        }
        return true;
    }

    /**
     * 得到报名项
     *
     */
    private void getEnrollInputFields() {
        // Fetches the field list for targetId. In modify mode, rows are drawn only after the
        // earlier enrollment has been loaded, so fields appear already filled. On failure it
        // toasts and closes the screen. A null result leaves the form empty.
        new SafeAsyncTask<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Request req = GetRegFieldOperation.createRequest(targetId);
                return new GetRegFieldOperation().execute(App.getApplication(), req);
            }

            @Override
            protected void onSuccess(Bundle result) throws Exception {
                super.onSuccess(result);
                if (result != null) {
                    fieldsResult = (GetRegFieldsResult) result.getSerializable("getRegFields");

                    if (doModify) {
                        // onRequestSuccess reads the LastEnrollInfo result that this request is
                        // expected to produce.
                        sendRequest(GetUserEnrollInfoOperation.createRequest(targetId));
                    } else {
                        initComponent();
                    }
                }
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);

                Ln.e(TAG, e.toString());
                ToastHelper.toast(act, R.string.train_enroll_input_field_get_error);
                act.finish();
            }
        }.execute();
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        // A missing result closes the screen. In modify mode, status 0 forces needAudit to true,
        // which affects the post-save dialog. Status 1 shows the audit opinion when it is not
        // blank. The values are then copied into the fields and the rows are built.
        LastEnrollInfoResult getResult = (LastEnrollInfoResult) resultData.getSerializable("LastEnrollInfo");
        if (getResult == null) {
            ToastHelper.toast(act, R.string.train_enroll_input_get_user_info_error);
            act.finish();
        } else {
            if(doModify) {
                UserEnroll userEnroll = getResult.getUserEnroll();
                if (userEnroll.getStatus() == 0) {
                    needAudit = true;
                }
                if (userEnroll.getStatus() == 1) {
                    if(userEnroll != null && StringUtils.isNotBlank(userEnroll.getAuditOption())) {
                        txtAuditopinion.setText(userEnroll.getAuditOption());
                        txtAuditopinion.setVisibility(View.VISIBLE);
                    }
                }
            }
            fillData(getResult);

            initComponent();
        }
    }

    /**
     * 将数据重新填回InputField
     *
     * @param lastEnrollInfo
     */
    private void fillData(LastEnrollInfoResult lastEnrollInfo) {
        // Copies each saved value into the FieldInfo of the same type. Province and city also look
        // up their area id by name, so the city and district dialogs can list children straight
        // away. Department takes both name and id from the model. Dates are turned into
        // yyyy-MM-dd, and a null date becomes an empty string.
        for (FieldInfo fieldInfo : fieldsResult.getFieldList()) {
            Enrollmodel userEnroll = lastEnrollInfo.getEnrollmodel();
            InputType fieldType = InputType.convert(fieldInfo.getFiledType());

            switch (fieldType) {
                case POLITICS_STATUS:
                    fieldInfo.setValue(userEnroll.getPoliticalStatus());
                    break;
                case GENDER:
                    fieldInfo.setValue(userEnroll.getGender());
                    break;
                case NATION:
                    fieldInfo.setValue(userEnroll.getNation());
                    break;
                case MARRIAGE:
                    fieldInfo.setValue(userEnroll.getMaritalStatus());
                    break;
                case EDUCATION:
                    fieldInfo.setValue(userEnroll.getEducation());
                    break;
                case PROVINCE:
                    fieldInfo.setValue(userEnroll.getProvince());
                    fieldInfo.setValue2(areaInfoDao.queryAreaId(userEnroll.getProvince()));
                    break;
                case CITY:
                    fieldInfo.setValue(userEnroll.getCity());
                    fieldInfo.setValue2(areaInfoDao.queryAreaId(userEnroll.getCity()));
                    break;
                case DISTRICT:
                    fieldInfo.setValue(userEnroll.getDistrict());
                    break;
                case DEPARTMENT:
                    fieldInfo.setValue(userEnroll.getDepartmentName());
                    fieldInfo.setValue2(userEnroll.getDepartmentId());
                    break;
                case MOBILE:
                    fieldInfo.setValue(userEnroll.getMobile());
                    break;
                case TEL:
                    fieldInfo.setValue(userEnroll.getTel());
                    break;
                case QQ:
                    fieldInfo.setValue(userEnroll.getQq());
                    break;
                case ADDRESS:
                    fieldInfo.setValue(userEnroll.getAddr());
                    break;
                case POST_CODE:
                    fieldInfo.setValue(userEnroll.getZipCode());
                    break;
                case HOUSE_HOLD:
                    fieldInfo.setValue(userEnroll.getCensusRegister());
                    break;
                case BIRTHDAY:
                    fieldInfo.setValue(getDateTimeString(userEnroll.getBirthDate()));
                    break;
                case JOB_TITLE:
                    fieldInfo.setValue(userEnroll.getProfessionalTitle());
                    break;
                case MAJOR:
                    fieldInfo.setValue(userEnroll.getMajor());
                    break;
                case SCHOOL:
                    fieldInfo.setValue(userEnroll.getGraduateSchool());
                    break;
                case GRADUATION_DATE:
                    fieldInfo.setValue(getDateTimeString(userEnroll.getGraduateTime()));
                    break;
                case REAL_NAME:
                    fieldInfo.setValue(userEnroll.getRealName());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit view's id is handled; validation must pass before anything is sent.
        switch (v.getId()) {
            case R.id.header_right_lay:
                if (getAndCheckComponentInputValue()) {
                    // Blocks repeated taps while the save runs; onFinally and onException make it
                    // clickable again.
                    headerRight.setClickable(false);
                    commitEnrollInfo(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交信息
     *
     * @param noRequire 为true时不提交填写内容
     */
    private void commitEnrollInfo(final boolean noRequire) {
        // With noRequire set, an empty Enrollmodel is sent; the only caller here passes false, so
        // the filled model is always sent.
        new SafeAsyncTask<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Request req;

                Enrollmodel enrollmodel = new Enrollmodel();
                if (!noRequire) {
                    setEnrollValue(enrollmodel);
                }
                req = SaveUserEnrollInfoOperation.createRequest(targetId, enrollmodel);

                return new SaveUserEnrollInfoOperation().execute(App.getApplication(), req);
            }

            private void setEnrollValue(Enrollmodel enrollmodel) {
                // Only fields with a non-null value are copied, so fields that were never set are
                // left unset on the model. Department sends both the id from value2 and the name
                // from value.
                for (FieldInfo _fInfo : fieldsResult.getFieldList()) {
                    if (_fInfo.getValue() != null) {
                        InputType fieldType = InputType.convert(_fInfo.getFiledType());
                        switch (fieldType) {
                            case POLITICS_STATUS:
                                enrollmodel.setPoliticalStatus(_fInfo.getValue());
                                break;
                            case GENDER:
                                enrollmodel.setGender(_fInfo.getValue());
                                break;
                            case NATION:
                                enrollmodel.setNation(_fInfo.getValue());
                                break;
                            case MARRIAGE:
                                enrollmodel.setMaritalStatus(_fInfo.getValue());
                                break;
                            case EDUCATION:
                                enrollmodel.setEducation(_fInfo.getValue());
                                break;
                            case PROVINCE:
                                enrollmodel.setProvince(_fInfo.getValue());
                                break;
                            case CITY:
                                enrollmodel.setCity(_fInfo.getValue());
                                break;
                            case DISTRICT:
                                enrollmodel.setDistrict(_fInfo.getValue());
                                break;
                            case DEPARTMENT:
                                enrollmodel.setDepartmentId(_fInfo.getValue2());
                                enrollmodel.setDepartmentName(_fInfo.getValue());
                                break;
                            case MOBILE:
                                enrollmodel.setMobile(_fInfo.getValue());
                                break;
                            case TEL:
                                enrollmodel.setTel(_fInfo.getValue());
                                break;
                            case QQ:
                                enrollmodel.setQq(_fInfo.getValue());
                                break;
                            case ADDRESS:
                                enrollmodel.setAddr(_fInfo.getValue());
                                break;
                            case POST_CODE:
                                enrollmodel.setZipCode(_fInfo.getValue());
                                break;
                            case HOUSE_HOLD:
                                enrollmodel.setCensusRegister(_fInfo.getValue());
                                break;
                            case BIRTHDAY:
                                String dateString = _fInfo.getValue();
                                // Parses values of exactly 10 characters; for example,
                                // "1990-01-05" gives y=1990, m=1 (stored as MONTH 0) and d=5. The
                                // time of day comes from Calendar.getInstance, so it is the
                                // current time. An empty string skips the assignment.
                                if (dateString.length() == 10) {
                                    int y = Integer.valueOf(dateString.substring(0, 4));
                                    int m = Integer.valueOf(dateString.substring(5, 7));
                                    int d = Integer.valueOf(dateString.substring(dateString.length() - 2));
                                    Calendar c = Calendar.getInstance();
                                    c.set(Calendar.YEAR, y);
                                    c.set(Calendar.MONTH, m - 1);
                                    c.set(Calendar.DAY_OF_MONTH, d);
                                    enrollmodel.setBirthDate(c.getTime());
                                }
                                break;
                            case JOB_TITLE:
                                enrollmodel.setProfessionalTitle(_fInfo.getValue());
                                break;
                            case MAJOR:
                                enrollmodel.setMajor(_fInfo.getValue());
                                break;
                            case SCHOOL:
                                enrollmodel.setGraduateSchool(_fInfo.getValue());
                                break;
                            case GRADUATION_DATE:
                                String dateString2 = _fInfo.getValue();
                                // Same parsing as the birthday, for the graduation date.
                                if (dateString2.length() == 10) {
                                    int y = Integer.valueOf(dateString2.substring(0, 4));
                                    int m = Integer.valueOf(dateString2.substring(5, 7));
                                    int d = Integer.valueOf(dateString2.substring(dateString2.length() - 2));
                                    Calendar c = Calendar.getInstance();
                                    c.set(Calendar.YEAR, y);
                                    c.set(Calendar.MONTH, m - 1);
                                    c.set(Calendar.DAY_OF_MONTH, d);
                                    enrollmodel.setGraduateTime(c.getTime());
                                }
                                break;

                            case REAL_NAME:
                                enrollmodel.setRealName(_fInfo.getValue());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            protected void onSuccess(Bundle result) throws Exception {
                super.onSuccess(result);
                if (result != null) {
                    TrainSignDao trainSignDao = new TrainSignDao();
                    trainSignDao.setTrainSignUp(targetId);

                    String enrollStatus = result.getString("EnrollStatus");
                    if (!needAudit && price == 0 && enrollStatus != null && enrollStatus.equals(ENROLL_STATUS_LEARNING)) {
                        ToastHelper.toast(R.string.train_enroll_hint_commit_success_no_audit);
                        act.finish();
                    } else {
                        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                            @Override
                            public DialogFragment build() {
                                TrainEnrollCommitDialog commitDialog = new TrainEnrollCommitDialog();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("flag_need_audit", needAudit);
                                bundle.putBoolean("flag_need_close_activity", true);
                                bundle.putFloat("flag_price", price);
                                bundle.putString("targetId", targetId);
                                commitDialog.setArguments(bundle);
                                return commitDialog;
                            }
                        }, TrainEnrollCommitDialog.class.getSimpleName());
                    }
                }
            }

            @Override
            protected void onFinally() throws RuntimeException {
                super.onFinally();
                headerRight.setClickable(true);
            }

            @Override
            protected void onException(Exception e) throws RuntimeException {
                super.onException(e);
                Ln.e(TAG, e.toString());
                headerRight.setClickable(true);
            }
        }.execute();
    }

    /**
     * A null date gives an empty string, which setEnrollValue later skips by its length check. A
     * new formatter is created per call and uses the default locale and time zone.
     */
    private String getDateTimeString(Date date) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd");
        return formatTime.format(date);
    }
}
