// Plain stand-in for media3's internal TsExtractor.PmtReader, named by app/bridge/TaskHolder kind 24,
// which the app never builds.
package a0;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.ExtractorOutput;

import app.http.hpack.TrackIdGenerator;

import m5.PlayerImpl;
import m5.SectionPayloadReader;

public final class PmtReader implements SectionPayloadReader {
    public PmtReader(PlayerImpl extractor, int pid) {
    }

    @Override
    public void a(TimestampAdjuster timestampAdjuster, ExtractorOutput output, TrackIdGenerator idGenerator) {
    }

    @Override
    public void c(ParsableByteArray data) {
    }
}
