/*
 * A file filter usable both by Swing file choosers and by java.io listing calls such as
 * File.listFiles. It passes directories and GIF, JPEG and PNG files by name extension, and reports
 * the description given to the constructor.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ImageFileFilter2 extends FileFilter
    implements java.io.FileFilter
{
    private String description = "";

    public ImageFileFilter2(String title)
    {
        this.description = title;
    }

    /**
     * @see javax.swing.filechooser.FileFilter#accept(java.io.File)
     */
    public boolean accept(File file)
    {
        // Uppercasing the name makes the extension test case-insensitive, so photo.Jpg passes.
        String fileName = file.getName().toUpperCase();
        return file.isDirectory() || fileName.endsWith(".GIF")
            || fileName.endsWith(".JPG") || fileName.endsWith(".JPEG")
            || fileName.endsWith(".PNG");
    }

    /**
     * @see javax.swing.filechooser.FileFilter#getDescription()
     */
    public String getDescription()
    {
        return description;
    }
}
