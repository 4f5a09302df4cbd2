package app.shape;

import androidx.annotation.NonNull;

/** ShapeAppearanceModelを設定できるクラスのインターフェース */
public interface ShapeAppearanceModelAware {
    /** ShapeAppearanceModelを設定するメソッド */
    void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
