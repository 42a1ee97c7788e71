package unnamed;

import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

// Klasse FileFormatter
// für die Aufbereitung von Dateidaten

public class FileFormatter
{
	// Attribute
	private FileSystemView fileSystemView;
	
	// Interne Attribute
	private Icon dataIcon;
	private NumberFormat sizeFormat;
	private DateFormat dateFormat;
	
	// Konstruktor
	public FileFormatter()
	{
	 // Uses the platform file system view for icons, display names and type descriptions.
	 fileSystemView = FileSystemView.getFileSystemView();

   // Beispieldatenpuffer zum Herausfinden von Symbolen erzeugen
	 dataIcon = fileSystemView.getSystemIcon(new File("data"));

   // Größenformat für Dateien erzeugen
   sizeFormat = NumberFormat.getNumberInstance(Locale.GERMANY);
   // Up to two decimals, with none shown for whole numbers; the format uses German conventions, as parseSize expects.
   sizeFormat.setMaximumFractionDigits(2);
   sizeFormat.setMinimumFractionDigits(0);

   // Zeitformat für Änderungsdatum erzeugen
   dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
	}
	
	// Symbolnachschlag
	public Icon getIcon(File file)
	{
		// The icon is whatever the platform file system view gives for this file.
		return fileSystemView.getSystemIcon(file);
	}
	
	// Datum der letzten Änderung nachschlagen
	public java.util.Date getModifiedDate(File file)
	{
	  // Datum der letzten Änderung nachschlagen
	  java.util.Date date = null;
	  long lastModified = file.lastModified();
	  // A value of 0 means unknown or missing under File.lastModified, so it gives null, not the
	  // epoch.
	  if (lastModified > 0) date = new java.util.Date(lastModified);

    return date;
	}
	
	// Anzeigenamen nachschlagen
	public String getDisplayName(File file)
	{
	  String displayName = fileSystemView.getSystemDisplayName(file);
	  return displayName;
	}

	// Typbeschreibung nachschlagen
	public String getTypeDescription(File file)
	{
	  String typeDescription = fileSystemView.getSystemTypeDescription(file);
	  // A null description from the platform becomes an empty string so callers can show it
	  // directly.
	  if (typeDescription == null) typeDescription = "";

    return typeDescription;
	}
	
	// Überprüft, ob die Datei versteckt ist
	public boolean isHidden(File file)
	{
		return fileSystemView.isHiddenFile(file);
	}
	
	// Größe ermitteln
	public String formatSize(File file)
	{
		// Größenbezeichnung für diese Datei herausfinden
    String size = "";
    
    // einsetzen? -> wenn gerechnet werden kann
    if (!file.isDirectory() && !fileSystemView.isDrive(file)) size = formatBytes(file.length());
		return size;
	}
	
	// Größenermitteln für mehrere
	public String formatTotalSize(File[] fileList)
	{
	  long totalSize = 0;
		// Directories and drives count 0; an empty list gives "0 Bytes".
		for (int i = 0; i < fileList.length; ++i) if (!fileList[i].isDirectory() && !fileSystemView.isDrive(fileList[i])) totalSize += fileList[i].length();
		String size = formatBytes(totalSize);
		return size;
	}
	
	// Größe eines Eintrag ermitteln
	public String formatEntrySize(Record entry)
	{
  	String size = "";
  	// The size comes from getTimestamp(); entries where isTypeOne() is true show an empty string.
  	if (!entry.isTypeOne()) size = formatBytes(entry.getTimestamp());
  	return size;
	}
	
	// Größe mehrerer Einträge ermitteln
	public String formatEntriesSize(Record[] entries)
	{
  	long length = 0;
  	for (int i = 0; i < entries.length; ++i) if (!entries[i].isTypeOne()) length += entries[i].getTimestamp();
  	return formatBytes(length);
	}
	
	// privater Helfer um Bytes in eingekürzte Ausgabe umzuwandeln
	private String formatBytes(long bytes)
	{
	  try
	  {
      double raw = 0;
      // Steps by 1024: 1536 gives "1.5 KB", and anything of 1024 GB or more stays in GB.
      if (bytes < 1024) return sizeFormat.format(bytes) + " Bytes";

      raw = (double)(bytes) / (double)(1024);
      if (raw < 1024) return sizeFormat.format(raw) + " KB";

      raw = raw / (double)(1024);
      if (raw < 1024) return sizeFormat.format(raw) + " MB";

      raw = raw / (double)(1024);
      return sizeFormat.format(raw) + " GB";
		} catch (Exception ex)
		{
			// Any formatting error gives an empty string rather than an exception.
			return "";
		}
	}
	
	// gespeicherte Größen umrechnen
	public double parseSize(String s)
	{
  	// Vorgabenwert
  	double value = 0;

    // leere Ausgaben mitmachen, sonst Formatparsen
    if (!s.equals(""))
    {
      // am letzten Leerzeichen auseinandernehmen
      int separator = s.lastIndexOf(" ");
      // Expects "number unit"; a string with no space gives -1 and substring throws.
      String numberString = s.substring(0, separator); // Zahlenausdruck selbst
      String typeString = s.substring(separator + 1, s.length()); // Kilo-, Mega- oder Gigabyte?
      String workString = "";

      // Komma in numerischem Teil durch Punkt ersetzen und Anteil übernehmen
      for (int i = 0; i < numberString.length(); ++i)
      {
        // Reverses German formatting: "." thousands marks are dropped and "," becomes ".", so
        // "1.234,5" turns into 1234.5.
        String aChar = numberString.substring(i, i+1);

        // Komma ersetzen
        if (aChar.equals(",")) workString += "."; else

          // Punkt ignorieren
          if (aChar.equals(".")) {} else

            // alles andere eintragen
            workString += aChar;
      }

      // zur Zahl umwandeln
      value = Double.parseDouble(workString);

      // kilo, mega oder giga?
      if (typeString.equals("KB")) value *= 1024; else
      if (typeString.equals("MB")) value *= 1048576; else
      if (typeString.equals("GB")) value *= 1073741824;
    }

  // An empty string gives 0.
  return value;
	}
}
