package mediautil;

public interface ResultConsumer {
    void accept(Object result);
}
