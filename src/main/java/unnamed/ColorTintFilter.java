/*
 * An RGBImageFilter that lowers pixel alpha according to settings. VALUE_20 selects the mode and
 * VALUE_19 gives the base alpha level. Mode 0 is handled a row at a time in filterRGBPixels:
 * pixels equal to AppState.backgroundColor become 0, and the rest get the level as alpha. Modes 3
 * to 6 fade alpha across the width or height of the source's preferred size. Modes 1 and 2 apply
 * the level only to pixels that do, or do not, match a listed color within a tolerance. The scale
 * is cached by setLevel, so it must be called again after the mode or size changes.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.ColorModel;
import java.awt.image.RGBImageFilter;
import java.util.Vector;

public class ColorTintFilter extends RGBImageFilter implements IntegerConstants {

	private int level;
	private int mask;
	/**
	 * Alpha step per pixel for the gradient modes 3 to 6, and 0 for every other mode.
	 */
	private double scale;
	private boolean matched = false;
	private Color currentColor;
	private TextLayoutElement settings;
	private PreferredSizeProvider source;

	public ColorTintFilter(TextLayoutElement settings, PreferredSizeProvider source) {
		this.settings = settings;
		this.source = source;
		setLevel(settings.getInt(VALUE_19));
		// Forces every pixel through the RGB path instead of filtering a palette once.
		canFilterIndexColorModel = false;
	}

	// given 0 to 255 for alpha value
	public void setLevel(int level) {
		this.level = level;
		scale = 0;
		byte transparency	= settings.getByte(VALUE_20);
		Dimension d = source.getPreferredSize();
		// For example, level 55 with a width of 200 gives a scale of 1.0 per pixel. Modes 3 and 4
		// use the width, modes 5 and 6 the height.
		if(transparency == 3)
			scale = (double)(255 - level) / d.width;
		else if(transparency == 4)
			scale = (double)(255 - level) / d.width;
		else if(transparency == 5)
			scale = (double)(255 - level) / d.height;
		else if(transparency == 6)
			scale = (double)(255 - level) / d.height;
	}

	public void filterRGBPixels(
		int x, int y, int tw, int th,
		int pixels[], int off, int scansize) {
		// Reset from level on each call, because filterRGB changes the mask per pixel.
		setMask(level);
		if(settings.getByte(VALUE_20) == 0) {
			int baseindex = off;
			for (int i = 0; i < th; i++) {
				for(int j = 0; j < tw; j++) {
					if(pixels[baseindex] == AppState.backgroundColor)
						pixels[baseindex] = 0;
					else pixels[baseindex] &= mask;
					baseindex++;
				}
				// Skips the padding between the end of this tile row and the start of the next
				// scan line.
				baseindex += scansize - tw;
			}
			// Delivers the whole block directly with the default RGB model, bypassing per-pixel
			// filterRGB.
			consumer.setPixels(x, y, tw, th, ColorModel.getRGBdefault(), pixels, off, scansize);
		} else {
			super.filterRGBPixels(x, y, tw, th, pixels, off, scansize);
		}
	}

	public int filterRGB(int x, int y, int rgb) {
		matched = false;
		byte transparency = settings.getByte(VALUE_20);
		if(rgb == AppState.backgroundColor) {
			matched = true;
			setMask(0);
		} else if(scale > 0) {
			matched = true;
			// With scale 1.0 and level 55, mode 3 gives alpha 255 at x=0, falling to 55 at x=200.
			// Mode 4 rises from 55 to 255.
			if(transparency == 3)
				setMask(255 - (int)Math.round(x * scale));
			else if(transparency == 4)
				setMask(level + (int)Math.round(x * scale));
			else if(transparency == 5)
				setMask(level + (int)Math.round(y * scale));
			else if(transparency == 6)
				setMask(255 - (int)Math.round(y * scale));
		} else {
			setMask(level);
			currentColor = new Color((rgb >> 16) & 255, (rgb >> 8) & 255, (rgb >> 0) & 255);
			if(transparency == 1)       // on match
				matched = matchesColor(currentColor);
			else if(transparency == 2) // not on match
				matched = !matchesColor(currentColor);
		}
		// Unmatched pixels pass through unchanged, including their alpha.
		return matched ? (rgb & mask) : rgb;
	}

	// alpha byte followed by an all-ones RGB part
	private void setMask(int value) {
		// For example, value 128 gives "80FFFFFF", which is 0x80FFFFFF. It is parsed as a long
		// because it exceeds the int range, and the cast keeps the low 32 bits.
		mask = (int)Long.parseLong(Integer.toHexString(value) + "FFFFFF", 16);
	}

	private boolean matchesColor(Color color) {
		// A color matches when all three channels lie within delta of any listed color. An empty
		// list never matches.
		Vector v = settings.getVector(VALUE_22);
		if(v.size() > 0) {
			int delta = settings.getInt(VALUE_21);
			for(int i = 0; i < v.size(); i++) {
				Color myColor = (Color)v.elementAt(i);
				if(Math.abs(myColor.getRed() - color.getRed()) <= delta &&
					Math.abs(myColor.getGreen() - color.getGreen()) <= delta &&
					Math.abs(myColor.getBlue() - color.getBlue()) <= delta) return true;
			}
		}
		return false;
	}
}
