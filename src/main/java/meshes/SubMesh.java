package meshes;

public final class SubMesh {
    public final int materialId;
    public final float[] vertices;
    public final float[] uvs;
    public final int mode;

    public SubMesh(int materialId, float[] vertices, float[] uvs, int mode) {
        this.materialId = materialId;
        this.vertices = vertices;
        this.uvs = uvs;
        this.mode = mode;
    }
}
