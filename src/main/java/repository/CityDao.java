package repository;

import android.database.Cursor;

import app.database.TravelDatabase;

/** A city row of the guide database. */
public final class CityDao {
    public int id;
    public String name;
    public String sku;
    /** The city's support address; the guide tables hold none, so it stays null. */
    public String email;

    public static CityDao getCity(int id, TravelDatabase db) {
        try (Cursor cursor = db.rawQuery("select ZIDMTRIP, ZNAME, ZSKU from ZCITY where ZIDMTRIP = ?", new String[]{String.valueOf(id)})) {
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            CityDao city = new CityDao();
            city.id = cursor.getInt(0);
            city.name = cursor.getString(1);
            city.sku = cursor.getString(2);
            return city;
        }
    }
}
