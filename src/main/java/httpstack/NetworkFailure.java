package httpstack;

public class NetworkFailure extends RequestFailure {
}
