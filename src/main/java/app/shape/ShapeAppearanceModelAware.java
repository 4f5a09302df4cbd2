package app.shape;

import androidx.annotation.NonNull;
import com.google.android.material.shape.ShapeAppearanceModel;

/** ShapeAppearanceModelを設定できるクラスのインターフェース */
public interface ShapeAppearanceModelAware {
    /** ShapeAppearanceModelを設定するメソッド */
    void setShapeAppearanceModel(@NonNull ShapeAppearanceModel shapeAppearanceModel);
}
