/*
 * Picasso target that writes each loaded bitmap to storage through FileHelper, using the source's
 * name as the file name. Placeholder and failure events do nothing, and the fragment passed in is
 * not stored.
 */
package app.practice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;

public class BitmapSaveTarget implements Target {
    public final FileHelper fileHelper;
    public final Source source;

    public BitmapSaveTarget(QuestionFragment fragment, FileHelper fileHelper, Source source) {
        this.fileHelper = fileHelper;
        this.source = source;
    }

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
}
