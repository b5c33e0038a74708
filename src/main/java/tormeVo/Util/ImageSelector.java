package tormeVo.Util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Pairs a camera capture request code with a fixed output file; openCamera writes the photo to
 * img.png at the external storage root and receive reads that same file back.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ImageSelector {
	/**
	 * Default target size used by the overloads that take no width and height.
	 */
	public static final int DEF_WIDTH = 300;
	public static final int DEF_HEIGHT = 300;
	
	private int CAMRequest;//se pasa por el constructor

	public ImageSelector(int CAMRequest)
	{
		this.CAMRequest = CAMRequest;
	}
	
	/*open camara para sacar una foto*/
	public void openCamera(Activity act)
	{
		// This path must match the one rebuilt in receive, or the resized image would be read from
		// a different file.
		File archivo = new File(Environment.getExternalStorageDirectory(), "img.png");
		Intent cameraMobile = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraMobile.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(archivo));
		cameraMobile.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// CAMRequest is the request code that receive compares against to tell this result apart
		// from others.
		act.startActivityForResult(cameraMobile, CAMRequest);
	}

	
	public static ImageBmp imageBmpFromLocal(String path)
	{
		File imgFile = new File(path);
		ImageBmp imgBmp = new ImageBmp();
		imgBmp.setResizedBitmap(imgFile, DEF_WIDTH, DEF_HEIGHT);
		imgBmp.setMimeFromImgPath(imgFile.getPath());
		// Returns null when no bitmap could be built from the file, so callers must check for
		// null.
		if(imgBmp.getBitmap()!=null)
			return imgBmp;
		return null;
	}
	
	public static ImageBmp imageBmpFromLocal(String path, int iWidth, int iHeight)
	{
		File imgFile = new File(path);
		ImageBmp imgBmp = new ImageBmp();
		imgBmp.setResizedBitmap(imgFile, iWidth, iHeight);
		imgBmp.setMimeFromImgPath(imgFile.getPath());
		if(imgBmp.getBitmap()!=null)
			return imgBmp;
		return null;
	}
	
	/*Metodo encargado de recibir el resultado despues de abrir la camara; la imagen se devuelve redimensionada a las medidas indicadas*/
	public ImageBmp receive(int requestCode, int resultCode, Intent data, Activity act, int iWidth, int iHeight)
	{
		File imgFile;
		ImageBmp imgBmp = new ImageBmp();
		// Only a matching request code with RESULT_OK loads the file; any other result leaves
		// imgBmp unfilled.
		if(requestCode == CAMRequest && resultCode == Activity.RESULT_OK)
		{
			imgFile = new File(Environment.getExternalStorageDirectory(), "img.png");
			imgBmp.setResizedBitmap(imgFile, iWidth, iHeight);
			imgBmp.setMimeFromImgPath(imgFile.getPath());
		}
		if(imgBmp.getBitmap() != null)
		{
			return imgBmp;
		}
		return null;
	}
	
	/*Metodo encargado de recibir el resultado despues de abrir la camara con la imagen redimencionada al tamano default*/
	public ImageBmp receive(int requestCode, int resultCode, Intent data, Activity act)
	{
		return receive(requestCode, resultCode, data, act, DEF_WIDTH, DEF_HEIGHT);
	}
	
	public String getRealPathFromURI(Uri contentUri, Activity act) {
		String[] proj = { MediaStore.Images.Media.DATA };
    Cursor cursor = act.getContentResolver().query(contentUri, proj, null, null, null);
    // Gives null when the provider returns no cursor or no rows; getColumnIndexOrThrow throws if
    // the DATA column is not in the result.
    String fileName = cursor != null && cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
    if (cursor != null) cursor.close();
    return fileName;
	}
}
