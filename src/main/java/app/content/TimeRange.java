/*
 * Holds four offset timestamps; any field left unset stays null.
 */
package app.content;

import java.time.OffsetDateTime;

public class TimeRange {

  public OffsetDateTime startTime;
  public OffsetDateTime endTime;
  public OffsetDateTime createdTime;
  public OffsetDateTime updatedTime;
}
