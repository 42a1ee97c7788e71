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
	public RefreshAction2 connectAction;
	public NamedAction3 disconnectAction;
  public NamedAction2 uploadAction;
	public CommandAction6 downloadAction;
	public ToolAction3 deleteAction;
	public NamedAction renameAction;
	public CommandAction5 newFolderAction;
	public RefreshFolderAction refreshAction;
	
	public CommandAction propertiesAction;
	public CommandAction7 settingsAction;
	public ActionCommand aboutAction;
	
	public ReverseShortcutAction exitAction;
	public ShortcutAction3 helpAction;
	
	public CommandAction8 logAction;
	public CloseAction2 quitAction;
	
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
					case 0: connectAction = new RefreshAction2(name, icon, shortDesc); break;	
					case 1: disconnectAction = new NamedAction3(name, icon, shortDesc); break;
					case 2: uploadAction = new NamedAction2(name, icon, shortDesc); break;
					case 3: downloadAction = new CommandAction6(name, icon, shortDesc); break;
					case 4: deleteAction = new ToolAction3(name, icon, shortDesc); break;
					
					case 5: renameAction = new NamedAction(name, icon, shortDesc); break;
					case 6: newFolderAction = new CommandAction5(name, icon, shortDesc); break;
					case 7: refreshAction = new RefreshFolderAction(name, icon, shortDesc); break;

					case 8: propertiesAction = new CommandAction(name, icon, shortDesc); break;
					case 9: settingsAction = new CommandAction7(name, icon, shortDesc); break;
					case 10: aboutAction = new ActionCommand(name, icon, shortDesc); break;

					case 11: exitAction = new ReverseShortcutAction(name, icon, shortDesc); break;
					case 12: helpAction = new ShortcutAction3(name, icon, shortDesc); break;

					case 13: logAction = new CommandAction8(name, icon, shortDesc); break;
					case 14: quitAction = new CloseAction2(name, icon, shortDesc); break;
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
