package unnamed;

/**
* Switches the registries and toolbar buttons between modes.
*/
public class ModeController {
  private boolean enabled = false;

  /**
   * Registries and the cut and undo buttons follow the flag. Export does the opposite of the flag.
   * Save, copy, paste, redo and delete are always disabled here, whatever the mode.
   */
  public void setEnabled( boolean enabled ) {
    Services.styleRegistry.setEnabled( enabled );
    Services.fontRegistry.setEnabled( enabled );
    Services.colorRegistry.setEnabled( enabled );
    this.enabled = enabled;
    ServiceRegistry.gzHandler.saveButton.setEnabled( false );
    ServiceRegistry.gzHandler.copyButton.setEnabled( false );
    ServiceRegistry.gzHandler.pasteButton.setEnabled( false );
    ServiceRegistry.gzHandler.cutButton.setEnabled( enabled );
    ServiceRegistry.gzHandler.undoButton.setEnabled( enabled );
    ServiceRegistry.gzHandler.redoButton.setEnabled( false );
    ServiceRegistry.gzHandler.deleteButton.setEnabled( false );
    Services.fileRegistry.exportButton.setEnabled( !enabled );
    Services.fileRegistry.printButton.setEnabled( enabled );
  }

  public boolean isEnabled() {
    return enabled;
  }
}
