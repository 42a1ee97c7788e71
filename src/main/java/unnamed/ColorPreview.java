/*
 * Draws a scaled miniature of the page held in the owning dialog's result settings: a paper area,
 * a top band showing the clipped background image, a left band, and one sample swatch per entry in
 * result.pages. rebuild recomputes the scale, image and swatches and has to run before painting
 * shows anything useful, since the sizes start at 1x1. paint and each swatch read their colors
 * from result at paint time, so a repaint alone shows color edits.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public class ColorPreview extends JComponent 
{
	private int margin = 5;
	/**
	 * Fixed 200x200 component; getPreferredSize reports this size to the layout.
	 */
	private int size = 200;
	
	private int topHeight = 0;
	private int leftWidth = 0;
	
	private Dimension scaledSize;
	private Dimension swatchSize;
	private Image image;
	private final ColorSettingsDialog dialog;

   
    public ColorPreview(ColorSettingsDialog owner)
    {
        super();

        this.dialog = owner;

        this.setOpaque(false);
        this.setSize(this.size, this.size);
        this.scaledSize = new Dimension(1, 1);
        this.swatchSize = new Dimension(1, 1);
        
    }

    public Dimension getPreferredSize() 
    {
        return this.getSize();
    }

	public void rebuild()
    {
		// Space inside the margins is 200 - 2 * 5 = 190; a page of 380 by 190 gives factor 0.5 and
		// a 190 by 95 miniature, while pages that already fit keep factor 1.
		float ose = this.size - 2 * this.margin;
		float factor = 1f;        
		
		//get the greatest value
		float val = (float) Math.max(this.dialog.result.pageSize.width, this.dialog.result.pageSize.height);
		if (val > ose)
			factor = ose / val;
			
		this.scaledSize.setSize(Math.round(this.dialog.result.pageSize.width * factor), Math.round(this.dialog.result.pageSize.height * factor));
		// The top band height comes from result.zoom and the left band width from result.spacing,
		// both scaled by the same factor as the page.
		this.topHeight = Math.round(this.dialog.result.zoom * factor);
		this.leftWidth = Math.round(this.dialog.result.spacing * factor);
		
		if (this.image != null)
        {
            // Releases the previous scaled image before a new one is made from the current
            // background.
            this.image.flush();
            this.image = null;
        }
	
        //scale image
        if (this.dialog.result.background != null)
            this.image = this.dialog.result.background.getScaledInstance(	Math.max(1, Math.round(this.dialog.result.background.getWidth(null) * factor)),
					Math.max(1, Math.round(this.dialog.result.background.getHeight(null) * factor)),
					Image.SCALE_FAST);
                
		//remove all contents
		this.removeAll();

        Dimension sps = new Dimension(this.dialog.result.spacing - 8, this.dialog.result.margin);

        // Swatches are the left band's width minus 4 pixels and at least 10 pixels tall.
        this.swatchSize.setSize(this.leftWidth - 4, Math.max(10, Math.round(sps.height * factor)));       
		
        for (int i = 0; i < this.dialog.result.pages.size(); i++)
        {
            //create and locate the panel
            ColorSwatch e = new ColorSwatch();
            // Swatches stack downwards from just under the top band, one per page, with a 1 pixel
            // gap between them.
            e.setBounds(this.margin + 2, this.margin + this.topHeight + 2 + (i * (this.swatchSize.height + 1)), this.swatchSize.width, this.swatchSize.height);
            this.add(e);
        }
        
		this.repaint();
    }

 
    public void paint(Graphics g)
    {
        //fill page
        g.setColor(this.dialog.result.paperColor);
		g.fillRect(this.margin, this.margin, this.scaledSize.width, this.scaledSize.height);
        
		//fill upper band
        g.setColor(this.dialog.result.lineColor);
		g.fillRect(this.margin, this.margin, this.scaledSize.width, this.topHeight);
        
        //fill left band
		g.setColor(this.dialog.result.guideColor);
        g.fillRect(this.margin, this.margin + this.topHeight, this.leftWidth, this.scaledSize.height - this.topHeight);
        
		//draw page border
        g.setColor(Color.black);
		// drawRect covers width plus one pixel, hence the -1 that keeps the border on the filled
		// page.
		g.drawRect(this.margin, this.margin, this.scaledSize.width - 1, this.scaledSize.height - 1);
		
		//adjust the clipping zone
		g.setClip(this.margin, this.margin, this.scaledSize.width, this.topHeight);
		
        //paint the image        
        if (this.image != null)
        	g.drawImage(this.image, this.margin + 1, this.margin + 1, this);
		
		//reinstate the clipping zone
        g.setClip(0, 0, this.getWidth(), this.getHeight());
        
		//paint added components
        super.paint(g);
    }

    
    /**
     * Hover swaps each of the swatch's three colors (fill, sample text and outline) from its
     * normal-state setting to its selected-state one, so the preview shows both states the dialog
     * edits.
     */
    class ColorSwatch extends JComponent implements MouseListener
    {
        private boolean hovered = false;
        private String sample = "-----";
        
        public ColorSwatch()
        {
            super();

            this.addMouseListener(this);            
        }
      
    	public void paint(Graphics g)
        {
            g.setColor(this.hovered ? dialog.result.highlightColor : dialog.result.textColor);
            g.fillRect(0, 0, this.getWidth(), getHeight());
            
            g.setColor(this.hovered ? dialog.result.selectColor : dialog.result.shadowColor);
            g.drawString(this.sample, 3, 7);
            
            g.setColor(this.hovered ? dialog.result.frameColor : dialog.result.borderColor);
            g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        }
        
        public void mouseClicked(MouseEvent e) 
        {
        }

        public void mousePressed(MouseEvent e) 
        {
        }

        public void mouseReleased(MouseEvent e) 
        {
        }

        public void mouseEntered(MouseEvent e) 
        {
            this.hovered = true;
            this.repaint();
        }

        public void mouseExited(MouseEvent e) 
        {
            this.hovered = false;
            this.repaint();
        }       
    
   }


}
