/*
 * Keeps a growing array of PropertyBag items, a parallel flag array and a count of used slots;
 * record appends and grows both arrays together. The flagged items, sorted descending, drive
 * unloadAll and reload, and reload also passes a snapshot of all items and the parent panel to
 * Session.documents.collectItems. apply replaces the first item whose name and reference type
 * match. die nulls both arrays, so no other method may run after it.
 */
package unnamed;

/**
 * Haelt eine wachsende Liste von Items, jedes mit einem eigenen Flag.
 */
public abstract class ItemHolder extends ChangeEdit implements IdConstants
{

// private(!) attributes:
	private PropertyBag	items[];
	/**
	 * flags[i] belongs to items[i]; only the first count slots of either array are meaningful.
	 */
	private boolean		flags[];
	private int			count;
	private ViewPanel	parent;

// Interface:
	
	public ItemHolder( ViewPanel parent ) {
		this.parent = parent;
		
		items = new PropertyBag[ 2 ];
		flags = new boolean[ 2 ];
		count = 0;
	}

	public void record( PropertyBag item, boolean t, boolean incrUses ) {
	
		// Growing before the write keeps count a valid index into both arrays.
		ensureCapacity( count+1 );
		items[ count ] = item;
		flags[ count++ ] = t;
		
		// With incrUses set, the item is also registered through recordEditFor on the current page
		// object, together with this holder.
		if( incrUses ) {
			Session.documents.getCurrentPageObject().recordEditFor( item, this );
		}
	}

	public void clear() {
		// Releasing the references lets removed items be collected. The flags stay as they are,
		// because count alone bounds what is read.
		for( int i = 0; i < count; i++ ) {
			items[ i ] = null;
		}
		count = 0;
	}

	public void unloadAll() {
		ElementList3 sub = collectSelected();

		for( int i=0; i < sub.size(); i++ ) {
			Globals.statusBars.flushComponent( sub.get( i ).view, null, false );
		}
		System.gc();
	}

	public void reload() {
		Session.documents.collectItems( snapshot(), collectSelected(), parent, false, this );
	}
	
	public void apply( PropertyBag item ) {
		// A match needs both an equal code3 string and an equal second field in the code1
		// reference; only the first match is replaced, and if none matches nothing changes.
		short type = item.getRef( code1 ).second;
		String name = item.getString( code3 );
		for( int i = 0; i < count; i++ ) {
			if ( items[i].getString( code3 ).equals( name )
						&& items[i].getRef( code1 ).second == type )
			{
				// When AppSettings.active is set, the replacement is logged as "old <-- new".
				if( AppSettings.active ) {
					System.out.println( items[i].getRef( code1 )+"_"+items[i].getString( code3 )+
										" <-- "+
										item.getRef( code1 )+"_"+name);
				}
				items[i] = item;
				break;        
			}
		}
	}
		
	
// Helper:

	private ElementList3 collectSelected() {
	
		// The capacity is count, because at most all items are flagged.
		ElementList3 result = new ElementList3( count );
		for( int i = 0; i < count; i++ ) {
			if( flags[ i ] ) result.add( items[ i ] );
		}
		
		result.sortDescending();
		
		return result;
	}
	
	private ElementList3 snapshot() {
		ElementList3 result = new ElementList3( count );
		// Copying only count entries drops the unused tail of items.
		PropertyBag tmp[] = new PropertyBag[ count ];
		System.arraycopy( items, 0, tmp, 0, count );
		result.addAll( tmp );
		
		return result;
	}

	private void ensureCapacity( int len ) {

		int oldLen = items.length;
		
		if( len > oldLen ) {
			PropertyBag itTmp[] = items;
			boolean fTmp[] = flags;
			// Capacity grows by half plus one (2 becomes 4, then 7, then 11); if that is still
			// below len, len itself is used.
			int newLen = ((oldLen * 3 ) / 2) + 1;
			if( newLen < len ) newLen = len;

			items = new PropertyBag[ newLen ];
			flags = new boolean[ newLen ];
			// Only the first count entries are copied; the new slots start as null and false.
			System.arraycopy( itTmp, 0, items, 0, count );
			System.arraycopy( fTmp, 0, flags, 0, count );
		}
	}
	
// Overrides:

	public void die() {
		super.die();
		// This nulls every slot, not just the first count, before dropping the arrays.
		if( items != null ) {
			for( int i = 0; i < items.length; i++ ) {
				items[ i ] = null;
			}
			items = null;
		}
		flags = null;
	}
}
