package extract;

import formats.TrackFormat;

public interface TrackSink {
    void format(TrackFormat format);
}
