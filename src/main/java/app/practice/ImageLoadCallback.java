package app.practice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.h.a.c0;
import c.h.a.e_2;
import c.h.a.t;
import c.h.a.x;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;

public class ImageLoadCallback implements e_2 {
    public final QuestionFragment fragment;
    public final Source source;
    public final FileHelper fileHelper;

    public ImageLoadCallback(QuestionFragment presenter, Source source, FileHelper fileHelper) {
        this.fragment = presenter;
        this.source = source;
        this.fileHelper = fileHelper;
    }

    @Override
    public void b() {

    }

    @Override
    public void a(Exception e) {
        // Fall back to loading the image from its remote URL and cache it locally
        x requestCreator = t.e()
                .g(source.getUrl());
        requestCreator.e(R.drawable.no_thumbnail);
        requestCreator.c(fragment.sourceImage, null);
        requestCreator.d(new c0() {
            @Override
            public void c(Bitmap bitmap, t.d_2 from) {
                fileHelper.saveBitmap(bitmap, source.getName());
            }

            @Override
            public void a(Drawable placeHolderDrawable) {

            }

            @Override
            public void b(Exception e, Drawable errorDrawable) {

            }
        });
    }

}
