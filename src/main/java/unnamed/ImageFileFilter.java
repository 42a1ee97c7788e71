/*
 * Accepts only non-directory files whose names end in .jpg, .jpeg or .gif, in any letter case.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public class ImageFileFilter implements FileFilter {

	public boolean accept(File f) {
		boolean match = false;

		if (!f.isDirectory()) {
			String fileName = f.getName().toUpperCase();

			if (fileName.endsWith(".JPG") || fileName.endsWith(".JPEG") || fileName.endsWith(".GIF")) {
				match = true;
			}
		}

		return match;
	}
}
