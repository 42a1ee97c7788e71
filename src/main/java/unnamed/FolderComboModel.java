/*
 * Builds the folder list for a file-chooser style combo box and gives each entry an indent depth.
 * The list holds the shell's standard top folders plus the chain of folders from a chosen
 * directory up to its nearest ancestor already listed. setDirectory rebuilds the items, then calls
 * calculateDepths, then selects the directory. getDepth lets a renderer indent entries by that
 * depth. The selection is held apart from the list and is announced with a contents-changed event.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.filechooser.FileSystemView;

import sun.awt.shell.ShellFolder;

public class FolderComboModel extends AbstractListModel implements ComboBoxModel
{
    private Vector items = new Vector();
    /**
     * Indent level of each entry in items, in the same order. It is rebuilt by calculateDepths
     * after every change to items and is null before the first setDirectory.
     */
    private int[] depths = null;
    private File selectedFile = null;
    private FileSystemView fileSystemView;

    public FolderComboModel(FileSystemView fsv)
    {
        fileSystemView = fsv;
    }

    public void setDirectory(File dir)
    {
        if (dir == null)
            return;

        items.clear();

        // Each call starts again from the shell's fixed top-level folders, so any path inserted by
        // an earlier call is discarded.
        File[] roots = (File[]) ShellFolder.get("fileChooserComboBoxFolders");
        items.addAll(Arrays.asList(roots));

        File sf = null;
        try
        {
            // The canonical form lets the parent walk and the contains check below compare like
            // with like. A path that cannot be resolved falls back to the file as given.
            sf = dir.getCanonicalFile();
        }
        catch (IOException e)
        {
            sf = dir;
        }

        File f = null;
        try
        {
            sf = ShellFolder.getShellFolder(sf);
            f = sf;
            Vector path = new Vector(10);
            // The path runs from the directory itself at index 0 up to its root at the last index.
            do
            {
                path.addElement(f);
            } while ((f = f.getParentFile()) != null);

            // insert the path below the first ancestor already listed
            int pathCount = path.size();
            for (int i = 0; i < pathCount; i++)
            {
                f = (File) path.get(i);
                if (items.contains(f))
                {
                    int topIndex = items.indexOf(f);
                    for (int j = i - 1; j >= 0; j--)
                    {
                        // Nearer ancestors are inserted first and deeper folders after them.
                        // Example: path = [R/a/b, R/a, R] with R at items index 1 gives i = 2, so
                        // R/a goes to 2 and R/a/b to 3. If no ancestor is listed, nothing is
                        // inserted but the directory is still selected.
                        items.insertElementAt(path.get(j), topIndex + i - j);
                    }
                    break;
                }
            }

            calculateDepths();
            setSelectedItem(sf);
        }
        catch (FileNotFoundException e)
        {
            // The directory has no shell folder, so only the depths are rebuilt for the new top
            // folders and the previous selection stays.
            calculateDepths();
        }
    }

    /**
     * Each entry gets the depth of the closest earlier entry equal to its parent, plus one, or 0
     * when no earlier entry is its parent. For example, R at depth 0 gives R/a depth 1 and R/a/b
     * depth 2.
     */
    private void calculateDepths()
    {
        depths = new int[items.size()];
        for (int i = 0; i < depths.length; i++)
        {
            File dir = ((File) items.get(i)).getParentFile();
            depths[i] = 0;
            if (dir != null)
            {
                for (int j = i - 1; j >= 0; j--)
                {
                    if (dir.equals((File) items.get(j)))
                    {
                        depths[i] = depths[j] + 1;
                        break;
                    }
                }
            }
        }
    }

    public int getDepth(int i)
    {
        // An out-of-range index, or any call before the first setDirectory, returns 0 instead of
        // throwing.
        return (depths != null && i >= 0 && i < depths.length) ? depths[i] : 0;
    }

    public void setSelectedItem(Object selectedDirectory)
    {
        selectedFile = (File) selectedDirectory;
        // The index pair -1, -1 signals a selection change to the combo box. The argument must be
        // a File or the cast throws ClassCastException.
        fireContentsChanged(this, -1, -1);
    }

    public Object getSelectedItem()
    {
        return selectedFile;
    }

    public int getSize()
    {
        return items.size();
    }

    public Object getElementAt(int index)
    {
        return items.elementAt(index);
    }
}
