package httpstack;

public class TimeoutFailure extends RequestFailure {
}
