/*
 * Shows a user's flower home: a collapsing header with received flowers and rank, a header button
 * that opens the exchange screen with the remaining count, and a three-page pager of receive, send
 * and total-rank lists. Each page fragment gets one shared list of pull listeners, and the entry
 * at the selected page's position is handed to PullToCollapseFlower. First values come from the
 * activity intent. They are refreshed by a user home info request on every resume and on the
 * "send_flower_success" event, and the reply updates the header texts.
 */
package com.nd.up91.industry.view.flower;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.up91.core.annotation.bus.ReceiveEvents;
import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.datadroid.base.Request;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.biz.auth.AuthProvider;
import com.nd.up91.industry.biz.operation.BaseOperation;
import com.nd.up91.industry.biz.operation.GetUserHomeInfoOperation;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.view.apply.result.UserHomeInfo;
import com.nd.up91.industry.view.base.BaseFragment;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.main.ContainerActivity;
import com.nd.up91.industry.view.main.MenuFragmentTag;
import com.nd.up91.ui.indicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FlowerFragment extends BaseFragment implements ViewPager.OnPageChangeListener
{

    /**
     * getCount returns this, so it must match the three fragments the adapter adds, or getItem
     * would index past its list.
     */
    public static final int VIEW_PAGER_SIZE = 3;

    private TextView mHeaderCenter;
    private ImageButton mHeaderLeft;
    private TextView mHeaderRight;

    private TextView tvRank;
    private TextView tvFlower;
    private TextView tvFlowerGap;
    private UserHomeInfo userHomeInfo;

    @InjectView(id = R.id.ptc_view_pager)
    private PullToCollapseFlower pullToCollapseFlower;
    private TabPageIndicator mViewPagerIndicator;
    private ViewPager mViewPager;

    /**
     * Looked up by page position, so entry i should belong to page i.
     */
    private ArrayList<PullToCollapseFlower.IReadyForPullListener> readyForPullListeners;
    private FlowerReceiveListFragment.FirstPageCreatedListener firstPageCreatedListener;

    private FlowersPagerAdapter mFlowersPagerAdapter;

    private boolean firstInst = true;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        return layoutInflater.inflate(R.layout.fragment_flower, null, false);
    }

    /**
     * Runs when the "send_flower_success" event arrives and sends the same refresh request as
     * onResume.
     */
    @ReceiveEvents(name = "send_flower_success")
    public void refreshFlowerData()
    {
        reFreshData();
        Ln.d("FlowerSendSuccessed: Flower home page refreshing!");
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState)
    {
        // Created before the adapter so every page shares this one list.
        readyForPullListeners = new ArrayList<>();

        // Page 0 is shown without a selection change, so this callback from the receive list sets
        // entry 0 as the pull listener, if that entry exists yet.
        firstPageCreatedListener = new FlowerReceiveListFragment.FirstPageCreatedListener()
        {
            @Override
            public void onFirstPageCreated()
            {
                if(readyForPullListeners.size() >= 1) {
                    pullToCollapseFlower.setIsReadyForPullListener(readyForPullListeners.get(0));
                    Log.d("FlowerFragment fitst Page init", readyForPullListeners.size()+"-0: "+readyForPullListeners.get(0).toString());
                }
            }
        };

        // findView has to run first, because initValueAndRank, initHeader and setTypeFace all use
        // the views it looks up.
        findView();
        // The intent extra fills the header before any network reply arrives.
        userHomeInfo = (UserHomeInfo) getActivity().getIntent().getSerializableExtra("user_home_info");
        initValueAndRank();
        initHeader();
        setTypeFace();
        // Uses the child fragment manager because the pages are nested in this fragment.
        mFlowersPagerAdapter = new FlowersPagerAdapter(getChildFragmentManager(), readyForPullListeners);
        mViewPager.setAdapter(mFlowersPagerAdapter);
        mViewPagerIndicator.setViewPager(mViewPager);
        // Registered on the indicator, which is attached to the pager on the line before.
        mViewPagerIndicator.setOnPageChangeListener(this);
    }

    private void findView()
    {
        // The header controls live in the collapsed title view; the right-hand text's id comes
        // from the ui library's R.
        mHeaderLeft = (ImageButton) pullToCollapseFlower.getCollapsedTittleView().findViewById(R.id.iv_header_left);
        mHeaderCenter = (TextView) pullToCollapseFlower.getCollapsedTittleView().findViewById(R.id.tv_tittle);
        mHeaderRight = (TextView) pullToCollapseFlower.getCollapsedTittleView().findViewById(com.nd.up91.ui.R.id.tv_header_right);
        tvFlower = (TextView) pullToCollapseFlower.getToCollapseView().findViewById(R.id.tv_flower_value);
        tvRank = (TextView) pullToCollapseFlower.getToCollapseView().findViewById(R.id.tv_rank_value);
        tvFlowerGap = (TextView) pullToCollapseFlower.getToCollapseView().findViewById(R.id.tv_flower_gap);
        mViewPagerIndicator = pullToCollapseFlower.getVpIndicator();
        mViewPager = pullToCollapseFlower.getViewPager();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // If the page's listener is not in the list yet, the current pull listener stays
        // unchanged.
        if(readyForPullListeners.size() > position) {
            pullToCollapseFlower.setIsReadyForPullListener(readyForPullListeners.get(position));
            Log.d("FlowerFragment setSelected", readyForPullListeners.size()+"-"+position+": "+readyForPullListeners.get(position).toString());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();
        reFreshData();
    }

    private void reFreshData()
    {
        sendRequest(GetUserHomeInfoOperation.createRequest(String.valueOf(AuthProvider.INSTANCE.getUserId())));
    }

    @Override
    public void onRequestSuccess(Request request, Bundle resultData)
    {
        super.onRequestSuccess(request, resultData);
        switch (request.getRequestType())
        {
            case BaseOperation.REQUEST_GET_USER_HOME_INFO:
                // A missing "userInfo" entry sets userHomeInfo to null: the counts are then left
                // alone and the header shows the plain label.
                userHomeInfo = (UserHomeInfo) resultData.getSerializable("userInfo");

                initValueAndRank();

                setFlowerLeft();
                break;
        }
    }

    @Override
    public void onRequestFailure(Request request, Bundle resultData)
    {
        super.onRequestFailure(request, resultData);
        // Any failed request shows the same fixed toast, after super has handled it.
        ToastHelper.toast("用户数据更新失败");
    }

    private void initValueAndRank()
    {
        if (userHomeInfo != null)
        {
            tvFlower.setText(ViewUtil.getFloatString(userHomeInfo.getReceiveFlowerCount()));
            tvRank.setText("" + (userHomeInfo).getFlowerIndex());
        }
    }

    private void setTypeFace()
    {
        // Loads the font from assets; it is called only from bindView.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/OpenSans-CondLight.ttf");
        tvFlower.setTypeface(tf);
        tvRank.setTypeface(tf);
    }

    public void initHeader()
    {
        setFlowerLeft();

        mHeaderRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the exchange screen through ContainerActivity with the exchange fragment's
                // tag.
                ContainerActivity.start(getActivity(), MenuFragmentTag.FlowerExchangeFragment);
            }
        });
        
        mHeaderLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }
        });
    }

    private void setFlowerLeft()
    {
        String flowerLeft2Ex = genTxtForHeaderRight(userHomeInfo);
        mHeaderRight.setText(flowerLeft2Ex);
    }

    private String genTxtForHeaderRight(UserHomeInfo userHomeInfo)
    {
        String flowerLeft2Ex = getResources().getString(R.string.flower_left_to_exchange);
        // A null info or a count of 0 or less gives the plain label. A count of 42 gives "(42)"
        // before the label, and 1000 gives "(999+)".
        if (userHomeInfo != null && userHomeInfo.getRemainFlowerCount() > 0)
        {
            if (userHomeInfo.getRemainFlowerCount() > 0 && userHomeInfo.getRemainFlowerCount() <= 999)
            {
                flowerLeft2Ex = "(" + userHomeInfo.getRemainFlowerCount() + ")" + flowerLeft2Ex;
            } else
            {
                flowerLeft2Ex = "(999+)" + flowerLeft2Ex;
            }

        }
        return flowerLeft2Ex;
    }

    /**
     * All three page fragments are made up front, and getItem returns those same instances.
     */
    class FlowersPagerAdapter extends FragmentPagerAdapter
    {
        private List<BaseFragment> mLvFramgments;
        private final ArrayList<PullToCollapseFlower.IReadyForPullListener> listeners;

        public FlowersPagerAdapter(FragmentManager fm, ArrayList<PullToCollapseFlower.IReadyForPullListener> readyForPullListeners)
        {
            super(fm);
            listeners = readyForPullListeners;
            mLvFramgments = new ArrayList<>();
            // Only the receive page gets firstPageCreatedListener; the second argument is each
            // page's position.
            mLvFramgments.add(FlowerReceiveListFragment.newInstance(listeners, 0, FlowerFragment.this.firstPageCreatedListener));
            mLvFramgments.add(FlowerSendListFragment.newInstance(listeners, 1));
            mLvFramgments.add(FlowerTotalRankListFragment.newInstance(listeners, 2));
        }

        @Override
        public Fragment getItem(int position)
        {
            return mLvFramgments.get(position);
        }

        @Override
        public int getCount()
        {
            return VIEW_PAGER_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            String title = "";
            // Positions 0 and 1 have their own titles, and any other position gets the rank title.
            switch (position)
            {
                case 0:
                    title = getResources().getString(R.string.flower_receive);
                    break;
                case 1:
                    title = getResources().getString(R.string.flower_send);
                    break;
                default:
                    title = getResources().getString(R.string.flower_rank);
                    break;
            }
            return title;
        }
    }

}
