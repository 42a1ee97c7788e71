package unnamed;

import java.io.File;

import javax.swing.JMenuItem;

/**
 * Menu item that holds a file
 */
public class FileMenuItem extends JMenuItem
{
    public  File file;
    
    /**
     * The item label is the file's full path.
     */
    public FileMenuItem(File val)
    {
        super(val.getPath());

        this.file = val;
    }    
}
