// Stand-in for work-runtime's internal observer of LiveDataUtils.dedupedMappedLiveDataFor, named by
// app/util3/AppUtils.asLiveData: maps each value under the lock and posts it when it differs from the last one.
package observers;

import androidx.arch.core.util.Function;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public final class MappingObserver implements Observer<Object> {
    private final Object lock;
    private final Function function;
    private final MediatorLiveData output;
    private Object current;

    public MappingObserver(Object executor, Object lock, Function function, MediatorLiveData output) {
        this.lock = lock;
        this.function = function;
        this.output = output;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onChanged(Object input) {
        synchronized (lock) {
            Object mapped = function.apply(input);
            if (current == null ? mapped != null : !current.equals(mapped)) {
                current = mapped;
                output.postValue(mapped);
            }
        }
    }
}
