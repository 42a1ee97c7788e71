/*
 * Keeps application-wide static state: drag-and-drop data flavors, default flags, a pending
 * template and the current Registration. loadSettings builds a Registration, and its instance
 * initializer reads data/set at once; save writes the ten string fields back in the same order.
 * After a fixed header, each field is preceded by a block of random padding and stored
 * length-prefixed, with every byte XORed with 0xff. save also appends a footer that loading never
 * reads. Field order and count must match in the reader and in save.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JOptionPane;

public class AppSettings {
	public static boolean active = false;
	public static final DataFlavor colorFlavor = createFlavor("Color");
	public static final DataFlavor imageItemFlavor = createFlavor("ImageItem");
	public static final DataFlavor imagePathFlavor = createFlavor("ImagePath");
	public static boolean defaultEnabled = true;
	public static byte defaultMode = 0;
	// template placed by the next insert of kind 16
	public static Document2 pendingTemplate;
	public static Registration settings;

	private static DataFlavor createFlavor(String s) {
		return new DataFlavor(
				"application/x-java-jvm-local-objectref", s) {
			// Overrides DataFlavor.equals(DataFlavor), so two flavors match when their presentable
			// names are equal, whatever their other parameters; null gives false.
			public boolean equals(DataFlavor dataflavor) {
				if (dataflavor != null)
					return dataflavor.getHumanPresentableName().equals(
							getHumanPresentableName());
				else
					return false;
			}
		};
	}

	public static boolean isUnrestricted() {
		return !ConnectDialog.isConnected() && !IpAddressDialog.isConfigured();
	}

	public static boolean isHtmlPluginInstalled() {
		// With feature 01 on, the plugin counts as missing; otherwise the file must exist with
		// exactly this byte length, so a file of any other size also counts as missing.
		if (FeatureFlags.isFeature01())
			return false;
		File file = new File("plugins", "html.xpage_plugin");
		return file.exists() && file.length() == 2033626;
	}

	public static void loadSettings() {
		// Each call replaces the shared instance, rereading the file and dropping unsaved changes
		// made to the old one.
		settings = new Registration();
	}

	// the registration data kept in data/set
	public static class Registration {
			private final String header = "% XPAGE $ SET %     ";
			private final String footer = " % EOF %";
			public String name;
			public String server;
			public String login;
			public String password;
			public String folder;
			public String account;
			public String host;
			public String remotePath;
			public String token;
			public String mode;

			{
				// Fields start empty so that a missing file, a wrong header or a read error leaves
				// empty strings, never null.
				name = "";
				server = "";
				login = "";
				password = "";
				folder = "";
				account = "";
				host = "";
				remotePath = "";
				token = "";
				mode = "";
				try {
					DataInputStream datainputstream = new DataInputStream(
							new FileInputStream(new File("data", "set")));
					int i = header.length();
					byte abyte0[] = new byte[i];
					// read may return fewer bytes than asked, so the loop advances by each
					// returned count until the whole header is in.
					for (int j = 0; j < i; j += datainputstream.read(abyte0, j,
							i - j))
						;
					if (new String(abyte0).equals("% XPAGE $ SET %     ")) {
						skipPadding(datainputstream);
						name = readString(datainputstream);
						skipPadding(datainputstream);
						server = readString(datainputstream);
						skipPadding(datainputstream);
						login = readString(datainputstream);
						skipPadding(datainputstream);
						password = readString(datainputstream);
						skipPadding(datainputstream);
						folder = readString(datainputstream);
						skipPadding(datainputstream);
						account = readString(datainputstream);
						skipPadding(datainputstream);
						host = readString(datainputstream);
						skipPadding(datainputstream);
						remotePath = readString(datainputstream);
						skipPadding(datainputstream);
						token = readString(datainputstream);
						skipPadding(datainputstream);
						mode = readString(datainputstream);
						skipPadding(datainputstream);
					}
					datainputstream.close();
				} catch (Exception exception) {
					name = "";
					server = "";
					login = "";
					password = "";
					folder = "";
					account = "";
					host = "";
					remotePath = "";
					token = "";
					mode = "";
				}
			}

			/**
			 * Overwrites data/set; an error is only printed, so callers cannot tell whether the
			 * save worked.
			 */
			public void save() {
				try {
					DataOutputStream dataoutputstream = new DataOutputStream(
							new FileOutputStream(new File("data", "set")));
					dataoutputstream.write(header.getBytes());
					writePadding(dataoutputstream);
					writeString(dataoutputstream, name);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, server);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, login);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, password);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, folder);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, account);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, host);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, remotePath);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, token);
					writePadding(dataoutputstream);
					writeString(dataoutputstream, mode);
					writePadding(dataoutputstream);
					dataoutputstream.write(footer.getBytes());
					dataoutputstream.close();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

			// random-length filler of random doubles between the stored values
			private void writePadding(DataOutput dataoutput) throws IOException {
				// Writes a count from 0 to 1000 before that many doubles, so a count of 3 takes 8
				// + 3 * 8 = 32 bytes; skipPadding relies on the count coming first.
				long l = Math.round(Math.random() * 1000D);
				dataoutput.writeLong(l);
				for (long l1 = 0L; l1 < l; l1++)
					dataoutput.writeDouble(Math.random()
							* 1.7976931348623157E+308D);

			}

			private void skipPadding(DataInput datainput) throws IOException {
				long l = datainput.readLong();
				for (long l1 = 0L; l1 < l; l1++)
					datainput.readDouble();

			}

			// length-prefixed, each byte XOR 0xff
			private void writeString(DataOutput dataoutput, String s) throws IOException {
				byte abyte0[] = s.getBytes();
				dataoutput.writeInt(abyte0.length);
				// writeByte keeps the low eight bits, so byte 0x41 is stored as 0xBE and
				// readString XORs it back.
				for (int i = 0; i < abyte0.length; i++)
					dataoutput.writeByte(255 ^ abyte0[i]);

			}

			private String readString(DataInputStream datainputstream)
					throws IOException {
				int i = datainputstream.readInt();
				byte abyte0[] = new byte[i];
				for (int j = 0; j < i; j += datainputstream.read(abyte0, j, i
						- j))
					;
				for (int k = 0; k < i; k++)
					abyte0[k] = (byte) (255 ^ abyte0[k]);

				return new String(abyte0);
			}

			public boolean isValid() {
				// Valid only when the token passes isValidSerial and is also exactly equal to
				// mode.
				return Globals.imageLoader.isValidSerial(token) && token.equals(mode);
			}

			public boolean promptLicense(Component component) {
				String[] buttons = { LabelStrings.values[2], LabelStrings.values[3],LabelStrings.values[4]};
				int i = JOptionPane.showOptionDialog(component, FeatureFlags
						.isFeature11() ? LabelStrings.values[31].replaceAll("#",
						"Xpage Internet Studio") : LabelStrings.values[1],
						LabelStrings.values[0], 1, 2, null, buttons, buttons[0]);
				// The first button opens RegistrationDialog2 and returns true; the second opens
				// RegistrationDialog and returns true only if the registration is still not valid
				// afterwards; the third button or closing the dialog returns false.
				if (i == 0) {
					RegistrationDialog2.getInstance().show();
					return true;
				}
				if (i == 1) {
					RegistrationDialog.getInstance().show();
					return !isValid();
				}
				return false;
			}
	}
}
