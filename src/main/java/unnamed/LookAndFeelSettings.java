/*
 * Holds eight theme colours and a font size, loads them from data/laf when constructed, saves them
 * back and installs them as an Alloy look and feel. The file is an object stream of nine ints in a
 * fixed order: the eight colours as RGB values, then the font size. The constructor and
 * saveSettings must keep that order in step. installLookAndFeel builds the theme from the current
 * fields and publishes each colour under a UIManager key, and refreshComponents then re-themes the
 * open windows and dialogs.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.CustomFontTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelSettings {
  public Color contrastColor;
  public Color standardColor;
  public Color arrowColor;
  public Color frameColor;
  public Color desktopColor;
  public Color selectionColor;
  public Color rolloverColor;
  public Color highlightColor;
  /**
   * The font size the theme is built with. It is set only in the constructor, so a change to
   * fontSizeSetting is used only after the settings are next loaded.
   */
  private int fontSize;
  /**
   * The font size that saveSettings stores.
   */
  public int fontSizeSetting;

  public LookAndFeelSettings()
  {
    // Any failure in this block, such as a missing file or one with fewer than eight colours, sets
    // both sizes to 9 and applies scheme 13. That scheme overwrites all eight colours, including
    // any read before the error.
    try {
      // A relative path, so the file is looked up under the working directory.
      ObjectInputStream stream = new ObjectInputStream(new FileInputStream(new File("data", "laf")));
      // new Color(int) treats the value as opaque RGB, so any alpha stored by getRGB is dropped.
      contrastColor = new Color(stream.readInt());
      standardColor = new Color(stream.readInt());
      arrowColor = new Color(stream.readInt());
      frameColor = new Color(stream.readInt());
      desktopColor = new Color(stream.readInt());
      selectionColor = new Color(stream.readInt());
      rolloverColor = new Color(stream.readInt());
      highlightColor = new Color(stream.readInt());

      // Fall back to the default font size if none is stored
      try { fontSize = fontSizeSetting = stream.readInt(); }
      catch (IOException e) {
        // Reached when the stream ends after the eight colours; the colours already read are kept
        // and only the size falls back to 9.
        fontSizeSetting = 9;
        fontSize = 9;
      }
      stream.close();
    }
    catch (Exception e) { fontSize = fontSizeSetting = 9; applyScheme((byte) 13); }
  }

  /**
   * Applies a predefined scheme.
   */
  public void applyScheme(byte laf)
  {
    // Only codes 13 to 16 set colours; any other code leaves every colour field as it was. This
    // method only sets fields, so installLookAndFeel must run afterwards for the scheme to show.
    switch (laf) {
	  case 13:
        contrastColor = new Color(151, 182, 224);
        standardColor = new Color(241, 240, 227);
        arrowColor = new Color(236, 234, 226);
        frameColor = new Color(90, 144, 218);
        desktopColor = new Color(164, 164, 158);
        selectionColor = new Color(96, 128, 172);
        rolloverColor = new Color(255, 207, 49);
        highlightColor = new Color(249, 224, 37);
        break;
      case 15:
        contrastColor = new Color(142, 202, 251);
        standardColor = new Color(245, 246, 247);
        arrowColor = new Color(245, 246, 247);
        frameColor = new Color(138, 194, 242);
        desktopColor = new Color(184, 196, 206);
        selectionColor = new Color(108, 170, 214);
        rolloverColor = new Color(121, 192, 255);
        highlightColor = new Color(178, 216, 255);
        break;
      case 16:
        contrastColor = new Color(180, 205, 140);
        standardColor = new Color(232, 232, 228);
        arrowColor = new Color(232, 232, 228);
        frameColor = new Color(144, 174, 96);
        desktopColor = new Color(146, 150, 144);
        selectionColor = new Color(100, 128, 64);
        rolloverColor = new Color(225, 152, 87);
        highlightColor = new Color(225, 226, 163);
        break;
      case 14:
        contrastColor = new Color(180, 190, 194);
        standardColor = new Color(238, 236, 232);
        arrowColor = new Color(238, 236, 232);
        frameColor = new Color(132, 144, 150);
        desktopColor = new Color(130, 138, 140);
        selectionColor = new Color(106, 114, 118);
        rolloverColor = new Color(234, 182, 70);
        highlightColor = new Color(250, 214, 138);
        break;
    }
  }

  public void saveSettings()
  {
    // Any exception, from opening the file to writing it, is swallowed, so callers get no sign of
    // a failed save.
    try {
      // Overwrites the file with the same nine ints, in the order the constructor reads them.
      // Storing fontSizeSetting rather than fontSize carries a changed size into the next load.
      ObjectOutputStream stream = new ObjectOutputStream(new FileOutputStream(new File("data", "laf")));
      stream.writeInt(contrastColor.getRGB());
      stream.writeInt(standardColor.getRGB());
      stream.writeInt(arrowColor.getRGB());
      stream.writeInt(frameColor.getRGB());
      stream.writeInt(desktopColor.getRGB());
      stream.writeInt(selectionColor.getRGB());
      stream.writeInt(rolloverColor.getRGB());
      stream.writeInt(highlightColor.getRGB());
      stream.writeInt(fontSizeSetting);
      stream.close();
    }
    catch (Exception e) {}
  }

  public void installLookAndFeel()
  {
    // Any exception is printed and not rethrown.
    try {
      // Font family names passed to the custom font theme; fontSize is used for both of its size
      // arguments.
      String[] fonts = { "SansSerif", "Tahoma", "Arial", "Verdana" };
      CustomFontTheme cft = new CustomFontTheme(fonts, fontSize, fontSize);
      // The eight colours go to the theme factory in the same order in which they are stored.
      AlloyTheme theme = CustomThemeFactory.createTheme(contrastColor, standardColor, arrowColor,
      			frameColor, desktopColor, selectionColor, rolloverColor, highlightColor, cft);
      // Setting the look and feel does not update existing components; refreshComponents handles
      // that.
      UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
      // Each colour is also stored under its own UIManager key so other code can read the raw
      // theme colours.
      UIManager.put("_contrast", contrastColor);
      UIManager.put("_standard", standardColor);
      UIManager.put("_arrow", arrowColor);
      UIManager.put("_frame", frameColor);
      UIManager.put("_desktop", desktopColor);
      UIManager.put("_selection", selectionColor);
      UIManager.put("_rollover", rolloverColor);
      UIManager.put("_highlight", highlightColor);
    }
    catch (Exception e) { e.printStackTrace(); }
  }

  /**
   * Updates the components to react to look and feel changes.
   */
  public void refreshComponents()
  {
    // Run this after installLookAndFeel: updateComponentTreeUI rebuilds the UI delegates of the
    // main window's tree from the current UIManager defaults.
    SwingUtilities.updateComponentTreeUI(AppSettings2.mainWindow);
    PublishDialog.refreshUi();
    SwingUtilities.updateComponentTreeUI(AppSettings2.eventBus);
    AppController.refreshLookAndFeel();
    ItemDialog.refreshUi();
    ThumbnailDialog.refreshUi();
    ItemEditorDialog.refreshUi();
    TextEditorDialog.refreshLookAndFeel();
    EditorDialog.refreshUI();
    ColorSchemeDialog.updateAllUI();
    EditorDialog2.refreshUI();
    OptionsDialog2.refreshLookAndFeel();
    PreviewFrame.refreshUi();
    PatternChooserDialog.updateLookAndFeel();
    OptionDialog.refreshLookAndFeel();
    ImageEditor.refreshInstance();
    // New shadow color
    AppSettings2.shadowColor = new Color(UIManager.getColor("controlDkShadow").getRed(),
    			UIManager.getColor("controlDkShadow").getGreen(),
				UIManager.getColor("controlDkShadow").getBlue(), 255);
    // The shadow colour set just above is an opaque copy of the look and feel's controlDkShadow,
    // so it must be computed after the new look and feel is installed.
    AppSettings2.menus.refreshLookAndFeel();
    DirectoryChooserDialog.updateUI();
    AppSettings2.colorScheme.refreshUi();
    FileChooserHolder.refreshUi();
    XppFileChooser.refreshChooser();
    FileChooser.refreshUI();
    ImageChooser.refreshUI();
    ItemListDialog.refreshAll();
    ColorPickerPopup.markLookAndFeelChanged();
    Selections.refreshLookAndFeel();
    ConnectDialog.refreshUi();
    IpAddressDialog.refreshLookAndFeel();
    ProgressDialog.refreshUI();
    // Requests a garbage collection after the UI delegates have been replaced; the JVM may ignore
    // the request.
    System.gc();
  }
}
