/*
 * Builds a new starting project on its own thread: a banner layer and a navigation layer, then one
 * page per entry in config.pages, each with a banner area, a navigation area and a header showing
 * the page name. The first page also gets one button per page in the navigation area and, if
 * given, a background image in the banner; the form page, when requested, gets a row per form name
 * plus two buttons. Each item is created and configured before copyItem attaches it to its parent
 * view. A progress display runs for the whole build, and the given dialog is shown afterwards when
 * the checks at the end pass.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Creates a basic layout in the background and then shows the given dialog.
 */
public class LayoutBuilderThread extends Thread implements IdConstants
{
	// Attributes
	private Settings config;
	/**
	 * May be null, in which case nothing is shown after the build.
	 */
	private BaseDialog onFinished;
	
	/**
	 * Constructs the thread with the given settings and the dialog to show when done. 
	 */
	public LayoutBuilderThread(Settings config, BaseDialog onFinished)
	{
		this.config = config;
		this.onFinished = onFinished;
	}
	
	/**
	 * Creates the default layout. 
	 */
	public void run()
	{
		// Hidden again after the try block, so it also closes when the build fails.
		AppSettings2.eventBus.startProgress(MessageStrings.values[5], MessageStrings.values[43], "new.gif", true);
		
		try
		{	
			// Create a new project
			DocumentManager project = new DocumentManager();
			long timeStamp = System.currentTimeMillis();
			// The banner spans the full page width with height config.zoom; the navigation layer
			// gets timeStamp+1 so both names differ even within one millisecond.
			Document2 banner = new Document2("Banner|"+timeStamp, (short)0, new Rectangle(0, 0, config.pageSize.width, config.zoom));
			// Fills the left column below the banner, e.g. page 800 by 600, zoom 100, spacing 150
			// gives a 150 by 500 area at (0, 100).
			Document2 navi = new Document2("Navi|"+(timeStamp+1), (short)1, new Rectangle(0, config.zoom, config.spacing, config.pageSize.height-config.zoom));
			ElementList2 lds = new ElementList2(2);
			lds.add(banner);
			lds.add(navi);
			// Stays -1 when no form page is wanted, so it matches no page index in the loop.
			int formIndex = -1;
			
			// Add the forms page if requested
			if (config.hasForms)
			{
				String name = MessageStrings.values[44];
				
				// Adds the form page name only once; if already listed, its existing position is
				// used.
				if (!config.pages.contains(name))
				{
					config.pages.add(name);
				}

				formIndex = config.pages.indexOf(name);				
			}
			
			// Initialize the project
			Session.documents = project;
			Globals.viewManager.setEnabledAll(true);
			project.setup(lds, new ProjectSettings(project), new Hashtable());

			// Create a page for every entry in the pages array
			for (short i=0; i<config.pages.size(); i++)
		    {
		    	String country = config.pages.get(i).toString();
		    	ViewPanel p = project.createPage(config.pageSize, country, i);
		    	// Pages are created in list order, so the index i of a page equals its position in
		    	// config.pages, which the button actions and formIndex rely on.
		    	p.settings.putColor(code12, config.paperColor);
		    	
		    	// Add banner area
		    	PropertyBag w = project.getCurrentPageObject().createItem((byte)16, p.settings.getRef(code1).copy(), banner.getBounds());
		    	w.putColor(code12, config.lineColor);
		    	// Moves the copied reference onto the banner layer; the navigation area below does
		    	// the same with its layer.
		    	w.getRef(code1).second = banner.getLayer();
		    	// b is kept because the background image is attached to it on the first page.
		    	ViewPanel b = project.copyItem(w, p);
		    	
		    	// Add navigation area
		    	PropertyBag nw = project.getCurrentPageObject().createItem((byte)16, p.settings.getRef(code1).copy(), navi.getBounds());
		    	nw.putColor(code12, config.guideColor);
		    	nw.getRef(code1).second = navi.getLayer();
		    	ViewPanel nv = project.copyItem(nw, p);
		    		    	
		    	// Add header for this page
		    	PropertyBag header = project.getCurrentPageObject().createItem((byte)3, p.settings.getRef(code1).copy(), new Rectangle(config.spacing+5, config.zoom+5, config.pageSize.width-config.spacing-10, 22));
		    	// The header sits right of the navigation column and below the banner; with 800,
		    	// 150 and 100 it is at (155, 105), 640 wide and 22 high.
		    	header.putBoolean(code33, true);
		    	header.putInt(code40, 10);
		    	// Only the top edge keeps a 1 pixel grey line; the other widths are zero.
		    	ColorScheme cs = header.getBorder(code18);
				cs.style = 4;
				cs.bottomWidth = 0;
				cs.rightWidth = 0;
				cs.leftWidth = 0;
				cs.topWidth = 1;
				cs.borderColor = new Color(150, 150, 150);
		    	project.copyItem(header, p);

		    	// Add title to header
				addTextLabel(header, country);
				// Refreshed after the label glyphs are added, so they are part of the refresh.
				header.refresh();
				
		    	// Add page list on first page
		    	if (i==0)
		    	{
			    	// Buttons are 20 high with a 3 pixel gap, so button k starts at y 3+k*23, e.g.
			    	// k 2 at y 49.
			    	int d = 3;
			    	int zoom = 20;
			    	int f = 2;
			    	// Leaves a 3 pixel margin on each side inside the navigation column.
			    	int c1w = config.spacing-2*d;
			    	
			    	// Add a button for every page
					for (short k=0; k<config.pages.size(); k++)
			    	{
			    		SlotKey k1 = new SlotKey((byte)0, k, k, (short)-1);
			    		new SlotKey((byte)7, k, (short)-1, navi.getLayer());
			    		String country2 = config.pages.get(k).toString();
			    		
			    		// Create element
			    		PropertyBag button = navi.createItem((byte)7, nw.getRef(code1).copy(), new Rectangle(d, d+k*(zoom+d), c1w, zoom));

				    	// Add action data to item (buttons)
				    	ExecutionContext e = button.getPaint(code87).getRun((byte)4);				 
				    	// The action pointing at page k is inserted first in the run list of
				    	// button k.
				    	PreviewItem ra = new PreviewItem(e, 0, (byte)4);
				    	Action a2 = new Action(k1, true);
				    	ra.setExtra(a2);
				    	e.insert(0, ra);
				    	
				    	// Draw element on image
				    	ViewPanel d2 = project.copyItem(button, nv);
				    	
				    	// Add page name
				    	PropertyBag w2 = navi.createItem((byte)15, button.getRef(code1).copy(), new Rectangle(0, 0, c1w, zoom));
		 		    	// Two stacked labels per button differ by this byte, text colour and
		 		    	// border colour; both carry the same page name.
		 		    	w2.putByte(code64, (byte)0);
			    		w2.putColor(code12, new Color(config.textColor.getRGB()));
		 		    	w2.putInt(code39, f);
		 		    	w2.putInt(code40, f*2);
			    		cs = w2.getBorder(code18);
			    		cs.style = 4;
			    		cs.leftWidth = 1;
						cs.bottomWidth = 1;
						cs.rightWidth = 1;
						cs.topWidth = 1;
			    		cs.borderColor = new Color(config.borderColor.getRGB());			    		
				    	// Labels are attached to the button view d2, not to the page.
				    	project.copyItem(w2, d2);
						addTextLabel(w2, country2);
						
				    	// Add second label
				    	w2 = navi.createItem((byte)15, button.getRef(code1).copy(), new Rectangle(0, 0, c1w, zoom));
		 		    	w2.putByte(code64, (byte)1);
			    		w2.putColor(code12, new Color(config.highlightColor.getRGB()));
		 		    	w2.putInt(code39, f);
		 		    	w2.putInt(code40, f*2);
			    		cs = w2.getBorder(code18);
			    		cs.style = 4;
			    		cs.leftWidth = 1;
						cs.bottomWidth = 1;
						cs.rightWidth = 1;
						cs.topWidth = 1;
			    		cs.borderColor = new Color(config.frameColor.getRGB());						
				    	project.copyItem(w2, d2);
						addTextLabel(w2, country2);
			    	}
					
					// Copy the background image to the work folder and add it to the banner
					if (config.background!=null && config.file!=null && config.file.exists())
					{
						// The background file is copied under the same name into the wrk folder
						// before it is linked.
						File f2 = new File("wrk", config.file.getName());
						FileInputStream cin = new FileInputStream(config.file);
						byte[] data = Globals.treeModels.readAllBytes(cin);
						cin.close();
						FileOutputStream cout = new FileOutputStream(f2);
						cout.write(data);
						cout.close();

						// Add image to banner
						SlotKey k1 = new SlotKey((byte)5, 0, (short)-1, (short)0);
						// Placed at (1, 1) in the banner with the background image's own size and
						// attached to b, the first page's banner area.
						w = banner.createItem((byte)5, w.getRef(code1).copy(), new Rectangle(1, 1, config.background.getWidth(null), config.background.getHeight(null)));
						w.put(code84, f2.getName());
						w.put(code3, MessageStrings.values[47]);
				    	project.copyItem(w, b);
				    	
				    	Vector list = new Vector(1);
				    	list.add(f2.getName());
				    	// The link key is the text of the slot key built for this image.
				    	project.addLink(k1.toString(), f2.getName());
					}
		    	}
		    	
		    	// Add form panel on form page
		    	if ((int)i==formIndex)
		    	{
		    		PropertyBag group = null;
		    		Vector forms = config.getFormNames();
		    		// Available height below the banner with 50 pixels to spare; needed height is
		    		// 25 per form plus 40, e.g. 600 page, zoom 100 and 20 forms give 450 available
		    		// against 540 needed.
		    		int h1 = config.pageSize.height-config.zoom-50;
		    		int h2 = forms.size()*(20+5)+40;
		    		ViewPanel gp = p;
		    		Rectangle clip = new Rectangle(config.spacing+5, config.zoom+40, config.pageSize.width-config.spacing-10, h2);
		
		    		// Add a scroll pane if the panel is higher than the available space
		    		if (h2>h1)
		    		{
		    			// The scroll item takes the available height, gets the full height h2 as
		    			// code10, and the group inside starts at its origin, 16 pixels narrower.
		    			w = project.getCurrentPageObject().createItem((byte)2, p.settings.getRef(code1).copy(), new Rectangle(config.spacing+5, config.zoom+40, config.pageSize.width-config.spacing-10, h1));
			    		w.putByte(code11, (byte)0);
			    		w.putInt(code9, w.getInt(code7)-16);
			    		w.putInt(code10, h2);
		    			gp = project.copyItem(w, p);
		    			clip.setLocation(0, 0);
		    			clip.width = clip.width-16;
		    		}		    		
		    		
		    		// Add group to page
		    		group = project.getCurrentPageObject().createItem((byte)17, gp.settings.getRef(code1).copy(), clip);
		    		group.putByte(code11, (byte)0);
		    		ViewPanel gv = project.copyItem(group, gp);
		    		
		    		// Each row is 25 high, and the field at 5+j*25 lines up with its label at
		    		// yoff.
		    		int yoff = 5;
			    	for (int j=0; j<forms.size(); j++, yoff+=25)
			    	{
			    		String contname = forms.get(j).toString();
			    		
			    		// Add container bag to group
				    	PropertyBag panel = project.getCurrentPageObject().createItem((byte)3, group.getRef(code1).copy(), new Rectangle(5, yoff, 150, 23));
				    	// The form name label is attached inside the group view gv.
				    	project.copyItem(panel, gv);
						addTextLabel(panel, contname);
				    	
						// Add component ref bag to group
				    	panel = project.getCurrentPageObject().createItem((byte)8, group.getRef(code1).copy(), new Rectangle(155, 5+j*25, 200, 23));
				    	// Derives a unique name from the form name for the field.
				    	String widname = Globals.statusBars.uniqueName(contname);
				    	panel.put(code3, widname);
				    	project.copyItem(panel, gv);
			    	}
			    	
			    	// Add save button
			    	yoff += 10;
			    	int c1w = 100;
		    		// After n rows yoff is 15+25n, e.g. 3 forms put both buttons at y 90; the
		    		// second starts at x 115.
		    		PropertyBag w1 = project.getCurrentPageObject().createItem((byte)7, group.getRef(code1).copy(), new Rectangle(5, yoff, c1w, 20));
			    	ExecutionContext e = w1.getPaint(code87).getRun((byte)4);				 
			    	PreviewItem ra = new PreviewItem(e, 0, (byte)4);
			    	// Uses the action already held by the new item instead of creating one, and
			    	// sets it before inserting the item first.
			    	Action a2 = ra.getExtra();
			    	a2.newWindow = true;
			    	a2.type = 5;
			    	e.insert(0, ra);
			    	
			    	ViewPanel d2 = project.copyItem(w1, gv);
		    		w1 = project.getCurrentPageObject().createItem((byte)15, w1.getRef(code1).copy(), new Rectangle(0, 0, c1w, 20));
				    w1.putByte(code64, (byte)0);
				    w1.getBorder(code18).style = 1;
				    w1.putInt(code39, 2);
			    	// Set before addTextLabel, which copies this byte into the text grid's mode.
			    	w1.putByte(code37, (byte)2);
			    	project.copyItem(w1, d2);
			    	addTextLabel(w1, MessageStrings.values[45]);

			    	// Add close button
			    	w1 = project.getCurrentPageObject().createItem((byte)7, group.getRef(code1).copy(), new Rectangle(c1w+15, yoff, c1w, 20));
			    	e = w1.getPaint(code87).getRun((byte)4);				 
			    	ra = new PreviewItem(e, 0, (byte)4);
			    	a2 = ra.getExtra();
			    	a2.newWindow = true;
			    	// Unlike the first button, this action also gets visibility, the form page
			    	// name, config.title and config.author.
			    	a2.type = 6;
			    	a2.visible = true;
			    	a2.style = MessageStrings.values[44];
			    	a2.tooltip = config.title;
			    	a2.cssClass = config.author;
			    	e.insert(0, ra);

			    	d2 = project.copyItem(w1, gv);
		    		w1 = project.getCurrentPageObject().createItem((byte)15, w1.getRef(code1).copy(), new Rectangle(0, 0, c1w, 20));
				    w1.putByte(code64, (byte)0);
				    w1.getBorder(code18).style = 1;
				    w1.putInt(code39, 2);
			    	w1.putByte(code37, (byte)2);
			    	project.copyItem(w1, d2);
			    	addTextLabel(w1, MessageStrings.values[46]);		    	
		    	}
		    }
		}
		catch (Exception e)
		{
			// Any failure stops the rest of the build; pages made so far stay in the project.
			e.printStackTrace();
		}
	    
		AppSettings2.eventBus.hideProgress();
		
		// Show the given dialog when done
		if (AppSettings.settings.isValid() && onFinished!=null && !FeatureFlags.isFeature01())
		{
			// Shown only when the settings are valid, a dialog was given and the feature check is
			// false.
			onFinished.show();
		}
	}
	
	/**
	 * Adds the given text as single glyphs to the text grid of the given item. 
	 */
	private void addTextLabel(PropertyBag w, String t)
	{
		// The item's text grid receives the glyphs; section 0 takes its mode from the item's
		// code37 byte.
		CellGrid grid = w.getFormat(code83);
		grid.getSection(0).mode = w.getByte(code37);

		for (int i=0; i<t.length(); i++)
		{
			// Each character becomes one glyph in config.shadowColor with the item's font.
			TextGlyph su = new TextGlyph(t.charAt(i), config.shadowColor.getRGB(), w.getFont(), false);
			Globals.keyBindings.refreshItem(su);
			grid.insertItem(su, false);
			// Advancing the index after each insert keeps the characters in order, e.g. "Home"
			// leaves it 4 past its start.
			grid.currentIndex++;
		}

		// The grid is updated once after all glyphs are in place.
		Globals.keyBindings.update(grid);
	}
}
