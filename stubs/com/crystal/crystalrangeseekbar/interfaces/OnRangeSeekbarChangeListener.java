// Stand-in for CrystalRangeSeekbar's OnRangeSeekbarChangeListener (its method named as the code implements it).
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void setTexts(Number minValue, Number maxValue);
}
