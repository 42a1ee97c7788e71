/*
 * A single shared, non-modal dialog that edits a PropertyBag on a copy. open creates the dialog
 * once, then edit binds the copy to a new EditorPanel inside a scroll pane and to the
 * TextStylePanel toolbar, and disables the owner frame while the dialog is shown. finish(true)
 * writes the edited code83 grid and the size back onto the target and refreshes it. finish(false),
 * used by Cancel and by the window close box, drops the copy. Either way the canvas is disposed,
 * the toolbar is unbound and the owner is enabled again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class EditorDialog extends JDialog implements ActionListener, IdConstants {

	/**
	 * Created lazily by open and reused for every later edit.
	 */
	private static EditorDialog instance;

	private TextStylePanel toolbar;

	private ButtonDialogPanel buttonBar;

	private JScrollPane scrollPane;

	private EditorPanel canvas;

	public static void open(PropertyBag element) {
		if (instance == null) {
			instance = new EditorDialog(AppSettings2.mainWindow);
		}
		instance.edit(element);
	}

	public static void refreshUI() {
		if (instance != null) {
			SwingUtilities.updateComponentTreeUI(instance);
		}
	}

	private PropertyBag target;

	private Frame owner;

	public EditorDialog(Frame owner) {
		super(owner, Labels.labels[9], false);
		this.owner = owner;
		toolbar = new TextStylePanel(this);
		scrollPane = new JScrollPane();
		buttonBar = new ButtonDialogPanel(Labels.labels[11], Labels.labels[12], this, false);

		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(toolbar, "North");
		panel.add(scrollPane, "Center");
		panel.add(buttonBar, "South");
		setContentPane(panel);
		pack();
		// Makes the dialog square, using the packed width for both sides.
		setSize(getWidth(), getWidth());

		setLocationRelativeTo(owner);
		// The close box goes through finish(false) instead, so the owner frame is enabled again.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				finish(false);
			}
		});
	}

	public void edit(PropertyBag model) {
		target = model;
		toolbar.setDistributeSelected(false);
		// The distribute option starts unselected on each edit and is enabled only when the
		// target's code29 value is 1.
		toolbar.setDistributeEnabled(target.getInt(IdConstants.code29) == 1);

		// All edits go to this copy, with code4 and code5 set to 0, so the target is untouched
		// until finish(true).
		PropertyBag p = model.copy();
		p.putInt(IdConstants.code4, 0);
		p.putInt(IdConstants.code5, 0);
		// The toolbar becomes the callback of the copy's code83 grid.
		p.getFormat(IdConstants.code83).callback = toolbar;

		canvas = new EditorPanel(p) {
			public void mouseReleased(MouseEvent e) {
			}

			// sized by the edited copy, not by the viewport
			public Dimension getPreferredSize() {
				return (settings != null) ? settings.getSize() : super.getPreferredSize();
			}

			// Only mode 1 is passed on; any other mode request is ignored.
			public void setMode(byte mode) {
				if (mode == 1)
					super.setMode(mode);
			}

			// Draws blue lines along the bottom and right edges of the copy's size, marking its
			// extent inside a larger viewport.
			public void paint(Graphics g) {
				super.paint(g);
				g.setColor(Color.blue);
				Dimension size = settings.getSize();
				g.drawLine(0, size.height - 1, size.width, size.height - 1);
				g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
			}
		};
		p.view = canvas;
		canvas.setMode((byte) 1);
		scrollPane.setViewportView(canvas);
		p.syncBounds();
		Globals.keyBindings.update(p.getFormat(IdConstants.code83));
		scrollPane.revalidate();
		toolbar.bindModel(p);
		// The owner is disabled before showing; only finish enables it again.
		owner.setEnabled(false);
		super.show();
		canvas.requestFocus();
	}

	public void finish(boolean b) {
		if (b) {
			// Reads the copy's grid and size from the canvas before the canvas is disposed further
			// down.
			CellGrid grid = canvas.settings.getFormat(IdConstants.code83).copyFor(target);
			target.put(IdConstants.code83, grid);
			target.setSize(canvas.settings.getSize());
			Globals.keyBindings.update(grid);
			target.refresh();
		}
		canvas.dispose(true);
		toolbar.bindModel((PropertyBag) null);
		owner.setEnabled(true);
		setVisible(false);
	}

	public void commitChanges() {
		CellGrid grid = canvas.settings.getFormat(IdConstants.code83);
		// Only the copy's grid is touched: the toolbar's distribute state goes into its modified
		// flag and the key bindings are updated, while the target stays as it is.
		grid.modified = toolbar.isDistributeSelected();
		Globals.keyBindings.update(grid);
	}

	public void actionPerformed(ActionEvent e) {
		// Any command other than "OK" counts as cancel.
		finish(e.getActionCommand().equals("OK"));
	}

	public void scrollToCaret() {
		scrollPane.getViewport().scrollRectToVisible(canvas.grid.getBounds());
	}
}
