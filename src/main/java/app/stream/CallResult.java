/*
 * ResultPicker with two modes fixed by the constructor used: kind 0 always returns the stored
 * PickOutcome, while kind 1 asks the stored picker and, when its outcome has an endpoint, rebuilds
 * the outcome with a DecoratingConsumer that pairs the CallDecorator found in the endpoint's
 * attributes with the original consumer. toString names the fixed result only in kind 0.
 */
package app.stream;

import com.google.common.base.MoreObjects;

import app.rpc.Endpoint;
import app.rpc.PickOutcome;
import app.rpc.ResultPicker;
import app.rpc.pick.CallDecorator;
import app.rpc.pick.DecoratingConsumer;
import app.rpc.pick.PickAttributes;

import app.trip.support.TripHelper;

public final class CallResult extends ResultPicker {
    public final Object payload;
    public final int kind;

    public CallResult(PickOutcome result) {
        kind = 0;
        // A null result is rejected; the picker constructor has no such check.
        TripHelper.checkNotNull(result, "result");
        this.payload = result;
    }

    public CallResult(ResultPicker provider) {
        kind = 1;
        payload = provider;
    }

    @Override
    public final PickOutcome pick(PickArgs info) {
        switch (kind) {
            case 0: return (PickOutcome) payload;
            default:
                // The wrapped picker receives the same PickArgs unchanged.
                PickOutcome result = ((ResultPicker) payload).pick(info);
                Endpoint subchannel = result.endpoint;
                // Outcomes without an endpoint are returned as the wrapped picker gave them.
                if (subchannel != null) {
                    CallDecorator callOptionsDecorator =
                            (CallDecorator) subchannel
                                    .getAttributes()
                                    .values
                                    .get(PickAttributes.decoratorKey);
                    DecoratingConsumer pickDetailsConsumer = result.consumer;
                    // The new outcome keeps the same endpoint and chains the previous consumer
                    // inside the decorating one.
                    result = PickOutcome.of(subchannel, new DecoratingConsumer(callOptionsDecorator, pickDetailsConsumer));
                }
                return result;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(CallResult.class.getSimpleName());
                helper.add("result", (PickOutcome) payload);
                return helper.toString();
            default: return super.toString();
        }
    }
}
