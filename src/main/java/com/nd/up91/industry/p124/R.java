package com.nd.up91.industry.p124;

/**
 * Holds the styleable index constants and the styleable attribute arrays for the custom views.
 */
public final class R {
    public static final class styleable {
        /** Attributes that can be used with a ProcessButton. */
        public static final int ProcessButton_pb_textProgress = 0;
        public static final int ProcessButton_pb_textComplete = 1;
        public static final int ProcessButton_pb_textError = 2;
        public static final int ProcessButton_pb_colorProgress = 3;
        public static final int ProcessButton_pb_colorComplete = 4;
        public static final int ProcessButton_pb_colorError = 5;

        /** Attributes that can be used with a FlatButton. */
        public static final int[] FlatButton = {
            2130772049, 2130772050, 2130772051
        };
        public static final int FlatButton_pb_colorPressed = 0;
        public static final int FlatButton_pb_colorNormal = 1;
        public static final int FlatButton_pb_cornerRadius = 2;

        /** Attributes that can be used with a CircularProgressButton. */
        public static final int[] CircularProgressButton = {
            2130772052, 2130772053, 2130772054,
            2130772055, 2130772056, 2130772057,
            2130772058, 2130772059, 2130772060,
            2130772061, 2130772062, 2130772063
        };
        public static final int CircularProgressButton_textComplete = 0;
        public static final int CircularProgressButton_textIdle = 1;
        public static final int CircularProgressButton_textError = 2;
        public static final int CircularProgressButton_colorProgress = 3;
        public static final int CircularProgressButton_colorIndicator = 4;
        public static final int CircularProgressButton_colorIndicatorBackground = 5;
        public static final int CircularProgressButton_colorComplete = 6;
        public static final int CircularProgressButton_colorError = 7;
        public static final int CircularProgressButton_colorIdle = 8;
        public static final int CircularProgressButton_iconError = 9;
        public static final int CircularProgressButton_iconComplete = 10;
        public static final int CircularProgressButton_cornerRadius = 11;

        /** Attributes that can be used with a SwipeListView. */
        public static final int SwipeListView_swipeOpenOnLongPress = 0;
        public static final int SwipeListView_swipeAnimationTime = 1;
        public static final int SwipeListView_swipeOffsetLeft = 2;
        public static final int SwipeListView_swipeOffsetRight = 3;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeFrontView = 5;
        public static final int SwipeListView_swipeBackView = 6;
        public static final int SwipeListView_swipeMode = 7;
        public static final int SwipeListView_swipeActionLeft = 8;
        public static final int SwipeListView_swipeActionRight = 9;
        public static final int SwipeListView_swipeDrawableChecked = 10;
        public static final int SwipeListView_swipeDrawableUnchecked = 11;

        /** Attributes that can be used with a PullToCollapse. */
        public static final int PullToCollapse_ptcTopLayout = 0;
        public static final int PullToCollapse_ptcBottomLayout = 1;
        public static final int PullToCollapse_ptcHeaderTextColor = 2;
        public static final int PullToCollapse_ptcHeaderSubTextColor = 3;
        public static final int PullToCollapse_ptcMode = 4;
        public static final int PullToCollapse_ptcShowIndicator = 5;
        public static final int PullToCollapse_ptcDrawable = 6;
        public static final int PullToCollapse_ptcDrawableStart = 7;
        public static final int PullToCollapse_ptcDrawableEnd = 8;
        public static final int PullToCollapse_ptcOverScroll = 9;
        public static final int PullToCollapse_ptcHeaderTextAppearance = 10;
        public static final int PullToCollapse_ptcSubHeaderTextAppearance = 11;
        public static final int PullToCollapse_ptcAnimationStyle = 12;
        public static final int PullToCollapse_ptcScrollingWhileRefreshingEnabled = 13;
        public static final int PullToCollapse_ptcListViewExtrasEnabled = 14;
        public static final int PullToCollapse_ptcRotateDrawableWhilePulling = 15;
        public static final int PullToCollapse_ptcAdapterViewBackground = 16;
        public static final int PullToCollapse_ptcDrawableTop = 17;
        public static final int PullToCollapse_ptcDrawableBottom = 18;

