/*
 * Loads a remote image for an ImageView off the main thread, rounds its corners and remembers it
 * by URL. download answers from the in-memory map when it can. Otherwise an AsyncTask fetches the
 * URL over HTTP, decodes it through FlushedInputStream and rounds it with getRoundedCornerBitmap,
 * all in the background. Back on the main thread, onPostExecute stores the bitmap in the map and
 * sets it on the view. The map is touched only in download and onPostExecute, never in the
 * background step, and it keeps every bitmap until clearCache.
 */
package com.appnext.appnextsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the popup's images in the background and sets them on their views, keeping each one it
 * fetched until clearCache.
 */
public class ImageDownloader {
	/**
	 * Keyed by the URL exactly as passed to download, not trimmed. A failed fetch never adds an
	 * entry, so a later download for that URL tries again.
	 */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	/**
	 * Two calls for the same URL made before the first fetch finishes each start a task, because
	 * the map is filled only when a task completes.
	 */
	public void download(String url, ImageView view) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		new BitmapDownloaderTask(view).execute(url);
	}

	public void clearCache() {
		cache.clear();
	}

	private class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView view;
		private String url;

		BitmapDownloaderTask(ImageView view) {
			this.view = view;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Kept in a field so that onPostExecute can store the bitmap under the same untrimmed
			// key that download looked up.
			url = params[0];
			HttpClient client = new DefaultHttpClient();
			HttpGet getRequest = new HttpGet(url.trim());
			try {
				HttpResponse response = client.execute(getRequest);
				// Any status but 200 yields null, which leaves the view unchanged and caches
				// nothing.
				if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					Log.w("ImageDownloader", "Error " + response.getStatusLine().getStatusCode() + " while retrieving bitmap from " + url);
					return null;
				}
				HttpEntity entity = response.getEntity();
				InputStream inputStream = entity.getContent();
				try {
					Bitmap bm = BitmapFactory.decodeStream(new FlushedInputStream(inputStream));
					// decodeStream gives null for data it cannot decode. The 10 is the corner
					// radius in pixels.
					return bm == null ? null : getRoundedCornerBitmap(bm, 10);
				} finally {
					// Closed in finally so that the stream is released even when decoding throws.
					inputStream.close();
				}
			} catch (Exception e) {
				// Aborting the request releases its connection after a network or decode failure.
				getRequest.abort();
				Log.w("ImageDownloader", "Error while retrieving bitmap from " + url, e);
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null) return;
			cache.put(url, bitmap);
			view.setImageBitmap(bitmap);
		}
	}

	/**
	 * Skips bytes that a plain InputStream.skip leaves unskipped on a slow connection, so that
	 * BitmapFactory reads the whole image.
	 */
	public static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(long n) throws IOException {
			long totalBytesSkipped = 0L;
			// When the underlying skip makes no progress, one byte is read instead, and a read of
			// -1 ends the loop at end of stream. Example: skip(5) with 3 bytes left skips those 3,
			// gets 0, reads -1 and returns 3.
			while (totalBytesSkipped < n) {
				long bytesSkipped = in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					if (read() < 0) break;
					bytesSkipped = 1;
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
		// Draws onto a fresh ARGB_8888 bitmap of the same size so that the cut corners can be
		// transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.BLACK);
		// The black rounded rectangle only acts as a mask: its alpha decides which pixels survive.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps the source image only where the mask was drawn, which leaves the corners
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}
}
