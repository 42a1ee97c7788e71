/*
 * Base for titled components. The constructor takes the title from VersionInfo.names at the given
 * index, registers the component in VersionInfo.frames at that same index and wraps it in a
 * DragTab. Subclasses supply update and release.
 */
package unnamed;

import javax.swing.JComponent;

public abstract class ComponentBase extends JComponent {
                     
private String name;

private ChangeSource model;

private DragTab store;

public byte id;

public ComponentBase( byte index) {
	name = VersionInfo.names[index];
	VersionInfo.frames[index] = this;
	id = index;
	store = new DragTab( name, this);
}

public String getTitle( ) {
	return name;
}

public void setModel( ChangeSource model) {
	this.model = model;
}

public ChangeSource getModel( ) {
	return model;
}

public DragTab getStore( ) {
	return store;
}

public abstract void update( );

public abstract void release( );
                                      
}
