package app.shape;

import android.graphics.Matrix;
import android.graphics.Path;

import androidx.annotation.NonNull;

/**
 * 各部分のロジックまとめたクラス
 *
 * <p>ShapePath内の個々の図形要素を表します。
 * これは実際にパスに描画される動作です。
 */
public abstract class PathOperation {
    /**マトリクス */
    public final Matrix tempMatrix = new Matrix();

    /**
     * 図形にまつわる処理をまとめるメソッド
     *
     * @param transform トランスフォームマトリックス
     * @param path パスオブジェクト
     */
    public abstract void apply(@NonNull Matrix transform, @NonNull Path path);
}
