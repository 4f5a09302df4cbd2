package app.shape;

import android.graphics.Canvas;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * 描画のロジック処理をまとめたクラス
 *
 * <p>ShapePath内の個々の図形要素を表します。（要素毎の影の描画の計算ロジックを保持します）。
 */
public abstract class ShadowOperation {
    /** 単位行列 */
    public static final Matrix identityMatrix = new Matrix();
    /**マトリクス */
    public final Matrix tempMatrix = new Matrix();

    /**
     * 描画処理をまとめるメソッド
     *
     * @param transform 変換行列
     * @param shadowRenderer 影の描画に使う色とペイントを持つインスタンス
     * @param shadowElevation 影のサイズ
     * @param canvas 描画先のキャンバス
     */
    public abstract void draw(
            @NonNull Matrix transform,
            @NonNull ShadowRenderer shadowRenderer,
            int shadowElevation,
            @NonNull Canvas canvas);
}
