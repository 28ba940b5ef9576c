/*
 * Static UI helpers used across screens: number formatting for display, toast reporting of request
 * errors carried in a result Bundle, a hint text with a colored clickable URL, an animation-end
 * hook, and tag-guarded dialog display. The three safeShowDialogFragment variants share one flow.
 * Each looks up the tag, does nothing when that dialog is already visible, and rebuilds through
 * IDialogBuilder when a stale instance is still added. It then adds the dialog in a transaction
 * committed allowing state loss. The Delayed variant reaches the Sleep variant from inside a
 * SafeAsyncTask.
 */
package com.nd.up91.industry.view.helper;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.TextView;

import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.up91.core.base.App;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.base.Config;
import com.nd.up91.industry.p124.R;

public class ViewUtil {

    /**
     * Returns the height of the window's visible display frame, the area below the status bar,
     * rather than the full screen height.
     */
    public static int getRealDisplayHeight(Window window) {
        final Rect rect = new Rect();
        final View decorView = window.getDecorView();
        // 获取到状态栏以下的可视位置大小
        decorView.getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    /**
     * 格式化为float值到1位小数，如果值为整数值，则不显示小数点
     * @param value
     * @return
     */
    public static String getFloatString(float value){
        String roundedValue;
        
        // 是否为整数值，如果是整数则不显示小数点
        int intValue = (int)value;
        // Whole values print without a decimal point: 3.0f gives "3". Otherwise one place is kept:
        // 2.46f becomes Math.round(24.6) = 25, and 25 / 10.0 prints "2.5".
        if(value == (float)intValue){
            roundedValue = String.valueOf(intValue);
        }else{
            roundedValue = String.valueOf(Math.round(value * 10) / 10.0);
        }
        
        return roundedValue;
    }
    
    /**
     * 格式化为float值到2位小数，如果值为整数值，则不显示小数点
     */
    public static String getFloatString2(float value){
        String roundedValue;
        int intValue = (int)value;
        if(value == (float)intValue){
            roundedValue = String.valueOf(intValue);
        }else{
            // Same scheme with two places: 1.234f becomes round(123.4) = 123 and prints "1.23".
            // Because the result is a double, 1.5f stays "1.5" rather than "1.50".
            roundedValue = String.valueOf(Math.round(value * 100) / 100.0);
        }
        return roundedValue;
    }
    
    /**
     * 提供默认的错误提示
     */
    public static void showDefaultRequestFail(Bundle resultData) {
        // A null bundle gets the generic failure toast, while a bundle without a "message" key
        // shows nothing at all.
        if (resultData == null) {
            ToastHelper.toast(App.getApplication(), R.string.net_request_fail);
        } else {
            if (resultData.containsKey("message")) {
                String msg = resultData.getString("message");
                // Long server messages are cut to their first 100 characters plus "..." to keep
                // the toast short.
                if (msg.length() > 100) {
                    msg = msg.substring(0, 100) + "...";
                }
                ToastHelper.toast(App.getApplication(), msg);

            }
        }
    }

    /**
     * Returns true only when a toast was shown, so callers can fall back to their own handling on
     * false.
     */
    public static boolean showRequestServiceError(Bundle resultData) {
        if (resultData != null) {
            final String msg = resultData.getString("message");
            if (msg != null) {
                ToastHelper.toast(msg);
                return true;
            }
        }
        return false;
    }

    /**
     * 重置发展潜训列表的空数据提示
     * 
     * @param content
     */
    public static void resetTrainEmptyView(TextView content) {
        SpannableStringBuilder stringBuilder = genDefaultTrainHintMessage();
        content.setText(stringBuilder);
        // LinkMovementMethod is what makes the URLSpan inside the text respond to taps.
        content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 生成默认颜色的带链接提示语
     */
    public static SpannableStringBuilder genDefaultTrainHintMessage() {
        Resources res = App.getApplication().getResources();
        String headerStr = res.getString(R.string.train_no_study_website);
        String endStr = res.getString(R.string.train_sign_up);
        SpannableStringBuilder stringBuilder = genTrainHintMessage(headerStr, endStr,
                com.nd.up91.ui.R.color.gray_99);
        return stringBuilder;
    }

    /**
     * 根据传入的颜色值，生成带有链接提示语
     */
    public static SpannableStringBuilder genTrainHintMessage(String headerStr, String endStr,
            int colorRes) {
        // The text is header + " " + url + " " + end. With a three-character header, s is 4
        // characters long, so a 20-character URL occupies indexes 4 to 24, and both spans cover
        // exactly that range.
        String trainUrl = Config.ABOUT_BOTTOM_TIP;

        String s = headerStr + " ";
        endStr = " " + endStr;
        String str = s + trainUrl + endStr;

        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // 通过parcel生成src, 方便处理
        Parcel parcel = Parcel.obtain();
        parcel.writeString(trainUrl);
        // Rewinding to position 0 lets the URLSpan(Parcel) constructor read back the URL string
        // just written.
        parcel.setDataPosition(0);
        style.setSpan(new URLSpan(parcel), s.length(), s.length() + trainUrl.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 设置颜色样式
        style.setSpan(new ForegroundColorSpan(App.getApplication().getResources().getColor(colorRes)),
                s.length(), s.length()
                + trainUrl.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return style;
    }

    /**
     * Sets the animation's single listener, replacing any earlier one; the runnable runs on each
     * onAnimationEnd callback.
     */
    public static void bindActionForAnimEnd(Animation anim, final Runnable runnable) {
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                runnable.run();
            }
        });
    }

	
	/**
     * 创建一个Dialog,创建之前会检查同名的Dialog是否存在；如果存在，则收取并重新创建。
     *
     * @param  builder DialogFragment的生成器
     * @param  tag     与DialogFragment相对应的Tag。建议统一放在DialogFragment的类里面作为常量。
     *                 若想获取引用，可直接调用FragmentManager.findFragmentByTag(tag)找到DialogFragment
     *
     * */
    public static synchronized <T extends DialogFragment> void safeShowDialogFragment(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        // Unchecked cast: the caller must use a tag that only ever holds a fragment of type T.
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = builder.build();
        } else if (fragment.isVisible()) {
            return;
        }

        // An instance that is added but not visible is dismissed and replaced by a fresh build, so
        // the tag never ends up attached twice.
        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = builder.build();
        }

        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, tag);
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state; any exception from the transaction is only logged.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
    }
    
    /**
     * 创建一个Dialog,创建之前会检查同名的Dialog是否存在；如果存在，则收取并重新创建。
     * 提交后休眠500毫秒。
     *
     * @param  builder DialogFragment的生成器
     * @param  tag     与DialogFragment相对应的Tag。建议统一放在DialogFragment的类里面作为常量。
     *                 若想获取引用，可直接调用FragmentManager.findFragmentByTag(tag)找到DialogFragment
     *
     * */
    public static synchronized <T extends DialogFragment> void safeShowDialogFragmentSleep(FragmentManager fm, IDialogBuilder<T> builder, String tag) {
        T fragment = (T) fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = builder.build();
        } else if (fragment.isVisible()) {
            return;
        }

        if (fragment.isAdded()) {
            fragment.dismiss();
            fragment = builder.build();
        }

        try {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Ln.e(e);
        }
        // The 500 ms sleep runs while the class-wide lock of these synchronized methods is held,
        // so concurrent calls queue behind it.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 创建一个Dialog,创建之前会检查同名的Dialog是否存在；如果存在，则收取并重新创建。
     * 在后台任务中执行。
     *
     * @param  builder DialogFragment的生成器
     * @param  tag     与DialogFragment相对应的Tag。建议统一放在DialogFragment的类里面作为常量。
     *                 若想获取引用，可直接调用FragmentManager.findFragmentByTag(tag)找到DialogFragment
     *
     * */
    public static synchronized <T extends DialogFragment> void safeShowDialogFragmentDelayed(final FragmentManager fm,
                                                                          final IDialogBuilder<T> builder, final String tag) {
        // Only scheduling happens here; the tag check, the transaction and the sleep all run
        // inside the task's call().
        new SafeAsyncTask<Void>() {
            @Override
            public Void call() throws Exception {
                ViewUtil.safeShowDialogFragmentSleep(fm, builder, tag);
                return null;
            }
        }.execute();
    }


    /**
     * 负责提供一个新的DialogFragment实例。若它不是一个单例，则每次一个新的实例。
     *
     * */
    public static interface IDialogBuilder<T extends DialogFragment> {
        T build();
    }
    
}
