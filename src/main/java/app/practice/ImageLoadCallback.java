/*
 * Picasso callback for loading a question's source image. Success needs no work, while an error
 * starts a second load from the source's URL. That load fills the fragment's sourceImage, showing
 * no_thumbnail if it fails too, and also hands the bitmap to a Target that saves it with
 * FileHelper under the source's name.
 */
package app.practice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;

public class ImageLoadCallback implements Callback {
    public final QuestionFragment fragment;
    public final Source source;
    public final FileHelper fileHelper;

    public ImageLoadCallback(QuestionFragment fragment, Source source, FileHelper fileHelper) {
        this.fragment = fragment;
        this.source = source;
        this.fileHelper = fileHelper;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(Exception e) {
        // Fall back to loading the image from its remote URL and cache it locally
        RequestCreator requestCreator = Picasso.get()
                .load(source.getUrl());
        // The error drawable is set before the into() calls so that both requests they start carry
        // it.
        requestCreator.error(R.drawable.no_thumbnail);
        requestCreator.into(fragment.sourceImage, null);
        // A second into() on the same RequestCreator starts a separate request whose bitmap is
        // saved rather than shown.
        requestCreator.into(new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                fileHelper.saveBitmap(bitmap, source.getName());
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {

            }
        });
    }

}
