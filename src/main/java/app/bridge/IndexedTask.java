package app.bridge;

import androidx.media3.common.C;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.text.pgs.PgsParser;

import mediautil.ResultConsumer;
import subtitle.CueParser;
import subtitle.ParseOptions;

/**
 * Subtitle parser picked by kind; kind 8 reads PGS (Blu-ray bitmap) subtitles with the media
 * library's parser and hands each sample's timed cues to the output.
 */
public final class IndexedTask implements CueParser {
    public final int kind;
    private final PgsParser pgsParser = new PgsParser();

    public IndexedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void parse(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output) {
        SubtitleParser.OutputOptions outputOptions;
        if (options.startTimeUs == C.TIME_UNSET) {
            outputOptions = SubtitleParser.OutputOptions.allCues();
        } else if (options.outputAllCues) {
            outputOptions = SubtitleParser.OutputOptions.cuesAfterThenRemainingCuesBefore(options.startTimeUs);
        } else {
            outputOptions = SubtitleParser.OutputOptions.onlyCuesAfter(options.startTimeUs);
        }
        pgsParser.parse(data, offset, length, outputOptions, output::accept);
    }

    @Override
    public int cueReplacementBehavior() {
        return PgsParser.CUE_REPLACEMENT_BEHAVIOR;
    }
}
