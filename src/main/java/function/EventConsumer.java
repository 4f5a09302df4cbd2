package function;

import androidx.core.util.Consumer;

/** Takes the events of a surface request or capture; the same contract as androidx's Consumer. */
public interface EventConsumer extends Consumer<Object> {
}
