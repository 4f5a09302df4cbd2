package app.rpc;

import app.rpc.pick.DecoratingConsumer;

/** The endpoint picked for a call, with the consumer told about the pick. */
public final class PickOutcome {
    public final Endpoint endpoint;
    public final DecoratingConsumer consumer;

    private PickOutcome(Endpoint endpoint, DecoratingConsumer consumer) {
        this.endpoint = endpoint;
        this.consumer = consumer;
    }

    public static PickOutcome of(Endpoint endpoint, DecoratingConsumer consumer) {
        return new PickOutcome(endpoint, consumer);
    }

    @Override
    public String toString() {
        return "PickOutcome{endpoint=" + endpoint + ", consumer=" + consumer + "}";
    }
}
