/*
 * A Glide target that shows a loaded drawable on any view. An ImageView gets it as image content,
 * and any other view gets it as its background. An animated drawable is started before it is set.
 * When the load is cleared, the placeholder takes its place the same way, so the view stops
 * showing the old resource.
 */
package app.image2;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class DrawableImageTarget extends CustomTarget<Drawable> {

    public View view;

    public DrawableImageTarget(View view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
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
    public void onLoadCleared(Drawable placeholder) {
        if(view instanceof ImageView){
            ((ImageView) view).setImageDrawable(placeholder);
        }else{
            view.setBackground(placeholder);
        }
    }

}
