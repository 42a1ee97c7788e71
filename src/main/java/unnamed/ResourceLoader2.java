/*
 * Fills six static string tables from named text sections served by Globals.imageLoader; loadIcon
 * and openResource only forward to that loader.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

import javax.swing.ImageIcon;

public class ResourceLoader2
{

	public ImageIcon loadIcon(String name)
	{
		return Globals.imageLoader.getIcon(name);
	}

	public BufferedReader openResource(String name)
		throws IOException
	{
		return Globals.imageLoader.openSection(name);
	}

	public ResourceLoader2()
	{
		try
		{
			// Sections are read in a fixed order, each into a new array sized for its table, one
			// line per entry; a shorter section leaves null entries, since readLine returns null
			// at end of stream. An IOException stops the sequence and leaves later tables as they
			// were.
			BufferedReader strIn = openResource("#start ftp_conman");
			MessageStrings2.values = new String[18];
			for(int i = 0; i < 18; i++)
				MessageStrings2.values[i] = strIn.readLine();

			strIn.close();
			strIn = openResource("#start ftp_delete");
			ButtonLabels.values = new String[1];
			for(int i = 0; i < 1; i++)
				ButtonLabels.values[i] = strIn.readLine();

			strIn.close();
			strIn = openResource("#start ftp_updown");
			StringTable6.names = new String[17];
			for(int i = 0; i < 17; i++)
				StringTable6.names[i] = strIn.readLine();

			strIn.close();
			strIn = openResource("#start ftp_view objects");
			MessageStrings3.messages = new String[4];
			for(int i = 0; i < 4; i++)
				MessageStrings3.messages[i] = strIn.readLine();

			strIn.close();
			strIn = openResource("#start ftp_statusbar");
			LabelTable2.labels = new String[2];
			for(int i = 0; i < 2; i++)
				LabelTable2.labels[i] = strIn.readLine();

			strIn.close();
			strIn = openResource("#start ftp_settings");
			ShortcutTexts.shortcuts = new String[8];
			for(int i = 0; i < 8; i++)
				ShortcutTexts.shortcuts[i] = strIn.readLine();

			strIn.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
