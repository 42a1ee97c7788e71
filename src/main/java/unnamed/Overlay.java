package unnamed;

import java.awt.Component;

/**
 * Light-weight component laid over the page canvas (the selection handles).
 */
public class Overlay extends Component {
}
