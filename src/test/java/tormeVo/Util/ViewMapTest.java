package tormeVo.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewMapTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final HashMap<Integer, View> map = new HashMap<>();

    @Test
    public void setsAndReadsViews() throws Exception {
        TextView text = new TextView(context);
        ImageView image = new ImageView(context);
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        map.put(1, text);
        map.put(2, new EditText(context));
        map.put(3, image);
        map.put(4, bar);
        ViewMap.setContentTextView(map, 1, "mac");
        assertEquals("mac", ViewMap.getContentTextView(map, 1));
        ViewMap.setContentEditText(map, 2, "ip");
        assertEquals("ip", ViewMap.getContentEditText(map, 2));
        Bitmap bitmap = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        ViewMap.setContentImageView(map, 3, bitmap);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());
        ImageBmp bmp = ImageSelector.imageBmpFromLocal(ImageSelectorTest.png(new File(context.getCacheDir(), "v.png"), 4, 4).getPath());
        ViewMap.setContentImageView(map, 3, bmp);
        assertSame(bmp.getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
        ViewMap.setContentImageView(map, context, 3, android.R.drawable.ic_delete);
        assertEquals(android.R.drawable.ic_delete, shadowOf(image.getDrawable()).getCreatedFromResId());
        ViewMap.setVisibility(map, 1, false);
        assertEquals(View.GONE, text.getVisibility());
        assertFalse(ViewMap.getVisibility(map, 1));
        ViewMap.setVisibility(map, 1, true);
        assertTrue(ViewMap.getVisibility(map, 1));
        text.setVisibility(View.INVISIBLE);
        assertFalse(ViewMap.getVisibility(map, 1));
        ViewMap.setProgress(map, 4, 42);
        assertEquals(42, ViewMap.getProgress(map, 4));
    }

    @Test
    public void missingOrWrongViewsGiveEmptyResults() {
        map.put(1, new TextView(context));
        assertNull(ViewMap.getContentTextView(map, 9));
        assertNull(ViewMap.getContentEditText(map, 1));
        assertFalse(ViewMap.getVisibility(map, 9));
        assertEquals(0, ViewMap.getProgress(map, 9));
    }
}
