/*
 * Scales a Glide-loaded bitmap to fit the target size with a density-scaled side margin while
 * keeping its aspect ratio. Width is fitted first. If that makes it too tall, height is fitted
 * instead. getId gives Glide the key for this transformation.
 */
package quiz.mu.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BitmapFullTransfom extends BitmapTransformation {
	/**
	 * Margin in dp. It is multiplied by screen density to get pixels, so on density 2.0 it removes
	 * 40 px.
	 */
	int padding = 20;
	float density;
	
	public BitmapFullTransfom(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		int heightOrigin = toTransform.getHeight();
		int widthOrigin = toTransform.getWidth();
		
		// For outWidth 1080 and density 2.0 the target width is 1080 - 40 = 1040.
		int widthResult = outWidth - Float.valueOf(padding*density).intValue();
 		// A 800x600 source gives a multiplier of 1040/800 = 1.3 and a height of 780.
 		float multiplier = ((float)widthResult) / widthOrigin;
		int heightResult = Float.valueOf(heightOrigin * multiplier).intValue();
		// If 780 exceeded outHeight, the height is clamped and the width is recomputed from the
		// height ratio, so the picture still fits and keeps its proportions.
		if (heightResult > outHeight) {
			heightResult = outHeight;
			widthResult = Float.valueOf(widthOrigin * ((float) outHeight / heightOrigin)).intValue();
		}
		
		Log.v("sizes","wo = " + widthOrigin + " ho = " + heightOrigin);
		Log.v("sizes","m = " + multiplier);
		Log.v("sizes","wr = " + widthResult + " hr = " + heightResult);
		return Bitmap.createScaledBitmap(toTransform, widthResult, heightResult, false);
	}

	@Override
	public String getId() {
		return "transformFull";
	}

}
