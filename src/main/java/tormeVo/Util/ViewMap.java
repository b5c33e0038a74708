/*
 * Static helpers that read and write widgets held in a map from an integer id to a View, with the
 * cast to the widget type done here. Each helper wraps its call in a catch-all. An id with no
 * entry, a view of another type or any other exception therefore turns a setter into a no-op and a
 * getter into its default: null for text, false for visibility and 0 for progress.
 */
package tormeVo.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;

public class ViewMap {

	public static void setContentTextView(HashMap<Integer, View> mapa, int idElemento, String sContenido)
	{
		try{
			( (TextView) mapa.get(idElemento)).setText(sContenido);
		}catch(Exception e){}
	}
	
	public static String getContentTextView(HashMap<Integer, View> mapa, int idElemento)
	{
		try{
			return ((TextView) mapa.get(idElemento)).getText().toString();
		}catch(Exception e){}
		return null;
	}
	
	public static void setContentImageView(HashMap<Integer, View> mapa, Context ctx, int idElemento, int idDrawable)
	{
		try{
			( (ImageView) mapa.get(idElemento)).setImageDrawable(ctx.getResources().getDrawable(idDrawable));
		}catch(Exception e){}
	}
	
	public static void setContentImageView(HashMap<Integer, View> mapa, int idElemento, Bitmap drawable)
	{
		try{
			( (ImageView) mapa.get(idElemento)).setImageBitmap(drawable);
		}catch(Exception e){}
	}
	
	/**
	 * A null imgStruct is caught like a missing view and leaves the image unchanged.
	 */
	public static void setContentImageView(HashMap<Integer, View> mapa, int idElemento, ImageBmp imgStruct)
	{
		try{
			( (ImageView) mapa.get(idElemento)).setImageBitmap(imgStruct.getBitmap());
		}catch(Exception e){}
	}
	
	/**
	 * Hiding uses GONE, so the view also gives up its layout space. INVISIBLE is never set here.
	 */
	public static void setVisibility(HashMap<Integer, View> mapa, int idElemento, boolean bShow)
	{
		try{
			if(bShow){
				mapa.get(idElemento).setVisibility(View.VISIBLE);
			}else{
				mapa.get(idElemento).setVisibility(View.GONE);
			}
		}catch(Exception e){}	
	}
	
	/**
	 * Only VISIBLE gives true. INVISIBLE, GONE and a missing id all give false.
	 */
	public static boolean getVisibility(HashMap<Integer, View> mapa, int idElemento)
	{
		try{
			if(mapa.get(idElemento).getVisibility() == View.VISIBLE){
				return true;
			}else{
				return false;
			}
		}catch(Exception e){}
		return false;
	}
	
	public static void setProgress(HashMap<Integer, View> mapa, int idElemento, int iProgress)
	{
		try{
			( (ProgressBar) mapa.get(idElemento)).setProgress(iProgress);
		}catch(Exception e){}	
	}
	
	public static int getProgress(HashMap<Integer, View> mapa, int idElemento)
	{
		try{
			return ((ProgressBar) mapa.get(idElemento)).getProgress();
		}catch(Exception e){}
		return 0;
	}
	
	public static void setContentEditText(HashMap<Integer, View> mapa, int idElemento, String sContenido)
	{
		try{
			( (EditText) mapa.get(idElemento)).setText(sContenido);
		}catch(Exception e){}
	}
	
	public static String getContentEditText(HashMap<Integer, View> mapa, int idElemento)
	{
		try{
			return ((EditText) mapa.get(idElemento)).getText().toString();
		}catch(Exception e){}
		return null;
	}
}
