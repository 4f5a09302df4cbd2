package support;

import androidx.versionedparcelable.VersionedParcelable;

/**
 * A media session token, carried in a Bundle as a ParcelImpl.
 */
public class SessionToken implements VersionedParcelable {
}
