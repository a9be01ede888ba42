package app.practice;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import c.h.a.c0;
import c.h.a.t;

import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;

public class BitmapSaveTarget implements c0 {
    public final FileHelper fileHelper;
    public final Source source;

    public BitmapSaveTarget(QuestionFragment presenter, FileHelper fileHelper, Source source) {
        this.fileHelper = fileHelper;
        this.source = source;
    }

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
}
