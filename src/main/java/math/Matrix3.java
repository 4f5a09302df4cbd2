package math;

/** A 3x3 float matrix, row by row, as the AR scene's orientation uses it. */
public class Matrix3 {
    public final float[] values = {1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f};

    public void set(float a1, float a2, float a3, float b1, float b2, float b3, float c1, float c2, float c3) {
        values[0] = a1;
        values[1] = a2;
        values[2] = a3;
        values[3] = b1;
        values[4] = b2;
        values[5] = b3;
        values[6] = c1;
        values[7] = c2;
        values[8] = c3;
    }

    /** Replaces this matrix by this times other. */
    public void multiply(Matrix3 other) {
        float[] a = values.clone();
        float[] b = other.values;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                values[row * 3 + col] = a[row * 3] * b[col] + a[row * 3 + 1] * b[3 + col] + a[row * 3 + 2] * b[6 + col];
            }
        }
    }

    /** Replaces this matrix by its inverse; a singular matrix is left as it is. */
    public void invert() {
        float[] m = values.clone();
        float c0 = m[4] * m[8] - m[5] * m[7];
        float c1 = m[5] * m[6] - m[3] * m[8];
        float c2 = m[3] * m[7] - m[4] * m[6];
        float det = m[0] * c0 + m[1] * c1 + m[2] * c2;
        if (det == 0.0f) {
            return;
        }
        float inv = 1.0f / det;
        set(c0 * inv, (m[2] * m[7] - m[1] * m[8]) * inv, (m[1] * m[5] - m[2] * m[4]) * inv,
                c1 * inv, (m[0] * m[8] - m[2] * m[6]) * inv, (m[2] * m[3] - m[0] * m[5]) * inv,
                c2 * inv, (m[1] * m[6] - m[0] * m[7]) * inv, (m[0] * m[4] - m[1] * m[3]) * inv);
    }
}
