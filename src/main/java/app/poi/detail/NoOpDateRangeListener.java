/*
 * A RangeConsumer whose setRange ignores both date-time arguments and does nothing.
 */
package app.poi.detail;

import java.time.OffsetDateTime;

import app.datepicker.RangeConsumer;

public final class NoOpDateRangeListener implements RangeConsumer {
    @Override
    public final void setRange(OffsetDateTime offsetDateTime, OffsetDateTime offsetDateTime1) {
    }
}
