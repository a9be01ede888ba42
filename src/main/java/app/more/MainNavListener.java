package app.more;

import com.google.android.material.navigation.NavigationBarView;

import java.util.List;

import se.callevan.takorkort.MainActivity;

public final class MainNavListener implements NavigationBarView.c_2 {
    public final MainActivity activity;
    public final List items;

    public MainNavListener(MainActivity mainActivity, List items) {
        this.activity = mainActivity;
        this.items = items;
    }
}
