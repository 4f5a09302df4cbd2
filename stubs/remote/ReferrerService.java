// Plain stand-in for the install-referrer library's IGetInstallReferrerService (library not on the class path),
// named by app/core/MultiSourceCache.
package remote;

import android.os.Bundle;
import android.os.RemoteException;

public interface ReferrerService {
    Bundle fetchReferrer(Bundle request) throws RemoteException;
}
