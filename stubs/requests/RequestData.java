// Plain stand-in for a library's internal saved state (not yet identified), named by
// ParcelCreator case 23.
package requests;

import android.os.Parcel;

public final class RequestData {
    public RequestData(Parcel parcel) {
    }
}
