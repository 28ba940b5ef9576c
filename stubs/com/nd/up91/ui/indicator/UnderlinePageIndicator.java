// Stand-in for the maker's UI library: an underline that follows the page of a ViewPager.
package com.nd.up91.ui.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nd.up91.ui.R;

/**
 * Draws an underline below the tab of the current page, moving with the pager's scroll. The
 * tabs share the width evenly; each underline is as wide as its entry of the title widths, or as
 * its tab when none are set.
 */
public class UnderlinePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int[] mTitleWidthArray;
    private int mCurrentPage;
    private float mPositionOffset;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UnderlinePageIndicator);
        mPaint.setColor(a.getColor(R.styleable.UnderlinePageIndicator_vpiSelectedColor, 0xFF33B5E5));
        a.recycle();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /** The width of the underline of each tab, in pixels. */
    public void setmTitleWidthArray(int[] titleWidthArray) {
        mTitleWidthArray = titleWidthArray;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null || mViewPager.getAdapter().getCount() == 0) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        float tabWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float center = getPaddingLeft() + tabWidth * (mCurrentPage + mPositionOffset + 0.5f);
        float lineWidth = tabWidth;
        if (mTitleWidthArray != null && mCurrentPage < mTitleWidthArray.length) {
            lineWidth = mTitleWidthArray[mCurrentPage];
        }
        canvas.drawRect(center - lineWidth / 2, getPaddingTop(), center + lineWidth / 2,
                getHeight() - getPaddingBottom(), mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mPositionOffset == 0) {
            mCurrentPage = position;
            invalidate();
        }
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
