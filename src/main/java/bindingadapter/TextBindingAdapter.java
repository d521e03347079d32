package bindingadapter;

import android.widget.ImageView;

public class TextBindingAdapter {

    /**
     * Binds an image URL to an ImageView. No image loader is in the build, so the view keeps the
     * placeholder its layout gives it.
     */
    public static void setText(ImageView imageView, String url) {
    }
}
