package com.nd.uiframework.library;

public final class R {
	public static final class anim {
		public static final int slide_in_from_bottom=0x7f040017;
	    public static final int slide_in_from_top=0x7f04001a;
	    public static final int slide_out_to_bottom=0x7f04001c;
	    public static final int slide_out_to_top=0x7f04001e;
	}

	public static final class attr {
		// PullToRefresh
		public static final int ptcrRefreshableViewBackground=0x7f0100f6;
		public static final int ptcrHeaderBackground=0x7f0100f7;
		public static final int ptcrHeaderTextColor=0x7f0100f8;
		public static final int ptcrHeaderSubTextColor=0x7f0100f9;
		public static final int ptcrMode=0x7f0100fa;
		public static final int ptcrShowIndicator=0x7f0100fb;
		public static final int ptcrDrawable=0x7f0100fc;
		public static final int ptcrDrawableStart=0x7f0100fd;
		public static final int ptcrDrawableEnd=0x7f0100fe;
		public static final int ptcrOverScroll=0x7f0100ff;
		public static final int ptcrHeaderTextAppearance=0x7f010100;
		public static final int ptcrSubHeaderTextAppearance=0x7f010101;
		public static final int ptcrAnimationStyle=0x7f010102;
		public static final int ptcrScrollingWhileRefreshingEnabled=0x7f010103;
		public static final int ptcrListViewExtrasEnabled=0x7f010104;
		public static final int ptcrRotateDrawableWhilePulling=0x7f010105;
		public static final int ptcrAdapterViewBackground=0x7f010106;
		public static final int ptcrDrawableTop=0x7f010107;
		public static final int ptcrDrawableBottom=0x7f010108;
		
		// PullToCollapse
		public static final int ptcTopLayout=0x7f010109;
		public static final int ptcBottomLayout=0x7f01010a;
		public static final int ptcHeaderTextColor=0x7f01010b;
		public static final int ptcHeaderSubTextColor=0x7f01010c;
		public static final int ptcMode=0x7f01010d;
		public static final int ptcShowIndicator=0x7f01010e;
		public static final int ptcDrawable=0x7f01010f;
		public static final int ptcDrawableStart=0x7f010110;
		public static final int ptcDrawableEnd=0x7f010111;
		public static final int ptcOverScroll=0x7f010112;
		public static final int ptcHeaderTextAppearance=0x7f010113;
		public static final int ptcSubHeaderTextAppearance=0x7f010114;
		public static final int ptcAnimationStyle=0x7f010115;
		public static final int ptcScrollingWhileRefreshingEnabled=0x7f010116;
		public static final int ptcListViewExtrasEnabled=0x7f010117;
		public static final int ptcRotateDrawableWhilePulling=0x7f010118;
		public static final int ptcAdapterViewBackground=0x7f010119;
		public static final int ptcDrawableTop=0x7f01011a;
		public static final int ptcDrawableBottom=0x7f01011b;
	}

	public static final class dimen {
		public static final int indicator_corner_radius=0x7f090022;
	    public static final int indicator_internal_padding=0x7f090023;
	    public static final int indicator_right_padding=0x7f090021;
	    public static final int header_footer_left_right_padding=0x7f090024;
	    public static final int header_footer_top_bottom_padding=0x7f090025;
	}

	public static final class drawable {
		public static final int indicator_arrow=0x7f0202ef;
		public static final int indicator_bg_bottom=0x7f0202f0;
		public static final int indicator_bg_top=0x7f0202f1;

		public static final int ic_launcher = 0x7f020217;
		public static final int default_ptr_flip=0x7f02017f;
	    public static final int default_ptr_rotate=0x7f020180;
	}

	public static final class id {
		public static final int gridview=0x7f0d0000;
	    public static final int scrollview=0x7f0d0002;
	    public static final int webview=0x7f0d0001;
	    
	    public static final int both=0x7f0d0010;
	    public static final int disabled=0x7f0d001b;
	    public static final int manualOnly=0x7f0d001c;
	    public static final int pullDownFromTop=0x7f0d001d;
	    public static final int pullFromEnd=0x7f0d001e;
	    public static final int pullFromStart=0x7f0d001f;
	    public static final int pullUpFromBottom=0x7f0d0020;
	    public static final int flip=0x7f0d0021;
	    public static final int rotate=0x7f0d0022;
	    public static final int fl_inner=0x7f0d03b2;
	    public static final int pull_to_refresh_image=0x7f0d03b3;
	    public static final int pull_to_refresh_progress=0x7f0d03b4;
	    public static final int pull_to_refresh_text=0x7f0d03b5;
	    public static final int pull_to_refresh_sub_text=0x7f0d03b6;
	}

	public static final class layout {
		public static final int main=0x7f0300f0;
		public static final int pull_to_refresh_header_horizontal = 0x7f030127;
	    public static final int pull_to_refresh_header_vertical = 0x7f030128;
	}

	public static final class string {
		public static final int app_name = 0x7f06000a;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f06008e;
	    public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f060090;
	    public static final int pull_to_refresh_from_bottom_release_label = 0x7f06008f;
	    public static final int pull_to_refresh_pull_label = 0x7f06008b;
	    public static final int pull_to_refresh_refreshing_label = 0x7f06008d;
	    public static final int pull_to_refresh_release_label = 0x7f06008c;
	}

	public static final class styleable {
        public static final int[] PullToCollapse = {
            0x7f010109, 0x7f01010a, 0x7f01010b, 0x7f01010c,
            0x7f01010d, 0x7f01010e, 0x7f01010f, 0x7f010110,
            0x7f010111, 0x7f010112, 0x7f010113, 0x7f010114, 
            0x7f010115, 0x7f010116, 0x7f010117, 0x7f010118, 
            0x7f010119, 0x7f01011a, 0x7f01011b };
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
	    
	    // PullToRefresh
		public static final int[] PullToRefresh = {
	        0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
	        0x7f010064, 0x7f010065, 0x7f010066, 0x7f010067,
	        0x7f010068, 0x7f010069, 0x7f01006a, 0x7f01006b,
	        0x7f01006c, 0x7f01006d, 0x7f01006e, 0x7f01006f,
	        0x7f010070, 0x7f010071, 0x7f010072,
	        0x7f0100f6, 0x7f0100f7, 0x7f0100f8, 0x7f0100f9, 
	        0x7f0100fa, 0x7f0100fb, 0x7f0100fc, 0x7f0100fd,
	        0x7f0100fe, 0x7f0100ff, 0x7f010100, 0x7f010101,
	        0x7f010102, 0x7f010103, 0x7f010104, 0x7f010105,
	        0x7f010106, 0x7f010107, 0x7f010108 };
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
	}
}
