/*
 * Keeps a task's values in one string-keyed HashMap, through typed put and get pairs that cast on
 * the way out, plus one separate array of request parameters. All types share the map, so a later
 * put under the same key replaces the earlier value whatever its type, and reading it back through
 * the wrong getter throws ClassCastException. getExtraBitmapBase64 builds on getExtraImageBmp.
 */
package tormeVo.Util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Typed extras that an offUIImplementation keeps for its task, by key.
 */
public class ExtraData {

    /**
     * A get for a missing key returns null from the map, and the cast lets null through.
     */
    private final HashMap<String, Object> extras = new HashMap<>();
    private RequestParameters[] requestParameters;

    public void putExtraString(String key, String value) { extras.put(key, value); }
    public String getExtraString(String key) { return (String) extras.get(key); }

    public void putExtraInt(String key, Integer value) { extras.put(key, value); }
    public Integer getExtraInteger(String key) { return (Integer) extras.get(key); }

    public void putExtraDouble(String key, Double value) { extras.put(key, value); }
    public Double getExtraDouble(String key) { return (Double) extras.get(key); }

    public void putExtraLong(String key, Long value) { extras.put(key, value); }
    public Long getExtraLong(String key) { return (Long) extras.get(key); }

    public void putExtraBoolean(String key, Boolean value) { extras.put(key, value); }
    public Boolean getExtraBoolean(String key) { return (Boolean) extras.get(key); }

    public void putExtraFloat(String key, Float value) { extras.put(key, value); }
    public Float getExtraFloat(String key) { return (Float) extras.get(key); }

    public void putExtraImage(String key, ImageBmp value) { extras.put(key, value); }
    public ImageBmp getExtraImageBmp(String key) { return (ImageBmp) extras.get(key); }

    public void putExtraAlbumImageBmp(String key, ImageBmp[] value) { extras.put(key, value); }
    public ImageBmp[] getExtraAlbumImageBmp(String key) { return (ImageBmp[]) extras.get(key); }

    /**
     * Kept outside the map and replaced as a whole; null until it is set.
     */
    public void setRequestParameters(RequestParameters[] params) { requestParameters = params; }
    public RequestParameters[] getExtraRequestParameters() { return requestParameters; }

    /**
     * The stored image compressed as its mime type (PNG, else JPEG) and Base64-encoded; null when
     * there is no image under the key.
     */
    public String getExtraBitmapBase64(String key) {
        ImageBmp image = getExtraImageBmp(key);
        if (image == null || image.getBitmap() == null) return null;
        // Only the exact mime "image/png" picks PNG; any other value, null included, falls back to
        // JPEG.
        Bitmap.CompressFormat format = "image/png".equals(image.getMime())
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality; for JPEG, 100 is the highest quality and the
        // largest output.
        image.getBitmap().compress(format, 100, bytes);
        // NO_WRAP keeps the Base64 text on a single line, with no line breaks inside it.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }
}
