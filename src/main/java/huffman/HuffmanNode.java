package huffman;

/**
 * A node of a Huffman decoding tree. An inner node has 256 children, one per next byte; a leaf
 * has none and keeps its symbol and how many bits of the last byte the code takes.
 */
public final class HuffmanNode {
    public final Object children;
    public final int symbol;
    public final int bitCount;

    public HuffmanNode() {
        this.children = new HuffmanNode[256];
        this.symbol = 0;
        this.bitCount = 0;
    }

    public HuffmanNode(int symbol, int bits) {
        this.children = null;
        this.symbol = symbol;
        int b = bits & 7;
        this.bitCount = b == 0 ? 8 : b;
    }
}
