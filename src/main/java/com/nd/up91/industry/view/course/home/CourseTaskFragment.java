/*
 * Shows a full-screen, frameless dialog that reminds the user of a training task, built from the
 * task name and end time held by the application instance; tapping the close image dismisses it.
 */
package com.nd.up91.industry.view.course.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.industry.IndustryEduApp;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.base.BaseDialogFragment;

import org.apache.commons.lang3.StringUtils;

/**
 * 训练任务提醒页面
 */
public class CourseTaskFragment extends BaseDialogFragment {
    public static final String TASK_LIMIT_TIME = "taskLimitTime";
    public static final String TASK_NAME = "taskName";

    @InjectView(id = R.id.tv_cancel)
    private ImageView close;
    private String taskName;

    @InjectView(id = R.id.tv_task)
    private TextView tvTask;

    public static CourseTaskFragment newInstance() {
        CourseTaskFragment fragment = new CourseTaskFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is created, for the frameless transparent
        // style to take effect.
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.Transparent_full_screen);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_task_tip, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // Fills the text before the close listener is set, once for each view creation.
        recoverData();
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CourseTaskFragment.this.dismiss();
            }
        });

    }


    private void recoverData() {
        String dateVale = IndustryEduApp.getInstance().getEndTime();
        taskName = IndustryEduApp.getInstance().getTaskName();
        // With a null or empty end time, the text stays as the layout defines it.
        if (StringUtils.isEmpty(dateVale))
            return;
        // The end time is fetched from the app instance again rather than taken from dateVale, and
        // it is passed before the task name.
        String value = String.format(getResources().getString(R.string.train_task_tip), IndustryEduApp.getInstance().getEndTime(), taskName);
        tvTask.setText(value);
    }

}
