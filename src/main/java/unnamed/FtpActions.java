/*
 * Builds fifteen FTP-related actions from a text resource, one line per action, and exposes them
 * as public fields. The position of each line in the block decides which action it becomes, so the
 * order of lines must match the switch below.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public class FtpActions
{
	// Attribute
	public FtpCloseAction closeAction;
	public LocalParentAction localParentAction;
  public LocalNewFolderAction localNewFolderAction;
	public LocalDeleteAction localDeleteAction;
	public LocalRefreshAction localRefreshAction;
	public LocalRenameAction localRenameAction;
	public RemoteParentAction remoteParentAction;
	public RemoteNewFolderAction remoteNewFolderAction;
	
	public RemoteDeleteAction remoteDeleteAction;
	public RemoteRefreshAction remoteRefreshAction;
	public RemoteRenameAction remoteRenameAction;
	
	public DownloadAction downloadAction;
	public UploadAction uploadAction;
	
	public SaveLogAction saveLogAction;
	public ClearLogAction clearLogAction;
	
	public FtpActions()
	{
		try
		{
			// The resource is opened by its start marker, and the loop reads until a line equals
			// the matching end marker.
			BufferedReader inputReader = ServiceRegistry.resourceLoader.openResource("#start ftp_actions");
			
			// Daten Zeile für Zeile einlesen
			int counter = 0;
			for (String line = inputReader.readLine(); !line.equals("#end ftp_actions"); line = inputReader.readLine())
			{
				// Zeile splitten, enthaltene Daten entnehmen
				StringTokenizer stringTokenizer = new StringTokenizer(line, "|");
				// Each line has the form name|icon|description. A line with fewer than two tokens
				// makes nextToken throw NoSuchElementException, which the catch below reports.
				String name = stringTokenizer.nextToken();
				String iconName = stringTokenizer.nextToken();
				ImageIcon icon = ServiceRegistry.resourceLoader.loadIcon(iconName);
				// A missing third token gives an empty description.
				String shortDesc = (stringTokenizer.hasMoreTokens()) ? stringTokenizer.nextToken() : "";

				// Aktion erzeugen
				switch (counter)
				{
					case 0: closeAction = new FtpCloseAction(name, icon, shortDesc); break;	
					case 1: localParentAction = new LocalParentAction(name, icon, shortDesc); break;
					case 2: localNewFolderAction = new LocalNewFolderAction(name, icon, shortDesc); break;
					case 3: localDeleteAction = new LocalDeleteAction(name, icon, shortDesc); break;
					case 4: localRefreshAction = new LocalRefreshAction(name, icon, shortDesc); break;
					
					case 5: localRenameAction = new LocalRenameAction(name, icon, shortDesc); break;
					case 6: remoteParentAction = new RemoteParentAction(name, icon, shortDesc); break;
					case 7: remoteNewFolderAction = new RemoteNewFolderAction(name, icon, shortDesc); break;

					case 8: remoteDeleteAction = new RemoteDeleteAction(name, icon, shortDesc); break;
					case 9: remoteRefreshAction = new RemoteRefreshAction(name, icon, shortDesc); break;
					case 10: remoteRenameAction = new RemoteRenameAction(name, icon, shortDesc); break;

					case 11: downloadAction = new DownloadAction(name, icon, shortDesc); break;
					case 12: uploadAction = new UploadAction(name, icon, shortDesc); break;

					case 13: saveLogAction = new SaveLogAction(name, icon, shortDesc); break;
					case 14: clearLogAction = new ClearLogAction(name, icon, shortDesc); break;
				}

				// Lines after the fifteenth still advance counter but match no case, so they are
				// read and ignored.
				++counter;
			}
			
			// Lesen beenden
			inputReader.close();
		} catch (Exception ex)
		{
			// Any failure while reading is only printed, and actions whose lines were not reached
			// stay null.
			ex.printStackTrace();
		}
	}
}
