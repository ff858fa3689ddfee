/*
 * Shows the main menu screen along with an advertising banner, whose details are cached in shared
 * preferences. On start it requests the banner from the server only while no image link is cached,
 * and otherwise draws it straight from the cache. A successful reply is saved to preferences and
 * then drawn from there, so both paths render through showBanner.
 */
package quiz.mu.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import quiz.mu.R;
import quiz.mu.apimodel.ParserMoyUniver;
import quiz.mu.apimodel.RequestBuilder;
import quiz.mu.apimodel.RequestTypes;
import quiz.mu.helpers.CustomViewSetter;
import quiz.mu.helpers.SharedPreferencesWork;

public class MenuGameFragment extends Fragment implements RequestBuilder.RequestBuilderInterface {

    View vContainerBanner;
    ImageView vImageBanner;
    TextView vContenBanner;
    TextView vPriceBanner;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_menu_game, container, false);
        TextView vTxtHeader = (TextView) fragmentView.findViewById(R.id.title_home_screen);
        // Applies the custom header text size before the banner views are looked up.
        CustomViewSetter.setTextSizeForHeader(vTxtHeader);

        vContainerBanner = fragmentView.findViewById(R.id.container_adv_banner);
        vImageBanner = (ImageView) fragmentView.findViewById(R.id.imgview_banner);
        vContenBanner = (TextView) fragmentView.findViewById(R.id.txtview_banner_text);
        vPriceBanner = (TextView) fragmentView.findViewById(R.id.txtview_banner_price);


        // Lets CustomViewSetter hide parts of the inflated layout before it is returned.
        CustomViewSetter.hideStampForApps(getActivity(), fragmentView);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferencesWork shrpref = new SharedPreferencesWork(getActivity());
        // An empty cached image link is the signal that no banner has been saved yet, so the
        // fragment fetches it from the server instead of showing it.
        if(shrpref.getString("banner_img_link").isEmpty()){
            RequestBuilder getBanner = new RequestBuilder(this,getActivity());
            getBanner.buildGetAdv();
        } else {
            showBanner();
        }
    }

    @Override public void sendRequestStart(RequestTypes REQUEST_TYPE) {

    }

    /**
     * Handles any successful reply as banner data, whatever the request type, then parses it into
     * preferences and draws it.
     */
    @Override public void sendRequestSuccess(String responseData, RequestTypes REQUEST_TYPE) {
        Log.v("banner", responseData);
        ParserMoyUniver.saveBannerInfo(responseData, getActivity());
        showBanner();
    }

    @Override public void sendRequestFailed(RequestTypes REQUEST_TYPE) {

    }

    /**
     * Draws the banner only while the fragment's view exists, because the reply can arrive after
     * the view has been destroyed.
     */
    private void showBanner(){
        if(getView() != null) {
            SharedPreferencesWork shrpref = new SharedPreferencesWork(getActivity());
            vContainerBanner.setVisibility(View.VISIBLE);
            vContenBanner.setText(shrpref.getString("banner_content"));
            // A stored cost of "0" shows FREE. Any other value gets the ruble suffix, so "150"
            // becomes "150 руб.".
            vPriceBanner.setText(shrpref.getString("banner_cost").equals("0") ? "FREE" : (shrpref.getString("banner_cost") + " руб."));
            // Glide loads the cached image link, keeps the source data in its disk cache and
            // scales the image to fit the view.
            Glide.with(this)
                    .load(shrpref.getString("banner_img_link"))
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter()
                    .into(vImageBanner);

            vContainerBanner.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The link is read from preferences at click time, so the target matches
                    // whatever banner info was saved most recently.
                    String sharePaid = new SharedPreferencesWork(getActivity()).getString("banner_link");
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharePaid)));
                }
            });
        }
    }
}
