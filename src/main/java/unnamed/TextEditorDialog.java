/*
 * Modal plain-text editor dialog owned by the main window, created once through getInstance.
 * openFile, newDocument and showText load content and then show the dialog. The toolbar buttons
 * and the File menu items share one actionPerformed, which tells them apart by event source. The
 * current file decides how saving works: with no file set, save asks for a target and confirms any
 * overwrite; otherwise it writes straight back. setCurrentFile keeps the window title in step with
 * that file.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

public class TextEditorDialog extends JDialog implements ActionListener
{
  /**
   * Shared by every caller; the private constructor allows no other way to get a dialog.
   */
  private static TextEditorDialog instance;
  
  private JEditorPane editorPane;
  private JButton newButton;
  private JButton openButton;
  private JButton saveButton;
  private JMenuItem newMenuItem;
  private JMenuItem openMenuItem;
  private JMenuItem saveMenuItem;
  private JFileChooser fileChooser;
  private File currentFile = null;
  
  public static TextEditorDialog getInstance()
  {
    if(instance == null)
      instance = new TextEditorDialog();
    return instance;
  }
  
  /**
   * Updates an existing dialog after a look-and-feel change, but never creates one.
   */
  public static void refreshLookAndFeel()
  {
    if(instance != null)
      SwingUtilities.updateComponentTreeUI(instance);
  }
  
  private TextEditorDialog()
  {
    // Modal and owned by the main window, so show() blocks the caller until the dialog closes; the
    // title stays empty until setCurrentFile sets it.
    super(AppSettings2.mainWindow, "", true);
    
    // create toolbar
    newButton = new JButton(Globals.imageLoader.getIcon("new.gif"));
    newButton.setToolTipText(Labels.labels[6]);
    newButton.setMargin(new Insets(1,1,1,1));
    newButton.addActionListener(this);
    
    openButton = new JButton(Globals.imageLoader.getIcon("open.gif"));
    openButton.setToolTipText(Labels.labels[7]);
    openButton.setMargin(new Insets(1,1,1,1));
    openButton.addActionListener(this);
    
    saveButton = new JButton(Globals.imageLoader.getIcon("save.gif"));
    saveButton.setToolTipText(Labels.labels[8]);
    saveButton.setMargin(new Insets(1,1,1,1));
    saveButton.addActionListener(this);
    
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    toolBar.add(newButton);
    toolBar.add(openButton);
    toolBar.add(saveButton);
    
    // create text edit control
    editorPane = new JEditorPane("text/plain", "");
    editorPane.setFont(editorPane.getFont().deriveFont(12f));
    JScrollPane scroller = new JScrollPane(editorPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
    // create file chooser
    fileChooser = new JFileChooser();
    
    // set content
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(toolBar, BorderLayout.NORTH);
    getContentPane().add(scroller, BorderLayout.CENTER);
    
    // set size and location
    setSize(500, 400); //set the dialog to open in a given size
    setLocationRelativeTo(null); // start in center of screen
    
    // create menu
    newMenuItem = new JMenuItem(Labels.labels[6], Globals.imageLoader.getIcon("new.gif"));
    newMenuItem.setMargin(new Insets(1,0,1,0));
    newMenuItem.addActionListener(this);
    
    openMenuItem = new JMenuItem(Labels.labels[7], Globals.imageLoader.getIcon("open.gif"));
    openMenuItem.setMargin(new Insets(1,0,1,0));
    openMenuItem.addActionListener(this);
    
    saveMenuItem = new JMenuItem(Labels.labels[8], Globals.imageLoader.getIcon("save.gif"));
    saveMenuItem.setMargin(new Insets(1,0,1,0));
    saveMenuItem.addActionListener(this);
    
    JMenu fileMenu = new JMenu(Labels.labels[5]);
    fileMenu.add(newMenuItem);
    fileMenu.add(openMenuItem);
    fileMenu.add(saveMenuItem);
    
    JMenuBar menuBar = new JMenuBar();
    menuBar.add(fileMenu);
    setJMenuBar(menuBar);
  }
  
  public void newDocument()
  {
    setCurrentFile(null);
    editorPane.setText("");
    // The dialog is modal, so this call returns only after the user closes it.
    show();
  }
  
  public void showText(String text)
  {
    setCurrentFile(null);
    editorPane.setText(text);
    show();
  }
  
  public void openFile(File file)
  {
    try
    {
      // A read failure leaves the dialog hidden and the current file unchanged, since both calls
      // come after the read.
      FileReader reader = new FileReader(file);
      try
      {
        // read replaces the whole editor content with the file's text; the reader is closed in
        // finally whether or not this succeeds.
        editorPane.read(reader, null);
      }
      finally
      {
        reader.close();
      }
      setCurrentFile(file);
      show();
    }
    catch(IOException ex) {}
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    if(evt.getSource().equals(newButton) || evt.getSource().equals(newMenuItem))
    {
      // Clearing the file means the next save asks for a target instead of overwriting the last
      // file.
      setCurrentFile(null);
      editorPane.setText("");
      editorPane.requestFocus();
    }
    
    else if(evt.getSource().equals(openButton) || evt.getSource().equals(openMenuItem))
    {
      int returnVal = fileChooser.showOpenDialog(this);
      if(returnVal == JFileChooser.APPROVE_OPTION) 
      {
        File file = fileChooser.getSelectedFile();
        // A name typed for a missing file is ignored, so open never creates a file.
        if(file != null && file.exists())
        {
          try
          {
            FileReader reader = new FileReader(file);
            try
            {
              editorPane.read(reader, null);
            }
            finally
            {
              reader.close();
            }
            setCurrentFile(file);
          }
          catch(IOException ex)
          {
            ex.printStackTrace();
          }
        }
      }
    }
    
    else if(evt.getSource().equals(saveButton) || evt.getSource().equals(saveMenuItem))
    {
      // With no current file, save first asks for a target; if the user cancels, currentFile stays
      // null and nothing is written.
      if(currentFile == null)
      {
        int returnVal = fileChooser.showSaveDialog(this);
        if(returnVal == JFileChooser.APPROVE_OPTION) 
        {
          File file = fileChooser.getSelectedFile();
          if(file != null)
          {
            if(file.exists())
            {
              int choice = JOptionPane.showConfirmDialog(this,  DemoNotice.messages[3].replaceAll("#", file.getName()),
                  DemoNotice.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
              // JOptionPane.YES_OPTION and OK_OPTION share the value 0, so pressing OK accepts the
              // overwrite, while Cancel or closing the prompt leaves nothing set.
              if(choice == JOptionPane.YES_OPTION)
                currentFile = file;
            }
            else
              currentFile = file;
          }
        }
      }
      
      if(currentFile != null)
      {
        try
        {
          FileWriter writer = new FileWriter(currentFile);
          try
          {
            editorPane.write(writer);
          }
          finally
          {
            writer.close();
          }
          // Runs only after a successful write, so a named file appears in the title only once its
          // save has succeeded.
          setCurrentFile(currentFile);
        }
        catch(IOException ex)
        {
          ex.printStackTrace();
          DemoNotice.showFileAccessError(currentFile, this);
        }
      }
    }
  }
  
  private void setCurrentFile(File file)
  {
    currentFile = file;
    // With no file the title uses the placeholder text after the dash; otherwise it shows the file
    // name without its folder.
    setTitle(Labels.labels[0] + " - " + (file == null ? Strings3.values[1] : file.getName()));
  }

}
