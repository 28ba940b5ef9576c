// Stand-in for the maker's UI library: a page header with a left view, a title and a right view.
package com.nd.up91.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.up91.core.base.App;
import com.nd.up91.ui.R;

/**
 * The header bar (layout fragment_header). The left side holds a back button until another left
 * view is set; the back button calls the default left listener, or else goes back in the activity.
 * What is set before the fragment has its view is shown once the view is created.
 */
public class CustomHeaderFragment extends Fragment {

    private CharSequence mCenterText;
    private View mLeftView;
    private View mRightView;
    private View.OnClickListener mDefaultLeftListener;

    private TextView mTvCenter;
    private ViewGroup mAreaLeft;
    private ViewGroup mAreaRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_header, container, false);
        mTvCenter = (TextView) view.findViewById(R.id.tv_header_center);
        mAreaLeft = (ViewGroup) view.findViewById(R.id.area_header_left);
        mAreaRight = (ViewGroup) view.findViewById(R.id.area_header_right);
        view.findViewById(R.id.btn_header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDefaultLeftListener != null) {
                    mDefaultLeftListener.onClick(v);
                } else if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mTvCenter.setText(mCenterText);
        if (mLeftView != null) {
            putView(mAreaLeft, mLeftView);
        }
        if (mRightView != null) {
            putView(mAreaRight, mRightView);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTvCenter = null;
        mAreaLeft = null;
        mAreaRight = null;
    }

    public void setCenterText(String text) {
        mCenterText = text;
        if (mTvCenter != null) {
            mTvCenter.setText(text);
        }
    }

    public void setCenterText(int resId) {
        setCenterText(context().getString(resId));
    }

    public void setDefaultLeftListener(View.OnClickListener listener) {
        mDefaultLeftListener = listener;
    }

    /** Puts the layout in place of the left view (the back button at first). */
    public void setLeftView(int layoutId) {
        setLeftView(LayoutInflater.from(context()).inflate(layoutId, mAreaLeft, false));
    }

    public void setLeftView(View view) {
        mLeftView = view;
        if (mAreaLeft != null) {
            putView(mAreaLeft, view);
        }
    }

    public View getLeftView() {
        return mLeftView;
    }

    public void setRightView(int layoutId) {
        setRightView(LayoutInflater.from(context()).inflate(layoutId, mAreaRight, false));
    }

    public void setRightView(View view) {
        mRightView = view;
        if (mAreaRight != null) {
            putView(mAreaRight, view);
        }
    }

    public View getRightView() {
        return mRightView;
    }

    private static void putView(ViewGroup area, View view) {
        if (view.getParent() == area) {
            return;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        area.removeAllViews();
        area.addView(view);
    }

    /** The activity once attached; before that the application, so that setters work early. */
    private Context context() {
        return getActivity() != null ? getActivity() : App.getApplication();
    }
}
