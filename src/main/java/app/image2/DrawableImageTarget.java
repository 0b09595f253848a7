package app.image2;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import h.f.a.r.j.g_2;

/**
 * Shows a loaded drawable on any view: as ImageView content, or else as the view background.
 */
public class DrawableImageTarget extends g_2<Drawable> {

    public View view;

    public DrawableImageTarget(View view) {
        this.view = view;
    }

    @Override
    public void a(Drawable drawable, h.f.a.r.k.b<? super Drawable> transition) {
        // Animatable drawables are started here so they play once shown.
        if(drawable instanceof Animatable){
            ((Animatable) drawable).start();
        }
        if(view instanceof ImageView){
            ((ImageView) view).setImageDrawable(drawable);
        }else{
            view.setBackground(drawable);
        }
    }

    @Override
    public void a(Drawable placeholder) {
        // The placeholder goes to the same slot the result will use.
        if(view instanceof ImageView){
            ((ImageView) view).setImageDrawable(placeholder);
        }else{
            view.setBackground(placeholder);
        }
    }

}
