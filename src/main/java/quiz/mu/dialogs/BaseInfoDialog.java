/*
 * Shows a plain dialog whose content is a layout resource chosen by the caller; the id is kept
 * until onCreate inflates it.
 */
package quiz.mu.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;

public class BaseInfoDialog extends AppCompatDialog {
    private int layoutId;

    public BaseInfoDialog(Context context, int layoutId) {
        super(context);
        this.layoutId = layoutId;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(layoutId);
    }
}
