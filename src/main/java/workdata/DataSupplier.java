package workdata;

import androidx.work.Data;

/** Gives the input data a work request is built with. */
public interface DataSupplier {

    Data provideData();
}
