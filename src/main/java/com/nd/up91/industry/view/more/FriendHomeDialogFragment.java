/*
 * Shows another user's profile as a full-screen transparent dialog over a blurred snapshot of the
 * screen that opened it, and lets the viewer send that user a flower. newInstance puts the user id
 * and a bitmap copy of a view into the arguments, under keys matching the @Restore fields.
 * bindView builds three requests: send a flower, get the viewed user's home info, and get the
 * signed-in user's home info. It then starts a loader over the local home-info table for both ids
 * and fetches the viewed user's info from the server. Loader rows fill the profile fields and the
 * viewer's remaining flower count. A successful flower send refetches both users' info.
 */
package com.nd.up91.industry.view.more;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.base.App;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.core.data.Restore;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.model.SendFlowerResultEntry;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetUserHomeInfoOperation;
import com.nd.up91.industry.biz.operation.SendFlowerOperation;
import com.nd.up91.industry.data.provider.IndustryEduContent;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.StringUtil;
import com.nd.up91.industry.util.ViewBlurUtil;
import com.nd.up91.industry.util.image.DefaulstImageDisplayStrategy;
import com.nd.up91.industry.util.image.UniversalImageLoaderHelper;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;
import com.nd.up91.industry.view.base.BaseDialogFragment;
import com.nd.up91.ui.widget.roundedimageview.RoundedImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 查看好友的home信息
 * 
 */
