package request;

/** Works through a range of bytes and tells how far it got. */
public interface RequestKey {

    int process(int start, int end, byte[] bytes);
}
