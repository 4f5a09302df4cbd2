// Plain stand-in for a library's internal saved state (not yet identified), named by
// ParcelCreator's default case.
package archive;

import android.os.Parcel;

public final class ArchiveData {
    public ArchiveData(Parcel parcel) {
    }
}
