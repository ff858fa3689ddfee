/*
 * Lists the answers of one TestQuestion in a RecyclerView, with an extra first row holding the
 * question image when the question has one. Because of that row, adapter positions and answer
 * indices can differ by one, and getPosition and getPositionToset convert between them. Answer
 * rows take their radio icon and colour from each answer's selected flag and report taps as answer
 * indices to the AnswersListCallback. notifyAnswerSelected rebinds the rows whose selection
 * changed.
 */
package quiz.mu.adapters;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import quiz.mu.R;
import quiz.mu.entities.TestQuestion;
import quiz.mu.helpers.BitmapThumbnailTransfom;
import quiz.mu.interfaces.AnswersListCallback;

public class AdapterAnswerList extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    private final int VIEW_ITEM= 0;
    private final int VIEW_IMAGE = 1;


    TestQuestion question;
    AnswersListCallback interfaceList;


    /**
     * The listener is cast to AnswersListCallback, so passing any other object throws
     * ClassCastException here rather than on the first tap.
     */
    public AdapterAnswerList(TestQuestion test,Object listener){
        interfaceList = (AnswersListCallback)listener;
        question = test;
    }

    public void setAnswersList(TestQuestion questionTest){
        question = questionTest;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case VIEW_IMAGE:
                holder = new viewHolderButtNext(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_butt_answer_question,parent,false));
                break;
            default:
                holder = new viewHolderAnswer(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_answer,parent,false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(getItemViewType(position)==VIEW_IMAGE){
            viewHolderButtNext vHolder = ((viewHolderButtNext)holder);

            // The image is cached from its source on disk and passed through
            // BitmapThumbnailTransfom before it is shown.
            Glide.with(vHolder.itemView.getContext()).
                    load(question.imageReference).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                    transform(new BitmapThumbnailTransfom(vHolder.itemView.getContext())).
                    into(vHolder.vImageQuestion);
        }else{
            viewHolderAnswer vHolder = ((viewHolderAnswer)holder);

            if(question.answersList.get(getPosition(position)).selected){
                vHolder.setSelectedImage();
            }else{
                vHolder.setDeselectedImage();
            }
            vHolder.vTxtAnswer.setText(question.answersList.get(getPosition(position)).answerText);

            // The listener captures the position of this bind and converts it to an answer index,
            // so with an image row present a tap on row 2 reports answer 1.
            vHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    interfaceList.onSelectedItem(getPosition(position));
                }
            });
        }
    }

    /**
     * Maps an adapter row to an answer index: with an image, row 0 is the image and row 3 is
     * answer 2; without one, the two are equal.
     */
    public int getPosition(int position){
        return question.hasImageSrc()?position-1:position;
    }

    /**
     * Inverse of getPosition, turning an answer index into the row it occupies.
     */
    public int getPositionToset(int position){
        return question.hasImageSrc()?position+1:position;
    }

    @Override
    public int getItemCount() {
        // One extra row for the image: three answers with an image give four rows.
        int i = question.hasImageSrc()?1:0;
        return question.answersList.size()+i;
    }

    @Override
    public int getItemViewType(int position) {
        if(question.hasImageSrc()){
            if(position==0){
                return VIEW_IMAGE;
            }else{
                return VIEW_ITEM;
            }
        }else{
            return VIEW_ITEM;
        }
    }

    /**
     * Rebinds the row of the previously selected answer, skipped when it is -1 for no earlier
     * selection, and then the row of the answer the question now reports as selected.
     */
    public void notifyAnswerSelected(int positUnselected){
        if(positUnselected!=-1){
            notifyItemChanged(getPositionToset(positUnselected));
        }
        notifyItemChanged(getPositionToset(question.getSelectedAnswerPosition()));
    }


    /**
     * Holds the image row; its constructor makes the image and its container visible and routes
     * the zoom button to onShowImage.
     */
    class viewHolderButtNext extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView vImageQuestion;
        Button vButtImageFullScreen;
        public viewHolderButtNext(View itemView) {
            super(itemView);
            vImageQuestion =(ImageView)itemView.findViewById(R.id.img_question_content);
            vButtImageFullScreen = (Button)itemView.findViewById(R.id.butt_zoom_image);
            vButtImageFullScreen.setOnClickListener(this);

            vButtImageFullScreen.setText(R.string.butt_image_show);
            vImageQuestion.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.container_image_question).setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.butt_zoom_image){
                interfaceList.onShowImage();
            }
        }
    }

    class viewHolderAnswer extends RecyclerView.ViewHolder {

        ImageView vImageRadio;
        TextView vTxtAnswer;

        public viewHolderAnswer(View itemView) {
            super(itemView);
            vImageRadio = (ImageView)itemView.findViewById(R.id.imgview_radio);
            vTxtAnswer = (TextView)itemView.findViewById(R.id.txt_answer);
        }
        public void setSelectedImage(){
            vImageRadio.setImageResource(R.drawable.radio_button);
            vTxtAnswer.setTextColor(ContextCompat.getColor
                    (itemView.getContext(),R.color.mucolor_green));
        }

        public void setDeselectedImage(){
            vImageRadio.setImageResource(R.drawable.radio_button_disabled);
            vTxtAnswer.setTextColor(ContextCompat.getColor
                    (itemView.getContext(),R.color.mucolor_black));
        }

    }
}
