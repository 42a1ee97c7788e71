package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Search tab of the help window: the words typed are looked up in the topic titles and the
 * keyword index, the matching topics are listed below.
 */
public class HistoryPanel extends JPanel implements ActionListener
{
    private HelpFrame owner;
    private JTextField searchField;
    private JButton searchButton;
    private ItemList3 resultList;

    public HistoryPanel(HelpFrame owner)
    {
        super(new BorderLayout(0, 5));
        this.owner = owner;
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        searchField = new JTextField();
        // Enter in the field and the button run the same search.
        searchField.addActionListener(this);
        searchButton = new JButton(LabelStrings2.values[3]);
        searchButton.addActionListener(this);
        JPanel fieldPanel = new JPanel(new BorderLayout(5, 0));
        fieldPanel.add(searchField, BorderLayout.CENTER);
        fieldPanel.add(searchButton, BorderLayout.EAST);
        resultList = new ItemList3();
        add(fieldPanel, BorderLayout.NORTH);
        add(new JScrollPane(resultList), BorderLayout.CENTER);
    }

    /**
     * Empties the search field and the result list.
     */
    public void refresh()
    {
        searchField.setText("");
        resultList.setModel(new DefaultListModel());
    }

    public void actionPerformed(ActionEvent ev)
    {
        // Blank or space-only input searches nothing and keeps the previous results. The untrimmed
        // text is passed on.
        if (searchField.getText().trim().length() > 0)
            owner.searchTopics(resultList, searchField.getText());
    }
}
