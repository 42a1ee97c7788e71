/*
 * Filesystem helper that asks the system view for icons, display names and sizes, keeps a
 * most-recent-first list of files stored as plain paths in data/lp, and prepares the wrk temporary
 * folders. The constructor clears all work folders and then loads the recent list, so it touches
 * the disk as soon as it is created. addRecent changes the list in memory, and saveRecentFiles
 * writes it back.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * An instance of this class can be used to fetch the filesystem icon,
 * format size, get name and retrieve recent files
 */
public class FileManager{
  private FileSystemView fileSystemView = FileSystemView.getFileSystemView();
  public Icon dataIcon = fileSystemView.getSystemIcon(new File("data"));
  private NumberFormat sizeFormat = NumberFormat.getNumberInstance();
  private DateFormat dateFormat;
  private ArrayList recentFiles;
  public FileManager(){
    // Sizes show up to two fraction digits and none when whole, for example 1.5 or 2.
    sizeFormat.setMaximumFractionDigits(2);
    sizeFormat.setMinimumFractionDigits(0);
    dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.GERMANY);
    prepareWorkDirs(true, true, true);


    String temp;
    recentFiles = new ArrayList();
    File file;
    // retrieve recent files
    try{
      BufferedReader br = new BufferedReader(new FileReader(new File("data", "lp")));
      temp = br.readLine();
      while(temp != null){
        // check if the file really exists
        file = new File(temp);
        if(file.exists()) recentFiles.add(file);
        temp = br.readLine();
      }
      br.close();
    }
    catch(Exception e){
      // A missing or unreadable list leaves the recent list empty and discards any entries read
      // before the failure.
      recentFiles.clear();
    }
  }
  public void saveRecentFiles(){
    try{
      PrintWriter out = new PrintWriter(new FileWriter(new File("data", "lp")));
      int n = 0;
      // Writes at most ten paths, skips files that no longer exist, and overwrites the previous
      // list.
      for(int i = 0; i < recentFiles.size() && n < 10; i++){
        File file = (File)recentFiles.get(i);
        if(file.exists()){
          n++;
          out.println(file.getPath());
        }
      }
      out.close();
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }
  public void addRecent(File f){
    if (recentFiles.contains(f)) {
      // A file already present, by File.equals path comparison, moves to the front rather than
      // being added twice.
      recentFiles.add(0, recentFiles.remove(recentFiles.indexOf(f)));
    }else {
      recentFiles.add(0, f);
    }
  }
  public ArrayList getRecentFiles(){
    return recentFiles;
  }
  public Icon getIcon(File f){
    return fileSystemView.getSystemIcon(f);
  }
  public String getDisplayName(File f){
    return fileSystemView.getSystemDisplayName(f);
  }
  public String getFileSizeText(File f){
    // Directories and drives get an empty size text.
    if(f.isDirectory()||fileSystemView.isDrive(f)) return "";
    return formatSize(f.length());
  }
  public String formatSize(long size){
    try{
    double kb, mb, gb;
    // Each unit divides by 1024; for example, 1536 bytes gives 1.5 KB and 1048576 gives 1 MB.
    if(size < 1024)
      return sizeFormat.format(size) + " Bytes";
    else{
      kb = size/1024D;
      if(kb < 1024)
        return sizeFormat.format(kb) + " KB";
      else{
        mb = kb/1024D;
        if(mb < 1024)
          return sizeFormat.format(mb) + " MB";
        else{
          gb = mb/1024D;
          return sizeFormat.format(gb) + " GB";
        }
      }
    }
    }catch(Exception e){
      return "";
    }
  }
  /**
   * Deletes temporary files that are saved in the work dir folders
   * and creates the directories if they don't exist
   * @param clearWork if true deletes the files in the work dir and its prev folder
   * @param clearHtml if true deletes the files in the html folder
   * @param clearFiles if true deletes the files in the files folder
   */
  public void prepareWorkDirs(boolean clearWork, boolean clearHtml, boolean clearFiles){
    // Missing subfolders are created first, wrk itself included.
    File wrkDir = new File("wrk");
    File prevDir = new File(wrkDir, "prev");
    if(!prevDir.exists()) prevDir.mkdirs();
    File pagesDir = new File(prevDir, "pages");
    if(!pagesDir.exists()) pagesDir.mkdir();
    File scriptsDir = new File(prevDir, "scripts");
    if(!scriptsDir.exists()) scriptsDir.mkdir();
    File htmlDir = new File(wrkDir, "html");
    if(!htmlDir.exists()) htmlDir.mkdir();
    File filesDir = new File(wrkDir, "files");
    if(!filesDir.exists()) filesDir.mkdir();
    if(clearWork){
      // This recursive pass already reaches prev, html and files, so with clearWork set those
      // folders are emptied whatever clearHtml and clearFiles say.
      deleteFilesIn(wrkDir);
      deleteFilesIn(prevDir);
    }
    if(clearHtml){
      deleteFilesIn(htmlDir);
    }
    if(clearFiles){
      deleteFilesIn(filesDir);
    }
  }
  // deletes temporary files recursively, keeping the engine jars
  private void deleteFilesIn(File parent){
    if(parent.exists() && parent.isDirectory()){
      File[] fileList = parent.listFiles();
      for(int i = 0; i < fileList.length; i++){
        // Only files are deleted; directories are recursed into and left in place, so the folder
        // tree survives.
        if(fileList[i].isDirectory())
          deleteFilesIn(fileList[i]);
        else{
          if(fileList[i].getName().equals("xengine.jar") || fileList[i].getName().equals("core.jar")) continue;
          if(fileList[i].getName().equals("coreb.jar")) continue;
          fileList[i].delete();
        }

      }
    }
  }
  public byte[] readAllBytes(InputStream in) throws IOException {
    var baos = new Object(){
      private byte[] b = new byte[1024];
      private int currentPos = 0;
      public void write(byte[] b, int numBytes){
        // Grows to twice the old size plus the incoming count; for example, a 1024-byte buffer
        // holding 512 bytes that receives 1024 more grows to 4096.
        if((currentPos+numBytes) >= this.b.length){
          byte[] temp = new byte[(this.b.length+numBytes)*2];
          System.arraycopy(this.b, 0, temp, 0, currentPos);
          this.b = temp;
        }

        System.arraycopy(b, 0, this.b, currentPos, numBytes);
        currentPos += numBytes;
      }
      public byte[] toByteArray(){
        byte[] temp = new byte[currentPos];
        System.arraycopy(b, 0, temp, 0, currentPos);
        return temp;
      }
    };

    byte[] temp = new byte[1024];

    int numBytes = in.read(temp);
    // Reads until read returns -1 and leaves the stream open for the caller.
    while(numBytes >= 0){
      baos.write(temp, numBytes);
      numBytes = in.read(temp);
    }

    return baos.toByteArray();
  }

}
