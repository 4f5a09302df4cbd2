// Plain stand-in for media3's SectionPayloadReader as TsExtractor's internal readers use it, named by
// app/bridge/TaskHolder kind 24, which the app never builds.
package m5;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;

import app.http.hpack.TrackIdGenerator;

public interface SectionPayloadReader {
    void a(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator);

    void c(ParsableByteArray data);
}
