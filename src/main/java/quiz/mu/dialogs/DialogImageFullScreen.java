/*
 * Displays a question image enlarged inside the dialog container, loading it with Glide from the
 * source given in the arguments. The single button is relabelled to its hide text. Clicking it
 * removes the fragment under IMAGE_TAG, the tag that GameDialogsFactory.showDialogImageFullScreen
 * adds it with.
 */
package quiz.mu.dialogs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import quiz.mu.R;
import quiz.mu.helpers.BitmapFullTransfom;

public class DialogImageFullScreen extends Fragment implements View.OnClickListener {
    public static final String INTENT_IMAGE_SRC = "imageSrc";
    private String imgSrc;
    ImageView vImageSrc;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        if (getArguments() != null) {
            if (getArguments().containsKey(INTENT_IMAGE_SRC)) {
                imgSrc = getArguments().getString(INTENT_IMAGE_SRC);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.dialog_show_image_full_size, container, false);
        vImageSrc = (ImageView) fragmentView.findViewById(R.id.img_question_content);
        // The image view must be looked up before the load starts, since Glide loads into
        // vImageSrc.
        downloadImage();
        Button buttImage = (Button) fragmentView.findViewById(R.id.butt_zoom_image);
        buttImage.setText(R.string.butt_image_hide);
        fragmentView.findViewById(R.id.butt_zoom_image).setOnClickListener(this);


        return fragmentView;
    }

    public void downloadImage() {
        // Binding Glide to the fragment ties the request to its lifecycle. SOURCE caches the
        // downloaded original on disk, and the image is fitted to the view before
        // BitmapFullTransfom is applied.
        Glide
                .with(this)
                .load(imgSrc)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .fitCenter()
                .transform(new BitmapFullTransfom(getContext()))
                .into(vImageSrc);
    }

    @Override
    public void onClick(View v) {
        GameDialogsFactory.hideCurrentDialog(getActivity(), GameDialogsFactory.IMAGE_TAG);
    }
}
