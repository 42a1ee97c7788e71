/*
 * Shows a scrolling, colour-coded message log and lets the user clear it or save it to a text
 * file. onValueChanged receives each message, turns it into one or more NamedColor rows in the
 * list model, and scrolls to the newest row. A right-click on the list opens a popup menu with the
 * clear and save actions, and saveLog writes the model's rows out with running numbers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

public class LogPanel extends JPanel implements MouseListener, ValueListener {
  private JList list;
  private DefaultListModel model = new DefaultListModel();
  private JScrollPane scrollPane;
  private JPopupMenu popupMenu;

  /**
   * Every row lives in the model field; both clear and saveLog read or empty that same model.
   */
  public LogPanel() {
    super(new BorderLayout());	
    list = new JList(model);
    list.setCellRenderer(new IndexedListCellRenderer());
    list.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));	
    scrollPane = new JScrollPane(list);
	scrollPane.setBorder(BorderFactory.createEmptyBorder());
	scrollPane.getViewport().setScrollMode(JViewport.BACKINGSTORE_SCROLL_MODE);
    add(scrollPane, BorderLayout.CENTER);
    popupMenu = new JPopupMenu();
    popupMenu.add(ServiceRegistry.ftpActions.clearLogAction);
    popupMenu.add(ServiceRegistry.ftpActions.saveLogAction);
    list.add(popupMenu);
    list.addMouseListener(this);
  }	
 
  public void updateUI() {
	super.updateUI();
	// The JPanel constructor calls updateUI before popupMenu is assigned, so the null check avoids
	// a failure during construction.
	if (popupMenu != null) {
      SwingUtilities.updateComponentTreeUI(popupMenu);
	}	
  }  
  
  public void onValueChanged(Object data) {
    if (data instanceof Option) {
      Option opt = (Option)data;
      Color labelColor = opt.isOk() ? Color.blue : Color.red;
      // Each line of an Option label becomes its own row, blue when isOk() is true and red
      // otherwise. Turning \r into \n handles CR, LF and CRLF alike, and StringTokenizer skips
      // empty tokens, so blank lines add no rows.
      StringTokenizer tokens = new StringTokenizer(opt.getLabel().replaceAll("\r", "\n"), "\n");
      while (tokens.hasMoreTokens()) {
        model.addElement(new NamedColor(new StringBuffer().append(" << ").append(tokens.nextToken()).toString(), labelColor));			
	  }
	} else if (data instanceof TextHolder) {
	  TextHolder holder = (TextHolder)data;
      model.addElement(new NamedColor(new StringBuffer().append(" -- ").append(holder.getText()).toString(), Color.red));			
	} else {
	  String text;
      String s = data.toString();
	  // Text after the PASS keyword is masked with one star per character. For example, "PASS
	  // secret" has length 11, so the loop adds 11 - 5 = 6 stars and the row reads "PASS ******".
	  if (s.startsWith("PASS")) {
        StringBuffer buf = new StringBuffer("PASS ");  
        for (int i=0; i<s.length()-5; i++) {
          buf.append("*");	
		}
        text = buf.toString();
	  } else {
	    text = s;
	  }
      model.addElement(new NamedColor(new StringBuffer().append(" >> ").append(text).toString(), Color.black));			
	}
	// A row was always added above, so the last index is at least 0 and its bounds can be scrolled
	// into view.
	int row = model.getSize()-1;
	scrollPane.getViewport().scrollRectToVisible(list.getCellBounds(row, row));
	list.repaint();
  }

   public void clear() {
	 model.removeAllElements(); 
   }
  
  public void saveLog() {
    JFileChooser fc = new JFileChooser();
    if (fc.showSaveDialog(Services.ftpFrame)==JFileChooser.APPROVE_OPTION) {
      File file =fc.getSelectedFile();
      boolean ok = true;
      if (file.exists()) {
		// Every hyphen in message 8 is replaced by the chosen file's name before the overwrite
		// prompt is shown.
		String msg = ServiceRegistry.ftpMessages.getMessage(8).replaceAll("-", file.getName());		        
	    String caption = ServiceRegistry.ftpMessages.getTitle(8);	    
        if (JOptionPane.showConfirmDialog(Services.ftpFrame, msg, caption, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)!=JOptionPane.YES_OPTION) {
          ok = false;			
		}
	  }
	  if (ok) {
	    try {
	      PrintWriter writer = new PrintWriter(new FileWriter(file));
		  Enumeration elements = model.elements();
		  // Rows are numbered from 1 and left-padded with zeros to five digits. For example, row
		  // 42 becomes "[00042]" followed by the row text, which keeps its " << ", " -- " or " >>
		  // " prefix. Numbers of six or more digits get no padding.
		  int pos = 1;
		  while (elements.hasMoreElements()) {
            StringBuffer buf = new StringBuffer();
            buf.append(pos);
            int len = buf.length();
            for (int j=len; j<5; j++) {
              buf.insert(0, "0");
			}
            buf.insert(0, "[");
            buf.append("]");
            buf.append(((NamedColor)elements.nextElement()).name);
            writer.println(buf.toString());
			pos = pos + 1;
		  }
	      writer.close();
		} catch (IOException e) {
          e.printStackTrace();
		}
      }		  
    }
  }
  
  public void mousePressed(MouseEvent evt) {
    // Only the right button opens the popup, and it appears at the press point inside the list.
    if (SwingUtilities.isRightMouseButton(evt)) {
  	  popupMenu.show(list, evt.getX(), evt.getY());
    }
  }

  public void mouseClicked(MouseEvent evt) {
  }

  public void mouseReleased(MouseEvent evt) {
  }

  public void mouseEntered(MouseEvent evt) {
  }

  public void mouseExited(MouseEvent evt) {
  }

}
