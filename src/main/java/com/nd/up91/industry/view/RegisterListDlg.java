/*
 * Dialog listing the ways to register. newInstance puts the allowed type names under
 * "register_type"; bindView reads them from regsterTypes. For each recognised name it shows that
 * button and its row, attaches the click listener, and gives the button for the array's last entry
 * the bottom background. A click starts RegisterMainActivity with the chosen RegisterType under
 * the same key, then dismisses the dialog; touching the content area dismisses it too.
 */
package com.nd.up91.industry.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.data.Restore;
import com.nd.up91.industry.biz.model.RegisterType;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.industry.view.register.RegisterMainActivity;

public class RegisterListDlg extends BaseDialogFragment implements View.OnClickListener {
    public static final String FRAGMENT_TAG = "RegisterListDlg";
    @InjectView(id = R.id.rl_content)
    private RelativeLayout mRlContent;
    @InjectView(id = R.id.ll_phone_num)
    private LinearLayout mLLPhoneNum;
    @InjectView(id = R.id.ll_email)
    private LinearLayout mLLEmail;
    @InjectView(id = R.id.ll_user_name)
    private LinearLayout mLLUserName;
    @InjectView(id = R.id.ll_id_card)
    private LinearLayout mLLIdCard;
    @InjectView(id = R.id.btn_cancel)
    private Button mBtnCancel;
    @InjectView(id = R.id.btn_phone_num_reg)
    private Button mBtnPhone;
    @InjectView(id = R.id.btn_email_reg)
    private Button mBtnEmail;
    @InjectView(id = R.id.btn_user_name_reg)
    private Button mBtnUserName;
    @InjectView(id = R.id.btn_identity_card_reg)
    private Button mBtnIdCard;
    @InjectView(id = com.nd.hy.media.R.id.tv_title)
    private TextView mTvContent;

    /**
     * Same key newInstance uses for the arguments bundle; bindView reads this array.
     */
    @Restore("register_type")
    String[] regsterTypes;


    public static RegisterListDlg newInstance(String[] regsterTypes) {
        RegisterListDlg dlg = new RegisterListDlg();
        Bundle data = new Bundle();
        data.putStringArray("register_type", regsterTypes);
        dlg.setArguments(data);
        return dlg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_FRAME, com.nd.up91.ui.R.style.RegisterDlg);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the fragment's mInflater field rather than the inflater parameter.
        return mInflater.inflate(R.layout.dialog_register_confirm, null);
    }

    @Override
    public void onClick(View v) {
        // The four branches differ only in the RegisterType placed in the extras.
        if (v == mBtnEmail) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("register_type", RegisterType.Email);
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == mBtnPhone) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("register_type", RegisterType.Mobile);
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == mBtnIdCard) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("register_type", RegisterType.IDCard);
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == mBtnUserName) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("register_type", RegisterType.UserName);
            Intent intent = new Intent();
            intent.setClass(getActivity(), RegisterMainActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v == mBtnCancel) {
            dismiss();
        }
        // Reached after every click, so the dialog closes after starting registration as well as
        // on cancel.
        dismiss();
    }


    @Override
    protected int getAnimStyle() {
        return R.style.DialogWindowAnimVertical;
    }


    @Override
    protected void bindView(View view, Bundle savedInstanceState) {


        // Any touch on the content layout dismisses the dialog and consumes the event.
        mRlContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });

        mBtnCancel.setOnClickListener(this);
        mTvContent.setText(R.string.reg_select_one);
        // A null or empty array leaves every option button and row as set in the layout; only
        // cancel and the title are wired here.
        if (regsterTypes != null && regsterTypes.length > 0) {
            for (int i = 0; i < regsterTypes.length; i++) {
                Button b = null;
                String regeisterName = regsterTypes[i];
                // Names are compared with RegisterType names ignoring case; a name matching none
                // of them leaves b null and is skipped below.
                if (regeisterName.equalsIgnoreCase(RegisterType.Mobile.getName())) {/*手机号注册*/
                    mBtnPhone.setVisibility(View.VISIBLE);
                    mLLPhoneNum.setVisibility(View.VISIBLE);
                    b = mBtnPhone;
                } else if (regeisterName.equalsIgnoreCase(RegisterType.Email.getName())) {/*邮箱注册*/
                    mBtnEmail.setVisibility(View.VISIBLE);
                    mLLEmail.setVisibility(View.VISIBLE);
                    b = mBtnEmail;
                } else if (regeisterName.equalsIgnoreCase(RegisterType.UserName.getName())) {/*用户名注册*/
                    mBtnUserName.setVisibility(View.VISIBLE);
                    mLLUserName.setVisibility(View.VISIBLE);
                    b = mBtnUserName;
                } else if (regeisterName.equalsIgnoreCase(RegisterType.IDCard.getName())) {/*身份证注册*/
                    mBtnIdCard.setVisibility(View.VISIBLE);
                    mLLIdCard.setVisibility(View.VISIBLE);
                    b = mBtnIdCard;
                }
                if (b == null) {
                    continue;
                }
                b.setOnClickListener(this);
                // Checks the last array index, not the last visible button. With two names where
                // the second is unrecognised, no button gets the bottom background.
                if (i == regsterTypes.length - 1) {
                    b.setBackgroundResource(R.drawable.bg_more_relativelayout_items_bottom);
                }
            }

        }
    }
}
