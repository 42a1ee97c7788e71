package unnamed;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Builds the FTP actions from one section of a text resource, assigning them by line order.
 */
public class FtpActions
{
	// Attribute
	public RefreshAction2 closeAction;
	public NamedAction3 localParentAction;
  public NamedAction2 localNewFolderAction;
	public CommandAction6 localDeleteAction;
	public ToolAction3 localRefreshAction;
	public NamedAction localRenameAction;
	public CommandAction5 remoteParentAction;
	public RefreshFolderAction remoteNewFolderAction;
	
	public CommandAction remoteDeleteAction;
	public CommandAction7 remoteRefreshAction;
	public ActionCommand remoteRenameAction;
	
	public ReverseShortcutAction downloadAction;
	public ShortcutAction3 uploadAction;
	
	public CommandAction8 saveLogAction;
	public CloseAction2 clearLogAction;
	
	public FtpActions()
	{
		try
		{
			// Reads the lines between the two markers; each line is "name|icon|description", and
			// the description is optional.
			BufferedReader inputReader = ServiceRegistry.resourceLoader.openResource("#start ftp_actions");
			
			// Daten Zeile für Zeile einlesen
			int counter = 0;
			// A missing end marker makes readLine return null and throw, which leaves the
			// remaining actions null.
			for (String line = inputReader.readLine(); !line.equals("#end ftp_actions"); line = inputReader.readLine())
			{
				// Zeile splitten, enthaltene Daten entnehmen
				StringTokenizer stringTokenizer = new StringTokenizer(line, "|");
				String name = stringTokenizer.nextToken();
				String iconName = stringTokenizer.nextToken();
				ImageIcon icon = ServiceRegistry.resourceLoader.loadIcon(iconName);
				String shortDesc = (stringTokenizer.hasMoreTokens()) ? stringTokenizer.nextToken() : "";

				// Aktion erzeugen
				switch (counter)
				{
					// Line order decides which action gets which data; lines after the fifteenth
					// are read but ignored.
					case 0: closeAction = new RefreshAction2(name, icon, shortDesc); break;	
					case 1: localParentAction = new NamedAction3(name, icon, shortDesc); break;
					case 2: localNewFolderAction = new NamedAction2(name, icon, shortDesc); break;
					case 3: localDeleteAction = new CommandAction6(name, icon, shortDesc); break;
					case 4: localRefreshAction = new ToolAction3(name, icon, shortDesc); break;
					
					case 5: localRenameAction = new NamedAction(name, icon, shortDesc); break;
					case 6: remoteParentAction = new CommandAction5(name, icon, shortDesc); break;
					case 7: remoteNewFolderAction = new RefreshFolderAction(name, icon, shortDesc); break;

					case 8: remoteDeleteAction = new CommandAction(name, icon, shortDesc); break;
					case 9: remoteRefreshAction = new CommandAction7(name, icon, shortDesc); break;
					case 10: remoteRenameAction = new ActionCommand(name, icon, shortDesc); break;

					case 11: downloadAction = new ReverseShortcutAction(name, icon, shortDesc); break;
					case 12: uploadAction = new ShortcutAction3(name, icon, shortDesc); break;

					case 13: saveLogAction = new CommandAction8(name, icon, shortDesc); break;
					case 14: clearLogAction = new CloseAction2(name, icon, shortDesc); break;
				}

				// Counts every line, so reordering the resource lines reassigns names and icons to
				// other actions.
				++counter;
			}
			
			// Lesen beenden
			inputReader.close();
		} catch (Exception ex)
		{
			// Any failure is only printed; actions not yet built stay null.
			ex.printStackTrace();
		}
	}
}
