/*
 * Image loading helper that reads the bounds first, then decodes once at a reduced sample size.
 */
package com.quavetix.android.app.plan.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtils {

	/**
	 * Smallest side, in pixels, that scaling down keeps.
	 */
	private static final int REQUIRED_SIZE = 200;

	/**
	 * Decodes an image file scaled down by a power of two while both sides stay at least
	 * REQUIRED_SIZE, e.g. 1600x1200 is decoded at 400x300. Null when the file is missing or is no
	 * image.
	 */
	public static Bitmap decodeFile(File file) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This pass fills only outWidth and outHeight; no pixels are decoded.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
		int width = bounds.outWidth;
		int height = bounds.outHeight;
		int scale = 1;
		// E.g. 1000x500: 500x250 passes, then 250x125 fails, so scale is 2. A missing file leaves
		// outWidth at -1, so scale stays 1.
		while (width / 2 >= REQUIRED_SIZE && height / 2 >= REQUIRED_SIZE) {
			width /= 2;
			height /= 2;
			scale *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
	}
}
