package app.gif;

import com.bumptech.glide.gifdecoder.GifHeader;

import java.nio.ByteBuffer;

/**
 * What one GIF header parse holds: the raw bytes being read and the header built from them.
 * Pooled instances have both cleared.
 */
public final class GifParserState {
    public ByteBuffer data;
    public GifHeader header;
}
