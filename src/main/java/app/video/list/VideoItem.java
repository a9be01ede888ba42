/*
 * A list entry for one video, holding its id, its title and its starting playback time in seconds,
 * copied from a Video model; it reports view type 1.
 */
package app.video.list;

import se.callevan.takorkort.backend.models.video.Video;

import app.game.item.ListItem;

public class VideoItem extends ListItem {

    public String youtubeId;
    public String title;
    public Long startSeconds;

    public VideoItem(Video video, int index) {

        this.youtubeId = video.getYoutubeID();

        this.startSeconds = video.getInitialPlaybackTime();

        this.title = video.getTitle();
    }

    @Override
    public int getViewType() {
        return 1;
    }

}
