/*
 * Banner image loader that starts a Glide load of path into the view and then sets the view's
 * image URI from the same path.
 */
package app.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
        // The cast requires path to be a String; any other type throws ClassCastException.
        imageView.setImageURI(Uri.parse((String) path));
    }

}
