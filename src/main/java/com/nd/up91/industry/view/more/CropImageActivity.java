/*
 * Lets the user crop a picture into an avatar. bindView reads the source Uri from the "mCropUri"
 * extra, or finishes at once if the extra is absent, and starts LoadPictureTask. That task decodes
 * a downscaled bitmap, rotates it by the file's EXIF angle and hands it to the crop view. Save
 * starts ProcessCropImageTask, which clips the view, scales the result to the avatar size, stores
 * it through PhotoUtil, and returns its Uri under the same "mCropUri" extra with RESULT_OK. Each
 * task shows its own loading dialog in onPreExecute and dismisses it when done, and mPrimaryBitmap
 * is recycled in onDestroy.
 */
package com.nd.up91.industry.view.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.nd.up91.core.base.SafeAsyncTask;
import com.nd.up91.core.ui.helper.ToastHelper;
import com.nd.up91.core.util.Ln;
import com.nd.up91.industry.p124.R;
import com.nd.up91.industry.util.BitmapToolkit;
import com.nd.up91.industry.util.PhotoUtil;
import com.nd.up91.industry.util.cropiamge.PortraitModify;
import com.nd.up91.industry.view.base.BaseActivity;
import com.nd.up91.industry.view.helper.ViewUtil;
import com.nd.up91.industry.view.widget.CutAvatarView;

import java.io.File;
import java.io.InputStream;

public class CropImageActivity extends BaseActivity implements View.OnClickListener {

    private CutAvatarView mCropView; //剪切头像的控件
    /**
     * Written only by getBarHeight, from the top of the window's visible display frame.
     */
    private int mStatusBarHeight = 0; //状态栏的高度
    private Uri mOriginalUri;
    private boolean isSavePhoto = false;
    private Button mBtnSave; //保存按钮
    private Button mBtnCancle; //回到按钮
    private Bitmap mPrimaryBitmap = null; //需要处理的图片
    /**
     * Created here, but showLoading replaces it with a fresh instance each time, and hideLoading
     * dismisses whichever instance is current.
     */
    private CropImageLoadingDialogFragment mLoadImageLoading = CropImageLoadingDialogFragment.newInstance(R.string.pic_loading); //加载图片时的Loading
    private CropImageLoadingDialogFragment mCropImageLoading; //剪切时的Loading
    /**
     * Set in the crop task's onPreExecute and cleared in its onException and onFinally; onClick
     * reads it before starting another crop.
     */
    private boolean isCroping = false;  //判断是否再剪切
    /**
     * Longest side in pixels above which decodeUriAsBitmap subsamples the image.
     */
    final int IMAGE_MAX_SIZE = 720; //最大宽度
    /**
     * Written by ProcessCropImageTask.call on the worker thread and read in onSuccess to build the
     * result intent.
     */
    private Uri uri; // 保存等通过uri 拿得处理好的图片地址路经
    private SafeAsyncTask mProcessCropImageTask; //剪切图片的异步任务


