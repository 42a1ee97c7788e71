/*
 * Edits one Action in a modal dialog: a left column of toggle buttons picks the action type, and a
 * CardLayout in the centre shows the fields for that type. One shared instance is reused, and it
 * is rebuilt only when a different owner asks for it. create refreshes the look and feel and calls
 * load, which copies every field of the action into the widgets and shows the card for its type.
 * Toggle clicks in actionPerformed change selectedMode and flip cards. An "OK" command writes back
 * only the chosen type's fields and sets confirmed, and any command from the button bar then hides
 * the dialog, which ends the modal wait before isConfirmed and getAction are read.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class ActionDialog extends JDialog implements ActionListener, EventHandler, IdConstants
{
    /**
     * Names of the cards in cardPanel; CardLayout finds a card by this exact string, so each key
     * must be unique and match the name given in cardPanel.add.
     */
    private final String modeKeyNone            = "0";
    private final String modeKeyPage            = "1";
    private final String modeKeyAnchor          = "2";
    private final String modeKeyFrame           = "3";
    private final String modeKeyUrl             = "4";
    private final String modeKeyScript          = "5";
    private final String modeKeyEmpty           = "6";
    private final String modeKeyImage           = "7";
    /**
     * The one dialog shared by both create methods; it is replaced whenever a caller passes an
     * owner other than the current one.
     */
    private static ActionDialog instance        = null;
    /**
     * True when load received null and built a fresh Action; it chooses the title text.
     */
    private boolean isNew;
    /**
     * Cleared by every load and set only by the OK command, so a dialog closed any other way
     * reports false.
     */
    private boolean confirmed;
    /**
     * The action being edited; it is the object the caller passed unless that was null, and a
     * confirmed OK writes into it directly.
     */
    private Action action;
    /**
     * Mode chosen by the toggles, 0 to 7; it starts at the action's type, so pressing OK without
     * touching a toggle keeps the type.
     */
    private byte selectedMode;
    private JToggleButton noneToggle;
    private JToggleButton pageToggle;
    private JToggleButton anchorToggle;
    private JToggleButton frameToggle;
    private JToggleButton urlToggle;
    private JToggleButton emptyToggle;
    private JToggleButton imageToggle;
    private JToggleButton flashToggle;
    private PopupTreeSelector pageChooser;
    private JTextField hrefField;
    private JTextField hrefField2;
    private JTextField titleField;
    private JTextField descriptionField;
    private JTextField keyField;
    private JTextField altField;
    private JTextField nameField;
    private JTextField valueField;
    private JTextField extraField;
    private JRadioButton trueRadio;
    private JRadioButton falseRadio;
    private JTextArea tooltipArea;
    private JComboBox targetCombo;
    private JComboBox targetCombo2;
    private JTree pageTree;
    private JPanel pagePanel;
    private JPanel linkPanel;
    private JPanel imagePanel;
    private JPanel targetPanel;
    private JPanel valuePanel;
    private JPanel treePanel;
    private JPanel cardPanel;
    private CardLayout cardLayout;
    /**
     * Sends its commands to this dialog as listener; they reach the final else branch of
     * actionPerformed.
     */
    private ButtonDialogPanel buttonBar;

    /**
     * Returns the shared dialog loaded with action, building it the first time or when parent
     * differs from the current owner; a null action makes load start a new Action.
     * updateComponentTreeUI lets a reused dialog pick up a look and feel set after it was built.
     */
    public static ActionDialog create(Action action,boolean showOptional,Frame parent)
    {
        if(instance == null || !instance.getOwner().equals(parent))
        {
            instance = new ActionDialog(parent);
        }
        SwingUtilities.updateComponentTreeUI(instance);
        instance.load(action,showOptional);
	return instance;
    }

    /**
     * Same as the Frame version but for a Dialog owner; both versions write the one static field,
     * so alternating between owners rebuilds the dialog each time.
     */
    public static ActionDialog create(Action action,boolean showOptional,Dialog parent)
    {
        if(instance == null || !instance.getOwner().equals(parent))
        {
            instance = new ActionDialog(parent);
        }
        SwingUtilities.updateComponentTreeUI(instance);
        instance.load(action,showOptional);
	return instance;
    }

    /**
     * The true argument makes the dialog modal, so showing it blocks the caller until
     * actionPerformed hides it.
     */
    public ActionDialog(Frame parent)
    {
	super(parent,true);
        buildUi();
    }

    public ActionDialog(Dialog parent)
    {
	super(parent,true);
        buildUi();
    }

    /**
     * Builds every card and the toggle column once; load fills the field contents later, so
     * nothing here depends on an action.
     */
    private void buildUi()
    {
        Container buttonPanel;
        buttonBar = new ButtonDialogPanel(StringResources.values[7],StringResources.values[8],this,true);
        // The toggles share this ButtonGroup so only one stays selected; the image and flash
        // toggles join the group, and get a row in the column, only when their feature flags are
        // on.
        ButtonGroup group = new ButtonGroup();
        noneToggle = new JToggleButton(StringResources2.primaryStrings[0]);
        noneToggle.addActionListener(this);
        group.add(noneToggle);
        pageToggle = new JToggleButton(StringResources2.primaryStrings[1]);
        pageToggle.addActionListener(this);
        group.add(pageToggle);
        anchorToggle = new JToggleButton(StringResources2.primaryStrings[2]);
        anchorToggle.addActionListener(this);
        group.add(anchorToggle);
        frameToggle = new JToggleButton(StringResources2.primaryStrings[3]);
        frameToggle.addActionListener(this);
        group.add(frameToggle);
        urlToggle = new JToggleButton(StringResources2.primaryStrings[4]);
        urlToggle.addActionListener(this);
        group.add(urlToggle);
        emptyToggle = new JToggleButton(StringResources2.primaryStrings[5]);
        emptyToggle.addActionListener(this);
        group.add(emptyToggle);
        imageToggle = new JToggleButton(StringResources2.primaryStrings[6]);
        imageToggle.addActionListener(this);
        flashToggle = new JToggleButton(StringResources2.primaryStrings[7]);
        flashToggle.addActionListener(this);
        // row is post-incremented after each placement, so the shown toggles fill rows 1, 2, 3 and
        // on down column 1 with no gap, whichever flags are on.
        int row = 1;
        buttonPanel = new JPanel(new GridBagLayout());
        // helper is reset with setConstraints before every add, because the same object carries
        // the placement for each component in turn.
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
        buttonPanel.add(noneToggle,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
        buttonPanel.add(pageToggle,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
        buttonPanel.add(anchorToggle,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
        buttonPanel.add(frameToggle,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
        buttonPanel.add(urlToggle,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
        buttonPanel.add(emptyToggle,AppSettings2.helper);
        if(FeatureFlags.isFormsEnabled())
        {
            group.add(imageToggle);
            AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
            buttonPanel.add(imageToggle,AppSettings2.helper);
        }
        if(FeatureFlags.isFeature30())
        {
            group.add(flashToggle);
            AppSettings2.helper.setConstraints(1,row++,1,1,1.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,0,1,5),0,0);
            buttonPanel.add(flashToggle,AppSettings2.helper);
        }
        // This last filler takes all spare height (weighty 1.0), which pushes the toggles to the
        // top of the column.
        AppSettings2.helper.setConstraints(1,row,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0);
        buttonPanel.add(new JPanel(),AppSettings2.helper);
        // this is passed as the EventHandler; the accept method below is empty.
        pageChooser = new PopupTreeSelector(this,false,false);
        row = 1;
        pagePanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(1,1,1,1),0,0);
        pagePanel.add(pageChooser,AppSettings2.helper);
        // Standard HTML frame target names; the combo is editable, so other target text can be
        // typed.
        String[] targets = { "_self","_parent","_top","_blank" };
        hrefField = new JTextField(20);
        targetCombo = new JComboBox(targets);
        targetCombo.setEditable(true);
        row = 1;
        linkPanel = new JPanel(new GridBagLayout());
        // Each row puts a label in column 1 and its field in column 2; row advances only after the
        // field is placed.
        AppSettings2.helper.setConstraints(1,row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0);
        linkPanel.add(new JLabel(StringResources.values[38]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
        linkPanel.add(hrefField,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,5),0,0);
        linkPanel.add(new JLabel(StringResources.values[39]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0);
        linkPanel.add(targetCombo,AppSettings2.helper);
        titleField = new JTextField(20);
        descriptionField = new JTextField(20);
        keyField = new JTextField(20);
        altField = new JTextField(20);
        tooltipArea = new JTextArea(4,20);
        tooltipArea.setWrapStyleWord(true);
        row = 1;
        imagePanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1,row,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,5),0,0);
        imagePanel.add(new JLabel(StringResources.values[40]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0);
        imagePanel.add(titleField,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,5),0,0);
        imagePanel.add(new JLabel(StringResources.values[41]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0);
        imagePanel.add(descriptionField,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,5),0,0);
        imagePanel.add(new JLabel(StringResources.values[42]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0);
        imagePanel.add(keyField,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,5),0,0);
        imagePanel.add(new JLabel(StringResources.values[43]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0);
        imagePanel.add(altField,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,5),0,0);
        imagePanel.add(new JLabel(StringResources.values[44]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(5,0,0,0),0,0);
        // The vertical bar is always shown and the horizontal one never, so long text in the
        // four-row area scrolls down rather than sideways.
        imagePanel.add(new JScrollPane(tooltipArea,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER),AppSettings2.helper);
        // A separate href field and target combo for the url card, so its values stay apart from
        // the anchor card's.
        String[] targets2 = { "_self","_parent","_top","_blank" };
        hrefField2 = new JTextField(20);
        targetCombo2 = new JComboBox(targets2);
        targetCombo2.setEditable(true);
        row = 1;
        targetPanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1,row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0);
        targetPanel.add(new JLabel(StringResources.values[38]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
        targetPanel.add(hrefField2,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,5),0,0);
        targetPanel.add(new JLabel(StringResources.values[39]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0);
        targetPanel.add(targetCombo2,AppSettings2.helper);
        nameField = new JTextField(20);
        valueField = new JTextField(20);
        extraField = new JTextField(20);
        // trueRadio starts selected, and group2 keeps the two radios exclusive; load then sets
        // both from action.visible.
        trueRadio = new JRadioButton(StringResources.values[67],true);
        falseRadio = new JRadioButton(StringResources.values[68],false);
        ButtonGroup group2 = new ButtonGroup();
        group2.add(trueRadio);
        group2.add(falseRadio);
        row = 1;
        valuePanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1,row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,5),0,0);
        valuePanel.add(new JLabel(StringResources.values[65]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
        valuePanel.add(nameField,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,5),0,0);
        valuePanel.add(new JLabel(StringResources.values[66]),AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row++,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0);
        valuePanel.add(valueField,AppSettings2.helper);
        // Worked placement: name and value take rows 1 and 2, so row is 3 here; trueRadio sits at
        // row 3, falseRadio at row 4 after ++row, and extraField goes in column 2 at row 3,
        // spanning two rows beside both radios.
        AppSettings2.helper.setConstraints(1,row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(5,0,0,0),0,0);
        valuePanel.add(trueRadio,AppSettings2.helper);
        AppSettings2.helper.setConstraints(1,++row,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,0),0,0);
        valuePanel.add(falseRadio,AppSettings2.helper);
        AppSettings2.helper.setConstraints(2,row-1,1,2,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0);
        valuePanel.add(extraField,AppSettings2.helper);
        // load replaces this tree's model with the session's file tree each time it runs.
        pageTree = new JTree();
        pageTree.setCellRenderer(new FolderTreeCellRenderer());
        pageTree.setRootVisible(true);
        row = 1;
        treePanel = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1,row++,1,1,1.0,1.0,GridBagConstraints.WEST,GridBagConstraints.BOTH,new Insets(1,1,1,1),0,0);
        treePanel.add(new JScrollPane(pageTree),AppSettings2.helper);
        cardLayout = new CardLayout();
        cardPanel = new JPanel(cardLayout);
        cardPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),BorderFactory.createEmptyBorder(5,5,5,5)));
        // modes 5 and 6 are shown on cards "6" and "5"
        cardPanel.add(wrapInCard(new JPanel(),(byte)0),modeKeyNone);
        // The byte given to wrapInCard picks the heading and follows the mode number, while the
        // second argument names the card; for example, the url card gets heading 4 and the empty
        // card gets heading 5.
        cardPanel.add(wrapInCard(pagePanel,(byte)1),modeKeyPage);
        cardPanel.add(wrapInCard(linkPanel,(byte)2),modeKeyAnchor);
        cardPanel.add(wrapInCard(imagePanel,(byte)3),modeKeyFrame);
        cardPanel.add(wrapInCard(new JPanel(),(byte)5),modeKeyEmpty);
        cardPanel.add(wrapInCard(targetPanel,(byte)4),modeKeyUrl);
        cardPanel.add(wrapInCard(valuePanel,(byte)6),modeKeyScript);
        cardPanel.add(wrapInCard(treePanel,(byte)7),modeKeyImage);
        JPanel mainPanel = new JPanel(new BorderLayout(10,10));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        mainPanel.add(buttonPanel,BorderLayout.WEST);
        mainPanel.add(cardPanel,BorderLayout.CENTER);
        mainPanel.add(buttonBar,BorderLayout.SOUTH);
        setContentPane(mainPanel);
	// Fixed at 500 by 400 and not resizable, so every card has to fit that area.
	setSize(500,400);
	setResizable(false);
        // Centred on the owner only when built; create does not move a reused instance.
        setLocationRelativeTo(getOwner());
    }

    /**
     * Puts a heading from secondaryStrings[index] above the given panel; index must be a valid
     * position in that array, and it runs from 0 to 7 in the calls above.
     */
    private JPanel wrapInCard(JPanel panel,byte index)
    {
        JLabel label = new JLabel(StringResources2.secondaryStrings[index]);
        JPanel card = new JPanel(new GridBagLayout());
        AppSettings2.helper.setConstraints(1,1,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0);
        card.add(label,AppSettings2.helper);
        // The panel goes in row 2 with weighty 1.0, and its top inset of 10 separates it from the
        // heading.
        AppSettings2.helper.setConstraints(1,2,1,1,1.0,1.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(10,0,0,0),0,0);
        card.add(panel,AppSettings2.helper);
        // the page and tree cards fill the space; the others get a filler below
        if(index != 1 && index != 7)
        {
            AppSettings2.helper.setConstraints(1,3,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0);
            card.add(new JPanel(),AppSettings2.helper);
        }
        return card;
    }

    /**
     * Resets the shared dialog for a new edit. Every widget is filled from the action whatever its
     * type, so switching toggles before OK shows the values already stored for the other types.
     */
    private void load(Action action,boolean showOptional)
    {
        this.action = action;
        // A null action means a new one is being created: a fresh Action is made and its newWindow
        // flag takes the value of showOptional.
        isNew = this.action == null;
        if(isNew)
        {
            this.action = new Action();
            this.action.newWindow = showOptional;
        }
        // Cleared so that a result from an earlier use of the shared dialog is not reported again.
        confirmed = false;
	selectedMode = this.action.type;
	// Title text 47 is used for a new action and 48 for an existing one.
	setTitle(StringResources.values[isNew ? 47 : 48]);
        // The chooser starts at action.target, the field that mode 1 writes back on OK.
        pageChooser.selectValue(this.action.target);
        hrefField.setText(this.action.url);
        targetCombo.setSelectedItem(this.action.urlTitle);
        titleField.setText(this.action.recipient);
        descriptionField.setText(this.action.cc);
        keyField.setText(this.action.bcc);
        altField.setText(this.action.subject);
        tooltipArea.setText(this.action.message);
	hrefField2.setText(this.action.defaultUrl);
        targetCombo2.setSelectedItem(this.action.label);
        nameField.setText(this.action.cssClass);
        valueField.setText(this.action.tooltip);
        extraField.setText(this.action.style);
        trueRadio.setSelected(this.action.visible);
        falseRadio.setSelected(!this.action.visible);
        // The model is fetched again on every load, so the tree reflects the session's current
        // files; the selection comes from pageId, the field that mode 7 writes back.
        pageTree.setModel(Session.documents.getFileTreeModel());
        pageTree.setSelectionPath(Session.documents.getTreePath(this.action.pageId));
	// Shows the card for the stored type and selects its toggle, which clears any other toggle in
	// the group; a type outside 0 to 7 matches no case and leaves the previous card showing.
	switch(this.action.type)
	{
            case 0:
                cardLayout.show(cardPanel,modeKeyNone);
		noneToggle.setSelected(true);
                break;
            case 1:
                cardLayout.show(cardPanel,modeKeyPage);
		pageToggle.setSelected(true);
                break;
            case 2:
                cardLayout.show(cardPanel,modeKeyAnchor);
		anchorToggle.setSelected(true);
                break;
            case 3:
                cardLayout.show(cardPanel,modeKeyFrame);
		frameToggle.setSelected(true);
                break;
            case 4:
                cardLayout.show(cardPanel,modeKeyUrl);
		urlToggle.setSelected(true);
                break;
            case 5:
                cardLayout.show(cardPanel,modeKeyEmpty);
		emptyToggle.setSelected(true);
                break;
            case 6:
                cardLayout.show(cardPanel,modeKeyScript);
		imageToggle.setSelected(true);
                break;
            case 7:
                cardLayout.show(cardPanel,modeKeyImage);
		flashToggle.setSelected(true);
                break;
	}
        // The url, empty and image toggles are shown only when showOptional is true.
        urlToggle.setVisible(showOptional);
        emptyToggle.setVisible(showOptional);
        imageToggle.setVisible(showOptional);
    }

    /**
     * Dispatches on the event source; the eight toggles only change selectedMode and the visible
     * card, so nothing reaches the action until OK.
     */
    public void actionPerformed(ActionEvent e)
    {
	if(e.getSource().equals(noneToggle))
	{
            selectedMode = 0;
	    cardLayout.show(cardPanel,modeKeyNone);
	}
	else if(e.getSource().equals(pageToggle))
	{
            selectedMode = 1;
	    cardLayout.show(cardPanel,modeKeyPage);
	}
	else if(e.getSource().equals(anchorToggle))
	{
            selectedMode = 2;
	    cardLayout.show(cardPanel,modeKeyAnchor);
	}
	else if(e.getSource().equals(frameToggle))
	{
            selectedMode = 3;
	    cardLayout.show(cardPanel,modeKeyFrame);
	}
	else if(e.getSource().equals(urlToggle))
	{
            selectedMode = 4;
	    cardLayout.show(cardPanel,modeKeyUrl);
	}
	else if(e.getSource().equals(emptyToggle))
	{
            selectedMode = 5;
	    cardLayout.show(cardPanel,modeKeyEmpty);
	}
	else if(e.getSource().equals(imageToggle))
	{
            selectedMode = 6;
	    cardLayout.show(cardPanel,modeKeyScript);
	}
	else if(e.getSource().equals(flashToggle))
	{
            selectedMode = 7;
	    cardLayout.show(cardPanel,modeKeyImage);
	}
	else
	{
	    // Any other source is the button bar; only the "OK" command writes back, and every command
	    // from it hides the dialog at the end.
	    if(e.getActionCommand().equals("OK"))
	    {
		confirmed = true;
                // The type is set first, and then only that type's fields are copied; modes 0 and
                // 5 copy nothing more, and fields of other types keep their old values on the
                // action.
                action.type = selectedMode;
		switch(action.type)
		{
                    case 1:
                        action.target = pageChooser.getSelectedValue();
                        break;
                    case 2:
                        action.url = new String(hrefField.getText());
                        // The combo is editable, so the selected item may be typed text; toString
                        // stores either kind as a string.
                        action.urlTitle = new String(targetCombo.getSelectedItem().toString());
                        break;
                    case 3:
                        action.recipient = new String(titleField.getText());
                        action.cc = new String(descriptionField.getText());
                        action.bcc = new String(keyField.getText());
                        action.subject = new String(altField.getText());
                        action.message = new String(tooltipArea.getText());
                        break;
                    case 4:
                        action.defaultUrl = new String(hrefField2.getText());
                        action.label = new String(targetCombo2.getSelectedItem().toString());
                        break;
                    case 6:
                        action.cssClass = new String(nameField.getText());
                        action.tooltip = new String(valueField.getText());
                        action.style = new String(extraField.getText());
                        action.visible = trueRadio.isSelected();
                        break;
                    case 7:
                        // With no selection, pageId is left as it was; a selected node whose user
                        // object is not a FileNode sets it to 0.
                        TreePath p = pageTree.getSelectionPath();
                        if(p != null)
                        {
                            Object obj = ((DefaultMutableTreeNode)p.getLastPathComponent()).getUserObject();
                            if(obj instanceof FileNode)
                            {
                                FileNode fn = (FileNode)obj;
                                action.pageId = fn.id;
                            }
                            else
                            {
                                action.pageId = 0;
                            }
                        }
		}
	    }
            // Hiding the modal dialog returns control to the code that showed it.
            setVisible(false);
	}
    }

    /**
     * Empty implementation of EventHandler.accept; the dialog does not react to it.
     */
    public void accept(PageTree page)
    {
    }

    /**
     * True only if the dialog was closed with OK since the last load.
     */
    public boolean isConfirmed()
    {
	return confirmed;
    }

    /**
     * After a cancel the action is untouched; when load began from null, this is the fresh Action
     * made there.
     */
    public Action getAction()
    {
        return action;
    }
}
