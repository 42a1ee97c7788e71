package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

//a component that contains a toolbar used for editing Color swatches
public class ToolBarPanel2 extends ComponentBase implements ActionListener, ColorListener, ColorListener2
{

  /**
   * All toolbar controls share this panel as their single ActionListener, so actionPerformed tells
   * them apart by event source.
   */
  private JButton pipetteButton, newButton, openButton, saveButton, addButton; //pipette, new, open, save and add buttons
  private JMenuItem deleteItem; //the delete menu item
  private JPopupMenu popupMenu; //the popup menu
  private ColorSwatchButton colorSwatch; //shows the current color
  private JToolBar toolBar; //toolbar
  private SwatchPanel editor; //the panel displaying the swatches
  private SwatchPopupMenu popup; //the popup menu displaying a list of the available preset lists
  /**
   * Set only by showPopup and read by the delete item, so a delete always acts on the swatch last
   * right-clicked; it stays null until a popup has been shown.
   */
  private ColorSwatch selectedItem; //the selected color swatch that is currently being right-clicked

  //creates the GUI components
  public ToolBarPanel2()
  {
    // The byte passed to the base class is kept as given; its meaning is defined by ComponentBase.
    super((byte) 4);
    setLayout( new BorderLayout() ); //divide component into two regions
    setBorder( BorderFactory.createLoweredBevelBorder() );
	 
    pipetteButton = new JButton(Globals.imageLoader.getIcon("pipette.gif")); //the pipette button
    pipetteButton.setMargin(new Insets(0, 0, 0, 0));
    pipetteButton.addActionListener(this);
	 
    newButton = new JButton(Globals.imageLoader.getIcon("new.gif")); //the "new" button
    newButton.setToolTipText(SwatchStrings.strings[1]);
    newButton.setMargin(new Insets(0, 0, 0, 0));
    newButton.addActionListener(this);
	 
    openButton = new JButton(Globals.imageLoader.getIcon("open.gif")); //the open button
    openButton.setToolTipText(SwatchStrings.strings[2]);
    openButton.setMargin(new Insets(0, 0, 0, 0));
    openButton.addActionListener(this);
	 
    saveButton = new JButton(Globals.imageLoader.getIcon("save.gif")); //save button
    saveButton.setToolTipText(SwatchStrings.strings[10]);
    saveButton.setMargin(new Insets(0, 0, 0, 0));
    saveButton.addActionListener(this);
	 
    colorSwatch = new ColorSwatchButton(this); //current color swatch button
    colorSwatch.setMargin(new Insets(0, 0, 0, 0));
	 
    addButton = new JButton(Globals.imageLoader.getIcon("add.gif")); //add button
    addButton.setToolTipText(SwatchStrings.strings[15]);
    addButton.setMargin(new Insets(0, 0, 0, 0));
    addButton.addActionListener(this);
	 
    deleteItem = new JMenuItem(SwatchStrings.strings[16], Globals.imageLoader.getIcon("delete_small.gif")); //delete swatch item
    deleteItem.addActionListener(this);
	 
    popupMenu = new JPopupMenu(); //popup menu 
    popupMenu.add(deleteItem);
    // The popup is added to this panel so it joins the component tree and is restyled by updateUI
    // along with it.
    add(popupMenu);
	 
    toolBar = new JToolBar(JToolBar.HORIZONTAL); //create the toolbar
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    toolBar.add(newButton);
    toolBar.add(openButton);
    toolBar.add(saveButton);
    toolBar.addSeparator();
    toolBar.add(pipetteButton);
    toolBar.add(colorSwatch);
    toolBar.add(addButton);
	 
    editor = new SwatchPanel(this); //create the panel which shows the swatches themselves
	 
    add(toolBar, BorderLayout.NORTH);
    add(editor, BorderLayout.CENTER);
	 
    // The preset popup is created after the editor because it is built from it.
    popup = new SwatchPopupMenu(editor); //add the popup menu (used by "Open" button)
    toolBar.add(popup);
  }

  public void updateUI()
  {
    super.updateUI();
    // The popup is only shown on demand, so a look-and-feel change has to be pushed to it
    // explicitly.
    SwingUtilities.updateComponentTreeUI(popup); //update the popup menu too
  }	

  //===== color picker listener =====
  public void onColorChanged(Color c)
  {
    colorSwatch.setBackground(c); //display the new color
  }

  //===== ActionListener =====
  public void actionPerformed(ActionEvent event)
  {
    // Sources are compared by identity of the stored components; a source matching none of them is
    // ignored.
    if(event.getSource().equals(pipetteButton)) //pipette button
    {
      Globals.viewManager.setMode((byte) 2); //switch the view mode for picking a color
      // Setting this panel as the active page routes the color picked in the view back here
      // through setSwatchColor.
      AppSettings2.activePage = this; //the picked color is sent back to this panel
    }
    else if(event.getSource().equals(newButton)) //new button
    {
      editor.chooseFile();
    }
    else if(event.getSource().equals(openButton)) //open button
    {
      // Passing the button height as y opens the popup directly under the open button.
      popup.show(openButton, 0, openButton.getHeight()); //show the popup menu at the bottom of the open button
    }
    else if(event.getSource().equals(saveButton)) //save button
    {
      editor.save();
    }
    else if(event.getSource().equals(addButton)) //add button
    {
      // The swatch button background doubles as the current color, so whatever was last picked or
      // set is what gets added.
      editor.addColor(colorSwatch.getBackground()); //use the currently picked color
    }
    else if(event.getSource().equals(deleteItem)) //delete menu item
    {
      // If no swatch has been right-clicked yet, selectedItem is null and that null is handed to
      // the editor.
      editor.removeSwatch(selectedItem); //remove the selected swatch
    }
  }

  //===== color listener methods =====
  public void colorChanged(Color col, Object source)
  {
     //not implemented
  }

  public void update()
  {
    // Each update reloads the same preset list, replacing what the editor showed before.
    editor.loadPreset("rgb.dfp"); //load the "rgb.dfp" preset list
  }

  public void release()
  {
     //not implemented
  }

  public void setSwatchColor(Color col)
  {
    colorSwatch.setBackground(col); //display the new color
  }

  //shows the popup menu with a delete options
  public void showPopup(ColorSwatch colorSwatch, int x, int y)
  {
    // The parameter shadows the colorSwatch field; here it is the right-clicked swatch, not the
    // toolbar button.
    selectedItem = colorSwatch;  //remember which color swatch button was selected when this was called
    popupMenu.show(colorSwatch, x, y); //show the popup menu
  }

  public DefaultListModel getListModel()
  {
    return editor.getColors();
  }

}
