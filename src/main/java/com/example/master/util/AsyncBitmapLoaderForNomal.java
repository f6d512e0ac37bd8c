/*
 * Overrides only decode, turning the downloaded bytes into a bitmap at full resolution with no
 * sampling, so large images take proportionally more memory.
 */
package com.example.master.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Same loading and caching as AsyncBitmapLoader, but keeps the image at its full size (course and
 * school pictures, photo pages that size their views from the bitmap).
 */
public class AsyncBitmapLoaderForNomal extends AsyncBitmapLoader {

	@Override
	protected Bitmap decode(byte[] data) {
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
