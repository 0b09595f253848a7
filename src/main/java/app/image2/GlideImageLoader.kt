/*
 * Builds and starts Glide image loads for a BaseActivity. buildRequest chains placeholder, error
 * drawable, optional fixed size, a caching choice and bitmap transformations into one request, or
 * gives null when the activity is destroyed or the model is null. load runs that request into an
 * ImageView directly, or into a DrawableImageTarget for any other view, and returns whether a load
 * started. loadImage and loadAvatar are presets that use the same drawable for placeholder and
 * error.
 */
package app.image2

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.evmevan.lib_wrapper.GlideApp
import com.evmevan.lib_wrapper.GlideRequest
import app.util.RandomColorUtils
import com.evmevan.lib_wrapper.R
import com.evmevan.lib_wrapper.base.BaseActivity
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object GlideImageLoader {
    private val TAG = GlideImageLoader::class.java.simpleName
    fun buildRequest(
        baseActivity: BaseActivity, model: Any?,
        placeHolder: Drawable, error: Drawable,
        width: Int, height: Int,
        skipCache: Boolean,
        cornerRadius: Int,
        vararg transformations: Transformation<Bitmap>
    ): GlideRequest<Drawable>? {
        // Returning here keeps the request from being tied to an activity that is already
        // destroyed.
        if (isActivityDestroyed(baseActivity)) {
            return null
        }
        if (null == model) {
            return null
        }

        var glideRequest: GlideRequest<Drawable> = GlideApp.with(baseActivity)
            .load(model)
            .placeholder(placeHolder)
            .error(error)

        // 宽高都大于0时才指定加载尺寸
        if (width > 0 && height > 0) {
            // For example, 200 by 0 skips the override and lets Glide size the image from its
            // target.
            glideRequest = glideRequest.override(width, height)
        }


        // skipCache turns off both the memory and the disk cache; otherwise DiskCacheStrategy.ALL
        // keeps both the source data and the transformed result on disk.
        if (skipCache) {
            glideRequest = glideRequest.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)

        } else {
            glideRequest = glideRequest.skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)

        }

        // Rounded corners are applied before the caller's transformations, which follow in the
        // order given; one transform call takes them all, as each call replaces the last.
        val allTransformations = mutableListOf<Transformation<Bitmap>>()
        // A radius of zero or less adds no rounding.
        if (cornerRadius > 0) {
            allTransformations.add(RoundedCorners(cornerRadius))
        }
        allTransformations.addAll(transformations)
        // With nothing to apply, transform is never called and the request keeps its default
        // transformations.
        if (allTransformations.isNotEmpty()) {
            glideRequest = glideRequest.transform(*allTransformations.toTypedArray())
        }

        return glideRequest
    }

    /**
     * Defaults: a random-colour placeholder, the shared error drawable, no size override, caching
     * on and no rounding.
     */
    fun load(
        view: View, baseActivity: BaseActivity, model: Any?,
        placeHolder: Drawable = RandomColorUtils.createRandomDrawable(),
        error: Drawable = baseActivity.getDrawableCompat(R.drawable.wrapper_image_placeholder_error),
        width: Int = 0, height: Int = 0,
        skipCache: Boolean = false,
        cornerRadius: Int = 0,
        vararg transformations: Transformation<Bitmap>
    ): Boolean {
        val glideRequest =
            buildRequest(baseActivity, model, placeHolder, error, width, height, skipCache,
                cornerRadius,
                *transformations)
        // Null means a destroyed activity or a null model; the warning is logged and false tells
        // the caller that no load began.
        if (glideRequest == null) {
            Log.w(
                TAG,
                "取消加载图片，因为glideRequest==null,这不一定是一个错误，可能baseactivity已经被销毁"
            )
            return false
        }
        if (view is ImageView) {
            glideRequest.into(view)
        } else {
            // Views that are not ImageViews get the drawable through this custom target.
            val target = DrawableImageTarget(view)
            glideRequest.into(target)
        }

        return true

    }

    fun loadImage(
        view: ImageView, baseActivity: BaseActivity, model: Any?
    ): Boolean {
        return load(
            view,
            baseActivity,
            model,
            baseActivity.getDrawableCompat(R.drawable.image_default_round),
            baseActivity.getDrawableCompat(R.drawable.image_default_round)
        )
    }


    /**
     * Unlike loadImage, this takes any View, so non-ImageView avatars go through the custom
     * target.
     */
    fun loadAvatar(
        view: View, baseActivity: BaseActivity, model: Any?
    ): Boolean {
        return load(
            view,
            baseActivity,
            model,
            baseActivity.getDrawableCompat(R.drawable.wrapper_ic_default_avatar),
            baseActivity.getDrawableCompat(R.drawable.wrapper_ic_default_avatar)
        )
    }

    fun isActivityDestroyed(baseActivity: BaseActivity): Boolean {
        return baseActivity.isActivityDestroyed
    }

}
