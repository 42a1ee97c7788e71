/*
 * Holds one FTP connection profile and stores the whole profile list in the file data/ftp/cons
 * under the working directory. load reads a count followed by that many records, save writes the
 * same layout, and every string passes through transform in both directions. createDefault reads
 * the saved list to pick the lowest unused slot number and fills the fields from
 * MessageStrings2.values. copyWith returns a copy with the same slot but a different remote
 * directory.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Datenobjekt für die FTP-Datenzugänge.
 * 
 */
public class FtpProfile {

  private String host, port, username, password, remoteDir;
  private String label, notes;
  private int slot;

  public static FtpProfile createDefault() {
    return new FtpProfile(true);
  }

  /**
   * With false the fields stay null until load or copyWith fills them in.
   */
  private FtpProfile(boolean setDefaults) {
    if (setDefaults) {
      slot = 0;
      FtpProfile[] all = load();
      // Example: saved slots 0, 1 and 3 give slot 2, and an empty or unreadable file gives slot 0.
      while (!isSlotFree(all, slot)) {
        slot++;
      }
      label = MessageStrings2.values[13];
      host = MessageStrings2.values[14];
      port = MessageStrings2.values[15];
      username = MessageStrings2.values[16];
      password = "";
      remoteDir = MessageStrings2.values[17];
      notes = "";
    }
  }

  private boolean isSlotFree(FtpProfile[] all, int i) {
    for (int x = 0; x < all.length; x++) {
      if (all[x].slot == i)
        return false;
    }
    return true;
  }

  public static FtpProfile[] load() {
    FtpProfile vals[] = null;
    DataInputStream din = null;
    try {
      din = new DataInputStream(new FileInputStream(new File(new File("data", "ftp"), "cons")));
      int p = din.readInt();
      // A negative count is treated as zero, which gives an empty list.
      if (p < 0)
        p = 0;

      vals = new FtpProfile[p];
      for (int i = 0; i < p; i++) {
        vals[i] = new FtpProfile(false);
        vals[i].slot = din.readInt();
        vals[i].label = transform(din.readUTF());
        vals[i].host = transform(din.readUTF());
        vals[i].port = transform(din.readUTF());
        vals[i].username = transform(din.readUTF());
        vals[i].password = transform(din.readUTF());
        vals[i].remoteDir = transform(din.readUTF());
        vals[i].notes = transform(din.readUTF());
      }
      din.close();
    }
    catch (Exception ex) {
      // Any failure, such as a missing file or a truncated record, discards the records read so
      // far and yields an empty array, so load never returns null.
      vals = new FtpProfile[0];
    }
    return vals;
  }

  public static void save(FtpProfile vals[]) {
    DataOutputStream din = null;
    try {
      new File("data", "ftp").mkdirs();
      // false replaces the existing file instead of appending to it, so the file holds exactly the
      // array passed in.
      din = new DataOutputStream(
   new FileOutputStream(new File(new File("data", "ftp"), "cons"), false));
      // Records are written in the field order load reads them: slot, label, host, port, username,
      // password, remote directory, notes.
      int p = vals.length;
      din.writeInt(p);
      for (int i = 0; i < p; i++) {
        din.writeInt(vals[i].slot);
        din.writeUTF(transform(vals[i].label));
        din.writeUTF(transform(vals[i].host));
        din.writeUTF(transform(vals[i].port));
        din.writeUTF(transform(vals[i].username));
        din.writeUTF(transform(vals[i].password));
        din.writeUTF(transform(vals[i].remoteDir));
        din.writeUTF(transform(vals[i].notes));
      }
      din.close();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public FtpProfile copyWith(String remoteDir) {
    FtpProfile val = new FtpProfile(false);
    val.slot = slot;
    val.label = new String(label);
    val.host = new String(host);
    val.port = new String(port);
    val.username = new String(username);
    val.password = new String(password);
    val.notes = new String(notes);
    val.remoteDir = new String(remoteDir);
    return val;
  }

  /**
   * Replaces each byte of the string's default-charset encoding with 127 minus its value, so 65
   * becomes 62. Because 127 - (127 - b) equals b, the same method encodes on save and decodes on
   * load.
   */
  private static String transform(String s) {
    byte literal[] = s.getBytes();
    int ln = literal.length;
    byte blit[] = new byte[ln];

    for (int i = 0; i < ln; i++) {
      blit[i] = (byte) (127 - literal[i]);
    }
    return new String(blit);
  }

  public int getSlot() {
    return slot;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public void setHost(String c) {
    this.host = c;
  }

  public String getHost() {
    return this.host;
  }

  public void setPort(String c) {
    this.port = c;
  }

  public String getPort() {
    return this.port;
  }

  public void setUsername(String c) {
    this.username = c;
  }

  public String getUsername() {
    return this.username;
  }

  public void setPassword(String c) {
    this.password = c;
  }

  public String getPassword() {
    return this.password;
  }

  public void setRemoteDir(String c) {
    this.remoteDir = c;
  }

  public String getRemoteDir() {
    return this.remoteDir;
  }

  public void setNotes(String notes) {
    this.notes = notes;
  }

  public String getNotes() {
    return this.notes;
  }

  public String toString() {
    return label;
  }

}

// End of FtpProfile.java
