/*
 * Object that registers component listeners, refreshes on request and reports its size.
 */
package unnamed;

import java.awt.Dimension;

public interface ChangeSource {
    void addListener(ComponentBase listener);

    void removeListener(ComponentBase listener);

    void refresh();

    Dimension getSize();
}
