package journalfeed;

/** Result of loading the journal page: its arrival tells the page that loading has finished. */
public final class JournalData {
}
