package subtitle;

import mediautil.ResultConsumer;

public interface CueParser {
    void parse(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output);

    int cueReplacementBehavior();
}
