package binding;

import com.velbevik.view.component.police.ToggleButtonBase;

/** View binding of the two-toggle include (firstTB, secondTB). */
public final class ToggleButtonPair {
    public final ToggleButtonBase firstTB;
    public final ToggleButtonBase secondTB;

    public ToggleButtonPair(ToggleButtonBase firstTB, ToggleButtonBase secondTB) {
        this.firstTB = firstTB;
        this.secondTB = secondTB;
    }
}
