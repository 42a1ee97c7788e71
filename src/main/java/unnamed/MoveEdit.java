package unnamed;

/**
 * Undoable action to perform a move of an object on the page. 
 */
public class MoveEdit extends ChangeEdit implements IdConstants
{
	// Attributes
	private PropertyBag target;
	private byte moveType;
	private int index;
	
	/**
	 * Constructs a move action. 
	 */
	public MoveEdit(PropertyBag target, byte moveType, int index)
	{
		this.target = target;
		this.moveType = moveType;
		this.index = index;
	}
	
	/**
	 * Undoes the last change. 
	 */
	public void undo()
	{
		// Restores the previous stacking index recorded at construction, so undo never depends on
		// which of the four move kinds was performed.
		super.undo();
		Globals.statusBars.moveToIndex(target, index);
	}
    
    /**
     * Redoes the last change. 
     */
    public void redo()
    {
        super.redo();
        
        // moveType 0 to 3 selects front, backward, back or forward, as ComponentActions records
        // them; any other value makes redo change nothing beyond the superclass step.
        switch (moveType)
        {
        	case 0:
        		Globals.statusBars.moveToFront(target, false);
        		break;

        	case 1:
        		Globals.statusBars.moveBackward(target, false);
        		break;
        	
        	case 2:
				Globals.statusBars.moveToBack(target, false);
				break;
				
			case 3:
				Globals.statusBars.moveForward(target, false);
				break;
        }
    }

	/**
	 * Returns the presentation name of the edit. 
	 */
	public String getPresentationName()
	{
		return "MOVE";
	}

	/**
	 * Replaces the target with the given bag if both have the same layer and the same name. 
	 */
	public void apply(PropertyBag w)
	{
		// Accepts the replacement only when both layer and name match, so an edit keeps pointing
		// at the same logical object after its bag is swapped.
		if (target.getRef(code1).second==w.getRef(code1).second &&
    		target.getString(code3).equals(w.getString(code3)))
    	{
    		target = w;
		}
	}
	
	/**
	 * Frees all resources used by this edit. 
	 */
	public void die()
	{
		super.die();
		
		// Clears the target reference; undo or redo after die would fail on the null target.
		target = null;
	}
}
