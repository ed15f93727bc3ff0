package com.appspot.sohguanh.MediaAlarmAd;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.WindowManager;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class MyBitmapUtil 
{	
	/**
	 * Get the path of an image pointed by URI
	 * 
	 * @param uri
	 *            - URI of an image
	 * @param resolver
	 *            - of the source content
	 * @return string of path that point to the image
	 */
	private static String getPath(Uri uri, ContentResolver resolver) 
	{
		// Only the file-path column is requested; a provider without it makes this method return
		// null.
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = MediaStore.Images.Media
				.query(resolver, uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndex(MediaStore.Images.Media.DATA);
		if (column_index != -1) 
		{
			// Only the first row is read, so a URI matching several rows yields the first row's
			// path.
			cursor.moveToFirst();
			String path = cursor.getString(column_index);
			cursor.close();
			return path;
		} 
		else 
		{
			cursor.close();
			return null;
		}
	}
	
	/**
	 * Get the bitmap of the picture, scaled to the screen and turned
	 * according to its EXIF orientation
	 * 
	 * @param picture URI string of the picture
	 * 
	 * @return bitmap of the picture, or null if it cannot be loaded
	 */
	public static Bitmap getBitmap(String picture, ContentResolver resolver, WindowManager wm, float imageHeightPct, int actualSampleSize) 
	{
		Uri uri_pic = Uri.parse(picture);
		Bitmap bitmap = null;
		
		try 
		{
			String path_pic = MyBitmapUtil.getPath(uri_pic, resolver);
			
			if (path_pic == null) 
			{
				return null;
			}

			// pictures without an orientation tag are only scaled
			String orient = "1";
			ExifInterface exif = new ExifInterface(path_pic);
			String tempOrient = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
			// The tag is kept as a string, so the branches below compare it as text.
			if(tempOrient != null)
				orient = tempOrient;
				
			BitmapFactory.Options bo = new BitmapFactory.Options();
			// This first pass only reads the dimensions. The stream is opened again for the real
			// decode, because this one has already been read.
			bo.inJustDecodeBounds = true;
			InputStream is = resolver.openInputStream(uri_pic);
			BitmapFactory.decodeStream(is, null, bo);
			is.close();
			// Subsampling applies only when either side exceeds the display. With actualSampleSize
			// 2, a 3000x2000 picture decodes at 1500x1000.
			if (bo.outWidth > wm.getDefaultDisplay().getWidth()
					|| bo.outHeight > wm.getDefaultDisplay().getHeight())
				bo.inSampleSize = actualSampleSize;
			else
				bo.inSampleSize = 1;
			bo.inJustDecodeBounds = false;
			
			is = resolver.openInputStream(uri_pic);
			Bitmap bmOrg = BitmapFactory.decodeStream(is, null, bo);
			is.close();
			if (bmOrg == null) 
			{
				return null;
			}

			int width = bmOrg.getWidth();
			int height = bmOrg.getHeight();

			Matrix matrix = new Matrix();

			// The scale maps the picture to the full display width and imageHeightPct of its
			// height, so the aspect ratio is not kept. Display 480x800, pct 0.5, bitmap 960x600:
			// scaleW 0.5 and scaleH 0.667 give 480x400.
			if (orient.equals("1")) 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / width;
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / height;
				matrix.postScale(scaleW, scaleH);
				// createBitmap sizes the result to the bounds of the transformed source, so flips
				// and rotations need no extra translate.
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			} 
			else if (orient.equals("2")) 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / width;
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / height;
				matrix.preScale(-1, 1); // straight flip to make it mirror image
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			} 
			else if (orient.equals("3")) 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / width;
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / height;
				// Post-operations apply in call order: rotate first, then scale on the rotated
				// axes.
				matrix.postRotate(180);
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			} 
			else if (orient.equals("4")) 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / (width);
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / height;
				matrix.preScale(1, -1); // straight flip to make it mirror image
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			} 
			else if (orient.equals("5")) 
			{
				// For tags 5 to 8 the picture turns a quarter, so its height becomes the on-screen
				// width; the scale divisors swap for that reason.
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / (height);
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / width;
				matrix.preRotate(90);
				// Pre-operations apply before earlier ones, so here the flip happens first, then
				// the rotation, then the scale.
				matrix.preScale(-1, 1); // straight flip to make it mirror image
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			}
			else if (orient.equals("6")) 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / (height);
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / width;
				matrix.postRotate(90);
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			}
			else if (orient.equals("7")) 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / (height);
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / width;
				matrix.preRotate(270);
				matrix.preScale(-1, 1); // straight flip to make it mirror image
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			}
			else if (orient.equals("8")) 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / (height);
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / width;
				matrix.postRotate(270);
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			}
			else 
			{
				float scaleW = (float) (wm.getDefaultDisplay().getWidth()) / width;
				float scaleH = wm.getDefaultDisplay().getHeight() * imageHeightPct / height;
				matrix.postScale(scaleW, scaleH);
				bitmap = Bitmap.createBitmap(bmOrg, 0, 0, width, height, matrix, true);
			}
		} 
		catch (FileNotFoundException fe) 
		{	
		} 
		catch (IOException ie) 
		{	
		}
		catch (Exception e)
		{	
		}
	   	
		// Any exception above leaves bitmap null, so null is the only failure signal callers get.
		return bitmap;
	}
	
	/**
	 * Get the bitmap thumbnail of the source bitmap
	 * 
	 * @param source the larger picture bitmap
	 * 
	 * @return thumbnail bitmap of the given width and height
	 */
	public static Bitmap getThumbnail(Bitmap source, int width, int height) 
	{		
		// extractThumbnail scales and center-crops, so parts of the source outside the target
		// ratio are lost.
		return ThumbnailUtils.extractThumbnail(source, width, height);
	}
}
