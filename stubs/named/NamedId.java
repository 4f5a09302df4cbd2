// Plain stand-in for androidx.fragment's internal FragmentManager.LaunchedFragmentInfo, named by
// ParcelCreator case 11.
package named;

public final class NamedId {
    public final int requestCode;
    public final String who;

    public NamedId(int requestCode, String who) {
        this.requestCode = requestCode;
        this.who = who;
    }
}
