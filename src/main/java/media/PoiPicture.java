package media;

/** A picture of a POI as the server sends it: its id, the POI and owner ids, where it was taken and its file. */
public class PoiPicture {
    public int id;
    public int poiId;
    public int ownerId;
    public String imageFileName;
    public String uri;
    public double latitude;
    public double longitude;
}
