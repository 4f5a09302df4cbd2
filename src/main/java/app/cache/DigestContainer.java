package app.cache;

import java.security.MessageDigest;

/** A message digest kept for reuse when cache keys are hashed. */
public final class DigestContainer {
    public final MessageDigest messageDigest;

    public DigestContainer(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
