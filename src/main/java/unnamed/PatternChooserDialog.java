/*
 * Modal dialog for choosing a pattern project. On first show it reads the entries listed in
 * patterns/patterns.xml into a combo box, previews the selected entry's image, and on OK hides and
 * opens that entry's project file. One lazily created instance is reused, so the list is parsed
 * once per run; the previous and next buttons step through the list and wrap at both ends.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class PatternChooserDialog extends JDialog implements ActionListener, ItemListener
{
    private static PatternChooserDialog instance;
	
	/**
	 * True from construction until the first showDialog parses the list. It is cleared even when
	 * parsing fails, so a failed load is not retried.
	 */
	private boolean loaded;
	private JComboBox patternBox;
	private JLabel preview;
	private ButtonDialogPanel buttonPanel;
	private ImageButton previousButton;
	private ImageButton nextButton;

	public static PatternChooserDialog getInstance() {
	    if (instance == null) {
            instance = new PatternChooserDialog();
        }
        return instance;
    }

    /**
     * Does nothing if the dialog was never created.
     */
    public static void updateLookAndFeel() {
	    if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }
	
	public PatternChooserDialog() {
		super(AppSettings2.mainWindow, StringTable2.labels[0], true);

		patternBox = new JComboBox();
		patternBox.addItemListener(this);
		
		preview = new JLabel();
		
		previousButton = new ImageButton("back.jpg", this);
		nextButton = new ImageButton("next.jpg", this);
		
		JPanel narrowPanel = new JPanel(new GridLayout(1, 2, 5, 0));
		narrowPanel.add(previousButton);
		narrowPanel.add(nextButton);
		
		buttonPanel = new ButtonDialogPanel(StringTable2.labels[2], StringTable2.labels[3], this, true);
		// OK is enabled only by itemStateChanged, once an entry is selected.
		buttonPanel.setOkEnabled(false);
		
		buttonPanel.getContentPanel().setLayout(new BorderLayout());
		buttonPanel.getContentPanel().add(narrowPanel, BorderLayout.WEST);
		buttonPanel.getContentPanel().add(new JPanel(), BorderLayout.CENTER);
		
		JPanel chooserPanel = new JPanel(new BorderLayout(10, 0));
		chooserPanel.add(new JLabel(StringTable2.labels[1]), BorderLayout.WEST);
		chooserPanel.add(patternBox, BorderLayout.CENTER);
		
		JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(chooserPanel, BorderLayout.NORTH);
		mainPanel.add(new JScrollPane(preview), BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		setContentPane(mainPanel);
		setSize(420, 400);
		setResizable(false);
		setLocationRelativeTo(null);
		
		loaded = true;
	}
	
	public void showDialog() {
		if (loaded) {
			try {
				final Vector vector = new Vector();
				File patternsFile = new File("patterns" + File.separator + "patterns.xml");
				SAXParserFactory factory = SAXParserFactory.newInstance();
				// do not resolve external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				SAXParser parser = factory.newSAXParser();
				parser.parse(patternsFile, new DefaultHandler() {
					private Vector entries = vector;
					
					// Each pattern element becomes one entry from its id and desc attributes, and
					// other elements are ignored. A failure on one element is printed without
					// stopping the parse.
					public void startElement(String uri, String name, String qName, Attributes atts) {
						try {
							if (qName.equals("pattern")) {
								entries.add(new PatternEntry(PatternChooserDialog.this,
										atts.getValue("id"), atts.getValue("desc")));
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
				patternBox.setModel(new DefaultComboBoxModel(vector));
				// Clears the selection so no preview shows and OK stays disabled until the user
				// picks an entry.
				patternBox.setSelectedIndex(-1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			loaded = false;
		}
		// The dialog is modal, so this call blocks until it is hidden.
		show();
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(previousButton)) {
			int index = patternBox.getSelectedIndex();
			// Previous wraps from the first entry, or from no selection, to the last: with 5
			// entries, index 0 or -1 goes to 4.
			if (index > 0) {
				patternBox.setSelectedIndex(index - 1);
			} else {
				patternBox.setSelectedIndex(patternBox.getModel().getSize() - 1);
			}
		} else if (e.getSource().equals(nextButton)) {
			int index = patternBox.getSelectedIndex();
			// Next wraps from the last entry to the first, and from no selection (index -1) to
			// index 0.
			if (index < patternBox.getModel().getSize() - 1) {
				patternBox.setSelectedIndex(index + 1);
			} else {
				patternBox.setSelectedIndex(0);
			}
		} else {
			// Any other source is a button-panel button. The dialog hides for both, and only the
			// OK command opens the chosen pattern's file.
			setVisible(false);
			if (e.getActionCommand().equals("OK")) {
				PatternEntry entry = (PatternEntry) patternBox.getSelectedItem();
				Globals.dialogs.openProject(entry.file, true, true);
			}
		}
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Deselection events are ignored; only a new selection loads its preview and enables OK.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Object item = patternBox.getSelectedItem();
			if (item != null) {
				PatternEntry entry = (PatternEntry) item;
				preview.setIcon(new ImageIcon(entry.getPreviewImage()));
				buttonPanel.setOkEnabled(true);
			} else {
				buttonPanel.setOkEnabled(false);
			}
		}
	}
}
