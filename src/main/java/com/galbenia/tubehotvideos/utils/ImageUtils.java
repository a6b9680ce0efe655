package com.galbenia.tubehotvideos.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.galbenia.tubehotvideos.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang.StringUtils;

/**
 * This class provides utility functionalities related to images, e.g.  loading
 * image from URL using Picasso.
 *
 */
public class ImageUtils {

    /**
     * This method will load the image from the URL into an {@link ImageView}.
     *
     * @param context
     * @param imageUrl    URL to load the image from
     * @param imageView   {@link ImageView} instance to populate
     * @param centerCrop if set to true, the image is scaled to fill the ImageView and cropped to it.
     */
    public static void loadImage(Context context, String imageUrl,
                                 ImageView imageView, boolean centerCrop) {
        // A missing context or view makes the call do nothing.
        if(context == null || imageView == null) {
            return;
        }

        // Picasso rejects an empty path with an exception, but a null URL just cancels the request
        // and shows the placeholder, so blank URLs are turned into null.
        String url = StringUtils.isEmpty(imageUrl) ? null : imageUrl;
        RequestCreator requestCreator =  Picasso.with(context).load(url)
                .placeholder(R.color.image_placeholder)
                .error(R.color.image_placeholder);
        if(centerCrop) {
            // fit() waits until the ImageView has been measured; centerCrop() keeps the aspect ratio
            // and crops what lies outside its bounds.
            requestCreator.fit().centerCrop();
        }
        requestCreator.into(imageView);
    }

    /**
     * This method will load the image from the URL into an {@link ImageView}.
     * Unlike the previous API, it will not load a place holder while waiting for downloading image
     *
     * @param context
     * @param imageUrl    URL to load the image from
     * @param imageView   {@link ImageView} instance to populate
     * @param centerCrop if set to true, the image is scaled to fill the ImageView and cropped to it.
     */
    public static void loadImageWithoutPlaceHolder(Context context, String imageUrl,
                                 ImageView imageView, boolean centerCrop) {
        if(context == null || imageView == null) {
            return;
        }

        // Blank URLs become null so Picasso shows nothing instead of throwing on an empty path.
        String url = StringUtils.isEmpty(imageUrl) ? null : imageUrl;
        RequestCreator requestCreator =  Picasso.with(context).load(url);
        if(centerCrop) {
            requestCreator.fit().centerCrop();
        }
        requestCreator.into(imageView);
    }

    /**
     * Safe wrapper API that can work with different Android SDK versions to get the associate drawable.
     *
     * @param context      Associated Context object.
     * @param drawableResId The resource ID of the drawable.
     * @return the drawable for the given resource ID
     */
    public static Drawable getDrawable(Context context, int drawableResId) {
        Drawable myDrawable;
        // Context.getDrawable exists only from API 21, so older devices fall back to the Resources
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = context.getDrawable(drawableResId);
        } else {
            myDrawable = context.getResources().getDrawable(drawableResId);
        }
        return myDrawable;
    }
}
