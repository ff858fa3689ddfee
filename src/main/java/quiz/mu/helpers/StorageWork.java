/*
 * Saves, loads and deletes JPEG images in the app's internal files directory by file name. Save
 * compresses the bitmap into a file under that directory. Load decodes the file at the same path.
 * Delete removes only the fixed profile image name.
 */
package quiz.mu.helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class StorageWork {
	/**
	 * Delete works only on this name, so images saved under other names are not removed by it.
	 */
	public static final String imgFileName = "profileimage.jpg";
	
	public static void saveImageOnInternalStorage(Bitmap imageToSave, Context activityContext, String photoName) {
	        ContextWrapper cw = new ContextWrapper(activityContext.getApplicationContext());
	        File directory = cw.getFilesDir();

	        // An existing file with the same name is overwritten.
	        File mypath = new File(directory, photoName);
	        Log.v("img save", directory.getAbsolutePath() + " " + photoName);
	        FileOutputStream fos = null;
	        try {           
	            fos = new FileOutputStream(mypath);
	            // Use the compress method on the BitMap object to write image to the OutputStream
	            imageToSave.compress(Bitmap.CompressFormat.JPEG, 100, fos);
	            fos.close();
	        } catch (Exception e) {
	            e.printStackTrace();
	        } 
	    }
	 
	public static Bitmap loadImageFromStorage(Context acitivityContext, String photoName) {

        ContextWrapper cw = new ContextWrapper(acitivityContext.getApplicationContext());
        File directory = cw.getFilesDir();  
        new File(directory.getAbsolutePath(), photoName);
        Log.v("img load", directory.getAbsolutePath() + " " + photoName);
        // decodeFile returns null when the file is missing or cannot be decoded, so callers must
        // handle a null bitmap.
        return BitmapFactory.decodeFile(directory.getAbsolutePath() + "/" + photoName);

}
	
	public static void deleteImageFromStorage(Context activityContext) {
		// deleteFile removes the file from the same internal files directory that save and load
		// use.
		activityContext.deleteFile(imgFileName);
}
}
