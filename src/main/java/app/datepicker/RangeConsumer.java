/*
 * Callback interface that receives a chosen range as start and end OffsetDateTime values.
 */
package app.datepicker;

import java.time.OffsetDateTime;

public interface RangeConsumer {

  void setRange(OffsetDateTime startDate, OffsetDateTime endDate);
}
