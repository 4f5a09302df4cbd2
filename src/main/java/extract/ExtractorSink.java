package extract;

public interface ExtractorSink {
    TrackSink track(int id, int type);
}
