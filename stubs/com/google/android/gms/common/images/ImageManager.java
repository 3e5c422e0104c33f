// Stand-in for the games service library's image loader, which can't be had here: it shows the
// image at a Uri (file://, content:// and the like) at once.
package com.google.android.gms.common.images;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.InputStream;

public final class ImageManager {
	private final Context context;

	private ImageManager(Context context) {
		this.context = context;
	}

	public static ImageManager create(Context context) {
		return new ImageManager(context);
	}

	public void loadImage(ImageView imageView, Uri uri) {
		// Loads synchronously here; the library loads asynchronously.
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
