package concurrent;

/** Turns the value of one task into the future of the next. */
public interface TransformFunction {
    TaskFuture apply(Object value) throws Exception;
}
