package codec;

/**
 * Scores a decoder candidate; higher scores are preferred.
 */
public interface ScoreProvider {
    int getScore(Object candidate);
}
