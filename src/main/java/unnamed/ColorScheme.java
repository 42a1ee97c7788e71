/*
 * Holds a style byte, eleven colours and four border widths, with every field public. The
 * no-argument constructor fills in a white, black and grey scheme with one-pixel borders, and the
 * other constructor takes every value. copy builds a scheme with its own Color objects, and equals
 * compares all sixteen fields.
 */
package unnamed;

import java.awt.Color;

public class ColorScheme
{
    public byte style;
    public Color backgroundColor;
    public Color grayColor;
    public Color lightGrayColor;
    public Color textColor;
    public Color linkColor;
    public Color frameColor;
    public Color dimColor;
    public Color whiteColor;
    public Color darkColor;
    public Color silverColor;
    public Color borderColor;
    public int leftWidth;
    public int rightWidth;
    public int topWidth;
    public int bottomWidth;

    /**
     * Defaults: white background, black text, link and border colours, greys of 130, 210, 192 and
     * 64, and every width set to 1.
     */
    public ColorScheme()
    {
        style = 0;
        backgroundColor = new Color(255,255,255);
        grayColor = new Color(130,130,130);
        lightGrayColor = new Color(210,210,210);
        textColor = new Color(0,0,0);
        linkColor = new Color(0,0,0);
        frameColor = new Color(210,210,210);
        dimColor = new Color(130,130,130);
        whiteColor = new Color(255,255,255);
        darkColor = new Color(64,64,64);
        silverColor = new Color(192,192,192);
        borderColor = new Color(0,0,0);
        leftWidth = rightWidth = topWidth = bottomWidth = 1;
    }

    /**
     * Stores the given Color references and widths as they are, with no checks on nulls or ranges.
     */
    public ColorScheme(byte style,Color backgroundColor,Color grayColor,Color lightGrayColor,Color textColor,
                       Color linkColor,Color frameColor,Color dimColor,Color whiteColor,Color darkColor,
                       Color silverColor,Color borderColor,int leftWidth,int rightWidth,int topWidth,int bottomWidth)
    {
        this.style = style;
        this.backgroundColor = backgroundColor;
        this.grayColor = grayColor;
        this.lightGrayColor = lightGrayColor;
        this.textColor = textColor;
        this.linkColor = linkColor;
        this.frameColor = frameColor;
        this.dimColor = dimColor;
        this.whiteColor = whiteColor;
        this.darkColor = darkColor;
        this.silverColor = silverColor;
        this.borderColor = borderColor;
        this.leftWidth = leftWidth;
        this.rightWidth = rightWidth;
        this.topWidth = topWidth;
        this.bottomWidth = bottomWidth;
    }

    /**
     * Builds each colour again from its getRGB value, which includes alpha, so the copy matches
     * but owns its Color objects; every colour field must be non-null or getRGB throws.
     */
    public ColorScheme copy()
    {
        ColorScheme colorScheme = new ColorScheme();
        colorScheme.style = this.style;
        colorScheme.backgroundColor = new Color(backgroundColor.getRGB());
        colorScheme.grayColor = new Color(grayColor.getRGB());
        colorScheme.lightGrayColor = new Color(lightGrayColor.getRGB());
        colorScheme.textColor = new Color(textColor.getRGB());
        colorScheme.linkColor = new Color(linkColor.getRGB());
        colorScheme.frameColor = new Color(frameColor.getRGB());
        colorScheme.dimColor = new Color(dimColor.getRGB());
        colorScheme.whiteColor = new Color(whiteColor.getRGB());
        colorScheme.darkColor = new Color(darkColor.getRGB());
        colorScheme.silverColor = new Color(silverColor.getRGB());
        colorScheme.borderColor = new Color(borderColor.getRGB());
        colorScheme.leftWidth = leftWidth;
        colorScheme.rightWidth = rightWidth;
        colorScheme.topWidth = topWidth;
        colorScheme.bottomWidth = bottomWidth;
        return colorScheme;
    }

    /**
     * Color.equals compares packed RGB with alpha, so colours built separately from the same
     * components match; a null colour field in obj throws NullPointerException.
     */
    public boolean equals(Object obj)
    {
        if(obj instanceof ColorScheme)
        {
            ColorScheme cs = (ColorScheme)obj;
            return cs.style == style && cs.backgroundColor.equals(backgroundColor) &&
                cs.grayColor.equals(grayColor) && cs.lightGrayColor.equals(lightGrayColor) &&
                cs.textColor.equals(textColor) && cs.linkColor.equals(linkColor) &&
                cs.frameColor.equals(frameColor) && cs.dimColor.equals(dimColor) &&
                cs.whiteColor.equals(whiteColor) && cs.darkColor.equals(darkColor) &&
                cs.silverColor.equals(silverColor) && cs.borderColor.equals(borderColor) &&
                cs.leftWidth == leftWidth && cs.rightWidth == rightWidth &&
                cs.topWidth == topWidth && cs.bottomWidth == bottomWidth;
        }
        // Reached for null and for any object that is not a ColorScheme.
        return false;
    }
}
