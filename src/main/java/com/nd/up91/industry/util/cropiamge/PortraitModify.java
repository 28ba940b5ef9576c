/*
 * Drives the pick-and-crop flow for an avatar picture. openImageCaptureMenu or
 * openPhotoLibraryMenu launch the camera or gallery, the host forwards its activity results into
 * myOnActivityResult, that method copies the chosen picture into a temporary file and starts
 * CropImageActivity, and the crop result reaches OnCropImageSucessListener. photoUri, mCropUri,
 * mOrginCameraFile and mCropCameraFile carry state between these calls, so one instance must live
 * across the whole round trip. The Handler-taking constructors only hold a decoded bitmap for
 * getAvatar and report failure with HANDLER_ERROR.
 */
package com.nd.up91.industry.util.cropiamge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.PhotoUtil;
import com.nd.up91.industry.view.more.CropImageActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class PortraitModify
{
    public static final int HANDLER_ERROR = 0; //向主页面的Hand发送的头像修改的错误
    public static final int HANDLER_SUCCESS = 1; //向主页面的Hand发送的头像修改的成功
    public static final int HANDLER_FAILE = 2; //向主页面的Hand发送的头像修改的失败
    /**
     * Width and height in pixels sent to CropImageActivity as outputX and outputY, so the
     * requested crop is square.
     */
    public static int SIZE_FOR_MY_AVATAR = 640;
    public static int MAX_SIZE_FOR_SHOWAVATAR = 1920;

    /**
     * Request codes passed to startActivityForResult; myOnActivityResult chooses its branch by
     * matching them, so they must stay distinct.
     */
    public static final int CAMERA_PICKED_WITH_DATA = 1;
    public static final int PHOTO_PICKED_WITH_DATA  = 2;
    public static final int CROP_PHOTO_WITH_DATA    = 3;

    private static final String TAG = "PortraitModify";

    private Dialog mDialog;
    private Activity mContext;
    private Fragment mFragment;
    private OnCropImageSucessListener mListener;

    /**
     * mOrginCameraFile is the picture as taken or picked; mCropCameraFile is the temporary copy
     * handed to cropping and is the only file deleTempCameraFile removes.
     */
    private File mOrginCameraFile = null, mCropCameraFile = null;
    private Bitmap mMyAvatar = null;
    private Uri photoUri = null, mCropUri = null, mMyAvatarUri = null;

    private Handler m_handler;

    /**
     * 在进行弹窗时使用
     * @param ctx
     * @param dlg
     * @param listener
     * @param orgin
     * @param dest
     */
    public PortraitModify(Activity ctx, Dialog dlg, OnCropImageSucessListener listener, Uri orgin, Uri dest)
    {
        mContext = ctx;
        mListener = listener;
        mDialog = dlg;
        photoUri = orgin;
        mCropUri = dest;
    }

    /**
     * 拍照或者从图库取图
     * @param ctx
     * @param listener
     * @param orgin
     * @param dest
     */
    public PortraitModify(Activity ctx, OnCropImageSucessListener listener, Uri orgin, Uri dest)
    {
        mContext = ctx;
        mListener = listener;
        photoUri = orgin;
        mCropUri = dest;
    }
    public PortraitModify(Fragment fragmentCtx, OnCropImageSucessListener listener, Uri orgin, Uri dest)
    {
        mContext = fragmentCtx.getActivity();
        // With mFragment set, startActivityForResult launches through the fragment, so the
        // fragment receives the results and must pass them to myOnActivityResult.
        mFragment = fragmentCtx;
        mListener = listener;
        photoUri = orgin;
        mCropUri = dest;
    }

    /**
     * 从头像Uri解码出头像的Bitmap
     * @param ctx
     * @param srcAvatarUri
     * @param destAvatarUri
     * @param handler
     */
    public PortraitModify(Activity ctx, Uri srcAvatarUri, Uri destAvatarUri, Handler handler)
    {
    	// mListener stays null here, so the menu methods and myOnActivityResult return at once on
    	// this instance; it only fills mMyAvatar for getAvatar.
    	m_handler = handler;
    	mContext = ctx;
    	if((srcAvatarUri != null) && (destAvatarUri != null))
		{
			Bitmap decoded = decodeUriAsBitmap(srcAvatarUri);
			if(decoded != null)
			{
				mMyAvatar = Bitmap.createBitmap(decoded);
			}
			else if(m_handler != null)
			{
				m_handler.sendEmptyMessage(HANDLER_ERROR);
			}
		}
    	else if(m_handler != null)
		{
			m_handler.sendEmptyMessage(HANDLER_ERROR);
		}
    }

    /**
     * 取得头像的Bitmap内容
     * @param ctx
     * @param listener
     * @param bmPortrait
     * @param bmShowPicture
     * @param handler
     */
    public PortraitModify(Activity ctx, OnCropImageSucessListener listener, Bitmap bmPortrait, Bitmap bmShowPicture, Handler handler)
    {
    	m_handler = handler;
    	// A null portrait posts HANDLER_ERROR and leaves mContext and mListener null, so the menu
    	// and result methods then do nothing.
    	if(bmPortrait == null || bmPortrait.getHeight() < 0)
		{
			if(m_handler != null){
				m_handler.sendEmptyMessage(HANDLER_ERROR);
			}
    	}
    	else
    	{
    		mContext = ctx;
    		mListener = listener;
    		mMyAvatar = Bitmap.createBitmap(bmPortrait);
    	}
    }
    
    /**
     * Removes only the temporary copy, never the camera original; does nothing while no copy has
     * been made.
     */
    public void deleTempCameraFile() {
        if(mCropCameraFile != null) {
            Ln.v(TAG, "mCropCameraFile is delete " );
            mCropCameraFile.delete();
        }
    }

    private void initHeadImage() {
        if(mMyAvatar != null){
            mMyAvatar = null;
        }
    }

    /**
     * mCropUri goes in as a string extra, so it must be non-null here or toString throws.
     */
    private Intent getCropImageIntent(int x, int y) {
        Intent intent = new Intent();
        intent.setClass(mContext, CropImageActivity.class);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("mCropUri", mCropUri.toString());

        return intent;
    }

    public void myOnActivityResult(int requestCode, int resultCode, Intent paramIntent)
    {
        // -1 is Activity.RESULT_OK; a cancelled pick, or an instance without listener or context,
        // is ignored.
        if (resultCode != -1 || mListener == null || mContext == null) {
            return;
        }
        if (requestCode == CAMERA_PICKED_WITH_DATA){
            try{
                if(photoUri != null){

                    // The copy is named as temp directory plus GUID plus the source's extension; a
                    // nonzero getTempPath result leaves mCropCameraFile unset.
                    StringBuilder sbPath = new StringBuilder();
                    String itemId = PhotoUtil.GetGUID();
                    int iReturn = PhotoUtil.getTempPath(sbPath);
                    if(iReturn == 0){
                        sbPath.append(itemId).append(".").append(PhotoUtil.getFileExt(mOrginCameraFile));
                        mCropCameraFile = new File(sbPath.toString());
                    }
                    // The camera was told to write to photoUri in openImageCaptureMenu, so this
                    // file normally exists.
                    mOrginCameraFile = new File(photoUri.getPath());

                    // When the file is missing, the result Intent's data URI is queried and the
                    // MediaStore DATA column supplies the picture's path to copy instead.
                    if(!mOrginCameraFile.exists()){
                        if(paramIntent.getData() == null) {
                            return;
                        }
                        photoUri = paramIntent.getData();
                        Cursor cursor=mContext.getContentResolver().query(photoUri, null, null, null, null);
                        try {
                            cursor.moveToFirst();
                            int colum_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            // Without a DATA column there is no path to copy, so the flow ends
                            // without cropping.
                            if(colum_index < 0) {
                                return;
                            }
                            String picPath=cursor.getString(colum_index);
                            File fileSrc = new File(picPath);
                            PhotoUtil.CopyFile(fileSrc, mCropCameraFile);
                            mCropUri = Uri.fromFile(mCropCameraFile);
                        }catch (Exception ex) {
                            ex.printStackTrace();
                            deleTempCameraFile();
                            return;
                        }finally {
                            if(cursor != null){
                                cursor.close();
                            }
                        }
                    }else{
                        PhotoUtil.CopyFile(mOrginCameraFile, mCropCameraFile);
                        mCropUri = Uri.fromFile(mCropCameraFile);
                    }
                    // photoUri now points at the original file, which getPhotoUri returns.
                    photoUri = Uri.fromFile(mOrginCameraFile);

                    Intent intent = getCropImageIntent( SIZE_FOR_MY_AVATAR, SIZE_FOR_MY_AVATAR);//请求裁剪
                    startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
                }
            }catch (Exception localException){
                localException.printStackTrace();
                deleTempCameraFile();
            }
        }
        else if(requestCode == PHOTO_PICKED_WITH_DATA){
            try{
                // The gallery returns a URI that is resolved to a local file path before copying.
                photoUri = paramIntent.getData();
                if(photoUri != null){
                    String path = PhotoUtil.getImgLocalPathByUri(mContext,photoUri);
                    Ln.v(TAG, "photo path: " + path);
                    mOrginCameraFile = new File(path);
                    if (mOrginCameraFile.exists()) {
                        StringBuilder sbPath = new StringBuilder();
                        String itemId = PhotoUtil.GetGUID();
                        int iReturn = PhotoUtil.getTempPath(sbPath);
                        if(iReturn == 0){
                            sbPath.append(itemId).append(".").append(PhotoUtil.getFileExt(mOrginCameraFile));
                            mCropCameraFile = new File(sbPath.toString());

                            // A failed copy shows a toast and starts no crop.
                            if(!PhotoUtil.CopyFile(mOrginCameraFile, mCropCameraFile)){
                                deleTempCameraFile();
                                ToastHelper.toast(R.string.pic_load_fail);
                            }else{
                                mCropUri = Uri.fromFile(mCropCameraFile);
                                Intent intent = getCropImageIntent(SIZE_FOR_MY_AVATAR, SIZE_FOR_MY_AVATAR);//请求裁剪
                                startActivityForResult(intent, CROP_PHOTO_WITH_DATA);
                            }

                        }
                        else{
                            ToastHelper.toast(iReturn);
                        }

                    }
                    else{
                        ToastHelper.toast(R.string.please_select_image_file);
                    }

                }
            }
            catch (Exception localException){
                localException.printStackTrace();
                deleTempCameraFile();
            }
        }
        else if (requestCode == CROP_PHOTO_WITH_DATA) {
            try{
                initHeadImage();
                // CropImageActivity reports its output as a "mCropUri" string extra; without it
                // the listener is not called.
                if(paramIntent.hasExtra("mCropUri")) {
                    mCropUri = Uri.parse(paramIntent.getStringExtra("mCropUri"));
                } else {
                    return;
                }
                if(mListener != null) {
                    mListener.succeedCropImage(mCropUri);
                }
            }catch (Exception localException){
                localException.printStackTrace();
                deleTempCameraFile();
            }
            finally
            {
            	// finally also runs after the early return above, so the temporary copy is deleted
            	// once the listener returns; a listener needing that file must use it inside
            	// succeedCropImage if the URI names it.
            	deleTempCameraFile();
            }
        }else{
            // An unknown request code still removes the temporary copy.
            deleTempCameraFile();
        }
    }

    /**
     * Goes through the ContentResolver, so file and content URIs both work; returns null when the
     * stream cannot be opened or BitmapFactory cannot decode it.
     */
    public Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = mContext.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void startActivityForResult(Intent intent, int requestCode) {
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mContext.startActivityForResult(intent, requestCode);
        }
    }


    public Bitmap getAvatar(){
        return mMyAvatar;
    }

    public void openImageCaptureMenu(){
        if(mListener == null || mContext == null){
            return;
        }
        // Without mounted external storage a toast is shown and no camera is started.
        String sdState = Environment.getExternalStorageState();
        if(!sdState.equals(Environment.MEDIA_MOUNTED)){
            ToastHelper.toast(R.string.no_sdcard_found);
            return;
        }
        try {
            StringBuilder sbPath = new StringBuilder();
            int iReturn = PhotoUtil.getTempPath(sbPath);
            if(iReturn == 0){
                // The camera is told through EXTRA_OUTPUT to write to a new GUID-named .jpg in the
                // temp directory, kept in mOrginCameraFile and photoUri for the camera result
                // branch.
                sbPath.append(PhotoUtil.GetGUID()).append(".jpg");
                mOrginCameraFile = new File(sbPath.toString());
                photoUri = Uri.fromFile(mOrginCameraFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, CAMERA_PICKED_WITH_DATA);
            }else{
                ToastHelper.toast(iReturn);
            }
        }
        catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public void openPhotoLibraryMenu(){
        if(mListener == null || mContext == null){
            return;
        }
        boolean openSucc = true;
        String sdState = Environment.getExternalStorageState();
        if(!sdState.equals(Environment.MEDIA_MOUNTED)) {
            ToastHelper.toast(R.string.no_sdcard_found);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "vnd.android.cursor.dir/image");
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
            } catch (Exception localException) {
                localException.printStackTrace();
                openSucc = false;
            }
            if (!openSucc) {
                try {
                    Intent photo_picker_intent = new Intent();
                    photo_picker_intent.setType("image/*");
                    photo_picker_intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(photo_picker_intent, PHOTO_PICKED_WITH_DATA);

                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        }
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public Uri getCropUri() {
        return mCropUri;
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
     * ROTATE_270 gives 270; a missing tag, an unreadable file or any other value gives 0.
     */
    private int getDegree(String filename) {
        int result = 0;
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(filename);
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (Exception ex) {
        }

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                result = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = 270;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Returns a rotated copy and recycles the input, so callers must drop the old reference;
     * degree 0 returns the input as is, and on OutOfMemoryError the input comes back unrotated and
     * not recycled.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            try {
                Bitmap tempBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
                bitmap.recycle();
                bitmap = tempBmp;
            } catch (OutOfMemoryError e) {

            }
        }

        return bitmap;
    }

    /**
     * Receives the URI of the cropped picture after CropImageActivity reports success.
     */
    public interface OnCropImageSucessListener {

        void succeedCropImage(Uri uri);
    }

}
