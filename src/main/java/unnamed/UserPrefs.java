/*
 * Holds user preferences as public fields with defaults and loads them from data/prefs when
 * constructed. Each setting pairs a key string with a value field, and the constructor matches
 * file lines against those keys. After reading, the constructor may redirect the standard streams
 * and then always applies the proxy values to the system properties. save writes every setting
 * back in the same key = value form, which the reader's trimming accepts.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

public class UserPrefs
{
	/**
	 * Unlike the other pairs, the key string is in showSelObjectMsg and the boolean value is in
	 * showSelObjectMsgKey.
	 */
	public String showSelObjectMsg = "SHOW_SEL_OBJECT_MSG_DLG";
	public boolean showSelObjectMsgKey = true;

	public String showSelImageMsgKey = "SHOW_SEL_IMAGE_MSG_DLG";
	public boolean showSelImage = true;

	private String showFirstCpnAidKey = "SHOW_FIRST_CPN_AID";
	/**
	 * There is one flag per index 0 to 19. The constructor sets all of them to true before
	 * reading, and the file stores each one as SHOW_FIRST_CPN_AID[i].
	 */
	public boolean [] showFirstCpnAid = new boolean[ 20 ];

	private String showFirstAidKey = "SHOW_FIRST_AID";
	public boolean showFirstAid = true;

	private String showPhpHelpKey = "SHOW_PHP_HELP";
	public boolean showPhpHelp = true;

	private String showParserHelpKey = "SHOW_PARSER_HELP";
	public boolean showParserHelp = true;

	private String previewToolKey = "PREVIEW_TOOL";
	public String browser = "1";

	private String backupFolderKey = "BACKUP_FOLDER";
	/**
	 * The constructor sets the default to the user's home folder plus "Xpage backup". A value from
	 * the file replaces it only if that folder exists or can be created.
	 */
	public String backupFolder;

	private String liveScrollKey = "LIVE_SCROLL";
	public boolean liveScroll = false;

	private String paintQualityKey = "PAINT_QUALITY";
	public boolean paintQuality = false;

	private String deflateFilesKey = "DEFLATE_FILES";
	public boolean deflateFiles = true;

	private String infoPanelUseKey = "INFOPANEL_USE";
	public boolean infoPanelUse = true;

	private String infoPanelAlphaKey = "INFOPANEL_ALPHA";
	/**
	 * An unparsable file value resets this to 0.7 rather than keeping the current value.
	 */
	public float infoPanelAlpha = 0.7f;

	private String viewMainbarKey = "VIEW_MAINBAR";
	public boolean viewMainbar = true;

	private String viewFontPanelKey = "VIEW_FONTPANEL";
	public boolean viewFontPanel = true;

	private String viewCpnPanelKey = "VIEW_CPNPANEL";
	public boolean viewCpnPanel = true;

	private String viewStatusbarKey = "VIEW_STATUSBAR";
	public boolean viewStatusbar = true;	

	private String alwaysOpenStartpageKey = "ALWAYS_OPEN_STARTPAGE";
	public boolean alwaysOpenStartpage = true;

	private String pageOpenDoubleClickKey = "PAGEOPEN_NEEDS_DOUBLECLICK";
	public boolean pageOpenDoubleClick = false;

	private String proxyHostKey = "PROXY_HOST";
	public String proxyHost = "";

	private String proxyPortKey = "PROXY_PORT";
	public String proxyPort = "";

	private String streamsToFileKey = "STREAMS_TO_FILE";
	public boolean streamsToFile = false;

	private String backupIntervalKey = "BACKUP_INTERVAL";
	/**
	 * An unparsable file value leaves the current interval unchanged.
	 */
	public int backupInterval = 15;

	public UserPrefs()
	{
		try
		{
			// default value: all first cpn are shown
			for (int i = 0; i < showFirstCpnAid.length; i++)
				showFirstCpnAid[i] = true;

			// default value: backup folder
			backupFolder = System.getProperty("user.home") + File.separator + "Xpage backup";

			// A missing file throws here and falls to the outer catch, which keeps every default.
			BufferedReader reader = new BufferedReader(new FileReader(new File("data", "prefs")));
			String token = "=";
			StringTokenizer tokenizer;
			String line, key, value;
			line = reader.readLine();
			while (line != null)
			{
				// ignore blank lines and comment lines
				if (line.length() > 0 && !line.startsWith("#"))
				{
					// get key and value - if missing, this generates an exception that halts
					// processing of the rest of the file

					tokenizer = new StringTokenizer(line, token);
					// The line is split on '=' and both parts are trimmed. For example,
					// "PROXY_PORT = 8080" gives key "PROXY_PORT" and value "8080", while "A=b=c"
					// keeps only "b" as the value.
					key = tokenizer.nextToken().trim();
					value = tokenizer.nextToken().trim();

					// Booleans match the exact text "true", so "TRUE" or "yes" reads as false.
					if (key.equals(showSelObjectMsg))
						showSelObjectMsgKey = "true".equals(value);
					else if (key.equals(showSelImageMsgKey))
						showSelImage = "true".equals(value);
					else if (key.startsWith(showFirstCpnAidKey))
					{
						// get the array position of the saved key within the boolean array and set it
						try
						{
							// For example, "SHOW_FIRST_CPN_AID[3] = false" gives temp "3" and
							// clears index 3. An index of 20 or more throws and is ignored.
							String temp = key.substring(key.indexOf("[") + 1, key.indexOf("]"));
							int pos = Integer.parseInt(temp);
							showFirstCpnAid[ pos ] = "true".equals(value);
						}
						catch (Exception ex)
						{
							// ignore malformed or out-of-range indices
						}
					}
					else if (key.equals(showFirstAidKey))
						showFirstAid = "true".equals(value);
					else if (key.equals(showPhpHelpKey))
						showPhpHelp = "true".equals(value);
					else if (key.equals(showParserHelpKey))
						showParserHelp = "true".equals(value);		
					else if (key.equals(previewToolKey))
						browser = new String(value);
					else if (key.equals(streamsToFileKey))
						streamsToFile = "true".equals(value);
					else if (key.equals(backupFolderKey))
					{
						// check an existing folder or create it
						File f = new File(value);
						// mkdir is tried only when the path is not already a directory, and it
						// creates only the last level. If it fails, the previous folder is kept.
						if ((f.exists() && f.isDirectory()) || f.mkdir())
							backupFolder = f.getPath();
					}
					else if (key.equals(liveScrollKey))
						liveScroll = "true".equals(value);
					else if (key.equals(paintQualityKey))
						paintQuality = "true".equals(value);
					else if (key.equals(deflateFilesKey))
						deflateFiles = "true".equals(value);
					else if (key.equals(infoPanelUseKey))
						infoPanelUse = "true".equals(value);
					else if (key.equals(infoPanelAlphaKey))
					{
						float alpha = 0.7f;
						try
						{
							alpha = Float.parseFloat(value);
						}
						catch (NumberFormatException ex)
						{
						}
						infoPanelAlpha = alpha;
					}
					else if (key.equals(viewMainbarKey))
						viewMainbar = "true".equals(value);
					else if (key.equals(viewFontPanelKey))
						viewFontPanel = "true".equals(value);
					else if (key.equals(viewCpnPanelKey))
						viewCpnPanel = "true".equals(value);
					else if (key.equals(viewStatusbarKey))
						viewStatusbar = "true".equals(value);
					else if (key.equals(alwaysOpenStartpageKey))
						alwaysOpenStartpage = "true".equals(value);					
					else if (key.equals(pageOpenDoubleClickKey))
						pageOpenDoubleClick = "true".equals(value);
					else if (key.equals(proxyHostKey))
						proxyHost = value;
					else if (key.equals(proxyPortKey))
						proxyPort = value;
					else if (key.equals(backupIntervalKey))
					{
						try
						{
							backupInterval = Integer.parseInt(value);
						}
						catch (NumberFormatException ex)
						{
						}
					}
				}
				line = reader.readLine();
			}
			reader.close();

			// The stream redirect happens only after the whole file has been read without an
			// exception.
			if (streamsToFile)
				enableStreamLogging();
		}
		catch (Exception ex)
		{
			// a missing or unreadable prefs file keeps the defaults
		}
		// This runs outside the try, so the proxy properties are set even when the file could not
		// be read. With the empty defaults, proxySet becomes "false".
		applyProxySettings();
	}

	public void enableStreamLogging()
	{
		try
		{
			// Each stream writes with autoflush to a file in the working directory and overwrites
			// any earlier log. Failures are ignored.
			System.setErr(new PrintStream(new FileOutputStream("err.log"), true));
			System.setOut(new PrintStream(new FileOutputStream("out.log"), true));
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The file is overwritten completely. Errors are only printed, so the settings in memory stay
	 * unsaved.
	 */
	public void save()
	{
		try
		{
			String token = " = ";
			PrintWriter writer = new PrintWriter(new FileOutputStream(new File("data", "prefs")));
			writer.println(showSelObjectMsg + token + (this.showSelObjectMsgKey ? "true" : "false"));
			writer.println(showSelImageMsgKey + token + (this.showSelImage ? "true" : "false"));
			// This writes all 20 indexed entries, including those still at their default.
			for (int i = 0; i < showFirstCpnAid.length; i++)
				writer.println(showFirstCpnAidKey + "[" + i + "]" + token + (this.showFirstCpnAid[ i ] ? "true" : "false"));
			writer.println(showFirstAidKey + token + (this.showFirstAid ? "true" : "false"));
			writer.println(showPhpHelpKey + token + (this.showPhpHelp ? "true" : "false"));
			writer.println(showParserHelpKey + token + (this.showParserHelp ? "true" : "false"));
			writer.println(previewToolKey + token + browser);
			writer.println(backupFolderKey + token + backupFolder);
			writer.println(backupIntervalKey + token + backupInterval);
			writer.println(deflateFilesKey + token + (this.deflateFiles ? "true" : "false"));
			writer.println(liveScrollKey + token + (this.liveScroll ? "true" : "false"));
			writer.println(paintQualityKey + token + (this.paintQuality ? "true" : "false"));
			writer.println(infoPanelUseKey + token + (this.infoPanelUse ? "true" : "false"));
			// The float is written in Java's string form, for example "0.7", which
			// Float.parseFloat reads back.
			writer.println(infoPanelAlphaKey + token + this.infoPanelAlpha);
			writer.println(viewMainbarKey + token + (this.viewMainbar ? "true" : "false"));
			writer.println(viewFontPanelKey + token + (this.viewFontPanel ? "true" : "false"));
			writer.println(viewCpnPanelKey + token + (this.viewCpnPanel ? "true" : "false"));
			writer.println(viewStatusbarKey + token + (this.viewStatusbar ? "true" : "false"));
			writer.println(alwaysOpenStartpageKey + token + (this.alwaysOpenStartpage ? "true" : "false"));
			writer.println(pageOpenDoubleClickKey + token + (this.pageOpenDoubleClick ? "true" : "false"));
			writer.println(proxyHostKey + token + proxyHost);
			writer.println(proxyPortKey + token + proxyPort);
			writer.println(streamsToFileKey + token + streamsToFile);
			writer.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns true as soon as any index is set, and false for an all-false array.
	 */
	public boolean hasAnyFirstCpnAid()
	{
		for (int i = 0; i < showFirstCpnAid.length; i++)
			if (showFirstCpnAid[ i ])
				return true;
		return false;
	}

	public void setAllFirstCpnAid(boolean checked)
	{
		for (int i = 0; i < showFirstCpnAid.length; i++)
			showFirstCpnAid[ i ] = checked;
	}

	/**
	 * The help flags go to false rather than to the constructor defaults, and the four view flags
	 * go to true with their components shown. The main window is then revalidated and two dialogs
	 * are hidden. Nothing is saved here, and settings such as showFirstAid and the backup values
	 * are left as they are.
	 */
	public void resetToDefaults()
	{
		setAllFirstCpnAid(false);
		showSelObjectMsgKey = false;
		showSelImage = false;
		showPhpHelp = false;
		showParserHelp = false;
		pageOpenDoubleClick = false;
		viewMainbar = true;
		AppSettings2.toolBar.setMainToolBarVisible(true);
		viewFontPanel = true;
		AppSettings2.toolBar.setSecondaryToolBarVisible(true);
		viewCpnPanel = true;
		AppSettings2.preferences.setVisible(true);
		viewStatusbar = true;
		AppSettings2.documentHolder.setVisible(true);
		AppSettings2.mainWindow.validate();
		AppSettings2.mainWindow.repaint();
		ItemListDialog.hideDialog();
		EditorDialog2.hideDialog();
	}

	public void applyProxySettings()
	{
		// A custom proxy counts only when both host and port are non-empty. Host and port are
		// still written to the properties even when they are empty.
		boolean useCustom = (proxyHost.length() > 0 && proxyPort.length() > 0);
		Properties props = System.getProperties();
		props.setProperty("proxySet", useCustom ? "true" : "false");
		props.setProperty("http.proxyHost", proxyHost);
		props.setProperty("http.proxyPort", proxyPort);
	}


}
