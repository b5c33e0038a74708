package tormeVo.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * A bitmap with the mime type it is sent as.
 */
public class ImageBmp {

    private Bitmap bitmap;
    private String mime;

    /**
     * Decodes the file scaled to width x height; the bitmap stays null when the file is not an
     * image.
     */
    public void setResizedBitmap(File file, int width, int height) {
        Bitmap original = BitmapFactory.decodeFile(file.getPath());
        bitmap = original == null ? null : Bitmap.createScaledBitmap(original, width, height, true);
    }

    public void setMimeFromImgPath(String path) {
        mime = path.toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getMime() {
        return mime;
    }
}
