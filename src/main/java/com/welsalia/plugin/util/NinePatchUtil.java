/*
 * Decodes an image stream that still has its one-pixel nine-patch marker border into a bitmap that
 * carries a nine-patch chunk. Black pixels in the top row and left column become stretch
 * boundaries, and black pixels in the bottom row and right column become padding. These are
 * written little-endian into a chunk byte array. If NinePatch.isNinePatchChunk accepts it, the
 * border is cropped and the chunk is attached through reflection. applyPadding later reads the
 * padding back for the drawable.
 */
package com.welsalia.plugin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * 九妹图工具类
 */
public final class NinePatchUtil {

	private NinePatchUtil(){}
	/***
	 * @param is 
	 * 		为图片的流数据
	 * @return
	 * 		returns bitmap for 9-patch
	 * 
	 */
	public static Bitmap decodeNinePatch(InputStream is){
		try {
			// A null bitmap, or an image under 3 pixels on either side, throws below, so the
			// method returns null.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// ninePatchChunk
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			//为chunk头预留32字节空间
			for (int i = 0; i < 32; i++) {
				// These 32 zero bytes hold the chunk header, which is filled in once the divs are
				// known: bytes 0 to 3 take the flag and counts, and 12 to 27 take the padding.
				buffer.write(0);
			}
			// number of patches in x,y
			int numXPatches = 0, numYPatches = 0;
			
			// number of blocks in 2d mesh
			int numColors = 0;
			
			int color;
			//转换左右的seg的Pixel（最上侧y==0）
			int[] pixelsWidth = new int[width - 2];
			bitmap.getPixels(pixelsWidth, 0, width, 1, 0, width - 2, 1);
			boolean isSegmentedLeft = pixelsWidth[0] == 0xFF000000;
			boolean isSegmentedRight = pixelsWidth[pixelsWidth.length - 1] == 0xFF000000;
			color = 0;
			// Each change of pixel value, starting from transparent 0, records its index as a div.
			// Example: 8 inner pixels, black at 2..4, give divs 2 and 5, so numXPatches is 2.
			for (int i = 0; i < pixelsWidth.length; i++) {
				if (color != pixelsWidth[i]) {
					numXPatches++;
					color = pixelsWidth[i];
					writeInt(buffer, i);
				}
			}
			// A black run reaching the right edge has no closing change, so the row length is
			// added as its end.
			if (isSegmentedRight) {
				numXPatches++;
				writeInt(buffer, pixelsWidth.length);
			}
			// 2 divs make 3 regions; a run touching an edge removes the empty region on that side.
			numColors = numXPatches + 1;
			if (isSegmentedLeft) {
				numColors--;
			}
			if (isSegmentedRight) {
				numColors--;
			}
			// go through top/bottom seg points
			int[] pixelsHeight = new int[height - 2];
			// With stride 1 and height-2 rows of width 1, this reads the left column without its
			// corners.
			bitmap.getPixels(pixelsHeight, 0, 1, 0, 1, 1, height - 2);
			boolean isSegmentedTop = pixelsHeight[0] == 0xFF000000;
			boolean isSegmentedBottom = pixelsHeight[pixelsHeight.length - 1] == 0xFF000000;
			color = 0;
			for (int i = 0; i < pixelsHeight.length; i++) {
				if (color != pixelsHeight[i]) {
					numYPatches++;
					color = pixelsHeight[i];
					writeInt(buffer, i);
				}
			}
			if (isSegmentedBottom) {
				numYPatches++;
				writeInt(buffer, pixelsHeight.length);
			}
			int numYColors = numYPatches + 1;
			if (isSegmentedTop) {
				numYColors--;
			}
			if (isSegmentedBottom) {
				numYColors--;
			}
			// The colour count is the product of horizontal and vertical regions, with one int
			// written per region below.
			numColors *= numYColors;
			
			// default color
			for (int i = 0; i < numColors; i++) {
				writeInt(buffer, 1);
			}
			
			byte[] bytesChunk = buffer.toByteArray();
			// Byte 0 is set to 1, and bytes 1 to 3 take the counts, each cut to one byte.
			bytesChunk[0] = 0x01;
			bytesChunk[1] = (byte) (numXPatches);
			bytesChunk[2] = (byte) (numYPatches);
			bytesChunk[3] = (byte) (numColors);
			//写入padding
			writePadding(bitmap, bytesChunk);
			
			//chunk有效时裁掉边框并设置chunk，否则返回原图
			if(NinePatch.isNinePatchChunk(bytesChunk)){
				return createNinePatchBitmap(bitmap, bytesChunk);
			}else{
				return bitmap;
			}
		} catch (Exception e) {
		}
		return null;
	}
	/**
	 * Copies the four ints at offsets 12, 16, 20 and 24 into left, right, top and bottom; the
	 * chunk needs at least 28 bytes.
	 */
	public static void applyPadding(byte[] chunks,Rect padding){
		padding.left = getInt(chunks, 12);
		padding.right = getInt(chunks, 16);
		padding.top = getInt(chunks, 20);
		padding.bottom = getInt(chunks, 24);
	}
	private static void writePadding(Bitmap bitmap, byte[] chunks){
		int[] rowsPixel = new int[bitmap.getWidth() - 2];
		bitmap.getPixels(rowsPixel, 0, rowsPixel.length, 1, bitmap.getHeight() - 1, rowsPixel.length, 1);
		for (int i = 0; i < rowsPixel.length; i++) {
			// Left padding is the index of the first black pixel in the bottom row; if there is
			// none, the header keeps its zeros.
			if(0xFF000000 == rowsPixel[i]){
				putInt(chunks, 12, i);
				break;
			}
		}
		for (int i = rowsPixel.length - 1; i >= 0; i--) {
			if(0xFF000000 == rowsPixel[i]){
				// Right padding counts the pixels after the last black one. Example: 8 pixels,
				// black at 1..5, give left 1 and right 8 - 5 - 1 = 2.
				putInt(chunks, 16, rowsPixel.length - i - 1);
				break;
			}
		}
		int[] colsPixel = new int[bitmap.getHeight() - 2];
		bitmap.getPixels(colsPixel, 0, 1, bitmap.getWidth() - 1, 1, 1, colsPixel.length);
		for (int i = 0; i < colsPixel.length; i++) {
			if(0xFF000000 == colsPixel[i]){
				putInt(chunks, 20, i);
				break;
			}
		}
		for (int i = colsPixel.length -1; i >= 0; i--) {
			if(0xFF000000 == colsPixel[i]){
				putInt(chunks, 24, colsPixel.length - i - 1);
				break;
			}
		}
	}
	/**
	 * Writes n least significant byte first, the same order putInt writes and getInt reads.
	 */
	private static void writeInt(OutputStream os, int n){
		try {
		os.write(n >> 0 & 0xFF);
		os.write(n >> 8 & 0xFF);
		os.write(n >> 16 & 0xFF);
		os.write(n >> 24 & 0xFF);
		} catch (Exception e) {
		}
	}
	private static void putInt(byte[] chunks, int offset, int n){
		chunks[offset + 0] = (byte) (n>>0);
		chunks[offset + 1] = (byte) (n>>8);
		chunks[offset + 2] = (byte) (n>>16);
		chunks[offset + 3] = (byte) (n>>24);
	}
	private static int getInt( byte[] chunks, int offset){
		return ((chunks[offset + 0] & 0xFF) << 0 ) | ((chunks[offset + 1] & 0xFF) << 8 ) | ((chunks[offset + 2] & 0xFF) << 16 ) | ((chunks[offset + 3] & 0xFF) << 24 ) ;
	}
	
	private static Bitmap createNinePatchBitmap(Bitmap nineBitmap, byte[] chunk ){
		int width = nineBitmap.getWidth();
		int height = nineBitmap.getHeight();
		Bitmap bitmapSource = Bitmap.createBitmap(nineBitmap, 1, 1, width-2, height-2);
		// The uncropped input is recycled here, so only the returned cropped bitmap may be used
		// afterwards.
		nineBitmap.recycle();
		try {
			Class<?> classEx = bitmapSource.getClass();
			// Sets a private Bitmap field through reflection; if that fails, the cut bitmap is
			// returned without a chunk and is drawn as a plain image.
			Field ninePatchChunk = classEx.getDeclaredField("mNinePatchChunk");
			ninePatchChunk.setAccessible(true);
			ninePatchChunk.set(bitmapSource, chunk);
			return bitmapSource;
		} catch (Exception e) {
		}
		return bitmapSource;
	}
	
}
