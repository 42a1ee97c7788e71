/*
 * Modal dialog that shows every item under the given item's root as square thumbnails, sorted by
 * code53, with a slider setting the cell size. Cells get absolute bounds on a null-layout panel.
 * relayout derives the column count from the viewport width, sizes the panel so the scroll pane
 * can scroll, and places each cell. Viewport resizes and slider moves both trigger relayout.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ItemDialog extends JDialog implements AdjustmentListener, ChangeListener, IdConstants {
	private static ItemDialog instance;

	private JPanel itemPanel;
	private JScrollPane scrollPane;
	private JSlider sizeSlider;

	private int viewportWidth;
	private int cellSize = 50;
	private int gap = 0;
	private Vector cells = new Vector();
	public static ItemDialog getInstance() {
		if (instance == null) {
			instance = new ItemDialog();
		}

		return instance;
	}

	public static void refreshUi() {
		if (instance != null) {
			SwingUtilities.updateComponentTreeUI(instance);
		}
	}

	private ItemDialog() {
		super(AppSettings2.mainWindow, StringTable5.values[0], true);

		itemPanel = new JPanel(null);
		itemPanel.setBackground(UIManager.getColor("controlShadow"));
		// 22 and 30 are the ScrollPaneConstants for an always-shown vertical bar and no horizontal
		// bar, so cells wrap to the width instead of scrolling sideways.
		scrollPane = new JScrollPane(itemPanel, 22, 30);
		scrollPane.getVerticalScrollBar().setUnitIncrement(56);
		scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
		scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
		// The range is 24 to 500 pixels, starting at 50 to match cellSize.
		sizeSlider = new JSlider(24, 500, 50);
		sizeSlider.addChangeListener(this);
		sizeSlider.setPreferredSize(new Dimension(100, sizeSlider.getPreferredSize().height));
		JPanel panel1 = new JPanel(new GridBagLayout());
		// 17 is GridBagConstraints.WEST with no fill. The next cell uses CENTER with horizontal
		// fill and weight 1, which keeps the slider at the left.
		AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		panel1.add(sizeSlider, AppSettings2.helper);
		AppSettings2.helper.setConstraints(2, 1, 1, 1, 1.0, 0.0, 10, 2, new Insets(1, 1, 1, 1), 0, 0);
		panel1.add(new Panel(), AppSettings2.helper);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel1, "North");
		getContentPane().add(scrollPane, "Center");
		getContentPane().add(new JLabel(StringTable5.values[1]), "South");
		Rectangle rectangle = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		setSize(rectangle.width / 2, rectangle.height / 2);
		setLocationRelativeTo(null);
		scrollPane.getViewport().addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent event) {
				// Skips empty grids and resizes that leave the width unchanged, such as
				// height-only changes.
				if (getCells(ItemDialog.this).size() > 0 && viewportWidth != scrollPane.getViewport().getWidth()) {
					viewportWidth = scrollPane.getViewport().getWidth();
					relayoutCells(ItemDialog.this, false);
				}

			}
		});
	}

	public void stateChanged(ChangeEvent event) {
		this.cellSize = sizeSlider.getValue();
		// Keeps one scroll step equal to one cell.
		scrollPane.getVerticalScrollBar().setUnitIncrement(this.cellSize);
		// While the slider is dragged, cells are only moved; thumbnails update once dragging ends
		// and a final change event arrives.
		relayout(sizeSlider.getValueIsAdjusting());
	}

	public void adjustmentValueChanged(AdjustmentEvent event) {
		itemPanel.validate();
		itemPanel.repaint();
	}

	public void showItems(PropertyBag item) {
		// Takes the whole root collection, not just the given item, and the item is also handed to
		// each thumbnail.
		PropertyBag[] items = item.getRoot().toArray();
		itemPanel.removeAll();
		this.cells.clear();
		itemPanel.setPreferredSize(new Dimension(1, 1));

		// Bubble sort by the code53 value
		int count = items.length;

		// Ascending bubble sort. Swapping only on a strictly smaller key keeps items with equal
		// code53 in their original order.
		for (int pass = 0; pass < count - 1; ++pass) {
			for (int index = 0; index < count - 1 - pass; ++index) {
				if (items[index + 1].getInt(IdConstants.code53) < items[index].getInt(IdConstants.code53)) {
					PropertyBag swap = items[index];
					items[index] = items[index + 1];
					items[index + 1] = swap;
				}
			}
		}

		for (int index = 0; index < items.length; ++index) {
			ImageThumbnailPanel thumbnail = new ImageThumbnailPanel(items[index], item);
			this.cells.add(thumbnail);
			itemPanel.add(thumbnail);
		}

		relayout(false);
		setVisible(true);
	}

	private void relayout(boolean adjusting) {
		int size = this.cells.size();
		if (size > 0) {
			int row = 0;
			int column = 0;
			this.viewportWidth = scrollPane.getViewport().getWidth();
			// Keeps at least one column even when the viewport is narrower than a cell or not yet
			// sized.
			int columns = Math.max((this.viewportWidth - this.gap) / (this.cellSize + this.gap), 1);
			int width = size < columns ? size * (this.cellSize + this.gap) + this.gap : columns * (this.cellSize + this.gap) + this.gap;
			// Rows round up. With width 400, cellSize 50 and gap 0 there are 8 columns, so 10
			// cells give 2 rows and a 400 by 100 panel, while 3 cells give 150 by 50.
			int height = size < columns ? this.cellSize + this.gap + this.gap : (size / columns + (size % columns > 0 ? 1 : 0)) * (this.cellSize + this.gap) + this.gap;
			itemPanel.setPreferredSize(new Dimension(width, height));

			for (int index = 0; index < size; ++index) {
				ImageThumbnailPanel thumbnail = (ImageThumbnailPanel)this.cells.elementAt(index);
				// The cell at column c and row r starts at c*(cellSize+gap)+gap across and
				// r*(cellSize+gap)+gap down.
				thumbnail.setBounds(column * (this.cellSize + this.gap) + this.gap, row * (this.cellSize + this.gap) + this.gap, this.cellSize, this.cellSize);
				if (!adjusting) {
					thumbnail.updateThumbnail();
				}

				++column;
				if (column == columns) {
					++row;
					column = 0;
				}
			}
		} else {
			itemPanel.setPreferredSize(new Dimension(0, 0));
		}

		itemPanel.validate();
		itemPanel.repaint();
		// Revalidating makes the scroll pane pick up the new preferred size and update its scroll
		// bar.
		scrollPane.revalidate();
	}

	public static Vector getCells(ItemDialog dialog) {
		return dialog.cells;
	}

	public static int getViewportWidth(ItemDialog dialog) {
		return dialog.viewportWidth;
	}

	public static JScrollPane getScrollPane(ItemDialog dialog) {
		return dialog.scrollPane;
	}

	public static int setViewportWidth(ItemDialog dialog, int width) {
		return dialog.viewportWidth = width;
	}

	public static void relayoutCells(ItemDialog dialog, boolean adjusting) {
		dialog.relayout(adjusting);
	}
}
