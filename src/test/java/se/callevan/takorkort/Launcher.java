package se.callevan.takorkort;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.squareup.picasso.PicassoProvider;

import stub.backend.StandInServer;

/**
 * The start, not a test (its name does not match Surefire's includes). Run:
 * mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 * It starts the stand-in server (stubs/server) and the manifest's launcher activity under Robolectric and prints
 * each view's class, id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // the host's part: the content provider that the manifest declares for Picasso
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String name = launch.getComponent().getClassName();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, launch).setup().get();
        System.out.println("== view tree of " + name);
        dump(a.getWindow().getDecorView(), 0);
    }

    private static void dump(View v, int depth) {
        String id = v.getId() == View.NO_ID ? "" : " #" + safeName(v);
        String text = v instanceof TextView ? " text=\"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof TextView || v.getId() != View.NO_ID)
            System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + id + text
                    + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
    }

    private static String safeName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return String.valueOf(v.getId());
        }
    }
}
