/*
 * Stores the bounding oval and the angles of one elliptical arc, and appends that arc to a Path.
 * apply takes the given transform off the path, adds the arc in untransformed coordinates, then
 * puts the transform back, so the rectangle fields stay in the shape's own space.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * パスに弧を追加する描画操作クラス
 */
public final class PathArcOperation extends PathOperation {

    /** 弧の外接矩形の左座標 */
    public final float left;
    /** 弧の外接矩形の上座標 */
    public final float top;
    /** 弧の外接矩形の右座標 */
    public final float right;
    /** 弧の外接矩形の下座標 */
    public final float bottom;

    /** 開始角度 */
    public float startAngle;
    /** 掃引角度 */
    public float sweepAngle;

    /**
     * コンストラクタ
     *
     * @param left 外接矩形の左座標。
     * @param top 外接矩形の上座標。
     * @param right 外接矩形の右座標。
     * @param bottom 外接矩形の下座標。
     */
    public PathArcOperation(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * One shared scratch rectangle for all instances, refilled inside apply just before arcTo
     * reads it.
     */
    public static final RectF tempBounds = new RectF();

    @Override
    public void apply(@NonNull Matrix transform, @NonNull Path path) {
        Matrix inverse = this.tempMatrix;
        transform.invert(inverse);
        path.transform(inverse);
        tempBounds.set(left, top, right, bottom);
        path.arcTo(tempBounds, startAngle, sweepAngle, /* forceMoveTo= */ false);
        path.transform(transform);
    }
}
