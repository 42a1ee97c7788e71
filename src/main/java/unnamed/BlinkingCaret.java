/*
 * Shows a blinking two-pixel diagonal stroke, drawn in the background colour, while the component
 * is visible. setVisible(true) starts a thread that flips the stroke every 500 ms and repaints.
 * Hiding the component stops that loop.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

public class BlinkingCaret extends Component implements Runnable {
	
	private boolean running = false;
	private boolean blinkOn = true;
	/**
	 * Holds the current blink thread. run keeps looping only while this field still refers to it,
	 * so when a later setVisible(true) starts a new thread, the old one stops after its next
	 * sleep.
	 */
	private volatile Thread blinker = null;
	
	public BlinkingCaret() {
		super();
		this.setVisible(false);
	}
	
	public void setVisible(boolean visible) {
		this.running = visible;
		if(visible) {
			this.blinker = new Thread(this);
			this.blinker.start();
		} else
			this.blinkOn = false;
		super.setVisible(visible);
	}
	
	/**
	 * Forces the stroke on and repaints this caret's area through the parent, so the caret shows
	 * solidly at once. Does nothing while the caret is hidden or the stroke is already on.
	 */
	public void clear() {
		if(this.running && !this.blinkOn) {
			this.blinkOn = true;
			this.getParent().repaint(0, this.getX(), this.getY(), this.getWidth(), this.getHeight());
		}
	}
	
	public void run() {
		while(this.running && this.blinker == Thread.currentThread()) {
			try { Thread.sleep(500); }
			catch(InterruptedException e) { }
			this.blinkOn = !this.blinkOn;
			this.repaint();
		}
		this.blinkOn = false;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		if(this.blinkOn) {
			g.setColor(this.blinkOn ? this.getBackground() : Color.white);
			g.setColor(this.getBackground());
			
			g.drawLine(this.getWidth() - 1, 0, 1, this.getHeight() - 1);
			g.drawLine(this.getWidth() - 2, 0, 0, this.getHeight() - 1);
		}
	}
	
} //BlinkingCaret
