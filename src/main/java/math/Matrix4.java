package math;

/** An AR item's transform: a position the item's points are moved by. */
public class Matrix4 {
    public float x;
    public float y;
    public float z;

    public void setPosition(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Moves point (x, y, z) in place by this transform's position. */
    public void transformPoint(float[] point) {
        point[0] += x;
        point[1] += y;
        point[2] += z;
    }
}
