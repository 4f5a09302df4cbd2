package descriptors;

/** The raw descriptor bytes of one elementary stream of a transport stream. */
public final class DescriptorData {
    public final byte[] data;

    public DescriptorData(byte[] data) {
        this.data = data;
    }
}
