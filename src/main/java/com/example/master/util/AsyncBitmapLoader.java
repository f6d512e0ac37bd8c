/*
 * loadBitmap first checks the URL-keyed cache. On a miss it starts a thread in which download
 * reads the whole stream into memory and decode turns the bytes into a bitmap. A post to the main
 * looper then stores the result in the cache and hands it to the callback. Subclasses change only
 * decode.
 */
package com.example.master.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images by URL off the main thread, decoded as thumbnails, and keeps them in a memory cache
 * keyed by URL. A cached image is returned at once; otherwise null is returned and the callback
 * gets the image later on the main thread (not at all when loading fails).
 */
public class AsyncBitmapLoader {
	/** Longest side of a thumbnail, in pixels; larger images are decoded at a reduced sample size. */
	private static final int THUMB_SIZE = 200;

	/** Touched only on the main thread. */
	private HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	/**
	 * Bound to the main looper, so posts run on the UI thread whichever thread creates the loader.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		public void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	public Bitmap loadBitmap(final ImageView imageView, final String imageURL, final ImageCallBack imageCallBack) {
		SoftReference<Bitmap> reference = imageCache.get(imageURL);
		// Soft references may be cleared under memory pressure. A cleared entry counts as a miss,
		// and the image is fetched again.
		if (reference != null && reference.get() != null) {
			return reference.get();
		}
		// Each miss starts its own thread. Two calls for one URL before the first finishes both
		// download it, and the later put replaces the earlier entry.
		new Thread() {
			public void run() {
				final Bitmap bitmap = download(imageURL);
				// On failure nothing is posted, so the callback never runs and the view keeps
				// whatever it showed.
				if (bitmap == null) {
					return;
				}
				// The cache write and the callback both run on the main thread, which keeps the
				// HashMap confined to one thread.
				handler.post(new Runnable() {
					public void run() {
						imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
						imageCallBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	private Bitmap download(String imageURL) {
		try {
			// The connection is opened with the URL class defaults, so there is no timeout of its
			// own.
			InputStream in = new URL(imageURL).openStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				// Reads until end of stream, so the whole image is held in memory before decoding.
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return decode(out.toByteArray());
			} finally {
				// The finally block closes the stream even when reading or decoding throws.
				in.close();
			}
		} catch (Exception e) {
			LogUtil.log("image load failed: " + imageURL + " " + e);
			return null;
		}
	}

	/** Decodes a thumbnail: doubles the sample size while the image halved again still reaches THUMB_SIZE. */
	protected Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
		// allocated.
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// Example for a 1000x600 image: 1000/2=500 and 1000/4=250 both reach 200, so sample
		// becomes 4; 1000/8=125 stops the loop, and the image is decoded at 250x150. If the bounds
		// cannot be read, the sizes stay non-positive and sample stays 1.
		while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= THUMB_SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
