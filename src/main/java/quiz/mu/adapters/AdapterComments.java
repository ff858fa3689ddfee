/*
 * Shows a list of comments with author name, text and avatar. Avatars are not cached: each bind
 * with an avatar URL starts a new thread that downloads the bitmap through httpRequestSender. The
 * bitmap is then handed back to the main thread through a Handler.
 */
package quiz.mu.adapters;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import quiz.mu.R;
import quiz.mu.apimodel.httpRequestSender;
import quiz.mu.entities.CommentEntity;

public class AdapterComments extends RecyclerView.Adapter<AdapterComments.CommnetsViewHolder> {

    List<CommentEntity> commentsList;
    public AdapterComments(List<CommentEntity> comments){
        commentsList = comments;
    }

    @Override
    public CommnetsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommnetsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_comment,parent,false));
    }

    @Override
    public void onBindViewHolder(final CommnetsViewHolder holder, final int position) {
        holder.vTxtUserName.setText(commentsList.get(position).author);
        holder.vTxtCommentBody.setText(commentsList.get(position).comment);
        // The avatar is cleared first so a recycled holder never keeps the previous comment's
        // picture, and it stays empty when the URL is null.
        holder.vImgUseAvatar.setImageDrawable(null);
        if(commentsList.get(position).authorAvatarUrl!=null){
            loadImage(holder,position);
        }
    }

    // Downloads the avatar on a worker thread and sets it on the UI thread via the handler
    private void loadImage(final CommnetsViewHolder holder,final int position){
        Thread myThread = new Thread(new Runnable(){
            Bitmap bitmap = null;
            // The Handler is built when the Runnable is constructed, on the thread calling
            // loadImage, so with binds on the UI thread handleMessage runs there and may touch
            // views.
            private final Handler handler = new Handler(){
                @Override
                public void handleMessage(Message msg){
                    // By the time the download ends the holder may have been recycled for another
                    // row, so the bitmap is only set when the holder still shows the same
                    // position.
                    if (holder.getAdapterPosition() == position)
                        holder.vImgUseAvatar.setImageBitmap(bitmap);
                }
            };

            @Override
            public void run() {
                httpRequestSender httpParser = new httpRequestSender();
                // The bitmap is stored in the shared field before the message is sent, and
                // handleMessage reads it from that field.
                bitmap = httpParser.downloadFromUrl(commentsList.get(position).authorAvatarUrl);
                handler.sendEmptyMessage(0);
            }
        });
        myThread.start();
    }

    @Override
    public int getItemCount() {
        return commentsList.size();
    }

    class GetImageTask extends AsyncTask<Void,Void,Void> {
        Bitmap img;

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    class CommnetsViewHolder extends RecyclerView.ViewHolder{

        AppCompatTextView vTxtUserName;
        AppCompatTextView vTxtCommentBody;
        ImageView vImgUseAvatar;
        public CommnetsViewHolder(View itemView) {
            super(itemView);

            vTxtUserName = (AppCompatTextView)itemView.findViewById(R.id.txtview_comment_username);
            vTxtCommentBody = (AppCompatTextView) itemView.findViewById(R.id.txtview_comment_body);
            vImgUseAvatar = (ImageView)itemView.findViewById(R.id.img_comment_profile_content);
        }
    }
}