        /** Attributes that can be used with a PullToRefresh. */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptcrRefreshableViewBackground = 19;
        public static final int PullToRefresh_ptcrHeaderBackground = 20;
        public static final int PullToRefresh_ptcrHeaderTextColor = 21;
        public static final int PullToRefresh_ptcrHeaderSubTextColor = 22;
        public static final int PullToRefresh_ptcrMode = 23;
        public static final int PullToRefresh_ptcrShowIndicator = 24;
        public static final int PullToRefresh_ptcrDrawable = 25;
        public static final int PullToRefresh_ptcrDrawableStart = 26;
        public static final int PullToRefresh_ptcrDrawableEnd = 27;
        public static final int PullToRefresh_ptcrOverScroll = 28;
        public static final int PullToRefresh_ptcrHeaderTextAppearance = 29;
        public static final int PullToRefresh_ptcrSubHeaderTextAppearance = 30;
        public static final int PullToRefresh_ptcrAnimationStyle = 31;
        public static final int PullToRefresh_ptcrScrollingWhileRefreshingEnabled = 32;
        public static final int PullToRefresh_ptcrListViewExtrasEnabled = 33;
        public static final int PullToRefresh_ptcrRotateDrawableWhilePulling = 34;
        public static final int PullToRefresh_ptcrAdapterViewBackground = 35;
        public static final int PullToRefresh_ptcrDrawableTop = 36;
        public static final int PullToRefresh_ptcrDrawableBottom = 37;

        /** Attributes that can be used with a RoundedImageView. */
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_round_background = 4;
        public static final int RoundedImageView_is_oval = 5;

        /** Attributes that can be used with a PieProgress. */
        public static final int PieProgress_foregroundColor = 0;
        public static final int PieProgress_backgroundColor = 1;

        /** Attributes that can be used with a AppTheme. */
        public static final int[] AppTheme = {
            2130772097, 2130772098, 2130772099,
            2130772100, 2130772101, 2130772102,
            2130772103, 2130772104
        };
        public static final int AppTheme_drw_bg_answer_sheet_item_selector = 0;
        public static final int AppTheme_drw_bg_quiz_dialog_container = 1;
        public static final int AppTheme_clr_font_dialog_title = 2;
        public static final int AppTheme_sty_ring_bg_color = 3;
        public static final int AppTheme_sty_ring_fg_color = 4;
        public static final int AppTheme_clr_quiz_option_font = 5;
        public static final int AppTheme_drw_bg_quiz_dialog_selector = 6;
        public static final int AppTheme_clr_quiz_dialog_btn_font = 7;

        /** Attributes that can be used with a LinePageIndicator. */
        public static final int[] LinePageIndicator = {
            16842964, 2130772185, 2130772186,
            2130772187, 2130772188, 2130772197,
            2130772198
        };
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_gapWidth = 6;

        /** Attributes that can be used with a SlidingPanel. */
        public static final int SlidingPanel_animationDuration = 0;
        public static final int SlidingPanel_position = 1;
        public static final int SlidingPanel_mhandle = 2;
        public static final int SlidingPanel_mcontent = 3;
        public static final int SlidingPanel_linearFlying = 4;
        public static final int SlidingPanel_weight = 5;
        public static final int SlidingPanel_size = 6;
        public static final int SlidingPanel_openedHandle = 7;
        public static final int SlidingPanel_closedHandle = 8;

        /** Attributes that can be used with a TabPageIndicator. */
        public static final int TabPageIndicator_android_textSize = 0;
        public static final int TabPageIndicator_android_textColor = 1;
        public static final int TabPageIndicator_leftBackground = 2;
        public static final int TabPageIndicator_rightBackground = 3;
        public static final int TabPageIndicator_centerBackground = 4;

        /** Attributes that can be used with a SlidingUpPanelLayout. */
        public static final int SlidingUpPanelLayout_umanoPanelHeight = 0;
        public static final int SlidingUpPanelLayout_umanoShadowHeight = 1;
        public static final int SlidingUpPanelLayout_umanoContentHeight = 2;
        public static final int SlidingUpPanelLayout_umanoOtherHeight = 3;
        public static final int SlidingUpPanelLayout_umanoContentView = 4;
        public static final int SlidingUpPanelLayout_umanoParalaxOffset = 5;
        public static final int SlidingUpPanelLayout_umanoFadeColor = 6;
        public static final int SlidingUpPanelLayout_umanoFlingVelocity = 7;
        public static final int SlidingUpPanelLayout_umanoDragView = 8;
        public static final int SlidingUpPanelLayout_umanoOverlay = 9;
        public static final int SlidingUpPanelLayout_umanoClipPanel = 10;
        public static final int SlidingUpPanelLayout_umanoAnchorPoint = 11;
        public static final int SlidingUpPanelLayout_umanoInnerScrollView = 12;
        public static final int SlidingUpPanelLayout_umanoInitialState = 13;

        /** Attributes that can be used with a SwipeBackLayout. */
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
        public static final int SwipeBackLayout_shadow_bottom = 4;

        /** Attributes that can be used with a TitlePageIndicator. */
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;

        /** Attributes that can be used with a LoadingView. */
        public static final int[] LoadingView = {
            2130772138
        };
        public static final int LoadingView_src = 0;

