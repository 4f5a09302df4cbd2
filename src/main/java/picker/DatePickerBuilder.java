package picker;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.datepicker.MaterialDatePicker;

public final class DatePickerBuilder {
    public final DateSelector<Long> selector;
    public CalendarConstraints constraints;
    public CharSequence title;
    public int mode;
    public Long selection;

    public DatePickerBuilder(DateSelector<Long> selector) {
        this.selector = selector;
    }

    public MaterialDatePicker<Long> build() {
        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();
        if (constraints != null) {
            builder.setCalendarConstraints(constraints);
        }
        if (title != null) {
            builder.setTitleText(title);
        }
        builder.setInputMode(mode);
        if (selection != null) {
            builder.setSelection(selection);
        }
        return builder.build();
    }
}
