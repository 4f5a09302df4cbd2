/*
 * Wraps one HashMap, created empty for each instance and never reassigned.
 */
package app.data;

import java.util.HashMap;

public final class ChatIndex
{
    public final HashMap index = new HashMap<>();
}
