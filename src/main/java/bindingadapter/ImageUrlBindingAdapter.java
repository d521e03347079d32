package bindingadapter;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageUrlBindingAdapter {

    /** Built from the application context, so Picasso.get()'s ContentProvider is not needed. */
    private static Picasso picasso;

    /**
     * Binds an image URL to an ImageView: Picasso loads the image into it, the view keeping the
     * placeholder its layout gives it until then, and for good where the URL is null.
     */
    public static void setImageUrl(ImageView imageView, String url) {
        if (url != null) {
            if (picasso == null) {
                picasso = new Picasso.Builder(imageView.getContext()).build();
            }
            picasso.load(url).noPlaceholder().into(imageView);
        }
    }
}
