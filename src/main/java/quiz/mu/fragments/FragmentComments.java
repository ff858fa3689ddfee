/*
 * Lists the comments of the question whose id arrives in the "questionID" argument, and lets the
 * user post a new one. Creating the view asks RequestBuilder for page 1 of the comments.
 * RequestBuilder then reports back through sendRequestStart and sendRequestSuccess. A successful
 * response is parsed into commentsList and shown in a recycler placed inside frame. frame's single
 * child is swapped between the recycler layout and an empty-state layout. A posted comment is
 * added to commentsList and shown at once, built from the user data in preferences, without
 * waiting for the server.
 */
package quiz.mu.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import quiz.mu.R;
import quiz.mu.adapters.AdapterComments;
import quiz.mu.apimodel.ParserMoyUniver;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.apimodel.RequestTypes;
import quiz.mu.entities.CommentEntity;
import quiz.mu.helpers.SharedPreferencesWork;

public class FragmentComments extends Fragment implements View.OnClickListener,RequestBuilder.RequestBuilderInterface {
    /**
     * Container whose only child is replaced with either the recycler layout or the empty-state
     * layout.
     */
    FrameLayout frame;
    /**
     * Created in onCreate so a comment can be appended before any response arrives. A non-empty
     * response replaces it.
     */
    List<CommentEntity> commentsList;
    EditText vEditTxtComment;
    RecyclerView vRecyclerForComments;
    AdapterComments adapterRecylcer;
    View vCommentContainer;
    ProgressBar vProgress;
    TextView vTxtEmpty;


    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        commentsList=new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_comments, container, false);
        view.findViewById(R.id.button_send_comment).setOnClickListener(this);
        frame = (FrameLayout) view.findViewById(R.id.container_for_data_comment);
        vEditTxtComment = (AppCompatEditText) view.findViewById(R.id.edittxt_comment);
        vCommentContainer=view.findViewById(R.id.commnets_container);
        vProgress=(ProgressBar)view.findViewById(R.id.prgBar_comments);
        vTxtEmpty=(TextView)view.findViewById(R.id.txtview_emptycontent);
        // The recycler layout must be in the tree before setRecyclerView looks up
        // recycler_comments.
        frame.addView(LayoutInflater.from(getActivity()).inflate(R.layout.comment_recycler, frame, false));
        setRecyclerView(view);
        Toolbar vToolbar=(Toolbar)view.findViewById(R.id.toolbar_comment);
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        RequestBuilder commentsRequest=new RequestBuilder(this,getActivity());
        // The argument 1 is the page number. getArguments must be non-null and carry "questionID",
        // or this line throws.
        commentsRequest.buildGetComments(getArguments().getString("questionID"),1);
        return view;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send_comment:
                // Only an empty string is rejected; text made only of spaces is still sent.
                if (!vEditTxtComment.getText().toString().isEmpty()) {
                    SharedPreferencesWork shrpref=new SharedPreferencesWork(getActivity());
                    RequestBuilder sendComment=new RequestBuilder(this,getActivity());
                    sendComment.buildAddComment(vEditTxtComment.getText().toString(),getArguments().getString("questionID"));
                    // The local copy uses the stored user_uid and user_name, and an avatar URL
                    // built from user_imglink plus the "_100.jpg" suffix.
                    CommentEntity myComment=new CommentEntity(shrpref.getString("user_uid"),vEditTxtComment.getText().toString(),
                            shrpref.getString("user_name"),
                            "http://www.media-host.example/"+ shrpref.getString("user_imglink")+"_100.jpg");
                    commentsList.add(myComment);
                    // frame is rebuilt because it may be showing the empty-state layout instead of
                    // the recycler.
                    frame.removeAllViews();
                    frame.addView(LayoutInflater.from(getActivity()).inflate(R.layout.comment_recycler, frame, false));
                    setRecyclerView(frame);
                    adapterRecylcer=new AdapterComments(commentsList);
                    vRecyclerForComments.setAdapter(adapterRecylcer);
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the keyboard's visibility rather than only hiding it.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);

                }else{
                    Toast.makeText(getActivity(),"Введите текст комментария для отправки",Toast.LENGTH_SHORT).show();
                }
            break;
        }
    }


    /**
     * Rebinds vRecyclerForComments to the recycler found under parent and gives it a vertical list
     * layout. It must run after every re-inflation, because the old recycler has been removed from
     * frame.
     */
    private void setRecyclerView(View parent){
        vRecyclerForComments = (RecyclerView) parent.findViewById(R.id.recycler_comments);
        LinearLayoutManager linLayManagerTT = new LinearLayoutManager(getContext());
        linLayManagerTT.setOrientation(LinearLayoutManager.VERTICAL);
        vRecyclerForComments.setLayoutManager(linLayManagerTT);

    }

    @Override
    public void sendRequestStart(RequestTypes requestType) {
        // Only the comment-list request hides the list behind the progress bar; posting a comment
        // shows no progress.
        if(requestType.equals(RequestTypes.COMMENTS_GET)) {
            vCommentContainer.setVisibility(View.GONE);
            vProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendRequestSuccess(String requestData, RequestTypes requestType) {
        if(requestType.equals(RequestTypes.COMMENTS_GET)){
            // A non-empty response replaces commentsList entirely, including comments just added
            // locally.
            if (!requestData.isEmpty()) {
                frame.removeAllViews();
                frame.addView(LayoutInflater.from(getActivity()).inflate(R.layout.comment_recycler, frame, false));
                setRecyclerView(frame);
                commentsList= ParserMoyUniver.createCommentsList(requestData);
                adapterRecylcer=new AdapterComments(commentsList);
                vRecyclerForComments.setAdapter(adapterRecylcer);
            }else if(commentsList.size()==0){
                frame.removeAllViews();
                frame.addView(LayoutInflater.from(getActivity()).inflate(R.layout.empty_data, frame, false));
                vTxtEmpty=(TextView)frame.findViewById(R.id.txtview_emptycontent);
                vTxtEmpty.setText(R.string.empty_comments);
            }
            // Runs for both outcomes, so the list area returns even when the response is empty.
            vCommentContainer.setVisibility(View.VISIBLE);
            vProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendRequestFailed(RequestTypes requestType) {

    }
}
