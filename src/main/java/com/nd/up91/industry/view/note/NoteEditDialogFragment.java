/*
 * Shows a frameless pop-up with an edit area and a delete area for a note, placed near a screen
 * point given in the arguments. createView inflates the layout and keeps its root, and bindView
 * ties each area to the listener given through its setter. Once the activity exists,
 * onActivityCreated measures the content and moves the dialog window to that point. Both listeners
 * need to be set before their area is tapped, because the click handlers call them directly.
 */
package com.nd.up91.industry.view.note;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.industry.p124.R;

public class NoteEditDialogFragment extends BaseNoteDialogFragment{

    public static final String TAG = NoteEditDialogFragment.class.getSimpleName();
    /**
     * Argument key for an int array, read as {x, y}, that anchors the pop-up.
     */
    public static final String COORDINATE = "COORDINATE";

    @InjectView(id = R.id.area_note_edit)
    LinearLayout areaNoteEdit;

    @InjectView(id = R.id.area_note_del)
    LinearLayout areaNoteDel;

    private View mContentView;
    private OnEditClickListener onEditClickListener;
    private OnDeleteClickListener onDeleteClickListener;

    public OnEditClickListener getOnEditClickListener() {
        return onEditClickListener;
    }

    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
    }

    public OnDeleteClickListener getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
        this.onDeleteClickListener = onDeleteClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Changing these window attributes is what resizes and moves the dialog.
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mWidth = dm.widthPixels;
        int mHeight = dm.heightPixels;


        // In portrait the dialog takes the full screen width; in landscape the width is left as it
        // is.
        if(mHeight > mWidth)
            layoutParams.width = mWidth;

        if(getArguments() != null){

            //获取弹出菜单的坐标
            int[] coordinate = getArguments().getIntArray(COORDINATE);
            //计算测量前的组件尺寸
            onViewMeasureSpec(mContentView);
            // The views are not laid out yet, so they are measured here without limits; otherwise
            // their measured sizes would still be zero.
            onViewMeasureSpec(areaNoteDel);

            if(mHeight > mWidth) {
                layoutParams.x = coordinate[0];
            } else
                layoutParams.x = mWidth - mContentView.getMeasuredWidth() - mContentView.getMeasuredWidth()/3;


            // Moves the pop-up below the anchor by the content height, then up by half the delete
            // area: y = 400 + 200 - 30 = 570 for y 400, content 200 and delete area 60.
            layoutParams.y = coordinate[1] + mContentView.getMeasuredHeight() - areaNoteDel.getMeasuredHeight()/2;
            // With LEFT|TOP the x and y above count from the top-left corner instead of the
            // centre.
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.QuizDialog);
    }

    /**
     * Measures the view at the size it wants with no parent limit, so getMeasuredWidth and
     * getMeasuredHeight become usable.
     */
    private void onViewMeasureSpec(View view){
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.dialog_note_edit, container);
        return mContentView;
    }


    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        areaNoteEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEditClickListener.onEditClickListener();
            }
        });

        areaNoteDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClickListener.onDeleteClickListener();
            }
        });

    }

    interface OnEditClickListener{
        void onEditClickListener();
    }

    interface OnDeleteClickListener{
        void onDeleteClickListener();
    }
}
