package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

/**
 * Writes alpha masks into an image's pixels, depending on the filter mode held in the settings.
 */
public class ColorKeyFilter implements IdConstants
{
	private int threshold, keyColor;
	private double fadeStep;
	private boolean matched = false;
	private PropertyBag settings;
	private SizeProvider imageSize;
	
	public ColorKeyFilter(PropertyBag settings, SizeProvider imageSize)
	{
		this.settings = settings;
		this.imageSize = imageSize;
		setThreshold(settings.getInt(code19));
	}
	
	public void applyFilter(BufferedImage image)
	{
		byte filterMode = settings.getByte(code20);
		int width = imageSize.measureWidth();
		int height = imageSize.measureHeight();
		// Pixels are read and written back as packed ARGB ints, one row after another.
		int[] pixelData = image.getRGB(0, 0, width, height, null, 0, width);
		int row, col, index; 
		
		// Mode 0 masks every pixel with the threshold as its alpha, so no pixel ends up more
		// opaque than the threshold.
		if (filterMode == 0) // use a hard binary filter
		{
			// create a mask for alpha channel
			setKeyColor(threshold);
			for (row=0; row<height; row++)
				for (col=0; col<width; col++)
					pixelData[row * width + col] &= keyColor;
		}
		else
		{
			// alpha mask for the key colour modes; the fade modes set their own per pixel
			setKeyColor(threshold);
			for (row=0; row<height; row++)
				for (col=0; col<width; col++)
				{
					index = row * width + col;
					matched = false;
					
					// Modes 3 to 6 have a nonzero step only while the threshold is below 255; then
					// every pixel is masked with an alpha that changes by position and the key
					// colours are ignored.
					if (fadeStep > 0) // use a fade effect
					{
						matched = true;
						// use a different method of calculating the alpha mask
						// based on current filter mode
						if (filterMode == 3) // fade out by column
							setKeyColor(255 - (int)Math.round(col * fadeStep));
						else if (filterMode == 4) // fade in by column
							setKeyColor(threshold + (int)Math.round(col * fadeStep));
						else if (filterMode == 5) // fade in by row
							setKeyColor(threshold + (int)Math.round(row * fadeStep));
						else if (filterMode == 6) // fade out by row
							setKeyColor(255 - (int)Math.round(row * fadeStep));
					}
					else if (filterMode == 1) // pixels close to a key color
						matched = matchesKeyColor(pixelData[index] >> 16 & 0xFF, pixelData[index] >> 8 & 0xFF, pixelData[index] >> 0 & 0xFF);
					else if (filterMode == 2) // pixels not close to any key color
						matched = !matchesKeyColor(pixelData[index] >> 16 & 0xFF, pixelData[index] >> 8 & 0xFF, pixelData[index] >> 0 & 0xFF);
					
					// update the destination pixel
					pixelData[index] = matched ? pixelData[index] & keyColor : pixelData[index];
				}
			
		}
		image.setRGB(0, 0, width, height, pixelData, 0, width);
	}
	
	/**
	 * The step spreads the gap from the threshold to 255 over the width or height, for example
	 * threshold 55 over 200 columns gives 1.0 per column.
	 */
	public void setThreshold(int value)
	{
		threshold = value;
		fadeStep = 0;
		byte filterMode = settings.getByte(code20);
		if (filterMode == 3) // fade out by column
			fadeStep = (255 - value) / (double)imageSize.measureWidth();
		else if (filterMode == 4) // fade in by column
			fadeStep = (255 - value) / (double)imageSize.measureWidth();
		else if (filterMode == 5) // fade in by row
			fadeStep = (255 - value) / (double)imageSize.measureHeight();
		else if (filterMode == 6) // fade out by row
			fadeStep =  (255 - value) / (double)imageSize.measureHeight();
	}
	
	private void setKeyColor(int alpha)
	{
		// Builds ARGB with the given alpha and full RGB; an alpha below 16 becomes one hex digit,
		// and the resulting mask is still that alpha in the top byte.
		keyColor = (int)Long.parseLong(new StringBuffer().append(Integer.toHexString(alpha)).append("FFFFFF").toString(), 16);
	}
	
	/**
	 * A pixel matches when all three channels lie within the tolerance of any one key colour; an
	 * empty list matches nothing.
	 */
	private boolean matchesKeyColor(int r, int g, int b)
	{
		ArrayList colors = settings.getList(code22);
		if (colors.size() > 0)
		{
			Color color;
			int fuzz = settings.getInt(code21);
			for (int i=0; i<colors.size(); i++)
			{
				color = (Color)colors.get(i);
				if (Math.abs(color.getRed() - r) <= fuzz 
					&& Math.abs(color.getGreen() - g) <= fuzz 
					&& Math.abs(color.getBlue() - b) <= fuzz)
				{
					return true;
				}
			}
		}
		return false;
	}
	
	public void release()
	{
		settings = null;
		imageSize = null;
	}
}
