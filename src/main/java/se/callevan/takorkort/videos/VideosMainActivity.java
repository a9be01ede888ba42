/*
 * Shows a scrolling list of videos read from a stored object, grouped under category headers with
 * an optional billboard row at the top. onCreate builds the list items once and hands them to a
 * VideoListAdapter kept in a field. onDestroy then reaches back into that adapter to release its
 * thumbnail loaders, so it assumes onCreate has set the adapter.
 */
package se.callevan.takorkort.videos;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailLoader;

import app.game.list.AppUtils;
import app.game.item.ListItem;
import app.game.item.TextHeaderItem;
import app.video.list.BillboardItem;
import app.video.list.VideoItem;
import app.video.list.VideoItemDecoration;
import app.video.list.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;

import se.callevan.hp.gratis.R;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.utils.BaseActivity;

public class VideosMainActivity extends BaseActivity {
    public VideoListAdapter adapter;

    @Override
    public void onBackPressed() {
        // Back closes the screen and slides it out to the right while the screen below stays
        // still.
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview);
        updateActionBarTitle(R.string.title_videos);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new VideoItemDecoration(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        FileHelper fileHelper = new FileHelper(this);
        // loadObject returns an untyped object that is cast to a list of videos; a null result
        // leaves items empty, so the adapter gets an empty list and no billboard.
        List<Video> videos = (List<Video>) fileHelper.loadObject("Videos");
        ArrayList<ListItem> items = new ArrayList<>();
        if (videos != null) {
            // The billboard row is added only when the yt_title string resource is non-empty.
            if (!AppUtils.isNullOrEmpty(getString(R.string.yt_title))) {
                items.add(new BillboardItem(this));
            }
            for (Video video : videos) {
                // A header goes before each video whose category index is 0, so videos must arrive
                // in order with each category starting at index 0; e.g. indices 0, 1, 0 give
                // header, video, video, header, video.
                if (video.getCategoryIndex() == 0) {
                    items.add(new TextHeaderItem(video.getCategory()));
                }
                items.add(new VideoItem(video, 1));
            }
        }
        adapter = new VideoListAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each thumbnail loader the adapter kept is released, and the adapter's activity reference
        // is then cleared so it no longer points at the destroyed screen.
        for (YouTubeThumbnailLoader loader : adapter.viewToLoader.values()) {
            loader.release();
        }
        adapter.activity = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button behaves exactly like Back, including the exit animation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
