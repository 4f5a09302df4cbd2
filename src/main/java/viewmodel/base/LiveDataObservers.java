package viewmodel.base;

/**
 * The observer helpers of viewmodel.base.LiveDataViewModel under this package's name.
 */
public abstract class LiveDataObservers extends viewmodel.base.LiveDataViewModel {
}
