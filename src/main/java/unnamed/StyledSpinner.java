/*
 * Spinner whose updateUI always installs ArrowSpinnerUI, so look-and-feel changes keep the small
 * arrow buttons.
 */
package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class StyledSpinner extends JSpinner
{
    public StyledSpinner()
    {
        super();
    }

    public StyledSpinner(SpinnerModel model)
    {
        super(model);
    }

    public void updateUI()
    {
        setUI(new ArrowSpinnerUI());
        invalidate();
    }
}
