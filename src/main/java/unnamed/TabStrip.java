/*
 * Panel showing one of up to four tab images; the byte property VALUE_63 of its element context
 * picks which one, and paint draws that tab alone. Mouse events move the selection between tabs 0,
 * 1 and 2, falling back to 0 when the wanted tab is absent, and are then passed on to the
 * context's controller. When VALUE_65 holds a non-empty group string, a press marks this strip
 * through VALUE_80 and clears that mark on other style-type-7 elements in the same group, so one
 * strip per group stays marked. When VALUE_65 is empty, hovering shows and hides the context's
 * parent.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class TabStrip extends PaintablePanel implements MouseListener, MouseMotionListener
{
    private ImagePanel[] tabs;
    private int selectedIndex;

    public TabStrip(final TextLayoutElement textLayoutElement) {
        super(textLayoutElement);
        this.selectedIndex = 0;
        this.effectsEnabled = false;
        this.setLayout(null);
        // Four slots, filled by addTab at the byte index it is given, so that index must be 0 to
        // 3.
        this.tabs = new ImagePanel[4];
        this.mouseHandler = this;
        this.addMouseListener(this);
        this.addMouseMotionListener(this);
    }

    public void addTab(final ImagePanel imagePanel, final byte index) {
        // Each tab forwards its mouse and focus events to the context's controller, just as the
        // strip does.
        imagePanel.addMouseListener(this.context.controller);
        imagePanel.addMouseMotionListener(this.context.controller);
        imagePanel.addFocusListener(this.context.controller);
        this.tabs[index] = imagePanel;
        this.add(imagePanel);
        this.attachListeners(imagePanel);
    }

    public void updateBounds(final Rectangle rectangle) {
        int i = 0;
        while (i < this.tabs.length) {
            if (this.tabs[i] != null) {
                // Each tab's context takes the given width and height, then recomputes its bounds
                // and refreshes.
                this.tabs[i].context.setIntProperty(IntegerConstants.VALUE_7, rectangle.width);
                this.tabs[i].context.setIntProperty(IntegerConstants.VALUE_8, rectangle.height);
                this.tabs[i].context.updateBounds();
                this.tabs[i].context.refresh();
            }
            ++i;
        }
    }

    @Override
    public void bindData(final Object o) {
        // Only a change of VALUE_63 matters here: the new selection is copied and the strip
        // repainted.
        if (o.equals(IntegerConstants.VALUE_63)) {
            this.selectedIndex = this.context.getByte(IntegerConstants.VALUE_63);
            this.repaint(0L);
        }
    }

    @Override
    public void paint(final Graphics graphics) {
        // A selection with no tab behind it paints nothing.
        if (this.tabs.length > this.selectedIndex && this.tabs[this.selectedIndex] != null) {
            this.tabs[this.selectedIndex].paint(graphics);
        }
    }

    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
        // With no group string, the parent stays visible only while the pointer is over the strip.
        if (this.context.getString(IntegerConstants.VALUE_65).length() == 0 && this.context.parent != null) {
            this.context.parent.setVisible(true);
        }
        // A marked strip keeps tab 2 on hover; an unmarked one shows tab 1, or tab 0 if there is
        // no tab 1.
        if (this.context.getBoolean(IntegerConstants.VALUE_80)) {
            this.selectTab(new byte[]{2, 0});
        }
        else {
            this.selectTab(new byte[]{1, 0});
        }
        this.context.controller.mouseEntered(mouseEvent);
    }

    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
        if (this.context.getString(IntegerConstants.VALUE_65).length() == 0 && this.context.parent != null) {
            this.context.parent.setVisible(false);
        }
        if (this.context.getBoolean(IntegerConstants.VALUE_80)) {
            this.selectTab(new byte[]{2, 0});
        }
        else {
            // Leaving an unmarked strip sets selection 0 directly, without checking that tab 0
            // exists.
            this.context.setByteProperty(IntegerConstants.VALUE_63, (byte)0);
        }
        this.context.controller.mouseExited(mouseEvent);
    }

    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        // A grouped strip with VALUE_66 false behaves like a radio button; any other strip just
        // shows its pressed tab.
        if (this.context.getString(IntegerConstants.VALUE_65).length() > 0 && !this.context.getBoolean(IntegerConstants.VALUE_66)) {
            final TextLayoutElement[] elements = AppState.mainWindow.scene.getDistinctOwners();
            int i = 0;
            final int length = elements.length;
            while (i < length) {
                // Peers are elements of style type 7 with the same group string, excluding this
                // strip's own context.
                if (elements[i].getStyle(IntegerConstants.VALUE_1).type == 7 && elements[i].getString(IntegerConstants.VALUE_65).equals(this.context.getString(IntegerConstants.VALUE_65)) && !elements[i].equals(this.context)) {
                    elements[i].setBooleanProperty(IntegerConstants.VALUE_80, false);
                    elements[i].setByteProperty(IntegerConstants.VALUE_63, (byte)0);
                    if (elements[i].parent != null) {
                        elements[i].parent.setVisible(false);
                    }
                }
                ++i;
            }
            // This strip is marked only after all its peers have been cleared.
            this.context.setBooleanProperty(IntegerConstants.VALUE_80, true);
            this.selectTab(new byte[]{2, 0});
            if (this.context.parent != null) {
                this.context.parent.setVisible(true);
            }
        }
        else {
            this.selectTab(new byte[]{2, 0});
        }
        this.context.controller.mousePressed(mouseEvent);
    }

    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        // An ungrouped strip returns to tab 1 on release; a grouped one keeps tab 2.
        if (this.context.getString(IntegerConstants.VALUE_65).length() == 0) {
            this.selectTab(new byte[]{1, 0});
        }
        this.context.controller.mouseReleased(mouseEvent);
    }

    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        this.context.controller.mouseClicked(mouseEvent);
    }

    @Override
    public void mouseMoved(final MouseEvent mouseEvent) {
        this.context.controller.mouseMoved(mouseEvent);
    }

    public void mouseDragged(final MouseEvent mouseEvent) {
    }

    @Override
    public void setCursor(final Cursor cursor) {
        // The cursor is also set on each tab so it still shows while the pointer is over a child
        // panel.
        super.setCursor(cursor);
        int i = 0;
        while (i < this.tabs.length) {
            if (this.tabs[i] != null) {
                this.tabs[i].setCursor(cursor);
            }
            ++i;
        }
    }

    // selects the first candidate tab that exists
    private void selectTab(final byte[] candidates) {
        // Candidate values must be 0 to 3. If none of them has a tab, VALUE_63 is left unchanged.
        // Example: {2, 0} selects 0 when there is no tab 2.
        int i = 0;
        while (i < candidates.length) {
            if (this.tabs[candidates[i]] != null) {
                this.context.setByteProperty(IntegerConstants.VALUE_63, candidates[i]);
                break;
            }
            ++i;
        }
    }

    public void refreshSelection() {
        final String string = this.context.getString(IntegerConstants.VALUE_65);
        int index;
        // A marked strip with a group string asks for tab 2; any other strip asks for tab 0. A
        // null string is handled here as no group.
        if (string != null && string.length() > 0 && this.context.getBoolean(IntegerConstants.VALUE_80)) {
            index = 2;
        }
        else {
            index = 0;
        }
        this.selectTab(new byte[]{(byte) index, 0});
    }
}
