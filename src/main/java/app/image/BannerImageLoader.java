package app.image;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public class BannerImageLoader extends h.v.a.d.a {

    @Override
    public void a(Context context, Object path, ImageView imageView) {
        h.f.a.c.e(context).a(path).a(imageView);
        imageView.setImageURI(Uri.parse((String) path));
    }

}
