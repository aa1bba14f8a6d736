/*
 * Turns images found through a Class's resource lookup into Drawables. Plain images go through
 * Drawable.createFromResourceStream. Nine-patch images are decoded by NinePatchUtil and wrapped
 * with padding read back from their chunk. Both methods return null on an empty path or on any
 * exception instead of throwing.
 */
package com.welsalia.plugin.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 加载图片的工具类
 */
public final class DrawableLoader {

	/**
	 * 加载一般的图片对象
	 * 
	 * @param res Resource对象
	 * @param cls
	 *            Class对象
	 * @param path
	 *            图片路径
	 * @return Drawable对象
	 */
	public static Drawable loadDrawable(Resources res, Class cls, String path) {
		Drawable d = null;
		InputStream is = null;
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		// The last path segment becomes the source name given to createFromResourceStream.
		String[] pathArray = path.split("/");
		
		// split drops trailing empty strings, so a path made only of slashes gives an empty array
		// and the method returns null.
		if(pathArray!=null && pathArray.length!=0){
			try {
				is = cls.getResourceAsStream(path);
				// Any exception is swallowed here, leaving d null, and the stream is still closed
				// in finally.
				d = Drawable.createFromResourceStream(res, null, is, pathArray[pathArray.length-1]);
			} catch (Exception e) {
			} finally {
				if (is != null) {
					try {
						is.close();
						is = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return d;
		}
		
		return null;
	}
	
	/**
	 * 加载九妹图对象
	 * @param res Resource对象
	 * @param cls	Class对象
	 * @param path	图片路径
	 * @return	Drawable对象
	 */
	public static Drawable loadNinePatchDrawable(Resources res, Class cls, String path){
		if(TextUtils.isEmpty(path))
			return null;
		try (InputStream is = cls.getResourceAsStream(path)) {
			Bitmap bitmap = NinePatchUtil.decodeNinePatch(is);
			if(null == bitmap){
				return null;
			}
			// A bitmap without a chunk is one the decoder returned uncropped or could not attach a
			// chunk to, so it is drawn as a plain bitmap.
			if (null == bitmap.getNinePatchChunk()) {
				return new BitmapDrawable(bitmap);
			} else {
				Rect padding = new Rect();
				// The padding is read from bytes 12 to 27 of the chunk, where NinePatchUtil writes
				// it.
				NinePatchUtil.applyPadding(bitmap.getNinePatchChunk(), padding);
				return new NinePatchDrawable(res,bitmap, bitmap.getNinePatchChunk(),padding,null);
			}
		} catch (Exception e) {
		}
		return null;
	}
}
