/*
 * Spinner UI that replaces the look-and-feel's previous and next buttons with small fixed-size
 * arrow buttons. Each factory method builds the superclass button only to take its first action
 * and mouse listener. createArrowButton then attaches those listeners to a new BasicArrowButton
 * and gives it the spinner arrow border from the UIManager.
 */
package unnamed;

import com.incors.plaf.alloy.AlloySpinnerUI;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;

public class ArrowSpinnerUI extends AlloySpinnerUI {
    public Component createPreviousButton() {
        JButton sourceButton = (JButton)super.createPreviousButton();
        // The superclass button must carry at least one action listener and one mouse listener;
        // with an empty array, index 0 throws.
        Component button = createArrowButton(SwingConstants.SOUTH,
            sourceButton.getActionListeners()[0],
            sourceButton.getMouseListeners()[0]);
        return button;
    }

    public Component createNextButton() {
        JButton sourceButton = (JButton)super.createNextButton();
        // Uses NORTH, opposite the previous button, so the arrow points up.
        Component button = createArrowButton(SwingConstants.NORTH,
            sourceButton.getActionListeners()[0],
            sourceButton.getMouseListeners()[0]);
        return button;
    }

    private Component createArrowButton(int direction, ActionListener listener, MouseListener mListener) {
        JButton button = new BasicArrowButton(direction) {
          // The same 15x7 size is returned as preferred, minimum and maximum, so no layout can
          // stretch or shrink the button.
          private Dimension size = new Dimension(15,7);
          public Dimension getPreferredSize() {
            return size;
          }

          public Dimension getMaximumSize() {
            return size;
          }

          public Dimension getMinimumSize() {
            return size;
          }
        };
        button.addActionListener(listener);
        button.addMouseListener(mListener);

        Border border = UIManager.getBorder("Spinner.arrowButtonBorder");
        if (border instanceof UIResource) {
            // Wrapping a UIResource border in a CompoundBorder makes it a non-UIResource, so a
            // later look-and-feel install keeps it rather than replacing it.
            button.setBorder(new CompoundBorder(border, null));
        } else {
            button.setBorder(border);
        }

        return button;
    }
}
