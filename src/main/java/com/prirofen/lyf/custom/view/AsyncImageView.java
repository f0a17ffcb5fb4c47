/*
 * Shows a placeholder resource at once, then downloads an image on a background thread. The image
 * is drawn into a width-by-height bitmap with rounded corners and swapped in on the UI thread.
 */
package com.prirofen.lyf.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An empty url keeps the placeholder, and a failed download or decode is printed and also
	 * keeps it. cornerRadius, width and height are all bitmap pixels.
	 */
	public void loadImage(String url, int defaultResId, int cornerRadius, int width, int height) {
		setImageResource(defaultResId);
		if (url.isEmpty()) {
			return;
		}
		new Thread(() -> {
			try (InputStream in = new URL(url).openStream()) {
				Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(image);
				Path corners = new Path();
				// Clipping before drawing keeps only the part of the image inside the rounded
				// rectangle, and the corners stay transparent in the ARGB bitmap. The decoded
				// image is stretched to fill the whole rectangle, ignoring its aspect ratio.
				corners.addRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, Path.Direction.CW);
				canvas.clipPath(corners);
				canvas.drawBitmap(BitmapFactory.decodeStream(in), null, new Rect(0, 0, width, height), null);
				// post moves setImageBitmap onto the UI thread, since views must not be changed
				// from the download thread.
				post(() -> setImageBitmap(image));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
	}
}
