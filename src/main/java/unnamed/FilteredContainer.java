/*
 * Paints subclass content either directly or, when a level property below 255 is set, through a
 * tinted copy that is rendered offscreen and cached. refreshState decides after each state change
 * whether content paints normally, is skipped, or goes through the filter, and marks the cache
 * dirty. paint follows that decision, then always paints child components and the overlay.
 * Subclasses supply paintContent and paintOverlay.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;

/*
 * A container that paints its content through a color filter when it is partly transparent.
 */
public abstract class FilteredContainer extends Container implements IntegerConstants, PreferredSizeProvider {

	public boolean visible;
	public boolean enabled;
	private boolean shouldPaint;
	private boolean useFilter;
	private boolean filterDirty;

	public TextLayoutElement context;

	private ColorTintFilter colorFilter;
	private Image filteredImage;
	private Rectangle clipBounds;

	public FilteredContainer(TextLayoutElement c) {
		this.visible = true;
		this.enabled = true;
		this.shouldPaint = true;
		this.useFilter = false;
		this.filterDirty = false;
		this.context = c;
		colorFilter = new ColorTintFilter(context, this);
	}

	public Dimension getViewSize() {
		return getSize();
	}

	public void paintContent(Graphics g) {
	}

	public void paintOverlay(Graphics g) {
	}

	public void updateBounds(Rectangle bounds) {
	}

	public void refreshScroll(boolean full) {
	}

	public void refreshState() {
		this.useFilter = false;
		this.shouldPaint = true;
		this.filterDirty = false;

		// A disabled container, or one without the level property, paints content directly.
		// Example: level 255 paints directly; level 0 with byte VALUE_20 at 0 skips content; level
		// 128 uses the filter.
		if (this.enabled && this.context.hasProperty(IntegerConstants.VALUE_19)) {
			int lv = this.context.getInt(IntegerConstants.VALUE_19);

			if (lv < 255) {
				if (lv == 0 && context.getByte(IntegerConstants.VALUE_20) == 0) {
					this.shouldPaint = false;
				} else {
					this.useFilter = true;
					this.filterDirty = true;
				}
			}
		}
	}

	public void paint(Graphics g) {
		try {
			if (this.enabled && this.shouldPaint) {
				Dimension size = this.getSize();

				if (useFilter) {
					// The filtered image is rebuilt only after refreshState sets filterDirty;
					// later repaints reuse the cached image even if the content has changed.
					if (filterDirty) {
						filterDirty = false;
						Image bufferedImage = createImage(size.width, size.height);
						Graphics imageGraphics = bufferedImage.getGraphics();
						// The offscreen image is filled with a fixed background color before the
						// content paints over it.
						imageGraphics.setColor(new Color(-157187));
						imageGraphics.fillRect(0, 0, size.width, size.height);
						paintContent(imageGraphics);
						imageGraphics.dispose();

						if (colorFilter == null) {
							colorFilter = new ColorTintFilter(context, this);
						}

						// The filter takes the current level at rebuild time, so a new level takes
						// effect only after refreshState marks the cache dirty.
						colorFilter.setLevel(context.getInt(IntegerConstants.VALUE_19));
						filteredImage = createImage(new FilteredImageSource(bufferedImage.getSource(), colorFilter));
					}

					// Only the clip region is copied from the cached image, or the whole component
					// when the graphics has no clip.
					clipBounds = g.getClipBounds();

					if (clipBounds == null) {
						clipBounds = new Rectangle(0, 0, size.width, size.height);
					}

					g.drawImage(filteredImage, clipBounds.x, clipBounds.y, clipBounds.x + clipBounds.width, clipBounds.y + clipBounds.height,
							clipBounds.x, clipBounds.y, clipBounds.x + clipBounds.width, clipBounds.y + clipBounds.height, null);
				} else {
					paintContent(g);
				}
			}

			// Child components and the overlay paint even when content was skipped.
			super.paint(g);
			paintOverlay(g);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void update(Graphics xiGraphic) {
		paint(xiGraphic);
	}
}
