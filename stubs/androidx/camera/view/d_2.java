// Stand-in for camera-view's PreviewView surface-provider lambda (d_2): a = the PreviewView whose provider takes the request.
package androidx.camera.view;

public final class d_2 {
    public final PreviewView a;

    public d_2(PreviewView a) {
        this.a = a;
    }
}
