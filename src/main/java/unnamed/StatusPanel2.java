/*
 * Status strip with a count label on the left and a detail label filling the rest of the space.
 * Setting the count to zero also resets the detail, and the constructor starts both at zero.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusPanel2 extends JPanel
{
  private JLabel countLabel;
  private JLabel detailLabel;
  
  public StatusPanel2()
  {
    super(new BorderLayout(20, 0));
    
    countLabel = new JLabel();
    detailLabel = new JLabel();
    
    add(countLabel, BorderLayout.WEST);
    add(detailLabel, BorderLayout.CENTER);
    
    // look-and-feel
    setBorder(BorderFactory.createEtchedBorder());
    
    // initialize
    setCount(0);
  }
  
  public void setCount(int count)
  {
    String text = MessageStrings3.messages[0];
    countLabel.setText(text + " " + count);
    // A zero count forces the detail back to its empty state, so a stale detail is never shown
    // next to a zero count.
    if(count == 0)
      setDetail(0, "");
  }
  
  public void setDetail(int count, String notes)
  {
    String text = MessageStrings3.messages[1];
    // Notes appear only for a positive count. A zero or negative count shows 0 and drops the
    // notes, for example count 3 with notes "a" gives "<label> 3 (a)".
    if(count > 0)
      detailLabel.setText(text + " " + count + " (" + notes + ")");
    else
      detailLabel.setText(text + 0);
  }
}
