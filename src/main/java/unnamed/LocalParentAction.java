/*
 * Swing action that reloads the local file tree held by Services; its getName value is a separate
 * string from the label shown on the action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class LocalParentAction extends AbstractAction {
    private String name;
    
    public LocalParentAction(String label, Icon icon, String name){
        super(label, icon);
        this.name = name;
    }

    public String getName() {
       return name;
    }

    public void actionPerformed(ActionEvent ae){
        Services.localFiles.reloadTree();
    }
}
