/*
 * Static helpers for building share content: PNG compression, thumbnail decoding from a file or a
 * byte array, an installed-package check, dp-to-px conversion, a package's first signature, and
 * MD5 hex. Both decoders follow one sizing path. They read the bounds only, pick a sample size and
 * decode. They then scale with the aspect ratio kept, and in crop mode cut a centred box.
 * WeChatShareSender uses the thumbnail and PNG helpers to build message thumbnails.
 */
package com.melleno.ad.share;

import static com.melleno.crypto.AppConstants.EXTRA_CHARS;
import static com.melleno.crypto.AppConstants.PRIMARY_CHARS;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.melleno.crypto.CryptoHelper;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.List;

import junit.framework.Assert;

public class ImageUtils {

	/**
	 * Log tag for the bounds message in decodeThumbnailFromFile, assembled from shared character
	 * constants.
	 */
	private static final String logTag = PRIMARY_CHARS[1]+PRIMARY_CHARS[16]+PRIMARY_CHARS[16]+EXTRA_CHARS[1]+PRIMARY_CHARS[19]+PRIMARY_CHARS[4]+PRIMARY_CHARS[11];
	
	/**
	 * Compress the original bmp to a byte array.
	 * @recycle true - the bmp will be recycled after subed.
	 */
    protected static byte[] compressToPng(Bitmap bmp, boolean recycle) {
        
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Recycling comes after compress, so the bytes are already captured; with recycle true the
		// caller must not touch bmp again.
		if (recycle) {
			bmp.recycle();
		}

		byte[] byteArray = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return byteArray;
	}
	
    /**
	 * Get a thumbnail from file path.
	 * @param height The height of thumbnail
	 * @param width The width of thumbnail
	 * @param crop Weather to crop the bmp to given width and height.
	 */
	protected static Bitmap decodeThumbnailFromFile(String filePath, int height, int width, boolean crop) {
		// Fails with junit's AssertionFailedError for a null or empty path or a non-positive size.
		Assert.assertTrue(filePath != null && !filePath.equals("") && height>0 && width >0);
		
		Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

			int outHeight = options.outHeight;
			int outWidth = options.outWidth;
			// Source-to-target ratio per axis; a 4000x3000 image with a 150x150 target gives beX
			// about 26.67 and beY 20.
			double beY = outHeight * 1.0 / height;
			double beX = outWidth * 1.0 / width;

			Log.d(logTag, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
			// Crop takes the smaller ratio so the sampled image still covers both target sides,
			// and fit takes the larger so it fits inside. Here fit gives 26 and crop gives 20, and
			// any ratio below 2 ends up as 1.
			options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX: beY));
			if (options.inSampleSize <= 1) {
				options.inSampleSize = 1;
			}
			
			// NOTE: out of memory error
			while (outHeight * outWidth / options.inSampleSize > 2764800) {
				// Steps up until outHeight*outWidth/inSampleSize is at most 2764800; 12000000/26
				// is already below that, so 26 stays.
				options.inSampleSize++;
			}
			
