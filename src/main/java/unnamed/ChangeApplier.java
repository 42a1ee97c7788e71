/*
 * Callback contract: implementers apply one change to a given PropertyBag.
 */
package unnamed;

public abstract interface ChangeApplier {
  public abstract void apply(PropertyBag bag);
}