    @Override
    protected void bindView(Bundle savedInstanceState) {
        mCropView = (CutAvatarView) findViewById(R.id.src_img);
        // Without the extra there is no source image, so the activity closes before the buttons or
        // the load task are set up.
        if (getIntent() == null || !getIntent().hasExtra("mCropUri")) {
            ToastHelper.toast("portrait_no_picture");
            finish();
            return;
        }
        mOriginalUri = Uri.parse(getIntent().getStringExtra("mCropUri"));
        mBtnSave = (Button) findViewById(R.id.btn_crop_save);
        mBtnSave.setOnClickListener(this);
        mBtnCancle = (Button) findViewById(R.id.btn_crop_cancle);
        mBtnCancle.setOnClickListener(this);
        // Loading runs off the main thread, and the crop view stays empty until onSuccess sets the
        // bitmap.
        new LoadPictureTask().execute();

    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_portrait_crop);
    }

    /**
     * 显示剪切正在执行的Loading
     */
    private void showCorping() {
        try {
            ViewUtil.safeShowDialogFragment(getSupportFragmentManager(), new ViewUtil.IDialogBuilder<CropImageLoadingDialogFragment>() {
                @Override
                public CropImageLoadingDialogFragment build() {
                    mCropImageLoading = CropImageLoadingDialogFragment.newInstance(R.string.pic_croping);
                    return mCropImageLoading;
                }
            }, CropImageLoadingDialogFragment.class.getSimpleName() + CropImageLoadingDialogFragment.FG_DIALOG_CROPING_NOTE);
        } catch (Exception e) {
        }
    }

    /**
     * 显示加载图片正在执行的Loading
     */
    private void showLoading() {
        try {
            ViewUtil.safeShowDialogFragment(this.getSupportFragmentManager(), new ViewUtil.IDialogBuilder<CropImageLoadingDialogFragment>() {
                @Override
                public CropImageLoadingDialogFragment build() {
                    mLoadImageLoading = CropImageLoadingDialogFragment.newInstance(R.string.pic_loading);
                    return mLoadImageLoading;
                }
            }, CropImageLoadingDialogFragment.class.getSimpleName() + CropImageLoadingDialogFragment.FG_DIALOG_LOADING_NOTE);
        } catch (Exception e) {
        }
    }


    /**
     * 关闭剪切图片的Loading
     */
    private void hideCorping() {
        try {
            if (mCropImageLoading != null) {
                mCropImageLoading.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * 关闭加载图片的Loading
     */
    private void hideLoading() {
        try {
            if (mLoadImageLoading != null) {
                mLoadImageLoading.dismiss();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_crop_save) {
            // A task starts when none exists yet or the last one has cleared isCroping; while a
            // crop is running, further taps do nothing.
            if (mProcessCropImageTask == null || isCroping == false) {
                mProcessCropImageTask = new ProcessCropImageTask();
                mProcessCropImageTask.execute();
            }
        } else if (id == R.id.btn_crop_cancle) {
            finish();
        }
    }


    /**
     * 从URI中获取图片，并按比例缩小，防止生成BitMap的时候出现OOM
     *
     * @param uri 图片的URI
     * @return 解码后的BitMap，失败时为null
     */
    private Bitmap decodeUriAsBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only width and height and allocates no pixels. The stream is
            // then closed and reopened because this pass consumed it.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                // Picks the power of two nearest to longest side / 720. For a 3000 px side,
                // log(720/3000)/log(0.5) is about 2.06, which rounds to 2, so scale is 4 and the
                // decode is about 750 px.
                scale = (int) Math.pow(2, (int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
            }

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // inSampleSize keeps one pixel in every scale along each side, so memory drops by
            // about scale squared.
            o2.inSampleSize = scale;
            in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();
        } catch (Exception e) {
            Ln.e(e);
        }
        return bitmap;
    }


    /**
     * 获取系统bar的高度
     */
    private void getBarHeight() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is the first row of the window not covered by the system bar, and it is taken
        // as that bar's height.
        mStatusBarHeight = frame.top;
    }


    /**
     * 设置图片旋转角度。
     *
     * @param bitmap        需要处理的BitMap
     * @param degree   需要旋转的角度
     * @return  处理后的BitMap
     */
    private Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // Zero degrees returns the input unchanged. Otherwise the original is recycled and
        // replaced by the rotated copy.
        if (degree != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            try {
                Bitmap tempBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                bitmap.recycle();
                bitmap = tempBmp;
            } catch (OutOfMemoryError e) {
            }
        }
        return bitmap;
    }

    
    /**
     * 获取图片的方向信息
     * @param filename  图片文件的完整路径
     * @return          返回对应的角度
     */
    private int getDegree(String filename) {
        int result = 0;
        int orientation = 0;
        try {
            ExifInterface tempExif = new ExifInterface(filename);
            // Missing or unreadable EXIF leaves orientation at 0. Any value other than the three
            // rotations, for example a flip, maps to 0 degrees.
            orientation = tempExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

        } catch (Exception e) {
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
        }
        return result;
    }


    /**
     * 退出界面时清理Bitmap
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The check leaves a bitmap alone if it was never loaded or is already recycled.
        if (mPrimaryBitmap != null && !mPrimaryBitmap.isRecycled()) {
            mPrimaryBitmap.recycle();
            mPrimaryBitmap = null;
        }

    }

    /**
     * 显示图片页面加载图片数据的异步方法
     */
    private class LoadPictureTask extends SafeAsyncTask<Integer> {

        /**
         * 加载
         * @return 0表示加载成功，其他表示加载失败
         * @throws Exception
         */
        @Override
        public Integer call() throws Exception {
            // call runs on the background thread and sets the field that the crop view later
            // displays.
            mPrimaryBitmap = decodeUriAsBitmap(mOriginalUri);
            if (mPrimaryBitmap != null) {

                int degree = 0;
                // The rotation needs a real file path to read EXIF from; if the Uri does not
                // resolve to an existing file, the bitmap is used unrotated.
                File cropCameraFile = new File(PhotoUtil.getImgLocalPathByUri(CropImageActivity.this, mOriginalUri));
                if (cropCameraFile != null && cropCameraFile.exists()) {
                    if (cropCameraFile != null) {
                        degree = BitmapToolkit.getDegree(cropCameraFile.getAbsolutePath());
                    }
                    // For example, a photo tagged ROTATE_90 gets degree 90 and is turned upright
                    // before it is shown.
                    if (degree > 0) {
                        mPrimaryBitmap = BitmapToolkit.rotateBitmap(mPrimaryBitmap, degree);
                    }

                }
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        protected void onPreExecute() throws Exception {
            showLoading();

        }


        @Override
        protected void onSuccess(Integer result) throws Exception {
            hideLoading();
            if (result == 0) {
                mCropView.setImageBitmap(mPrimaryBitmap);
            } else {
                ToastHelper.toast(R.string.pic_load_fail);
                finish();
            }
        }


        @Override
        protected void onException(Exception e) throws RuntimeException {
            hideLoading();
            ToastHelper.toast(R.string.pic_load_fail);
            // After a load error the toast appears and the activity closes 200 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 200);
        }

        @Override
        protected void onFinally() throws RuntimeException {
            hideLoading();
        }
    }


	/**
	 * 裁剪图片。
	 */
	private class ProcessCropImageTask extends SafeAsyncTask<Integer> {

		@Override
		public Integer call() throws Exception {
            // A null clip returns -1, which onSuccess reports with the crop-failure toast.
            Bitmap finalBmp = mCropView.clip(false);
            if (finalBmp == null) {
                return -1;
            }

            // 尺寸不符时缩放到头像尺寸
            if (finalBmp.getHeight()!= PortraitModify.SIZE_FOR_MY_AVATAR || finalBmp.getWidth() != PortraitModify.SIZE_FOR_MY_AVATAR ) {
                Bitmap bakBit = PhotoUtil.zoomBitmap(finalBmp,PortraitModify.SIZE_FOR_MY_AVATAR,
                        PortraitModify.SIZE_FOR_MY_AVATAR);
                finalBmp.recycle();
                finalBmp = bakBit;
            }

            // The stored image's Uri becomes the activity result. The bitmap is recycled right
            // after, since from here on only the saved copy is used.
            uri = PhotoUtil.insertImageToSD(getApplication(), finalBmp);
            Ln.d("crop_uri:" + String.valueOf(uri));
            if (finalBmp != null && !finalBmp.isRecycled()) {
                finalBmp.recycle();
            }
			return 0;
		}


		@Override
		protected void onPreExecute() throws Exception {
			super.onPreExecute();
			isCroping = true;
			showCorping();
			// myInvalidate runs on the main thread before call clips the view.
			mCropView.myInvalidate();
		}

		@Override
		protected void onSuccess(Integer result) throws Exception {
			hideCorping();
			super.onSuccess(result);
			if (result == 0) {
				// The result is delivered after a 200 ms delay, and the caller reads the new
				// image's Uri from the "mCropUri" extra.
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("mCropUri", uri.toString());
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}, 200);
			} else {
				ToastHelper.toast(R.string.pic_crop_fail);
			}
		}

		@Override
		protected void onException(Exception e) throws RuntimeException {
			super.onException(e);
			// isCroping is cleared both here and in onFinally, so a failed crop allows Save to
			// start a new task.
			isCroping = false;
			hideCorping();
			ToastHelper.toast(R.string.pic_crop_fail);
		}

		@Override
		protected void onFinally() throws RuntimeException {
			super.onFinally();
			isCroping = false;
		}

	}

}
