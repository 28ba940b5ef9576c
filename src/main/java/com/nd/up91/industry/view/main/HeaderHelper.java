package com.nd.up91.industry.view.main;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.nd.up91.ui.widget.CustomHeaderFragment;

/**
 * Gives the screens' headers their common look.
 */
public class HeaderHelper {

    private static final int GRAY = Color.parseColor("#F2F2F2");

    public static void setGrayStyle(CustomHeaderFragment header) {
        setGrayStyle(header, true);
    }

    /**
     * The grey header; a top-level page (isRoot) has no back button, another screen's back
     * button goes back.
     */
    public static void setGrayStyle(CustomHeaderFragment header, boolean isRoot) {
        if (header.getView() != null) {
            header.getView().setBackgroundColor(GRAY);
        }
        if (isRoot) {
            header.setLeftView(new View(header.getActivity()));
        }
    }

    public static void setHeaderRightIcon(CustomHeaderFragment header, int drawableRes, View.OnClickListener listener) {
        ImageView icon = new ImageView(header.getActivity());
        icon.setImageResource(drawableRes);
        icon.setOnClickListener(listener);
        header.setRightView(icon);
    }
}
