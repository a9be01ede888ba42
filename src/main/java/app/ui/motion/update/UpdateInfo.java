/*
 * A serializable record of the latest update timestamp in milliseconds; toString formats it as a
 * date next to fixed zero values for interval and limit.
 */
package app.ui.motion.update;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class UpdateInfo implements Serializable {
    /* The timestamp of the latest update */
    public long latestUpdate;

    public UpdateInfo() {
    }

    @Override
    public String toString() {
        // Numbers are formatted in the device's default locale.
        return String.format(Locale.getDefault(), "Latest Update: %s, Interval: %d hours, Limit: %d levels.",
                (new Date(latestUpdate)).toString(),
                0L,
                0);
    }

}
