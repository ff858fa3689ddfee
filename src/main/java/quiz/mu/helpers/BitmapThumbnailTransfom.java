/*
 * Rescales a Glide-loaded bitmap to a fixed 150 dp height and derives the width from the source
 * aspect ratio. The requested outWidth and outHeight are not consulted.
 */
package quiz.mu.helpers;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BitmapThumbnailTransfom extends BitmapTransformation {
	float density;
	public BitmapThumbnailTransfom(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int heightOrigin = toTransform.getHeight();
		int widthOrigin = toTransform.getWidth();
		// On density 2.0 the height is 300 px, so a 600x400 source gets multiplier 0.75 and width
		// 450.
		float multiplier = 150f * density / heightOrigin;
		int widthResult = Float.valueOf(widthOrigin * multiplier).intValue();
		return Bitmap.createScaledBitmap(toTransform, widthResult, Float.valueOf(150f * density).intValue(), false);
	}

	@Override
	public String getId() {
		// Glide uses this id to tell transformations apart in its cache, so it must differ from
		// other transformations' ids.
		return "transform";
	}

}
