/*
 * Shows a full-width dialog where the user chooses a portrait image from the photo album or the
 * camera, or cancels. The album, camera and crop work is handed to a PortraitModify helper.
 * bindView builds the helper with this fragment, the crop listener and any photo and crop URIs
 * restored in onCreate, and onActivityResult forwards every result to it. When a crop succeeds,
 * the image Uri is posted as "changePhoto" and the dialog closes 200 ms later. onSaveInstanceState
 * saves the helper's current URIs, and onDestroy removes its temporary camera file and recycles
 * its avatar bitmap.
 */
package com.nd.up91.industry.view.more;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.up91.core.annotation.inject.InjectView;
import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.cropiamge.PortraitModify;
import com.nd.up91.industry.view.base.BaseDialogFragment;

/**
 * 选择照片，拍照的对话框
 */
public class PickAblumDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = PickAblumDialogFragment.class.getSimpleName();

    @InjectView(id = R.id.tv_cancel)
    private TextView tvCancel;
    @InjectView(id = R.id.tv_from_album)
    private TextView tvFromAlbum;
    @InjectView(id = R.id.tv_from_camera)
    private TextView tvFromCamera;
    private PortraitModify mModifier;
    /**
     * These two fields only carry URIs from restored state into the helper and back out when
     * saving. While the dialog is live, the helper holds the current values.
     */
    private Uri mPhotoUri = null;
    private Uri mCropUri = null;
    private static final int PHOTO_SIZE = 120;

    public static PickAblumDialogFragment newInstance() {
        PickAblumDialogFragment fragment = new PickAblumDialogFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A tap outside the dialog dismisses it, the same as the cancel item.
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Reads the keys that onSaveInstanceState writes. A missing or empty string leaves the field
     * null, so the helper starts with no earlier photo or crop URI. The fields must be set before
     * bindView builds the helper.
     */
    protected void setSavedData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            String uriString = savedInstanceState.getString("photoUri");
            if (!TextUtils.isEmpty(uriString)) {
                mPhotoUri = Uri.parse(uriString);
            }

            uriString = savedInstanceState.getString("cropUri");
            if (!TextUtils.isEmpty(uriString)) {
                mCropUri = Uri.parse(uriString);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 恢复保存的状态
        setSavedData(savedInstanceState);

        // The window block only runs when a dialog already exists. It keeps the current
        // attributes, makes the window as wide as the screen and lets its height wrap the content.
        setStyle(STYLE_NO_FRAME, com.nd.up91.ui.R.style.Transparent_full_screen);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);

        }

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.dialog_pick_ablum, null);
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The helper gets the restored URIs here. Camera and crop steps can replace them later,
        // which is why onSaveInstanceState reads them back from the helper.
        mModifier = new PortraitModify(this, mOnCropImageSucessListener, mPhotoUri, mCropUri);
        tvCancel.setOnClickListener(this);
        tvFromAlbum.setOnClickListener(this);
        tvFromCamera.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed on unfiltered, so mModifier must already exist, which bindView
        // ensures.
        mModifier.myOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getAnimStyle() {
        return com.nd.up91.ui.R.style.DialogWindowAnimUp;
    }

    // 头像裁剪成功，回调显示图像
    private PortraitModify.OnCropImageSucessListener mOnCropImageSucessListener = new PortraitModify.OnCropImageSucessListener() {

        @Override
        public void succeedCropImage(Uri myUriStr) {

            // The cropped image Uri goes out under the event name "changePhoto". The Handler then
            // waits 200 ms before dismissing.
            EventBus.postEvent("changePhoto", myUriStr);
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // 关闭对话框
                    dismiss();
                }
            }, 200);

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_from_album:
                mModifier.openPhotoLibraryMenu();
                break;

            case R.id.tv_from_camera:
                mModifier.openImageCaptureMenu();
                break;

            case R.id.tv_cancel:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only non-null URIs are written, so setSavedData sees an absent key and keeps the field
        // null.
        mPhotoUri = mModifier.getPhotoUri();
        if (mPhotoUri != null) {
            outState.putString("photoUri", mPhotoUri.toString());
        }

        mCropUri = mModifier.getCropUri();
        if(mCropUri != null ){
            outState.putString("cropUri", mCropUri.toString());
        }
    }

    @Override
    public void onDestroy() {
        // The temporary camera file is deleted before the superclass teardown. After it, the
        // avatar bitmap is recycled only if it exists and is not already recycled. System.gc only
        // asks for a collection.
        mModifier.deleTempCameraFile();
        super.onDestroy();
        Bitmap bAvatar = mModifier.getAvatar();
        // 清理垃圾内存
        if (bAvatar != null && !bAvatar.isRecycled()) {
            bAvatar.recycle();
        }
        System.gc();
    }

}
