package jy;

/** Job state markers, and the unboxing of a state kept in a box. */
public final class JobStates {
    /** Returned by a completion that waits on its children to finish. */
    public static final Object COMPLETING_WAITING_CHILDREN = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };

    private JobStates() {
    }

    /** A state that would be read as incomplete is kept in this box. */
    public static final class Boxed {
        public final Object state;

        public Boxed(Object state) {
            this.state = state;
        }
    }

    public static Object unboxState(Object state) {
        return state instanceof Boxed ? ((Boxed) state).state : state;
    }
}
