/*
 * One selectable expense option, keyed by its remote id. equals, hashCode and getId use remoteId
 * alone. areContentsTheSame and areEquivalent also compare name, code, description and hidden, so
 * two options can be the same item and still differ in content.
 */
package app.expense;

import app.list.adapter.Identifiable;

import java.util.Objects;

public final class ExpenseOption implements Identifiable {
  public final int remoteId;
  public String code;
  public String name;
  public String description;
  public boolean hidden;

  public ExpenseOption(int remoteId) {
    this.remoteId = remoteId;
  }

  @Override public final boolean areContentsTheSame(final Object other) {
    // other must not be null, because calling getClass on null throws NullPointerException.
    if(ExpenseOption.class != other.getClass())
      return false;
    ExpenseOption item = (ExpenseOption) other;
    return remoteId == item.remoteId
      && hidden == item.hidden
      && Objects.equals(name, item.name)
      && Objects.equals(this.code, item.code)
      && Objects.equals(description, item.description);
  }

  /**
   * Null-safe: two nulls count as equivalent, and one null against an object counts as different.
   */
  public static boolean areEquivalent(final ExpenseOption first, final ExpenseOption second) {
    if(null == first && null == second)
      return true;
    else if(null == first || null == second)
      return false;
    return first.remoteId == second.remoteId
      && first.hidden == second.hidden
      && Objects.equals(first.name, second.name)
      && Objects.equals(first.code, second.code)
      && Objects.equals(first.description, second.description);
  }

  @Override public final boolean equals(Object object) {
    if(object == null || ExpenseOption.class != object.getClass())
      return false;
    return remoteId == ((ExpenseOption) object).remoteId;
  }

  @Override public final int hashCode() {
    return Objects.hash(remoteId);
  }

  @Override public final int getId() {
    return remoteId;
  }
}
