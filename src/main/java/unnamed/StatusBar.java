/*
 * Status line with two labels: an item count and a detail count with its message.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StatusBar extends JPanel {
	
	private JLabel countLabel;
	private JLabel detailLabel;
	
	public StatusBar() {
		super(new BorderLayout(20, 0));
		this.countLabel = new JLabel();
		this.detailLabel = new JLabel();
		
		this.add(this.countLabel, BorderLayout.WEST);
		this.add(this.detailLabel, BorderLayout.CENTER);
		this.setBorder(BorderFactory.createEtchedBorder());
		this.setCount(0);
	}
	
	public void setCount(int count) {
		this.countLabel.setText(MessageStrings3.messages[0] + " " + count);
		// A count of zero also resets the detail label.
		if(count == 0) setDetail(0, "");
	}
	
	/**
	 * A positive count appends " count (message)"; for example 3 and "png" give " 3 (png)". Zero
	 * or below appends "0" with no space, and the message is ignored.
	 */
	public void setDetail(int count, String message) {
		String text = MessageStrings3.messages[1];
		if(count > 0)
			text += " " + count + " (" + message + ")";
		else
			text += 0;
		this.detailLabel.setText(text);
	}
	
} //StatusBar
