package quiz.mu.interfaces;

import android.view.View;

import quiz.mu.R;

/**
 * обрабтка нажатий на кнопки соц.сетей
 */
public abstract class OnSocialButtonClick implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Dispatch goes by view id, so one instance can serve all three social buttons.
        switch (v.getId()) {
            case R.id.butt_fb:
                onFbButtonClick();
                break;
            case R.id.butt_vk:
                onVkButtonClick();
                break;
            case R.id.butt_gplus:
                onGplusButtonClick();
                break;
            // Clicks from any other view set to use this listener do nothing.
            default:
                break;
        }
    }

    /**
     * обработка нажатия на кнопку Google+
     */
    public abstract void onGplusButtonClick();

    /**
     * обработка нажатия на кнопку VK
     */
    public abstract void onVkButtonClick() ;

    /**
     * обработка нажатия на кнопку FB
     */
    public abstract void onFbButtonClick();
}