        /** Attributes that can be used with a SmartListView. */
        public static final int SmartListView_canPullDown = 0;
        public static final int SmartListView_canPullUp = 1;
        public static final int SmartListView_frontView = 2;
        public static final int SmartListView_backView = 3;
        public static final int SmartListView_offsetLeft = 4;

        /** Attributes that can be used with a SmoothProgressBar. */
        public static final int SmoothProgressBar_spbStyle = 0;
        public static final int SmoothProgressBar_spb_color = 1;
        public static final int SmoothProgressBar_spb_stroke_width = 2;
        public static final int SmoothProgressBar_spb_stroke_separator_length = 3;
        public static final int SmoothProgressBar_spb_sections_count = 4;
        public static final int SmoothProgressBar_spb_speed = 5;
        public static final int SmoothProgressBar_spb_progressiveStart_speed = 6;
        public static final int SmoothProgressBar_spb_progressiveStop_speed = 7;
        public static final int SmoothProgressBar_spb_interpolator = 8;
        public static final int SmoothProgressBar_spb_reversed = 9;
        public static final int SmoothProgressBar_spb_mirror_mode = 10;
        public static final int SmoothProgressBar_spb_colors = 11;
        public static final int SmoothProgressBar_spb_progressiveStart_activated = 12;
        public static final int SmoothProgressBar_spb_background = 13;
        public static final int SmoothProgressBar_spb_generate_background_with_colors = 14;
        public static final int SmoothProgressBar_spb_gradients = 15;

        /** Attributes that can be used with a ViewPagerIndicator. */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        /** Attributes that can be used with a RoundProgressBar. */
        public static final int RoundProgressBar_rdpb_progressBackground = 0;
        public static final int RoundProgressBar_rdpb_progress = 1;

        /** Attributes that can be used with a RingSeekBar. */
        public static final int RingSeekBar_ringWidth = 0;
        public static final int RingSeekBar_backColor = 1;
        public static final int RingSeekBar_frontColor = 2;

        /** Attributes that can be used with a RingProgressBar. */
        public static final int RingProgressBar_rpb_fgColor = 0;
        public static final int RingProgressBar_rpb_bgColor = 1;
        public static final int RingProgressBar_rpb_per = 2;
        public static final int RingProgressBar_rpb_perTextColor = 3;
        public static final int RingProgressBar_rpb_perTextSize = 4;
        public static final int RingProgressBar_rpb_nopercent_valueTextSize = 5;
        public static final int RingProgressBar_rpb_nopercent_labelTextSize = 6;
        public static final int RingProgressBar_rpb_strokeWidth = 7;
        public static final int RingProgressBar_rpb_showPercent = 8;
        public static final int RingProgressBar_rpb_showTxtAnim = 9;
        public static final int RingProgressBar_rpb_percent_label = 10;
        public static final int RingProgressBar_rpb_percent_total_label = 11;
        public static final int RingProgressBar_rpb_percent_explain_label = 12;
        public static final int RingProgressBar_rpb_percent_explain_labelSize = 13;

        /** Attributes that can be used with a RingProgressView. */
        public static final int RingProgressView_fgColor = 0;
        public static final int RingProgressView_bgColor = 1;
        public static final int RingProgressView_per = 2;
        public static final int RingProgressView_perTextColor = 3;
        public static final int RingProgressView_perTextSize = 4;
        public static final int RingProgressView_subText = 5;
        public static final int RingProgressView_subTextColor = 6;
        public static final int RingProgressView_subTextSize = 7;

        /** Attributes that can be used with a CirclePageIndicator. */
        public static final int[] CirclePageIndicator = {
            16842948, 16842964, 2130772185,
            2130772187, 2130772192, 2130772193,
            2130772194, 2130772195, 2130772196
        };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;

        /** Attributes that can be used with a UnderlinePageIndicator. */
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fades = 1;
        public static final int UnderlinePageIndicator_fadeDelay = 2;
        public static final int UnderlinePageIndicator_fadeLength = 3;
        public static final int UnderlinePageIndicator_vpiSelectedColor = 4;

        /** Attributes that can be used with a CustomEditText. */
        public static final int[] CustomEditText = {
            2130772139, 2130772140, 2130772141,
            2130772142, 2130772143, 2130772144,
            2130772145, 2130772146, 2130772147,
            2130772148, 2130772149, 2130772150,
            2130772151, 2130772152, 2130772153
        };
        public static final int CustomEditText_text = 0;
        public static final int CustomEditText_textHint = 1;
        public static final int CustomEditText_EditTextSize = 2;
        public static final int CustomEditText_EditTextColor = 3;
        public static final int CustomEditText_TextViewSize = 4;
        public static final int CustomEditText_HintTextColor = 5;
        public static final int CustomEditText_TextColor = 6;
        public static final int CustomEditText_ImageLeft = 7;
        public static final int CustomEditText_ImageRight = 8;
        public static final int CustomEditText_ImageDelete = 9;
        public static final int CustomEditText_BackGroud = 10;
        public static final int CustomEditText_Password = 11;
        public static final int CustomEditText_Digists = 12;
        public static final int CustomEditText_cet_drawPadding = 13;
        public static final int CustomEditText_cet_labelPadding = 14;

