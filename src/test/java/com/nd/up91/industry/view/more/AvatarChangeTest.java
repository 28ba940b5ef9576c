/*
 * Robolectric tests change the user's avatar: one picks a picture from the album, crops it in
 * CropImageActivity and checks the upload, the other posts a file that is not a picture on the
 * changePhoto event and checks the refusal. Activities started for a result are only recorded, so
 * the test takes each recorded intent, builds or answers it by hand, and hands the result back
 * with receiveResult.
 */
package com.nd.up91.industry.view.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.nd.up91.core.bus.EventBus;
import com.nd.up91.industry.Screens;
import com.nd.up91.industry.biz.model.User;
import com.nd.up91.industry.data.ServerRule;
import com.nd.up91.industry.p124.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AvatarChangeTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** The next screen started for a result, past the screens started plainly. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        Screens.waitFor(() -> {
            while ((started[0] = shadowOf(from).getNextStartedActivityForResult()) != null && started[0].requestCode < 0) {
                continue;
            }
            return started[0] != null;
        });
        return started[0];
    }

    @Test
    public void aPictureFromTheAlbumIsCroppedUploadedAndKept() throws Exception {
        FragmentActivity main = (FragmentActivity) Screens.signIn("zhangsan", "123456").get();
        Screens.openMine(main).findViewById(R.id.iv_user).performClick();
        DialogFragment[] picker = new DialogFragment[1];
        Screens.waitFor(() -> (picker[0] = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PickAblumDialogFragment.class.getName())) != null && picker[0].getView() != null);
        picker[0].getView().findViewById(R.id.tv_from_album).performClick();
        // Without external storage the album choice is refused with a toast; mounting it lets the
        // second tap start the picker.
        assertEquals(main.getString(R.string.no_sdcard_found), ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picker[0].getView().findViewById(R.id.tv_from_album).performClick();
        ShadowActivity.IntentForResult pick = startedForResult(main);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A real 800 by 600 JPEG is written so the cropper has an image it can decode.
        File picture = new File(main.getFilesDir(), "album.jpg");
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // Answering the pick with RESULT_OK and the file's URI makes the screen start the crop
        // request.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = startedForResult(main);
        // The cropper is built from the crop intent by hand; the wait covers the image loading
        // into the view.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        Screens.waitFor(() -> ((ImageView) cropper.findViewById(R.id.src_img)).getDrawable() != null);
        cropper.findViewById(R.id.btn_crop_save).performClick();
        Screens.waitFor(cropper::isFinishing);
        // The cropper's result code and intent are handed back as if it had returned on its own.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Screens.waitFor(() -> ShadowToast.showedToast("头像上传成功"));
        // The cached user 10001 must hold the new picture address: loopback host, any port, and a
        // name made of the user id, a dash and digits.
        String logo = User.loadFromCache("10001", false).getPicUrl();
        assertTrue(logo, logo.matches("http://127\\.0\\.0\\.1:\\d+/avatars/10001-\\d+\\.jpg"));
    }

    @Test
    public void aFileThatIsNotAPictureIsRefusedAndTheOldPictureStays() throws Exception {
        Activity main = Screens.signIn("zhangsan", "123456").get();
        Screens.openMine(main);
        File notes = new File(main.getFilesDir(), "notes.jpg");
        // The file has a picture's extension but holds text, so only its content marks it as not a
        // picture.
        Files.write(notes.toPath(), "不是图片".getBytes("UTF-8"));
        // Posting the file URI on the bus under changePhoto bypasses the picker and cropper.
        EventBus.postEvent("changePhoto", Uri.fromFile(notes));
        Screens.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.file_type_error)));
        // The cached picture address is still the empty string after the refusal.
        assertEquals("", User.loadFromCache("10001", false).getPicUrl());
    }
}
