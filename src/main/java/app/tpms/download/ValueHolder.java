/*
 * Abstract base holding one value of type T that callers can set.
 */
package app.tpms.download;

public abstract class ValueHolder<T> {

  private T value;

  public void setValue(T value) {
    this.value = value;
  }

}
