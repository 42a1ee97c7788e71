/*
 * Builds a form for a project's descriptive settings and keeps it in step with the ProjectSettings
 * object returned by DocumentManager.getPageCounter. The constructor reads language code and name
 * pairs, creates the widgets with this panel as their one listener, and lays them out in titled
 * sub-panels. loadValues fills the widgets from a project's settings. After that, caretUpdate,
 * actionPerformed and stateChanged copy each user change straight back into the same settings
 * object. The listeners write through project, which is null until loadValues has run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProjectMetadataPanel extends JPanel implements CaretListener, ActionListener, ChangeListener {
	private DocumentManager project;
	/**
	 * True means listener events are copied into the settings. It is false only while loadValues
	 * fills the widgets, so values being loaded are not echoed back.
	 */
	private boolean suppressEvents;
	private JTextField titleField, subtitleField, authorField, urlField, yearField, pageField, tagField;
	private JTextArea notesArea, summaryArea;
	private JComboBox languageCombo, typeCombo;
	private JSpinner dateSpinner;
	private JRadioButton yesRadio, noRadio, firstRadio, secondRadio;
	private ButtonGroup yesNoGroup, choiceGroup;
	private JCheckBox enabledCheck;
	/**
	 * These are parallel arrays: name i shown in the combo matches code i, and the code is what
	 * gets stored as the locale.
	 */
	private String[] languageNames, languageCodes;

	public ProjectMetadataPanel() {
		super(new BorderLayout());
		suppressEvents = true;

		// Each langlist line has the form code|name. The first token goes to codes and the second
		// to names. A line without both tokens throws NoSuchElementException, which this block
		// does not catch. On IOException both arrays stay null.
		try {
			ArrayList names = new ArrayList();
			ArrayList codes = new ArrayList();
			BufferedReader buf = Globals.imageLoader.openEntryReader("langlist");
			String str = buf.readLine();

			while (str != null) {
				StringTokenizer tok = new StringTokenizer(str, "|");
				codes.add(tok.nextToken());
				names.add(tok.nextToken());
				str = buf.readLine();
			}

			buf.close();
			int count = codes.size();
			languageNames = new String[count];
			languageCodes = new String[count];

			for (int i = 0; i < count; i++) {
				languageCodes[i] = codes.get(i).toString();
				languageNames[i] = names.get(i).toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		titleField = new JTextField(20);
		titleField.addCaretListener(this);

		subtitleField = new JTextField(20);
		subtitleField.addCaretListener(this);

		authorField = new JTextField(20);
		authorField.addCaretListener(this);

		urlField = new JTextField(20);
		urlField.addCaretListener(this);

		notesArea = new JTextArea(4, 20);
		notesArea.addCaretListener(this);
		notesArea.setLineWrap(true);

		summaryArea = new JTextArea(4, 20);
		summaryArea.addCaretListener(this);
		summaryArea.setLineWrap(true);

		// The combo shows the names. actionPerformed maps the selected index back into
		// languageCodes.
		languageCombo = new JComboBox(new DefaultComboBoxModel(languageNames));
		languageCombo.addActionListener(this);

		dateSpinner = new JSpinner(new SpinnerDateModel());
		dateSpinner.addChangeListener(this);

		yearField = new JTextField(4);
		yearField.addCaretListener(this);

		pageField = new JTextField(20);
		pageField.addCaretListener(this);

		tagField = new JTextField(20);
		tagField.addCaretListener(this);

		Vector values = new Vector();
		values.add("");
		values.add(Labels2.labels[14]);
		values.add(Labels2.labels[15]);

		typeCombo = new JComboBox(values);
		typeCombo.addActionListener(this);

		yesRadio = new JRadioButton(Labels2.labels[24]);
		yesRadio.addActionListener(this);

		noRadio = new JRadioButton(Labels2.labels[25]);
		noRadio.addActionListener(this);

		// Each group makes its pair mutually exclusive, so actionPerformed only needs to read one
		// button of a pair to know the pair's value.
		yesNoGroup = new ButtonGroup();
		yesNoGroup.add(yesRadio);
		yesNoGroup.add(noRadio);

		firstRadio = new JRadioButton(Labels2.labels[26]);
		firstRadio.addActionListener(this);

		secondRadio = new JRadioButton(Labels2.labels[27]);
		secondRadio.addActionListener(this);

		choiceGroup = new ButtonGroup();
		choiceGroup.add(firstRadio);
		choiceGroup.add(secondRadio);

		enabledCheck = new JCheckBox(Labels2.labels[22]);
		enabledCheck.addActionListener(this);

		/*
		 * THIS IS ALL FOR THE PRE-LAYOUT
		 */
		JPanel titlePanel = new JPanel(new BorderLayout());
		// Each single-widget sub-panel puts its widget in BorderLayout CENTER, so the widget
		// stretches to the panel's width inside the titled border.
		titlePanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[4]));
		titlePanel.add(titleField, BorderLayout.CENTER);

		JPanel subtitlePanel = new JPanel(new BorderLayout());
		subtitlePanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[5]));
		subtitlePanel.add(subtitleField, BorderLayout.CENTER);

		JPanel authorPanel = new JPanel(new BorderLayout());
		authorPanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[6]));
		authorPanel.add(authorField, BorderLayout.CENTER);

		JPanel urlPanel = new JPanel(new BorderLayout());
		urlPanel.setBorder(BorderFactory.createTitledBorder(Labels2.labels[7]));
		urlPanel.add(urlField, BorderLayout.CENTER);

		JPanel notesPanel = new JPanel(new BorderLayout());
		notesPanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[8]));
		notesPanel.add(new JScrollPane(notesArea,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

		JPanel summaryPanel = new JPanel(new BorderLayout());
		summaryPanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[9]));
		summaryPanel.add(new JScrollPane(summaryArea,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

		JPanel languagePanel = new JPanel(new BorderLayout());
		languagePanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[10]));
		languagePanel.add(languageCombo, BorderLayout.CENTER);

		JPanel datePanel = new JPanel(new BorderLayout());
		datePanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[16]));
		datePanel.add(dateSpinner, BorderLayout.CENTER);

		JPanel bookPanel = new JPanel(new GridBagLayout());
		bookPanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[11]));
		// One shared helper object is reset before every add. Row 1 holds yearField, a label and
		// pageField, and pageField's weightx of 1 gives it any extra width. Row 2 puts typeCombo
		// in column 1 and tagField across columns 2 and 3.
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.2, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		bookPanel.add(yearField, AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		bookPanel.add(new JLabel(Labels2.labels[12]), AppSettings2.helper);
		AppSettings2.helper.setConstraints(3, 1, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		bookPanel.add(pageField, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.2, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		bookPanel.add(typeCombo, AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 2, 2, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		bookPanel.add(tagField, AppSettings2.helper);

		JPanel optionsPanel = new JPanel(new GridBagLayout());
		optionsPanel.setBorder(BorderFactory
				.createTitledBorder(Labels2.labels[23]));
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0);
		optionsPanel.add(yesRadio, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 2, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0);
		optionsPanel.add(noRadio, AppSettings2.helper);
		// A top inset of 5 instead of 1 sets the second radio pair apart from the first.
		AppSettings2.helper.setConstraints(1, 3, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						1, 1, 1), 0, 0);
		optionsPanel.add(firstRadio, AppSettings2.helper);
		AppSettings2.helper.setConstraints(1, 4, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1,
						1, 1, 1), 0, 0);
		optionsPanel.add(secondRadio, AppSettings2.helper);

		/*
		 * THIS IS ALL FOR THE ACTUAL LAYOUT WRAPPER
		 */
		JPanel fillPanel = new JPanel(new GridBagLayout());
		fillPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The sub-panels are stacked one per row, rows 1 to 11, in the order shown.
		AppSettings2.helper.setRowConstraints(1, false, 1);
		fillPanel.add(titlePanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(2, false, 1);
		fillPanel.add(subtitlePanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(3, false, 1);
		fillPanel.add(authorPanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(4, false, 1);
		fillPanel.add(urlPanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(5, false, 1);
		fillPanel.add(notesPanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(6, false, 1);
		fillPanel.add(summaryPanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(7, false, 1);
		fillPanel.add(languagePanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(8, false, 1);
		fillPanel.add(datePanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(9, false, 1);
		fillPanel.add(bookPanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(10, false, 1);
		fillPanel.add(optionsPanel, AppSettings2.helper);
		AppSettings2.helper.setRowConstraints(11, false, 1);
		fillPanel.add(enabledCheck, AppSettings2.helper);
		// An empty panel in row 12 with weighty 1 and fill BOTH takes all the leftover height,
		// which keeps rows 1 to 11 packed at the top.
		AppSettings2.helper
				.setConstraints(1, 12, 1, 1, 1, 1, GridBagConstraints.CENTER,
						GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);
		fillPanel.add(new JPanel(), AppSettings2.helper);

		add(fillPanel, BorderLayout.CENTER);
	}

	public void loadValues(DocumentManager project) {
		// The flag is cleared first because setText fires caret events, setSelectedIndex fires
		// action events and setValue fires change events. With the flag false, those echoes are
		// ignored.
		suppressEvents = false;
		this.project = project;
		ProjectSettings settings = project.getPageCounter();

		// Text is replaced only when it differs, so the caret stays put when the value already
		// matches. The pairs are: subtitleField holds author, authorField description, urlField
		// subject, notesArea keywords, summaryArea creator, yearField producer, pageField company
		// and tagField comment.
		if (!titleField.getText().equals(settings.title)) {
			titleField.setText(settings.title);
		}

		if (!subtitleField.getText().equals(settings.author)) {
			subtitleField.setText(settings.author);
		}

		if (!authorField.getText().equals(settings.description)) {
			authorField.setText(settings.description);
		}

		if (!urlField.getText().equals(settings.subject)) {
			urlField.setText(settings.subject);
		}

		if (!notesArea.getText().equals(settings.keywords)) {
			notesArea.setText(settings.keywords);
		}

		if (!summaryArea.getText().equals(settings.creator)) {
			summaryArea.setText(settings.creator);
		}

		if (!yearField.getText().equals(settings.producer)) {
			yearField.setText(settings.producer);
		}

		if (!pageField.getText().equals(settings.company)) {
			pageField.setText(settings.company);
		}

		if (!tagField.getText().equals(settings.comment)) {
			tagField.setText(settings.comment);
		}

		// indexOf returns -1 for a locale not found in languageCodes, and setSelectedIndex(-1)
		// clears the selection. For example, codes [en, de] with locale de select index 1.
		languageCombo
				.setSelectedIndex(Arrays.asList(languageCodes).indexOf(
						settings.locale));
		// A value that is not one of the three items leaves the uneditable combo's selection
		// unchanged.
		typeCombo.setSelectedItem(settings.copyright);
		// The spinner gets a new Date built from the stored Calendar's millis. stateChanged later
		// writes back into that same Calendar object rather than replacing it.
		dateSpinner
				.setValue(new Date(settings.created.getTimeInMillis()));

		if (settings.showGrid) {
			yesRadio.setSelected(true);
		} else {
			noRadio.setSelected(true);
		}

		if (settings.snapToGrid) {
			firstRadio.setSelected(true);
		} else {
			secondRadio.setSelected(true);
		}

		enabledCheck.setSelected(settings.autoSave);
		// The flag is set back to true so that later user edits are written into project.
		suppressEvents = true;
	}

	/**
	 * Caret events fire on every caret move, even without an edit, so the whole text is copied
	 * each time and the same value may be rewritten.
	 */
	public void caretUpdate(CaretEvent e) {
		if (suppressEvents) {
			if (e.getSource().equals(titleField)) {
				project.getPageCounter().title = titleField.getText();
			} else if (e.getSource().equals(subtitleField)) {
				project.getPageCounter().author = subtitleField.getText();
			} else if (e.getSource().equals(authorField)) {
				project.getPageCounter().description = authorField.getText();
			} else if (e.getSource().equals(urlField)) {
				project.getPageCounter().subject = urlField.getText();
			} else if (e.getSource().equals(notesArea)) {
				project.getPageCounter().keywords = notesArea.getText();
			} else if (e.getSource().equals(summaryArea)) {
				project.getPageCounter().creator =
						summaryArea.getText();
			} else if (e.getSource().equals(yearField)) {
				project.getPageCounter().producer = yearField.getText();
			} else if (e.getSource().equals(pageField)) {
				project.getPageCounter().company = pageField.getText();
			} else if (e.getSource().equals(tagField)) {
				project.getPageCounter().comment = tagField.getText();
			}
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (suppressEvents) {
			// Either radio of a pair triggers the update, and the value is always read from the
			// first button of the pair, because the group keeps the two states opposite.
			if (e.getSource().equals(yesRadio) || e.getSource().equals(noRadio)) {
				project.getPageCounter().showGrid = yesRadio.isSelected();
			} else if (e.getSource().equals(firstRadio) || e.getSource().equals(secondRadio)) {
				project.getPageCounter().snapToGrid =
						firstRadio.isSelected();
			} else if (e.getSource().equals(enabledCheck)) {
				project.getPageCounter().autoSave = enabledCheck.isSelected();
			} else if (e.getSource().equals(languageCombo)) {
				// The selected index picks the code at the same position, so languageCodes and the
				// combo items must stay aligned.
				project.getPageCounter().locale =
						languageCodes[languageCombo.getSelectedIndex()];
			} else if (e.getSource().equals(typeCombo)) {
				project.getPageCounter().copyright =
						typeCombo.getSelectedItem().toString();
			}
		}
	}

	/**
	 * The spinner is the only widget registered as a change listener, so the event source is not
	 * checked.
	 */
	public void stateChanged(ChangeEvent e) {
		if (suppressEvents) {
			project.getPageCounter().created.setTimeInMillis(
					((Date) dateSpinner.getValue()).getTime());
		}
	}
}
