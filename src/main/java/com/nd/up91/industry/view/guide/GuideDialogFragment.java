/*
 * Three public entry points lead into show(), which reads a per-guide flag from the "guide" shared
 * preferences, marks the guide as shown, captures the screen and hands the bitmap and the clear
 * rectangle straight to the new fragment's fields before adding it. onCreateView then stacks
 * layers in a full-screen FrameLayout: the blurred capture, a translucent black shade, an
 * unblurred crop of the clear rectangle at its own position, and last the guide's layout on top.
 * The capture and rectangle live only in fields, so a dialog that the system recreates shows the
 * shade and the guide without the blurred backdrop.
 */
package com.nd.up91.industry.view.guide;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.up91.core.base.App;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.util.ViewBlurUtil;

/**
 * 新手引导: lays a guide's layout over the screen the first time the user comes to it. Behind it
 * the screen is blurred, except the part the guide points at; a tap closes it. Each guide is
 * shown once per installation.
 */
public class GuideDialogFragment extends DialogFragment {

    /** A screen that a guide blurs: its root view, and the part kept clear (null for none). */
    public interface BlurScreenListener {
        /**
         * Read once, when showGuide runs; its current drawing becomes the backdrop.
         */
        View getActivityRootView();

        /**
         * Coordinates relative to the root view's top-left corner, since the rectangle is cut
         * directly out of the capture of that view.
         */
        Rect getClipRect();
    }

    /**
     * Preferences file holding one boolean per guide, keyed by the Guide constant's name.
     */
    private static final String PREFS = "guide";
    private static final String ARG_GUIDE = "guide";

    /** The blurred screen and its clear part; not kept when the dialog is recreated. */
    private Bitmap mScreen;
    private Rect mClear;

    /**
     * A null listener gives a guide with no backdrop and no clear part.
     */
    public static void showGuide(FragmentManager fm, Guide guide, BlurScreenListener listener) {
        View root = listener == null ? null : listener.getActivityRootView();
        show(fm, guide, root, listener == null ? null : listener.getClipRect());
    }

    public static void showMiniGuide(FragmentManager fm, Guide guide) {
        show(fm, guide, null, null);
    }

    /** A guide of the exercise module: view, inside rootView, is the part kept clear. */
    public static void showMiniGuide(FragmentManager fm, int type, View rootView, View view) {
        Guide guide = Guide.ofType(type);
        if (guide == null) {
            Ln.e("unknown guide type " + type);
            return;
        }
        Rect clear = null;
        if (rootView != null && view != null) {
            int[] root = new int[2];
            int[] at = new int[2];
            rootView.getLocationInWindow(root);
            view.getLocationInWindow(at);
            // Converts window coordinates into the root's own: a root at (0, 50) and a 100x40 view
            // at (20, 150) give Rect(20, 100, 120, 140).
            clear = new Rect(at[0] - root[0], at[1] - root[1], at[0] - root[0] + view.getWidth(), at[1] - root[1] + view.getHeight());
        }
        show(fm, guide, rootView, clear);
    }

    private static void show(FragmentManager fm, Guide guide, View root, Rect clear) {
        SharedPreferences prefs = App.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // One tag per guide, so different guides can be added together while the same guide is
        // never stacked twice.
        String tag = GuideDialogFragment.class.getSimpleName() + guide.name();
        // When fm is null this returns before the flag is written, so the guide can still appear
        // on a later call.
        if (fm == null || prefs.getBoolean(guide.name(), false) || fm.findFragmentByTag(tag) != null) {
            return;
        }
        // The flag is set as soon as the dialog is added, not when the user closes it.
        prefs.edit().putBoolean(guide.name(), true).apply();

        GuideDialogFragment fragment = new GuideDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_GUIDE, guide);
        fragment.setArguments(args);
        // Captured now, while the screen still has its size and content, because the fragment's
        // own views are built later.
        fragment.mScreen = snapshot(root);
        fragment.mClear = clear;
        // commitAllowingStateLoss lets this run even after the activity has saved its state, where
        // commit() would throw.
        fm.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
    }

    /** The view as drawn now, or null when it has no size yet. */
    private static Bitmap snapshot(View root) {
        // A view not yet laid out has zero width or height, and Bitmap.createBitmap throws for
        // those sizes.
        if (root == null || root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A frameless, transparent full-screen style, so the stacked layers cover the whole
        // window.
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.Transparent_full_screen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guide comes from the arguments, which survive recreation, unlike mScreen and mClear.
        Guide guide = (Guide) getArguments().getSerializable(ARG_GUIDE);
        FrameLayout root = new FrameLayout(getActivity());
        ViewGroup.LayoutParams full = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (mScreen != null) {
            ImageView blurred = new ImageView(getActivity());
            ViewBlurUtil.blur(getActivity(), mScreen, blurred);
            root.addView(blurred, full);
        }
        View shade = new View(getActivity());
        // Alpha 0x99 is 153 of 255, about 60% black over the blurred capture.
        shade.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        root.addView(shade, full);
        // A copy, because Rect.intersect changes the rectangle in place and mClear must stay
        // intact for a later onCreateView.
        Rect clear = mClear == null || mScreen == null ? null : new Rect(mClear);
        // Clips to the capture's bounds so createBitmap never reads outside it; on a 480-wide
        // capture, (-10, 20, 50, 60) becomes (0, 20, 50, 60), and a rectangle lying wholly outside
        // adds no layer.
        if (clear != null && clear.intersect(0, 0, mScreen.getWidth(), mScreen.getHeight())) {
            ImageView sharp = new ImageView(getActivity());
            sharp.setImageBitmap(Bitmap.createBitmap(mScreen, clear.left, clear.top, clear.width(), clear.height()));
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(clear.width(), clear.height());
            lp.leftMargin = clear.left;
            lp.topMargin = clear.top;
            root.addView(sharp, lp);
        }
        // Attached as the last children, so the guide's layout draws above the shade and the clear
        // crop.
        inflater.inflate(guide.getLayoutId(), root, true);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Allowing state loss keeps a tap that lands after the state is saved from
                // throwing.
                dismissAllowingStateLoss();
            }
        });
        return root;
    }
}
