package cueout;

import mediautil.ResultConsumer;
import subtitle.ParseOptions;

public final class CueOutput {
    private CueOutput() {
    }

    /** Hands the parsed cues of one sample to the consumer. */
    public static void emit(Object cues, ParseOptions options, ResultConsumer output) {
        output.accept(cues);
    }
}
