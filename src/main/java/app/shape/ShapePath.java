/*
 * Records a shape outline as a list of path operations plus a parallel list of shadow operations,
 * tracking the current point and the angle the outline faces. lineTo and addArc each append a
 * drawing operation and a shadow operation. Before adding the shadow for a new segment they call
 * updateAngle, which inserts a corner shadow when the direction changes by at most 180 degrees.
 * applyTo replays only the drawing operations onto a Path, and reset clears both lists so an
 * instance can be reused.
 */
package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * ShapePathは、パスの描画操作と影の描画操作を保持するコンテナです。
 *
 * <ul>
 * <li>描画操作：applyToでパスに適用されます。
 * <li>影の操作：直線にはEdgeShadowOperation、弧と角にはArcShadowOperationを保持します。
 * </ul>
 */
public final class ShapePath {

    /** 始点X座標 */
    public float startX;
    /** 始点Y座標 */
    public float startY;
    /** 現在のX座標 */
    public float currentX;
    /** 現在のY座標 */
    public float currentY;

    /** 現在の影の角度 */
    public float currentAngle;
    /** 終了角度 */
    public float endAngle;

    /** 描画操作 */
    public final ArrayList<PathOperation> operations = new ArrayList<>();
    /** 影の操作を定義するためのクラスのリスト */
    public final ArrayList<ShadowOperation> shadowOperations = new ArrayList<>();

    public ShapePath() {
        // Starts at the origin facing 270 degrees with no sweep, so endAngle is also 270.
        reset(0, 0, /* startAngle= */ 270, /* sweepAngle= */ 0);
    }

    /** リセットするメソッド */
    public void reset(float startX, float startY, float startAngle, float sweepAngle) {
        this.startX = startX;
        this.startY = startY;
        this.currentX = startX;
        this.currentY = startY;
        this.currentAngle = startAngle;
        // The modulo keeps a non-negative sum below 360; for example, start 270 with sweep 180
        // gives 450 % 360 = 90.
        this.endAngle = (startAngle + sweepAngle) % 360;
        operations.clear();
        shadowOperations.clear();
    }

    /**
     * 最後の角度からの描写処理を記録するメソッド
     */
    public void updateAngle(float endAngle) {
        // 角度が変わらなければ角の影は不要です。
        if (currentAngle == endAngle) {
            return;
        }

        // 180度を超える回転には角の影を追加しません。
        float arcSweepAngle = ((endAngle - currentAngle) + 360) % 360;
        if (arcSweepAngle > 180) {
            return;
        }

        // The corner shadow uses a zero-size rectangle at the current point, so it is drawn around
        // that single point.
        PathArcOperation operation =
                new PathArcOperation(currentX, currentY, currentX, currentY);
        operation.startAngle = currentAngle;
        operation.sweepAngle = arcSweepAngle;

        shadowOperations.add(new ArcShadowOperation(operation));

        // これで、新しい角度も処理済みであることが図形要素に記録されます。
        currentAngle = endAngle;
    }

    /**
     * 曲線の描写メソッド
     */
    public void addArc(
            float left, float top, float right, float bottom, float startAngle, float sweepAngle) {

        // 楕円に沿った弧を作成します
        PathArcOperation operation = new PathArcOperation(left, top, right, bottom);
        operation.startAngle = startAngle;
        operation.sweepAngle = sweepAngle;

        operations.add(operation);

        // また、この角度の記録のために、現時点での角度描写のためのクラスを作成します
        ArcShadowOperation shadowOperation = new ArcShadowOperation(operation);

        // ここで、最後の法線方向の終了角度を開始角度に合わせる必要があります。
        float endAngle = startAngle + sweepAngle;
        boolean drawClockwise = sweepAngle < 0;

        // 負の掃引角では影の角度を180度反転させます
        float endInDegrees = drawClockwise ? (180 + endAngle) % 360 : endAngle;
        float startInDegrees = drawClockwise ? (180 + startAngle) % 360 : startAngle;

        updateAngle(startInDegrees);

        shadowOperations.add(shadowOperation);
        currentAngle = endInDegrees;

        // 終了点座標を計算します。これは、この弧で表されるセグメントの終了点でもあります。
        // 水平方向の半径と垂直方向の半径を計算し、角度に基づいて x 項と y 項を適用します。
        double endAngleRadians = Math.toRadians(endAngle);
        // The end point lies on the ellipse inscribed in the bounds and uses the unflipped
        // endAngle; for example, bounds 0,0,100,100 with endAngle 90 give (50, 100).
        currentX = ((left + right) * 0.5f + ((right - left) / 2f) * (float) Math.cos(endAngleRadians));
        currentY = ((top + bottom) * 0.5f + ((bottom - top) / 2f) * (float) Math.sin(endAngleRadians));
    }

    /** PathOperationsをパスに適用するメソッド*/
    public void applyTo(@NonNull Matrix matrix, @NonNull Path path) {
        // 各描画操作を順にパスへ適用します
        int count = operations.size();
        for (int i = 0; i < count; i++) {
            operations.get(i).apply(matrix, path);
        }
    }

    /** 現在の位置から直線を追加するメソッド*/
    public void lineTo(float x, float y) {
        PathLineOperation operation = new PathLineOperation();
        operation.pointX = x;
        operation.pointY = y;

        operations.add(operation);
        EdgeShadowOperation shadowOperation =
                new EdgeShadowOperation(operation, currentX, currentY);
        // Line shadows face 270 degrees past the segment angle, so a horizontal line at angle 0
        // faces 270, the same as the initial state.
        float shadowAngle = shadowOperation.getAngle() + 270;
        float endAngle = shadowOperation.getAngle() + 270;
        updateAngle(shadowAngle);
        shadowOperations.add(shadowOperation);
        currentAngle = endAngle;
        currentX = x;
        currentY = y;
    }
}
