/*
 * Static helpers for files, bitmaps and starting other apps. File reads and writes go through
 * readStream or FileOutputStream and log instead of throwing, so a failure shows up as a null
 * result or as a file left unwritten. createImageFile builds the paths they use under the app
 * folder on external storage. The remaining methods check for installed packages, send an image to
 * the com.whatsapp package and open a store page.
 */
package com.peltelix.stickerswhatsapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Util {

	/**
	 * The File <external storage>/APP_FOLDER/folder/file, with its folders made. The file itself is
	 * not created.
	 */
	public static File createImageFile(Context context, String folder, String file) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), Constant.APP_FOLDER), folder);
		// Returns false when the folders already exist, which is not an error here.
		dir.mkdirs();
		return new File(dir, file);
	}

	/**
	 * Null when the file can't be read.
	 */
	public static String readFromFile(File file) {
		try {
			return new String(readStream(new FileInputStream(file)), "UTF-8");
		} catch (IOException e) {
			Log.e("readFromFile " + file, e);
			return null;
		}
	}

	public static void writeToFile(File file, String data) {
		try {
			// Only encoding errors reach this catch; saveByteArrayToFile logs its own write
			// errors.
			saveByteArrayToFile(data.getBytes("UTF-8"), file);
		} catch (IOException e) {
			Log.e("writeToFile " + file, e);
		}
	}

	/**
	 * Null when the asset can't be read.
	 */
	public static byte[] readFileFromAsset(Context context, String path) {
		try {
			return readStream(context.getAssets().open(path));
		} catch (IOException e) {
			Log.e("readFileFromAsset " + path, e);
			return null;
		}
	}

	public static void saveByteArrayToFile(byte[] data, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			// The inner try closes the stream even when write fails, before the outer catch logs
			// the error.
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Log.e("saveByteArrayToFile " + file, e);
		}
	}

	/**
	 * Reads to the end of the stream in 8 KB chunks and closes the stream whether or not reading
	 * succeeds, so callers pass a freshly opened stream and never close it themselves.
	 */
	private static byte[] readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * Decodes the file sampled down by the largest power of two that keeps it at least
	 * reqWidth x reqHeight.
	 */
	public static Bitmap loadBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// Doubles while the halved size still meets both minimums. A 1000x800 image with 200x200
		// requested goes from 1 to 2 (500x400) to 4 (250x200), then stops because 125 is below
		// 200, so it decodes at about 250x200.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	public static boolean appInstalledOrNot(Context context, String packageName) {
		try {
			// Any lookup that doesn't throw NameNotFoundException counts as installed.
			context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Shares the image file to WhatsApp.
	 */
	public static void SendImage(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		// With the package fixed, startActivity throws ActivityNotFoundException when no activity
		// of that package accepts the intent.
		intent.setPackage("com.whatsapp");
		context.startActivity(intent);
	}

	/**
	 * Opens the package's store page, or its web page where no store app handles that.
	 */
	public static void goToAppStore(Context context, String packageName) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
