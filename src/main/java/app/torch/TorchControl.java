package app.torch;

/**
 * Torch state of a camera: the torch state last requested, and the completer of that request,
 * completed once a capture result shows the state.
 */
public final class TorchControl {
    public boolean torchEnabled;
    public Object pendingCompleter;
}
