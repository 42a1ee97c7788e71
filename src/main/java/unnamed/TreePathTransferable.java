/*
 * Carries one TreePath for drag and drop or the clipboard under a single JVM-local object flavor,
 * so a receiver in the same JVM gets the same path object.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Arrays;

import javax.swing.tree.TreePath;

public class TreePathTransferable implements Transferable
{
    public static final DataFlavor treePathFlavor = new DataFlavor(
        "application/x-java-jvm-local-objectref","TreePath");
    private TreePath path;
    private DataFlavor[] flavors = { TreePathTransferable.treePathFlavor };

    public TreePathTransferable(TreePath path)
    {
        this.path = path;
    }

    /**
     * Returns the internal array itself, not a copy.
     */
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavors;
    }

    /**
     * The list's contains uses DataFlavor.equals to compare against the single supported flavor.
     */
    public boolean isDataFlavorSupported(DataFlavor f)
    {
        return Arrays.asList(flavors).contains(f);
    }

    public synchronized Object getTransferData(DataFlavor f) throws UnsupportedFlavorException
    {
        // Matches on MIME type alone, so any flavor with this MIME type receives the path; every
        // other flavor throws UnsupportedFlavorException.
        if(f.isMimeTypeEqual(TreePathTransferable.treePathFlavor.getMimeType()))
        {
            return path;
        }
        throw new UnsupportedFlavorException(f);
    }
}
