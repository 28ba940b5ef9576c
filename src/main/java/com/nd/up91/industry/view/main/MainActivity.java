package com.nd.up91.industry.view.main;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.downloadcenter.provider.DownloadManagerPro;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.constants.Events;
import com.nd.up91.industry.biz.dao.TrainDao;
import com.nd.up91.industry.biz.model.Train;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetTrainListOperation;
import com.nd.up91.industry.biz.task.CheckUserIsCanModifyPwdTask;
import com.nd.up91.industry.data.provider.IndustryEduContent.DBDownloadInfo;
import com.nd.up91.industry.data.provider.util.SelectionUtil;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseActivity;
import com.nd.up91.industry.view.base.BaseLevelsFragment;
import com.nd.up91.industry.view.login.UserLoginActivity;
import com.nd.up91.module.exercise.download.ExerciseDownloadManager;
import com.nd.up91.ui.helper.UIUtils;

/**
 * The main screen: the course page and the "mine" page under a tab bar. The extra "pageIndex"
 * chooses the page; on entry the user's trainings are fetched; a sign-out ("onUserLogout") goes
 * back to the sign-in screen.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String EXTRA_PAGE_INDEX = "pageIndex";
    public static final int PAGE_COURSE = 0;
    public static final int PAGE_MINE = 3;

    private static final String[] PAGE_FRAGMENTS = {
            "com.nd.up91.industry.view.course.CourseFragment", null, null,
            "com.nd.up91.industry.view.more.MineFragment"};

    @InjectView(id = R.id.rg_main_tabs)
    private RadioGroup mRgTabs;

    private final Fragment[] mPages = new Fragment[PAGE_FRAGMENTS.length];
    private int mPageIndex = -1;

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void bindView(Bundle savedInstanceState) {
        induApp.setMainIsReadyFinish(false);
        mRgTabs.setOnCheckedChangeListener(this);
        if (savedInstanceState != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            for (int i = 0; i < PAGE_FRAGMENTS.length; i++) {
                if (PAGE_FRAGMENTS[i] != null) {
                    mPages[i] = fm.findFragmentByTag(PAGE_FRAGMENTS[i]);
                    if (mPages[i] != null) {
                        ft.hide(mPages[i]);
                    }
                }
            }
            ft.commit();
        }
        showPage(getIntent().getIntExtra(EXTRA_PAGE_INDEX, PAGE_COURSE));
        // The user's trainings, and the current one when there is just one to study.
        sendRequest(GetTrainListOperation.createRequest());
        // Whether the account may change its password here, which the settings page asks.
        new CheckUserIsCanModifyPwdTask().execute();
    }

    /**
     * The user's trainings are in: the page shown is told so, as when it is shown again (the
     * course page then loads a training that has just become current). On the first entry after
     * sign-in with no current training, the course page sends a user with none to sign-up
     * (Events.CATCH_TRAIN_NUM), and one with several chooses it in My training.
     */
    @Override
    public void onRequestSuccess(Request request, Bundle resultData) {
        if (request.getRequestType() != BaseOperation.REQUEST_GET_TRAIN_LIST) {
            return;
        }
        Train only = (Train) resultData.getSerializable(GetTrainListOperation.EXTRA_ONLY_VALID);
        if (only != null && TrainDao.getCurrTrain() == null) {
            TrainDao.setCurrTrain(only);
        }
        if (TrainDao.getCurrTrain() == null && resultData.getInt("msgCount") > 0
                && induApp.isFirstJump2CourseChoice() && !induApp.isMainIsReadyFinish()) {
            induApp.setFirstJump2CourseChoice(false);
            ContainerActivity.start(this, MenuFragmentTag.MyTrainFragment);
        } else if (mPages[mPageIndex].isResumed()) {
            ((BaseLevelsFragment) mPages[mPageIndex]).onResumeFg();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showPage(checkedId == R.id.rb_main_mine ? PAGE_MINE : PAGE_COURSE);
    }

    /** Shows the top-level page of the index; a page shown again is told so. */
    public void showPage(int pageIndex) {
        if (pageIndex == mPageIndex) {
            return;
        }
        int previous = mPageIndex;
        mPageIndex = pageIndex;
        mRgTabs.check(pageIndex == PAGE_MINE ? R.id.rb_main_mine : R.id.rb_main_course);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (previous >= 0) {
            ft.hide(mPages[previous]);
        }
        if (mPages[pageIndex] == null) {
            mPages[pageIndex] = Fragment.instantiate(this, PAGE_FRAGMENTS[pageIndex]);
            ft.add(R.id.vg_main_content, mPages[pageIndex], PAGE_FRAGMENTS[pageIndex]);
        } else {
            ft.show(mPages[pageIndex]);
            if (mPages[pageIndex].isResumed()) {
                ((BaseLevelsFragment) mPages[pageIndex]).onResumeFg();
            }
        }
        ft.commit();
    }

    /** Downloads of the signed-in user that have not finished. */
    public int getNotFinishCount() {
        Cursor c = getContentResolver().query(DBDownloadInfo.CONTENT_URI, null,
                SelectionUtil.getSelectionByColumns(DBDownloadInfo.Columns.USER_ID.getName(), DBDownloadInfo.Columns.IS_FINISHED.getName()),
                new String[]{String.valueOf(AuthProvider.INSTANCE.getUserId()), "0"}, null);
        try {
            return c == null ? 0 : c.getCount();
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** Files and exercises being downloaded now. */
    public int getDownloadingCount() {
        return DownloadManagerPro.getInstance(this).getDownloadingCount() + ExerciseDownloadManager.queryRunningTaskNum();
    }

    @ReceiveEvents(name = Events.ON_USER_LOGOUT)
    private void onUserLogout() {
        Events.clearStickyEvents(Events.ON_USER_LOGOUT);
        // A changed password signs the user out too: the stored token goes.
        AuthProvider.INSTANCE.logout();
        induApp.setMainIsReadyFinish(true);
        UIUtils.move2Activity(UserLoginActivity.class, this, null, true);
    }
}
