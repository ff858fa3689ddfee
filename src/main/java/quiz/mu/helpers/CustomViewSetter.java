/*
 * Static view tweaks: choose a header font size from text length, and hide a toolbar stamp in one
 * specific app package.
 */
package quiz.mu.helpers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import quiz.mu.R;

public class CustomViewSetter {
	public static void setTextSizeForHeader(TextView vTxtView)
	{
		int size = vTxtView.getText().length();
		// Lengths up to 10 get 50, lengths 11 to 20 get 35, and anything longer gets 25. Units are
		// scaled pixels, the default of setTextSize(float).
		if (size <= 10)
			vTxtView.setTextSize(50);
		else if (size <= 20 && size >= 10)
			vTxtView.setTextSize(35);
		else
			vTxtView.setTextSize(25);
		
	}
	
	public static void hideStampForApps(Context cont, View parent)
	{
		// The stamp is hidden only when the view exists in this layout and the package name
		// matches. INVISIBLE keeps its layout space.
		if (parent.findViewById(R.id.imgview_toolbar_stamp) != null && cont.getPackageName().equals("quiz.mu.arts")) parent.findViewById(R.id.imgview_toolbar_stamp).setVisibility(View.INVISIBLE);;
	}
}
