/*
 * Robolectric tests of ImageSelector: the camera intent it starts, reading back the captured file
 * at a requested size, and imageBmpFromLocal. png() writes a real PNG file and is shared with
 * OffUIImplementationTest. Before each test, bitmap decoding is set to reject invalid data, so a
 * file that is not an image fails to decode.
 */
package tormeVo.Util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {

    @Before
    public void decodeAsDevice() {
        // With invalid data disallowed, ShadowBitmapFactory refuses bytes that are not an image.
        // Without this setting, the text file below could decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    /**
     * Creates missing parent folders and writes a blank ARGB_8888 bitmap of the given size as PNG,
     * a lossless format for which quality 100 makes no difference. It returns the file so callers
     * can chain getPath().
     */
    public static File png(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void openCameraAndReceiveShareTheOutputFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageSelector selector = new ImageSelector(7);
        selector.openCamera(activity);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        File file = new File(Environment.getExternalStorageDirectory(), "img.png");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        assertEquals(7, started.requestCode);
        // The camera is told to write img.png in external storage, and the test puts an 80×60 PNG
        // at that path before calling receive.
        assertEquals(Uri.fromFile(file), started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        png(file, 80, 60);
        // Receive with request code 7 and size 40×30 returns the 80×60 file scaled to exactly
        // 40×30.
        ImageBmp image = selector.receive(7, Activity.RESULT_OK, null, activity, 40, 30);
        assertEquals(40, image.getBitmap().getWidth());
        assertEquals(30, image.getBitmap().getHeight());
        // A different request code or a cancelled result both give null.
        assertNull(selector.receive(8, Activity.RESULT_OK, null, activity, 40, 30));
        assertNull(selector.receive(7, Activity.RESULT_CANCELED, null, activity, 40, 30));
    }

    @Test
    public void imageBmpFromLocalReadsImagesOnly() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        ImageBmp image = ImageSelector.imageBmpFromLocal(png(new File(dir, "a.png"), 10, 20).getPath());
        // A 10×20 image is read back as 300×300, so the size is fixed and the aspect ratio is not
        // kept. The MIME type is image/png.
        assertEquals(300, image.getBitmap().getWidth());
        assertEquals(300, image.getBitmap().getHeight());
        assertEquals("image/png", image.getMime());
        // The file is named .png but holds text. The null result shows that the extension alone
        // does not make a file readable.
        File text = new File(dir, "b.png");
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("not an image".getBytes());
        }
        assertNull(ImageSelector.imageBmpFromLocal(text.getPath()));
    }
}
