/*
 * An internal chat window for one channel, with an optional user list beside the chat display, a
 * message field with smiley insert buttons, and a send button. Pressing Enter in the field or
 * clicking the button runs actionPerformed, which wraps the text in a TagInfo carrying channelId
 * and passes it to Resources.panelColor.sendMessage. Incoming lines come in through appendMessage.
 * Closing the frame calls Resources.panelColor.closeRoom before the frame is disposed. The nested
 * SmileyButton edits the same input field through the static getInputField accessor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class ChatFrame extends JInternalFrame
	implements ActionListener, InternalFrameListener {

	/**
	 * Always constructed, but only placed in the layout when the constructor's showList flag is
	 * true.
	 */
	public UserPopupPanel userList;
	private ChatPane chatArea;
	private JTextField inputField;
	private JButton sendButton;
	public boolean showUserList;
	/**
	 * Put into every outgoing TagInfo, so it ties sent messages to this frame's channel.
	 */
	public int channelId;

	public ChatFrame(String title, String channel,
		boolean showList, int id) {
		// Resizable, closable and iconifiable, but not maximizable.
		super(title, true, true, false, true);
		
		showUserList = showList;
		channelId = id;

		userList = new UserPopupPanel();
		chatArea = new ChatPane();

		JPanel chatPanel = Resources.createPanel(new BorderLayout(5, 0));
		if(showList) chatPanel.add(userList, BorderLayout.WEST);
		chatPanel.add(chatArea, BorderLayout.CENTER);

		inputField = new JTextField();
		// The field and the button share this listener, so Enter and a click send the same way.
		inputField.addActionListener(this);
		sendButton = new JButton("Senden");
		sendButton.addActionListener(this);

		// One row of four smiley buttons, each inserting its text form at the caret of the input
		// field.
		JPanel smileyPanel = Resources.createPanel(new GridLayout(1, 4, 2, 0));
		smileyPanel.add(new SmileyButton(":-)", Resources.image1));
		smileyPanel.add(new SmileyButton(":-|", Resources.image2));
		smileyPanel.add(new SmileyButton(":-(", Resources.image4));
		smileyPanel.add(new SmileyButton(";-)", Resources.image3));

		JPanel fieldPanel = Resources.createPanel(new BorderLayout(5, 0));
		fieldPanel.add(inputField, BorderLayout.CENTER);
		fieldPanel.add(smileyPanel, BorderLayout.EAST);

		JPanel textFieldPanel = Resources.createPanel(new BorderLayout(5, 0));
		textFieldPanel.add(new JLabel("Nachricht:"), BorderLayout.WEST);
		textFieldPanel.add(fieldPanel, BorderLayout.CENTER);
		textFieldPanel.add(sendButton, BorderLayout.EAST);

		JPanel contentPanel = new JPanel(new BorderLayout(0, 5));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		contentPanel.setBackground(Color.white);
		contentPanel.setLayout(new BorderLayout(0, 5));
		contentPanel.add(chatPanel, BorderLayout.CENTER);
		contentPanel.add(textFieldPanel, BorderLayout.SOUTH);
		setContentPane(contentPanel);

		// The extra 100 pixels of width make room for the user list column on the west side.
		if(showList) setSize(400, 300);
		else setSize(300, 300);
		addInternalFrameListener(this);
		show();

		// A non-empty channel string is shown once as the opening line, with an empty channel name
		// and color code 3.
		if(channel != null && channel.length() > 0)
			chatArea.appendChat("", channel, (byte) 3);

		AppSettings2.renderer.placeFrame(this);
	}

	/**
	 * Only sending is blocked; appendMessage still shows incoming lines.
	 */
	public void disableInput() {
		inputField.setEnabled(false);
		sendButton.setEnabled(false);
	}

	public void actionPerformed(ActionEvent ae) {
		String text = inputField.getText();
		// Empty input is ignored. Otherwise the field is cleared first, then the text is sent with
		// this user's nickname, type 2 and channelId.
		if(text.length() > 0) {
			inputField.setText("");
			Resources.panelColor.sendMessage(new TagInfo(Resources.panelColor.nickname,
				2, channelId, text));
			inputField.requestFocus();
		}
	}

	public void internalFrameDeactivated(InternalFrameEvent e) {}
	public void internalFrameOpened(InternalFrameEvent e) {}
	public void internalFrameDeiconified(InternalFrameEvent e) {}
	public void internalFrameActivated(InternalFrameEvent e) {}
	/**
	 * closeRoom runs while the frame is still intact, before it is hidden and disposed.
	 */
	public void internalFrameClosing(InternalFrameEvent e) {
		Resources.panelColor.closeRoom(this);
		setVisible(false);
		dispose();
	}
	public void internalFrameIconified(InternalFrameEvent e) {}
	public void internalFrameClosed(InternalFrameEvent e) {}

	public void appendMessage(String channel, String message, byte color) {
		chatArea.appendChat(channel, message, color);
		// Focus returns to the input field after every received line, so the user can keep typing.
		inputField.requestFocus();
	}

	public static JTextField getInputField(ChatFrame chat) {
		return chat.inputField;
	}

	/**
	 * An 18x18 component that draws its image at offset 1,1 and acts on mouse press rather than on
	 * click.
	 */
	class SmileyButton extends JComponent implements MouseListener {

		private Dimension size = new Dimension(18, 18);
		private String smiley;
		private Image icon;
		private final ChatFrame chat = ChatFrame.this;

		public SmileyButton(String smiley, Image image) {
			this.smiley = smiley;
			this.icon = image;
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			addMouseListener(this);
		}

		// inserts the smiley at the caret of the input field
		public void mousePressed(MouseEvent me) {
			// Splits the text at the caret and puts the caret after the inserted smiley. For
			// example, "hi there" with the caret at 2 and ":-)" gives "hi:-) there" with the caret
			// at 5.
			int pos = ChatFrame.getInputField(chat).getCaretPosition();
			String text = ChatFrame.getInputField(chat).getText();
			ChatFrame.getInputField(chat).setText(
				text.substring(0, pos) + smiley + text.substring(pos));
			ChatFrame.getInputField(chat).setCaretPosition(pos + smiley.length());
		}

		public void mouseReleased(MouseEvent me) {}
		public void mouseClicked(MouseEvent me) {}
		public void mouseExited(MouseEvent me) {}
		public void mouseEntered(MouseEvent me) {}
		public void paint(Graphics g) { g.drawImage(icon, 1, 1, this); }
		public Dimension getSize() { return size; }
		public Dimension getPreferredSize() { return size; }
	}
}
