/*
 * Callback interface that receives one chosen date as an OffsetDateTime.
 */
package app.datepicker;

import java.time.OffsetDateTime;

public interface DateConsumer {

  void setDate(OffsetDateTime date);
}