			int desiredHeight;
			int desiredWidth;
			// Crop pins the smaller-ratio axis to its target and lets the other overshoot, while
			// fit pins the larger-ratio axis and lets the other fall short. In the example, fit
			// gives width 150 and height 112, and crop gives width 200 and height 150.
			if (crop) {
				if (beY > beX) {
					desiredHeight = (int) (width * 1.0 * outHeight / outWidth);
					desiredWidth = width;
				} else {
					desiredWidth = (int) (height * 1.0 * outWidth / outHeight);
					desiredHeight = height;				
				}
			} else {
				if (beY < beX) {
					desiredHeight = (int) (width * 1.0 * outHeight / outWidth);
					desiredWidth = width;				
				} else {
					desiredWidth = (int) (height * 1.0 * outWidth / outHeight);
					desiredHeight = height;
				}
			}
			
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(filePath, options);
			if (bitmap == null) {
				return null;
			}
			// createScaledBitmap can hand back the source itself when no resize is needed, so the
			// source is recycled only when a distinct bitmap came back.
			Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
			if (thumbnailBitmap != null && thumbnailBitmap != bitmap) {
				bitmap.recycle();
				bitmap = thumbnailBitmap;
			}
			if (crop) {
				// Offsets are half the excess on each axis, e.g. (200 - 150) >> 1 = 25 from the
				// left and 0 from the top for the 200x150 crop example.
				Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) >> 1, (bitmap.getHeight() - height) >> 1, width, height);
				if (croppedBitmap != null && croppedBitmap != bitmap) {
					bitmap.recycle();
					bitmap = croppedBitmap;
				}
			}
		} catch(OutOfMemoryError error) {
			error.printStackTrace();
			bitmap = null;
		}
		return bitmap;
	}
	
    /**
	 * Get a thumbnail from byte array.
	 * @param height The height of thumbnail
	 * @param width The width of thumbnail
	 * @param crop Weather to crop the bmp to given width and height.
	 */
	protected static Bitmap decodeThumbnailFromBytes(byte[] thumbData, int height, int width, boolean crop) {

		// Follows the same sizing path as decodeThumbnailFromFile, but with no argument assertion
		// and no log. A null array throws NullPointerException at thumbData.length, and an
		// OutOfMemoryError yields null without a stack trace.
		Bitmap bitmap = null;		
        BitmapFactory.Options options = new BitmapFactory.Options();
		try {
			options.inJustDecodeBounds = true;
			bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, options);
			if (bitmap != null) {
				bitmap.recycle();
				bitmap = null;
			}

			int outHeight = options.outHeight;
			int outWidth = options.outWidth;
			double beY = outHeight * 1.0 / height;
			double beX = outWidth * 1.0 / width;

			options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX: beY));
			if (options.inSampleSize <= 1) {
				options.inSampleSize = 1;
			}
			
			// NOTE: out of memory error
			while (outHeight * outWidth / options.inSampleSize > 2764800) {
				options.inSampleSize++;
			}
			
			int desiredHeight;
			int desiredWidth;
			if (crop) {
				if (beY > beX) {
					desiredHeight = (int) (width * 1.0 * outHeight / outWidth);
					desiredWidth = width;
				} else {
					desiredWidth = (int) (height * 1.0 * outWidth / outHeight);
					desiredHeight = height;				
				}
			} else {
				if (beY < beX) {
					desiredHeight = (int) (width * 1.0 * outHeight / outWidth);
					desiredWidth = width;				
				} else {
					desiredWidth = (int) (height * 1.0 * outWidth / outHeight);
					desiredHeight = height;
				}
			}
			
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length, options);
			if (bitmap == null) {
				return null;
			}
			Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
			if (thumbnailBitmap != null && thumbnailBitmap != bitmap) {
				bitmap.recycle();
				bitmap = thumbnailBitmap;
			}
			if (crop) {
				Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) >> 1, (bitmap.getHeight() - height) >> 1, width, height);
				if (croppedBitmap != null && croppedBitmap != bitmap) {
					bitmap.recycle();
					bitmap = croppedBitmap;
				}
			}
		} catch(OutOfMemoryError error) {
			bitmap = null;
		}
		return bitmap;
	}

    /**
	 * Check if an app is already installed.
	 */
	protected static boolean isAppInstalled(Context context, String targetAppPackageName) {
		try {
			// Only a package of exactly the target's name counts. An exception returns false.
			List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(0);
			
			int nSize = packageList.size();
			for(int i =0; i< nSize; i++) {
				if (packageList.get(i).packageName.equals(targetAppPackageName)) {
				    return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

    /**
	 * Convert dp to px.
	 */
	protected static int dpToPx(Context context, int dp, DisplayMetrics displayMetrics) {
		// Without metrics, context must be an Activity so its default display can be read; any
		// other Context throws ClassCastException.
		if (null == displayMetrics) {
			displayMetrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		}
		// Multiplies dp by the display density: 10 dp at density 2.0 gives 20 px, with any
		// fraction dropped by the int cast.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
	}

	/**
	 * Returns the first signature's bytes for the named package, or for the caller's own package
	 * when CryptoHelper.isEmpty reports the name empty. It returns null when there are no
	 * signatures or when any exception occurs, such as for an unknown package.
	 */
	protected static byte[] getAppSignature(Context context, String packageName) {
		try {
			String appPackageName = "";
			if (!CryptoHelper.isEmpty(packageName)) {
				appPackageName = packageName;
			} else {
				appPackageName = context.getPackageName();
			}
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appPackageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			if (signatures == null || signatures.length <= 0) {
				return null;
			}
			for (Signature signature : signatures) {
				return signature.toByteArray();
			}
		} catch (Exception e) {
			e.printStackTrace();			
		}
		return null;
	}
	
	protected static String md5Hex(byte[] bytes) {		
		
		StringBuffer hexString = new StringBuffer(32);
		String md5str = null;
		try{			
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytes);
			int length = digest.length;
			for (int i = 0; i < length; i++) {
				// Adding 0x100 forces three hex digits so a leading zero survives: 0x0A gives
				// '10A' and substring(1,3) keeps '0A'. The & 0xFF first maps a negative byte such
				// as -1 to 255, giving 'FF'.
				hexString.append(Integer.toHexString(0x0100 + (digest[i] & 0x00FF)).toUpperCase().substring(1,3));
			}
			md5str = hexString.toString().toLowerCase();
		} catch(Exception e) {
			e.printStackTrace();
			return null;
		}
		return md5str;
	}
}
