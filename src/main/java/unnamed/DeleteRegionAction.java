/*
 * Deletes the editor's selected region and then selects the last remaining region, or clears the
 * selection when none are left.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class DeleteRegionAction extends AbstractAction {
    private final RegionEditor owner;

    public DeleteRegionAction(RegionEditor u) {
        super("", Globals.imageLoader.getIcon("delete_small.gif"));
        owner = u;
    }

    public void actionPerformed(ActionEvent e) {
        if (RegionEditor.getSelectedRegion(owner) != null) {
            // getSelectedRegion still returns the deleted region here, because the selection
            // changes only in the selectRegion calls below. For that reason the handle is removed
            // from the canvas and the region from the list before reselecting.
            RegionEditor.getCanvas(owner).remove(RegionEditor.getSelectedRegion(owner).handle);
            RegionEditor.getRegions(owner).remove(RegionEditor.getSelectedRegion(owner));
            
            if (RegionEditor.getRegions(owner).size() > 0) {
                RegionEditor.selectRegion(owner, (PositionedRect)RegionEditor.getRegions(owner).get(RegionEditor.getRegions(owner).size() - 1), true);
            } else {
                RegionEditor.selectRegion(owner, null, false);
            }
        }
    }
}