        /** Attributes that can be used with a ImageTextView. */
        public static final int[] ImageTextView = {
            2130772085, 2130772086, 2130772087,
            2130772088, 2130772089, 2130772090,
            2130772091, 2130772092, 2130772093
        };
        public static final int ImageTextView_selector = 0;
        public static final int ImageTextView_leftImgSelector = 1;
        public static final int ImageTextView_leftImgPadding = 2;
        public static final int ImageTextView_rightImgSelector = 3;
        public static final int ImageTextView_rightImgPadding = 4;
        public static final int ImageTextView_txt = 5;
        public static final int ImageTextView_txtSize = 6;
        public static final int ImageTextView_txtColor = 7;
        public static final int ImageTextView_txtSelectColor = 8;

        /** Attributes that can be used with a CustomAnswerSheetItem. */
        public static final int[] CustomAnswerSheetItem = {
            2130772083, 2130772084
        };
        public static final int CustomAnswerSheetItem_itemTextSize = 0;
        public static final int CustomAnswerSheetItem_gridSize = 1;

        /** Attributes that can be used with a BezelImageView. */
        public static final int[] BezelImageView = {
            2130772163, 2130772164, 2130772165
        };
        public static final int BezelImageView_maskDrawable = 0;
        public static final int BezelImageView_borderDrawable = 1;
        public static final int BezelImageView_desaturateOnPress = 2;

        /** Attributes that can be used with a EditAreaText. */
        public static final int[] EditAreaText = {
            2130772154
        };
        public static final int EditAreaText_changeHandle = 0;

        /** Attributes that can be used with a ImageTextButton. */
        public static final int[] ImageTextButton = {
            2130772252, 2130772253, 2130772254,
            2130772255, 2130772256
        };
        public static final int ImageTextButton_imgtxtbtn_text = 0;
        public static final int ImageTextButton_imgtxtbtn_textColor = 1;
        public static final int ImageTextButton_imgtxtbtn_textSize = 2;
        public static final int ImageTextButton_imgtxtbtn_drawable = 3;
        public static final int ImageTextButton_imgtxtbtn_drawablePadding = 4;

        /** Attributes that can be used with a MProgressWheel. */
        public static final int MProgressWheel_pw_text = 0;
        public static final int MProgressWheel_pw_textColor = 1;
        public static final int MProgressWheel_pw_textSize = 2;
        public static final int MProgressWheel_pw_barColor = 3;
        public static final int MProgressWheel_pw_rimColor = 4;
        public static final int MProgressWheel_pw_rimWidth = 5;
        public static final int MProgressWheel_pw_spinSpeed = 6;
        public static final int MProgressWheel_pw_delayMillis = 7;
        public static final int MProgressWheel_pw_circleColor = 8;
        public static final int MProgressWheel_pw_radius = 9;
        public static final int MProgressWheel_pw_barWidth = 10;
        public static final int MProgressWheel_pw_barLength = 11;

        /** Attributes that can be used with a MySlider. */
        public static final int MySlider_handle = 0;
        public static final int MySlider_content = 1;
        public static final int MySlider_orientation = 2;
        public static final int MySlider_bottomOffset = 3;
        public static final int MySlider_topOffset = 4;
        public static final int MySlider_allowSingleTap = 5;
        public static final int MySlider_animateOnClick = 6;

        /** Attributes that can be used with a ProgressWheel. */
        public static final int ProgressWheel_progress_text = 0;
        public static final int ProgressWheel_textColor = 1;
        public static final int ProgressWheel_textSize = 2;
        public static final int ProgressWheel_barColor = 3;
        public static final int ProgressWheel_rimColor = 4;
        public static final int ProgressWheel_rimWidth = 5;
        public static final int ProgressWheel_spinSpeed = 6;
        public static final int ProgressWheel_delayMillis = 7;
        public static final int ProgressWheel_circleColor = 8;
        public static final int ProgressWheel_progress_radius = 9;
        public static final int ProgressWheel_barWidth = 10;
        public static final int ProgressWheel_barLength = 11;
        public static final int ProgressWheel_contourColor = 12;
        public static final int ProgressWheel_contourSize = 13;

        /** Attributes that can be used with a RingGradientBar. */
        public static final int RingGradientBar_rgb_backColor = 0;
        public static final int RingGradientBar_rgb_frontStartColor = 1;
        public static final int RingGradientBar_rgb_frontEndColor = 2;
    }
}
