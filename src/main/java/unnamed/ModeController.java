package unnamed;

/**
* Switches the registries and toolbar buttons between modes.
*/
public class ModeController {
  private boolean enabled = false;

  /**
   * The panels and the remote new folder and refresh actions follow the flag; connect does the
   * opposite. Remote parent, delete, rename, download and upload wait for a selection, so they
   * are disabled here whatever the mode.
   */
  public void setEnabled( boolean enabled ) {
    Services.remoteFiles.setEnabled( enabled );
    Services.localFiles.setEnabled( enabled );
    Services.timerPanel.setEnabled( enabled );
    this.enabled = enabled;
    ServiceRegistry.ftpActions.remoteParentAction.setEnabled( false );
    ServiceRegistry.ftpActions.remoteDeleteAction.setEnabled( false );
    ServiceRegistry.ftpActions.remoteRenameAction.setEnabled( false );
    ServiceRegistry.ftpActions.remoteNewFolderAction.setEnabled( enabled );
    ServiceRegistry.ftpActions.remoteRefreshAction.setEnabled( enabled );
    ServiceRegistry.ftpActions.downloadAction.setEnabled( false );
    ServiceRegistry.ftpActions.uploadAction.setEnabled( false );
    Services.toolBar.connectButton.setEnabled( !enabled );
    Services.toolBar.disconnectButton.setEnabled( enabled );
  }

  public boolean isEnabled() {
    return enabled;
  }
}
