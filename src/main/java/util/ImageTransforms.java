/*
 * Maps rectangles through a normalized square with rotation and optional mirroring, tests two
 * sizes for matching aspect ratios within one pixel, and swaps width and height for quarter-turn
 * rotations.
 */
package util;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Size;

import checks.Checks;

public abstract class ImageTransforms {
    public static final RectF unitRect = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);

    /**
     * Source fills the square from −1 to 1, rotates and mirrors about its origin, then fills
     * target, so source's centre always lands on target's centre.
     */
    public static Matrix computeRectMatrix(RectF source, RectF target, int rotationDegrees, boolean mirror) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(source, unitRect, Matrix.ScaleToFit.FILL);
        matrix.postRotate(rotationDegrees);
        if (mirror) {
            matrix.postScale(-1.0f, 1.0f);
        }
        Matrix matrix2 = new Matrix();
        matrix2.setRectToRect(unitRect, target, Matrix.ScaleToFit.FILL);
        matrix.postConcat(matrix2);
        return matrix;
    }

    /**
     * Compares aspect-ratio intervals widened by one pixel: 1920×1080 spans 1.7752 to 1.7804 and
     * 1280×720 spans 1.7739 to 1.7816; since these overlap, the sizes match.
     */
    public static boolean isAspectCompatible(Size size, boolean exactMatch, Size other) {
        float upperRatio;
        float lowerRatio;
        if (exactMatch) {
            upperRatio = (float) size.getWidth() / size.getHeight();
            lowerRatio = upperRatio;
        } else {
            upperRatio = (size.getWidth() + 1.0f) / (size.getHeight() - 1.0f);
            lowerRatio = (size.getWidth() - 1.0f) / (size.getHeight() + 1.0f);
        }
        float otherUpperRatio = (other.getWidth() + 1.0f) / (other.getHeight() - 1.0f);
        return upperRatio >= (other.getWidth() - 1.0f) / (other.getHeight() + 1.0f) && otherUpperRatio >= lowerRatio;
    }

    /**
     * Only 0, 90, 180 and 270 are accepted; any other value throws.
     */
    public static boolean isQuarterTurn(int degrees) {
        if (degrees == 90 || degrees == 270) {
            return true;
        }
        if (degrees != 0 && degrees != 180) {
            throw new IllegalArgumentException(android.support.v4.media.StringHelpers.prefixed(degrees, "Invalid rotation degrees: "));
        }
        return false;
    }

    public static Size rotateSize(Size size, int degrees) {
        Checks.checkArgument(degrees % 90 == 0, "Invalid rotation degrees: " + degrees);
        // Normalizes negative angles first, so −90 becomes 270 and the size is swapped.
        return isQuarterTurn((degrees % 360 + 360) % 360) ? new Size(size.getHeight(), size.getWidth()) : size;
    }
}