public class FriendHomeDialogFragment extends BaseDialogFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Static, so every instance shares these requests and each bindView replaces them; the flower
     * click and the success handler reuse whatever was built last.
     */
    private static Request sendFlowerReq;
    private static Request usrHomeReq;
    private static Request authHomeReq;
    /**
     * Computed once when the class loads and shared by all instances; onCreateLoader and
     * onLoadFinished act only on this id.
     */
    private static final int userHomeInfoLoaderId = createLoaderId();

    private View rootView;

    /**
     * Progress layout shown in place of the give-flower button while a send is pending.
     */
    @InjectView(id = R.id.iv_loading_process)
    private RelativeLayout ivLoginProcess;
    @Restore(value = "userId")
    private String userId;
    @InjectView(id = R.id.friend_home_image_head)
    private RoundedImageView imageHead;
    @InjectView(id = R.id.friend_home_txt_name)
    private TextView txtTitle;
    @InjectView(id = R.id.friend_home_txt_flowers)
    private TextView txtFlowers;
    @InjectView(id = R.id.friend_home_txt_surplus_flowers)
    private TextView txtSurplusFlowers;
    @InjectView(id = R.id.friend_home_image_top)
    private View topView;

    @InjectView(id = R.id.friend_home_txt_point)
    private TextView txtPoint;
    @InjectView(id = R.id.friend_home_txt_study_days)
    private TextView txtStudyDays;
    @InjectView(id = R.id.friend_home_txt_study_hours)
    private TextView txtStudyHours;
    @InjectView(id = R.id.friend_home_txt_study_courses)
    private TextView txtStudyCourses;
    @InjectView(id = R.id.friend_home_txt_study_targets)
    private TextView txtStudyTargets;
    @InjectView(id = R.id.friend_home_txt_send_questions)
    private TextView txtSendQuestions;
    @InjectView(id = R.id.friend_home_txt_send_notes)
    private TextView txtSendNotes;

    // 送花和返回
    @InjectView(id = R.id.friend_home_txt_close)
    private View viewClose;

    @InjectView(id = R.id.friend_home_txt_give_flower)
    private View viewGiveFlower;

    // 背景模糊用的截图
    @Restore(value = "blurView")
    private Bitmap blurBitmap;

    /**
     * userHomeInfo is the viewed user's row and fills the profile; owerHomeInfo is the signed-in
     * user's row and only supplies the remaining flower count.
     */
    private UserHomeInfo userHomeInfo;
    private UserHomeInfo owerHomeInfo;

    /**
     * The framework needs this empty public constructor to recreate the fragment; callers should
     * use newInstance so the arguments are set.
     */
    public FriendHomeDialogFragment() {

    }

    public static FriendHomeDialogFragment newInstance(String userId, View blurView) {
        FriendHomeDialogFragment friendHomeDialog = new FriendHomeDialogFragment();

        Bundle args = new Bundle();
        args.putString("userId", userId);

        // Forces the view to render into its drawing cache, then copies that cache into a new
        // bitmap, which is stored in the arguments as the blur background.
        blurView.setDrawingCacheEnabled(true);
        blurView.buildDrawingCache();
        Bitmap bMap = Bitmap.createBitmap(blurView.getDrawingCache());

        args.putParcelable("blurView", bMap);

        friendHomeDialog.setArguments(args);

        return friendHomeDialog;
    }


    public static FriendHomeDialogFragment newInstance(String userId,Activity containActivity){
        // Takes the activity's content area, the screen beneath the dialog without window decor,
        // as the view to snapshot.
        View blurView = containActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        return newInstance(userId,blurView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless, transparent full-screen style lets the blurred background fill the whole
        // window.
        setStyle(DialogFragment.STYLE_NO_FRAME, com.nd.up91.ui.R.style.Transparent_full_screen);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_friend_home, null);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_home_txt_close:
                dismiss();
                break;
            case R.id.friend_home_txt_give_flower:
                // 发送鲜花请求
                remoteSendFlowerReq();
                // The spinner stays until onRequestSuccess or onRequestFailure for the flower type
                // calls showBtnLoading(false).
                showBtnLoading(true);
                break;
        }
    }

    /**
     * Making the button both unclickable and invisible blocks repeat taps while a send is in
     * progress.
     */
    private void showBtnLoading(boolean showLoading) {
        if (showLoading) {
            viewGiveFlower.setClickable(false);
            viewGiveFlower.setVisibility(View.INVISIBLE);
            ivLoginProcess.setVisibility(View.VISIBLE);
        } else {
            viewGiveFlower.setClickable(true);
            viewGiveFlower.setVisibility(View.VISIBLE);
            ivLoginProcess.setVisibility(View.INVISIBLE);
        }
    }

    // 去除尚在队列中的鲜花请求，只发送最后一次
    private void remoteSendFlowerReq() {
        // Reads the proxy's private request list by reflection and removes any still-queued flower
        // request before sending. If the field is missing or unreadable, the error is logged and
        // the request is sent anyway.
        Class<?> clazz = mRequestProxy.getClass();
        try {
            Field mRequestListField = clazz.getDeclaredField("mRequestList");
            mRequestListField.setAccessible(true);
            ArrayList<Request> mRequestList = (ArrayList<Request>)mRequestListField.get(mRequestProxy);
            if (mRequestList.contains(sendFlowerReq)) {
                mRequestList.remove(sendFlowerReq);
            }
        } catch (NoSuchFieldException e) {
            Ln.e(e);
        } catch (IllegalAccessException e) {
            Ln.e(e);
        }

        sendRequest(sendFlowerReq);
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData) {
        // The base class handles every failure first; only the flower type restores the button and
        // shows a toast here.
        super.onRequestFailure(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.SEND_FLOWER_RESULT_TYPE:
                showBtnLoading(false);
                ToastHelper.toast(getResources().getString(R.string.send_flower_failed));
                break;
        }
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType()) {
            case BaseOperation.SEND_FLOWER_RESULT_TYPE:
                showBtnLoading(false);
                // With null result data, no toast and no refresh happen, although the button has
                // already been restored above.
                if (resultData != null) {
                    SendFlowerResultEntry sendFlowerResultEntry = (SendFlowerResultEntry)
                            resultData.getSerializable("send_flower_result_entry");
                    // After a success, both home requests are resent only when the result entry
                    // carries data, so the viewed user's flower count and the viewer's remaining
                    // count are refetched. A failure whose code differs from the one checked below
                    // shows no message.
                    if (resultData.getBoolean("is_success")) {
                        EventBus.postEventSticky("send_flower_success", new Object());
                        ToastHelper.toast(getResources().getString(R.string.send_flower_success));
                        // 手动刷新页面
                        if (sendFlowerResultEntry != null && sendFlowerResultEntry.getData() != null) {
                            sendRequest(usrHomeReq);
                            sendRequest(authHomeReq);
                        }
                    } else if (sendFlowerResultEntry != null
                            && sendFlowerResultEntry.getCode() == 80000201) {
                        // 已经没有剩余的送花次数
                        ToastHelper.toast(getResources().getString(R.string.send_flower_failed_by_no_remain));
                    }
                }
                break;
        }
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // 初始化送花/home请求
        sendFlowerReq = SendFlowerOperation.createRequest(Long.valueOf(userId), 1);
        usrHomeReq = GetUserHomeInfoOperation.createRequest(String.valueOf(userId));
        // The signed-in id is turned into a string to match the argument type used for the viewed
        // user's request.
        authHomeReq = GetUserHomeInfoOperation.createRequest(AuthProvider.INSTANCE.getUserId() + "");

        viewClose.setOnClickListener(this);
        viewGiveFlower.setOnClickListener(this);

        // Runs before any data arrives, so the flower controls are already hidden when the viewer
        // opens their own page.
        setFlowerGitShowStatus();

        // Blurs the snapshot restored from the arguments onto rootView, which is why createView
        // keeps that reference.
        ViewBlurUtil.blur(App.getApplication(), blurBitmap, rootView);

        // Cached rows are shown first through the loader, then fresh info for the viewed user is
        // requested. The signed-in user's info is only requested again after a flower is sent.
        loadCacheUserHomeInfo();

        sendRequest(usrHomeReq);

    }

    /**
     * 查看自己home页面时，隐藏送花入口
     */
    private void setFlowerGitShowStatus(){
        // Compares ids as strings, ignoring case; userId "1001" with signed-in id 1001 hides the
        // remaining count and the flower button. An empty userId always shows them.
        if(!TextUtils.isEmpty(userId) && userId.equalsIgnoreCase(String.valueOf(AuthProvider.INSTANCE.getUserId()))){
            txtSurplusFlowers.setVisibility(View.INVISIBLE);
            viewGiveFlower.setVisibility(View.INVISIBLE);
        }else{
            txtSurplusFlowers.setVisibility(View.VISIBLE);
            viewGiveFlower.setVisibility(View.VISIBLE);
        }
    }
    private void loadCacheUserHomeInfo() {
         // 第一次加载用loader获取自己和好友的home信息
        Bundle bundle = new Bundle();
        bundle.putString("userId",userId);
        // If a loader with this id is still alive, initLoader reuses it: the bundle is ignored and
        // onCreateLoader is not called again.
        getLoaderManager().initLoader(userHomeInfoLoaderId, bundle, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == userHomeInfoLoaderId) {
            String columnName = IndustryEduContent.DBUserHomeInfo.Columns.USER_ID.getName();
            // The same column is selected twice, joined by OR, with one placeholder each: the
            // viewed user's id, then the signed-in user's id. One query therefore returns up to
            // both rows. The bundle is not read; the userId field is used directly.
            String selection = SelectionUtil.getSelectionByColumns(columnName) + " OR " +
                                SelectionUtil.getSelectionByColumns(columnName);

            String[] selectionArgs = new String[]{String.valueOf(userId),String.valueOf(AuthProvider.INSTANCE.getUserId())};

            return new CursorLoader(App.getApplication(),
                    IndustryEduContent.DBUserHomeInfo.CONTENT_URI,
                    IndustryEduContent.DBUserHomeInfo.PROJECTION,
                    selection, selectionArgs, null);
        }
        // Any other id gets no loader.
        return null;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader.getId() == userHomeInfoLoaderId) {
            // A null or empty cursor leaves the screen unchanged. Each row is tested against the
            // viewed user first, so when viewers open their own page, their single row fills the
            // profile and the remaining count is never set.
            if (cursor != null && cursor.moveToFirst()) {
                do{
                    UserHomeInfo data = UserHomeInfo.convertData(cursor);
                    // 当前用户的home信息
                    if (data.getUsrId() == Long.valueOf(userId)) {
                        userHomeInfo = data;
                        setUI();
                    }else if(data.getUsrId() == AuthProvider.INSTANCE.getUserId()){
                        // 自己的home信息剩余鲜花数
                        owerHomeInfo = data;
                        txtSurplusFlowers.setText(String.format(getString(R.string.friend_home_remaind_flower),
                                owerHomeInfo.getRemainFlowerCount()));
                    }
                }while (cursor.moveToNext());
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    private void setUI() {
        // Does nothing until a row for the viewed user has been loaded.
        if (userHomeInfo != null) {
            String url = Config.initUserLogo(userHomeInfo.getUserLogoUrl());
            UniversalImageLoaderHelper.showImage(url, imageHead, DefaulstImageDisplayStrategy.INSTANCE);
            txtFlowers.setText(String.valueOf(userHomeInfo.getReceiveFlowerCount()));
            txtTitle.setText(userHomeInfo.getRealName());
            // 积分
            txtPoint.setText(String.valueOf(userHomeInfo.getPointAll()));
            // 学习天数
            txtStudyDays.setText(String.valueOf(userHomeInfo.getLearnDayCount()));
            txtStudyHours.setText(StringUtil.subZeroAndDot(String.valueOf(userHomeInfo.getLearnHourCount())));
            txtStudyCourses.setText(String.valueOf(userHomeInfo.getLearnCourseCount()));
            txtStudyTargets.setText(String.valueOf(userHomeInfo.getLearnTargetCount()));
            txtSendQuestions.setText(String.valueOf(userHomeInfo.getQuizCount()));
            txtSendNotes.setText(String.valueOf(userHomeInfo.getNoteCount()));
        }
    }

    @Override
    protected int getAnimStyle() {
        // Fade animation for the dialog window.
        return R.style.DialogWindowAnimFade;
    }
}
