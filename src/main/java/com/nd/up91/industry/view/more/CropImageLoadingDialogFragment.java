/*
 * A frameless modal loading dialog that shows one string resource. newInstance stores the resource
 * id in the arguments, onCreate reads it back, and bindView puts it on the text view. An id of 0
 * leaves the layout's own text, and taps outside do not close the dialog.
 */
package com.nd.up91.industry.view.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseDialogFragment;

/**
 * 加载图片功能时候的显示Loding 的控件
 */
public class CropImageLoadingDialogFragment extends BaseDialogFragment {
    private static final String KEY_STRING = "keyString";
    /**
     * These values are only appended to dialog tags, so the crop dialog and the loading dialog get
     * different tags.
     */
    public static final int FG_DIALOG_CROPING_NOTE = 1;
    public static final int FG_DIALOG_LOADING_NOTE = 2;

    /**
     * 0 means no message id was given, and bindView then leaves the layout's text as it is.
     */
    private int mStringId = 0;

    @InjectView(id = R.id.stringValue)
    private TextView mStringValue;

    /**
     * 创建一个CropImageLoadingDialogFragment对象
     *
     * @param stringId 显示字符串的资源ID
     * @return CropImageLoadingDialogFragment对象的实例
     */
    public static CropImageLoadingDialogFragment newInstance(int stringId) {
        CropImageLoadingDialogFragment f = new CropImageLoadingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(CropImageLoadingDialogFragment.KEY_STRING, stringId);
        // Kept in the arguments bundle, which the framework restores along with the fragment, so
        // the id survives recreation.
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Taps outside the dialog do not close it; only dismiss() does.
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless style with the UI library's CustomDlg theme, set in onCreate before the dialog
        // is built.
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.CustomDlg);
        Bundle savedBundle = getArguments();
        if (savedBundle != null) {
            mStringId = savedBundle.getInt(CropImageLoadingDialogFragment.KEY_STRING);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_crop_image_loding, null);
        return view;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        if (mStringId != 0) {
            mStringValue.setText(getResources().getString(mStringId));
        }
    }

    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimFade;
    }
}
