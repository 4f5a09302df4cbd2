/*
 * Appends a straight line ending at pointX, pointY in the shape's own space; apply inverts the
 * transform around lineTo so that the transform does not act on the point.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * パスに直線を追加する描画操作クラス
 */
public final class PathLineOperation extends PathOperation {

    /** 線の終点のX座標 */
    public float pointX;
    /** 線の終点のY座標 */
    public float pointY;

    @Override
    public void apply(@NonNull Matrix transform, @NonNull Path path) {
        Matrix inverse = this.tempMatrix;
        transform.invert(inverse);
        path.transform(inverse);
        path.lineTo(pointX, pointY);
        path.transform(transform);
    }
}
