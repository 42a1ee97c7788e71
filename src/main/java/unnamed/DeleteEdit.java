package unnamed;

/**
 * Undoable action to delete an object from the page. 
 */
public class DeleteEdit extends ItemHolder
{
	/**
	 * Constructs a delete action. 
	 */
	public DeleteEdit(ViewPanel view)
	{
		super(view);
	}
    
    /**
     * Undoes the last change. 
     */
    public void undo()
    {
        super.undo();        
        // Undo of a delete restores the removed items and redo removes them again, the reverse of
        // the superclass calls.
        reload();
    }
    
    /**
     * Redoes the last change. 
     */
    public void redo()
    {
        super.redo();        
        unloadAll();
    }

	/**
	 * Returns the presentation name of the edit. 
	 */
	public String getPresentationName()
	{
		return "DELETE";
	}
}
