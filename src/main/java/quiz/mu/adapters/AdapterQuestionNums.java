/*
 * Draws a row of one-based question numbers whose background reflects each TestQuestion's
 * typeCurrent: yellow for the current one, green for answered, purple otherwise. Without a
 * question list it shows ten purple placeholders. setCurrentQuestion only asks for the old and new
 * positions to be rebound; the colours come from whatever typeCurrent values the list holds at
 * that time.
 */
package quiz.mu.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import quiz.mu.R;
import quiz.mu.entities.TestQuestion;

public class AdapterQuestionNums extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<TestQuestion> test;
    int currentItem;


    public AdapterQuestionNums(ArrayList<TestQuestion> testAnswer){
        if(testAnswer!=null) {
            test = testAnswer;
            // With a list given, its first question starts as the current one.
            testAnswer.get(0).typeCurrent = TestQuestion.TYPE_CURRENT;
        }
    }

    public void setCurrentQuestion(int item){
        // Rebinds the position remembered from the previous call, then the new one; currentItem
        // starts at 0, so the first call refreshes item 0.
        notifyItemChanged(currentItem);
        currentItem = item;
        notifyItemChanged(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdapterQuestionNums.viewHolderTextItem(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recycler_question_num,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdapterQuestionNums.viewHolderTextItem vHolder = ((AdapterQuestionNums.viewHolderTextItem)holder);
        vHolder.getItem().setText(String.valueOf(position+1));
        if(test==null) {
            vHolder.getItem().setBackground(
                    getDrawable(vHolder.itemView.getContext(),R.drawable.rounded_purple_background));
        }else{
            if(test.get(position).typeCurrent==TestQuestion.TYPE_CURRENT){
                vHolder.getItem().setBackground(
                        getDrawable(vHolder.itemView.getContext(),R.drawable.rounded_rectangle_yellow));
            }else if(test.get(position).typeCurrent==TestQuestion.TYPE_ANSWERED) {
                vHolder.getItem().setBackground(
                        getDrawable(vHolder.itemView.getContext(), R.drawable.rounded_green_background));
            }else{
                vHolder.getItem().setBackground(
                        getDrawable(vHolder.itemView.getContext(),R.drawable.rounded_purple_background));
            }
        }
    }

    private Drawable getDrawable(Context cont,int drawableId){
        return ContextCompat.getDrawable(cont,drawableId);
    }

    @Override
    public int getItemCount() {
        // Ten rows are shown when no list was given.
        return test!=null?test.size():10;
    }

    public class viewHolderTextItem extends RecyclerView.ViewHolder {
        public viewHolderTextItem(View itemView) {
            super(itemView);
        }
        /**
         * The inflated item layout's root view is the TextView itself, so it is cast directly.
         */
        TextView getItem(){
            return (TextView)itemView;
        }
    }

}
