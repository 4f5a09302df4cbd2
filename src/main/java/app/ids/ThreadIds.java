package app.ids;

/**
 * Ids of the agent chat threads: "user_group_group", which the notification and message code
 * split on "_group_" to find the group.
 */
public final class ThreadIds {

    private ThreadIds() {
    }

    public static String accountThreadId(int user, int groupId) {
        return user + "_group_" + groupId;
    }
}
