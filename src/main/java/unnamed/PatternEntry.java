/*
 * One pattern in the list. Its id names both files under patterns: id.xpat for the project and
 * id.xpai for the preview, which is fetched once through the owner's toolkit and cached. toString
 * gives the combo box text.
 */
package unnamed;

import java.awt.Image;
import java.io.File;

public class PatternEntry
{
	public String id;
	public String description;
	public File file;
	private Image image;
	private final PatternChooserDialog owner;
	
	public PatternEntry(PatternChooserDialog owner, String id, String description) {
		this.owner = owner;
		this.id = id;
		this.description = description;
		file = new File("patterns" + File.separator + id + ".xpat");
	}
	
	public Image getPreviewImage() {
		if (image == null) {
			image = owner.getToolkit().getImage("patterns" + File.separator + id + ".xpai");
		}
		return image;
	}
	
	public String toString() {
		return description;
	}
}
