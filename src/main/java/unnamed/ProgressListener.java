package unnamed;

/**
 * A listener notified with an integer value.
 */
public interface ProgressListener {
  /**
   * Called with a new value.
   *
   * @param value the integer value
   */
  public void onProgress(int value);
} // end interface ProgressListener
