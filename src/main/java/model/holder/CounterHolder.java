package model.holder;

/**
 * Pairs a fixed value with a mutable count that starts at zero.
 */
public final class CounterHolder {

  public int count;

  public final int value;

  public CounterHolder(int value) {
    this.value = value;
  }
}
