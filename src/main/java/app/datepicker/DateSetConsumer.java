/*
 * Callback interface that receives a date as month, day of month and year, in that order.
 */
package app.datepicker;

public interface DateSetConsumer {

  void onDateSet(int month, int dayOfMonth, int year);
}
