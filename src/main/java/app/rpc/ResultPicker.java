package app.rpc;

import app.stream.PickArgs;

/** Picks the endpoint for each call. */
public abstract class ResultPicker {

    public abstract PickOutcome pick(PickArgs args);
}
