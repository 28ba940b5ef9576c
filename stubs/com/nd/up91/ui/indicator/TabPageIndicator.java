// Stand-in for the maker's UI library: a row of tabs, one per page of a ViewPager.
package com.nd.up91.ui.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.up91.ui.R;

/**
 * Shows the page titles of a ViewPager side by side. The tab of the current page is selected, and
 * a tap on a tab turns the pager to that page. The first, middle and last tabs may have their own
 * backgrounds.
 */
public class TabPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private final float mTextSize;
    private final ColorStateList mTextColor;
    private final int mLeftBackground;
    private final int mCenterBackground;
    private final int mRightBackground;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TabPageIndicator);
        mTextSize = a.getDimension(R.styleable.TabPageIndicator_android_textSize, 0);
        mTextColor = a.getColorStateList(R.styleable.TabPageIndicator_android_textColor);
        mCenterBackground = a.getResourceId(R.styleable.TabPageIndicator_centerBackground, 0);
        mLeftBackground = a.getResourceId(R.styleable.TabPageIndicator_leftBackground, mCenterBackground);
        mRightBackground = a.getResourceId(R.styleable.TabPageIndicator_rightBackground, mCenterBackground);
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            if (mTextSize > 0) {
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            if (mTextColor != null) {
                tab.setTextColor(mTextColor);
            }
            int background = i == 0 ? mLeftBackground : i == count - 1 ? mRightBackground : mCenterBackground;
            if (background != 0) {
                tab.setBackgroundResource(background);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(page);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentItem(mViewPager.getCurrentItem());
    }

    private void setCurrentItem(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
