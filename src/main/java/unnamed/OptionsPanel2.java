/*
 * Options module that arranges six settings panels into three tabs, two panels per tab. When
 * FeatureFlags.isFeature12 is false, an image on a white background is shown instead of the tabs.
 * Profile changes are passed on to the color and extra panels whether or not the tabs are visible.
 * The constructor ends by applying an empty profile state.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Verwalter für die Optionen
 */

public class OptionsPanel2 extends ComponentBase
{
   private JTabbedPane tabs;
   /**
    * Created in field initializers, so setProfiles can reach these panels even when the tabs are
    * not shown.
    */
   private PositionPanel toolbarPanel = new PositionPanel();
   private GeneralPanel generalPanel = new GeneralPanel();
   private SizePanel viewPanel = new SizePanel();
   private ControlRow fontPanel = new ControlRow();
   private AllotPanel colorPanel = new AllotPanel();
   private ExtraPanel extraPanel = new ExtraPanel();


   public OptionsPanel2()
   {
      super((byte) 6);

      JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
      panel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      panel1.add(toolbarPanel);
      panel1.add(generalPanel);

      JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
      panel2.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      panel2.add(viewPanel);
      panel2.add(fontPanel);

      JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 10));
      panel3.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
      panel3.add(colorPanel);
      panel3.add(extraPanel);

      tabs = new JTabbedPane();
      tabs.addTab(MenuStrings.strings[0], panel1);
      tabs.addTab(MenuStrings.strings[1], panel2);
      // The third tab takes its title from index 12 of MenuStrings, not index 2.
      tabs.addTab(MenuStrings.strings[12], panel3);

      setLayout(new BorderLayout());

      // Only this branch adds the tabs to the component.
      if (FeatureFlags.isFeature12()) {
         add(tabs, BorderLayout.CENTER);
      }
      else {
         // statt der Optionen nur ein Bild auf weißem Hintergrund

         JComponent p1 = new JPanel();
         p1.setBackground(Color.white);
         JComponent p2 = new JPanel();
         p2.setBackground(Color.white);
         JPanel panel = new JPanel();
         panel.setBackground(Color.white);

         panel.setLayout(new GridBagLayout());
         // The shared helper is reset before each add. GridBagLayout copies the constraints on
         // add, so each component keeps its own settings.
         AppSettings2.helper.setConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                                            GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0);
         panel.add(new JLabel(Globals.imageLoader.getIcon("prof_align.jpg")), AppSettings2.helper);
         AppSettings2.helper.setConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
         // Only p1 gets horizontal weight (1.0), and only p2 vertical weight (1.0). Together they
         // take up the spare space and hold the image at the top left.
         panel.add(p1, AppSettings2.helper);
         AppSettings2.helper.setConstraints(1, 2, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                                            GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0);
         panel.add(p2, AppSettings2.helper);

         add(new JScrollPane(panel), BorderLayout.CENTER);
      }

      // Starts with no profiles, with included false and relevant true.
      setProfiles(null, false, true);
   }

   public void release()
   {
   }

   public void update()
   {
   }

   /**
    * Anpassen an neue Profile
    */
   public void setProfiles(PropertyBag[] profiles, boolean included, boolean relevant)
   {
      // Only the color and extra panels depend on profiles.
      colorPanel.updateState(profiles, included, relevant);
      extraPanel.setProfiles(profiles, included, relevant);
   }
}
