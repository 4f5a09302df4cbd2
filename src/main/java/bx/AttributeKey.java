package bx;

/** Key of one value in Attributes; two keys are the same only when they are the same object. */
public final class AttributeKey {
}
