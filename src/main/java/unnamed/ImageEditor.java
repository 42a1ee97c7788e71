/*
 * Loads a picture into an ARGB buffer, then lets the user draw on it with pen, line, rectangle and
 * ellipse tools, pick colours from it, select and crop, scale it, pass it through effect dialogs
 * and save it as JPEG. The image and its Graphics2D are a pair: whenever the image is replaced,
 * the old graphics is disposed, a new one is created, and stroke and colour are reapplied from the
 * spinners and the swatch. The inner canvas turns mouse input into changes to selectionRect,
 * startPoint and endPoint. Its paint method reads these same fields to draw XOR previews, and a
 * mouse release commits the shape into the image. The rulers receive the cursor position and the
 * selection.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MouseInputListener;
import javax.swing.filechooser.FileFilter;

/**
 * Receives colour changes from the swatch through ColorListener, menu clicks through
 * ActionListener, and changes from the pen-width and alpha spinners through ChangeListener.
 */
public class ImageEditor extends JFrame implements ColorListener, ActionListener, ChangeListener, IdConstants {
	/**
	 * Thickness in pixels of the row ruler, the column ruler and the corner panel, applied in
	 * resizeCanvas.
	 */
	public final int HEADER_SIZE=22;

	private static ImageEditor instance;
	private int maxWidth=10000;
	private int maxHeight=10000;

	/**
	 * Tool ids. Each ToolButton stores one, and a click copies it into currentTool. TOOL_ARROW is
	 * the starting tool and draws nothing on the image.
	 */
	private final byte TOOL_SELECT=0;
	private final byte TOOL_PEN=1;
	private final byte TOOL_LINE=2;
	private final byte TOOL_RECT=3;
	private final byte TOOL_ELLIPSE=4;
	private final byte TOOL_PICKER=5;
	private final byte TOOL_ARROW=6;

	private byte currentTool=TOOL_ARROW;
	private File currentFile=null;

	/**
	 * Draws into image. It is recreated every time image is replaced, and it is null until an
	 * image exists, which makes setPenColor and updateStroke do nothing.
	 */
	private Graphics2D graphics;
	private BufferedImage image;

	private int imageWidth=0;
	private int imageHeight=0;
	/**
	 * Opacity from alphaSpinner, between 1 and 255. setPenColor combines it with every pen colour.
	 */
	private int alpha=255;

	private JMenu imageMenu;
	private JMenu effectsMenu;
	private JMenu helpMenu;

	private JMenuItem pasteItem;
	private JMenuItem openItem;
	private JMenuItem saveItem;
	private JMenuItem saveAsItem;
	private JMenuItem closeItem;

	private JMenuItem filterItem;
	private JMenuItem brightnessItem;
	private JMenuItem cropItem;
	private JMenuItem scaleItem;

	private JMenuItem clearSelectionItem;
	private JMenuItem colorItem;
	private JMenuItem rotateItem;

	private ColorSwatchButton colorSwatch;
	private ToolButton arrowTool;
	private ToolButton maskTool;
	private ToolButton penTool;
	private ToolButton lineTool;
	private ToolButton rectTool;
	private ToolButton ellipseTool;
	private ToolButton pickerTool;
	private JSpinner penWidthSpinner;
	private JSpinner alphaSpinner;

	private JSpinner cornerRadiusSpinner;
	private JCheckBox filledBox;

	private BorderedPanel2 cornerPanel;
	private RulerPanel rowRuler;
	private Ruler columnRuler;
	private DrawingCanvas canvas;
	private JScrollPane scrollPane;

	private ImageSizeDialog selectionDialog;
	private ImageDialog imageConverter;
	private SizeDialog scaleDialog;
	private ColorAdjustDialog2 filterDialog;
	private ColorReplaceDialog brightnessDialog;
	private ColorAdjustDialog colorDialog;
	private ImageHsbDialog rotateDialog;
	private ImagePreviewDialog imageSaver;

	/**
	 * Image-space rectangle, since the canvas starts at the image origin. It holds the crop
	 * selection and also the live bounds of a rectangle or ellipse being dragged. Empty means
	 * nothing is selected.
	 */
	private Rectangle selectionRect;
	/**
	 * startPoint is the anchor of a press. endPoint is the latest pointer position, used for the
	 * line preview and as the previous point of a pen stroke.
	 */
	private Point startPoint;
	private Point endPoint;

	private JFileChooser saveChooser;
	private JFileChooser openChooser;
	
	/**
	 * Creates the frame on the first call and returns the same frame afterwards.
	 */
	public static ImageEditor getInstance () {
		if (instance==null) instance=new ImageEditor();
		return instance;
	}

	public static void refreshInstance () {
		if (instance!=null) instance.refreshLookAndFeel();
	}
	
	/**
	 * Builds the menus, toolbar, option controls, the scroll pane with its rulers, the dialogs and
	 * the file choosers. The frame holds no image until openImage is called.
	 */
	public ImageEditor () {
		super("");
		setIconImage(Globals.imageLoader.loadImage("images.gif"));

		cornerPanel=new BorderedPanel2(this);
		rowRuler=new RulerPanel(this);
		columnRuler=new Ruler(this);

		JMenu fileMenu;
		fileMenu=new JMenu(StringTable4.values[1]);
		fileMenu.add(pasteItem=createMenuItem((byte)35));
		fileMenu.add(openItem=createMenuItem((byte)36));
		fileMenu.add(saveItem=createMenuItem((byte)5));
		fileMenu.add(saveAsItem=createMenuItem((byte)37));
		fileMenu.addSeparator();
		fileMenu.add(closeItem=createMenuItem((byte)6));
		imageMenu=new JMenu(StringTable4.values[2]);
		imageMenu.add(filterItem=createMenuItem((byte)7));
		imageMenu.add(brightnessItem=createMenuItem((byte)42));
		imageMenu.addSeparator();
		imageMenu.add(cropItem=createMenuItem((byte)8));
		imageMenu.add(scaleItem=createMenuItem((byte)9));
		effectsMenu=new JMenu(StringTable4.values[3]);
		effectsMenu.add(colorItem=createMenuItem((byte)11));
		effectsMenu.add(rotateItem=createMenuItem((byte)12));
		helpMenu=new JMenu(StringTable4.values[4]);
		helpMenu.add(clearSelectionItem=createMenuItem((byte)10));

		JMenuBar menuBar=new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(imageMenu);
		menuBar.add(effectsMenu);
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		canvas=new DrawingCanvas();
		// Both scrollbars are always shown, so the viewport size does not change as the image size
		// changes.
		scrollPane=new JScrollPane(canvas,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setColumnHeaderView(columnRuler);
		scrollPane.setRowHeaderView(rowRuler);
		scrollPane.setCorner(JScrollPane.UPPER_LEFT_CORNER,cornerPanel);

		colorSwatch=new ColorSwatchButton(this);

		ButtonGroup group=new ButtonGroup();
		JToolBar toolBar=new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setRollover(true);
		toolBar.add(arrowTool=new ToolButton("arrow.gif",TOOL_ARROW,group));
		toolBar.add(maskTool=new ToolButton("ie_mask.gif",TOOL_SELECT,group));
		toolBar.add(penTool=new ToolButton("ie_pen.gif",TOOL_PEN,group));
		toolBar.add(lineTool=new ToolButton("ie_line.gif",TOOL_LINE,group));
		toolBar.add(rectTool=new ToolButton("ie_rect.gif",TOOL_RECT,group));
		toolBar.add(ellipseTool=new ToolButton("ie_ellipse.gif",TOOL_ELLIPSE,group));
		toolBar.addSeparator();
		toolBar.add(pickerTool=new ToolButton("pipette.gif",TOOL_PICKER,group));
		toolBar.add(colorSwatch);
		// Selected to match the starting value of currentTool.
		arrowTool.setSelected(true);

		// Pen width runs from 1 to 100. A change reaches updateStroke through stateChanged.
		penWidthSpinner=new JSpinner(new SpinnerNumberModel(1,1,100,1));
		penWidthSpinner.addChangeListener(this);

		// The minimum of 1 keeps the pen colour from becoming fully transparent.
		alphaSpinner=new JSpinner(new SpinnerNumberModel(255,1,255,1));
		alphaSpinner.addChangeListener(this);
	
		// Has no listener. mouseReleased reads its value when a rectangle is committed.
		cornerRadiusSpinner=new JSpinner(new SpinnerNumberModel(1,1,1000,1));

		filledBox=new JCheckBox(StringTable4.values[14]);

		JPanel optionsPanel=new JPanel(new GridBagLayout());
		// One shared constraints object is reset before each add. GridBagLayout copies the
		// constraints when a component is added, so reusing the object does not change earlier
		// cells.
		AppSettings2.helper.setConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,10),0,0);
		optionsPanel.add(filledBox,AppSettings2.helper);
		AppSettings2.helper.setConstraints(2,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,10,1,5),0,0);
		optionsPanel.add(new JLabel(StringTable4.values[13]),AppSettings2.helper);
		AppSettings2.helper.setConstraints(3,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		optionsPanel.add(penWidthSpinner,AppSettings2.helper);
		AppSettings2.helper.setConstraints(4,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,10,1,5),0,0);
		optionsPanel.add(new JLabel(StringTable4.values[15]),AppSettings2.helper);
		AppSettings2.helper.setConstraints(5,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		optionsPanel.add(alphaSpinner,AppSettings2.helper);

		AppSettings2.helper.setConstraints(6,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,10,1,5),0,0);
		optionsPanel.add(new JLabel(StringTable4.values[46]),AppSettings2.helper);
		AppSettings2.helper.setConstraints(7,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		optionsPanel.add(cornerRadiusSpinner,AppSettings2.helper);

		// The empty panel in column 8 has weightx 1.0 and takes all extra width, which keeps the
		// controls packed to the left.
		AppSettings2.helper.setConstraints(8,1,1,1,1.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0);
		optionsPanel.add(new JPanel(),AppSettings2.helper);

		JPanel toolPanel=new JPanel(new BorderLayout());
		toolPanel.add(toolBar,BorderLayout.NORTH);
		toolPanel.add(optionsPanel,BorderLayout.CENTER);

		JPanel contentPanel=new JPanel(new BorderLayout());
		contentPanel.add(scrollPane,BorderLayout.CENTER);
		contentPanel.add(toolPanel,BorderLayout.NORTH);
		setContentPane(contentPanel);
		setSize(500,400);
		setLocationRelativeTo(AppSettings2.mainWindow);

		selectionRect=new Rectangle();
		startPoint=new Point();
		endPoint=new Point();

		selectionDialog=new ImageSizeDialog(this);
		imageConverter=new ImageDialog(AppSettings2.mainWindow);
		scaleDialog=new SizeDialog(this);
		filterDialog=new ColorAdjustDialog2(this);
		brightnessDialog=new ColorReplaceDialog(this);
		colorDialog=new ColorAdjustDialog(this);
		rotateDialog=new ImageHsbDialog(this);
		imageSaver=new ImagePreviewDialog(this);

		// Lists only directories and files ending in .jpg or .jpeg, in any letter case. saveFile
		// appends .jpg to any other name.
		saveChooser=new JFileChooser();
		saveChooser.setFileFilter(new FileFilter() {
			public String getDescription () {
				return "JPGs";
			}
			public boolean accept (File f) {
				if (f.isDirectory()) return true;
				String s=f.getName().toLowerCase();
				return s.endsWith(".jpg")||s.endsWith(".jpeg");
			}
		});
		saveChooser.setAcceptAllFileFilterUsed(false);

		// Accepts JPEG, GIF and PNG names in any letter case. Non-JPEG files are then passed to
		// the conversion dialog in openImage.
		openChooser=new JFileChooser();
		openChooser.setFileFilter(new FileFilter() {
			public String getDescription () {
				return "Pictures";
			}
			public boolean accept (File f) {
				if (f.isDirectory()) return true;
				String s=f.getName().toLowerCase();
				return s.endsWith(".jpg")||s.endsWith(".jpeg")||s.endsWith(".gif")||s.endsWith(".png");
			}
		});
		openChooser.setAcceptAllFileFilterUsed(false);
	}

	/**
	 * Labels the item from StringTable4 by key and registers this frame, so actionPerformed tells
	 * items apart by event source.
	 */
	private JMenuItem createMenuItem (byte key) {
		JMenuItem item=new JMenuItem(StringTable4.values[key]);
		item.addActionListener(this);
		return item;
	}

	/**
	 * True only after a JPEG was opened from an existing path, or after a save was accepted.
	 */
	private boolean hasFile () {
		return currentFile!=null;
	}

	/**
	 * Takes either a ready Image or a path to load. A pasted image (path null) is copied straight
	 * in and has no file. A JPEG path is copied in, and the path becomes the current file. For any
	 * other extension, such as "a.PNG", the image goes through imageConverter; on acceptance the
	 * path is dropped, so Save later asks for a name.
	 */
	public void openImage (Image source, String path) {
		// Resets everything first, so a failed load leaves an empty editor with editing controls
		// disabled.
		if (image!=null) image.flush();
		selectionRect.setBounds(0,0,0,0);
		image=null;
		currentFile=null;
		imageWidth=imageHeight=0;

		// MediaTracker blocks until the toolkit image is fully loaded, so its size is known. On a
		// load error both source and path are cleared, and the frame opens empty. An interrupted
		// wait is ignored.
		if (source==null&&path!=null) {
			source=getToolkit().createImage(path);
			MediaTracker tracker=new MediaTracker(this);
			tracker.addImage(source,0);
			try {
				tracker.waitForID(0);
			}catch (InterruptedException err) {}
			if (tracker.isErrorID(0)) { source=null; path=null; }
		}

		boolean ok=true;

		if (source!=null) {
			// files other than JPEGs go through the conversion dialog
			boolean needsConversion=false;
			if (path!=null) {
				String lowerPath=path.toLowerCase();
				needsConversion=!(lowerPath.endsWith(".jpg")||lowerPath.endsWith(".jpeg"));
			}
			if (needsConversion) {
				imageConverter.setImage(source);
				if (imageConverter.isAccepted()) {
					path=null;
					image=imageConverter.renderImage();
					if (graphics!=null) graphics.dispose();
					graphics=image.createGraphics();
					imageWidth=image.getWidth();
					imageHeight=image.getHeight();
				}else {
					// When conversion is rejected, ok stays false: the frame is not shown or made
					// visible, the tools are reset and the canvas shrinks to 0×0.
					ok=false;
					if (graphics!=null) graphics.dispose();
					graphics=null;
					currentTool=TOOL_ARROW;
					arrowTool.setSelected(true);
					updateEnabledState();
					resizeCanvas(imageWidth,imageHeight);
				}
			}else {
				imageWidth=source.getWidth(null);
				imageHeight=source.getHeight(null);
				// Copies into a TYPE_INT_ARGB buffer, so getRGB and drawing work on the same kind
				// of image whatever the source was.
				image=new BufferedImage(imageWidth,imageHeight,BufferedImage.TYPE_INT_ARGB);
				if (graphics!=null) graphics.dispose();
				graphics=image.createGraphics();
				graphics.drawImage(source,0,0,imageWidth,imageHeight,null);
			}	
		}

		if (ok) {
			// currentFile is set only when a path survived the steps above and the file exists on
			// disk.
			if (path!=null) {
				currentFile=new File(path);
				if (!currentFile.exists()) currentFile=null;
			}
			updateEnabledState();
			// A fresh Graphics2D has default colour and stroke, so the swatch colour, alpha and
			// pen width are applied again.
			setPenColor(colorSwatch.getBackground());
			updateStroke();
	
			currentTool=TOOL_ARROW;
			arrowTool.setSelected(true);
	
			resizeCanvas(imageWidth,imageHeight);
	
			setVisible(true);
			// nudge the frame size to force a new layout
			setSize(getWidth()+1,getHeight()+1);
			setSize(getWidth()-1,getHeight()-1);
		}
	}

	/**
	 * The title is a table string, " - ", then the file name or a placeholder. Editing controls
	 * are enabled only while an image exists; open, paste, close and the arrow tool are left as
	 * they are.
	 */
	private void updateEnabledState () {
		StringBuffer buffer=new StringBuffer(StringTable4.values[0]);
		buffer.append(" - ");
		if (currentFile!=null) buffer.append(currentFile.getName());
		else buffer.append(Strings3.values[1]);
		setTitle(buffer.toString());

		boolean enable=image!=null;
		saveItem.setEnabled(enable);
		saveAsItem.setEnabled(enable);
		imageMenu.setEnabled(enable);
		effectsMenu.setEnabled(enable);
		helpMenu.setEnabled(enable);
		maskTool.setEnabled(enable);
		penTool.setEnabled(enable);
		lineTool.setEnabled(enable);
		rectTool.setEnabled(enable);
		ellipseTool.setEnabled(enable);
		pickerTool.setEnabled(enable);
		filledBox.setEnabled(enable);
		penWidthSpinner.setEnabled(enable);
		alphaSpinner.setEnabled(enable);
		colorSwatch.setEnabled(enable);
		cornerRadiusSpinner.setEnabled(enable);
	}

	/**
	 * The canvas is sized exactly to the image. Each ruler's length is the larger of the frame
	 * size and the image size, so it also covers a viewport wider than a small image. For a
	 * 300×200 image in a 500×400 frame, the row ruler is 22×400 and the column ruler is 500×22.
	 */
	private void resizeCanvas (int width, int height) {
		canvas.setPreferredSize(new Dimension(width,height));
		canvas.setSize(width,height);
		int availHeight=Math.max(getHeight(),height);
		int availWidth=Math.max(getWidth(),width);
		
		cornerPanel.setPreferredSize(new Dimension(HEADER_SIZE,HEADER_SIZE));
		rowRuler.setPreferredSize(new Dimension(HEADER_SIZE,availHeight));
		columnRuler.setPreferredSize(new Dimension(availWidth,HEADER_SIZE));

		scrollPane.revalidate();
		scrollPane.getColumnHeader().revalidate();
		scrollPane.getRowHeader().revalidate();
		canvas.repaint();
	}

	/**
	 * The swatch's new colour is applied with the current alpha, not the colour's own alpha.
	 */
	public void colorChanged (Color color, Object source) {
		setPenColor(color);
	}

	public void actionPerformed (ActionEvent event) {
		if (event.getSource().equals(pasteItem)) {
			selectionDialog.showDialog();
			// A confirmed paste opens the dialog's image with no path, so no conversion is done
			// and no file is attached.
			if (selectionDialog.isConfirmed()) openImage(selectionDialog.createImage(),null);
		}else if (event.getSource().equals(openItem)) {
			if (openChooser.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
				openImage((Image)null,openChooser.getSelectedFile().getPath());
			}
		}else if (event.getSource().equals(saveItem)) {
			// When FeatureFlags.isFeature01() is true, DemoNotice.showDemoNoticeFor runs instead
			// of any save.
			if (FeatureFlags.isFeature01()) DemoNotice.showDemoNoticeFor(this);
			else {
				// A known file is saved with confirmed set to true, which skips the overwrite
				// prompt. Otherwise the save chooser supplies a name.
				if (hasFile()) saveFile(currentFile,true);
				else {
					if (saveChooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
						saveFile(saveChooser.getSelectedFile(),false);
					}
				}
			}
		}else if (event.getSource().equals(saveAsItem)) {
			if (FeatureFlags.isFeature01()) DemoNotice.showDemoNoticeFor(this);
			else {
				if (saveChooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION) {
					saveFile(saveChooser.getSelectedFile(),false);
				}
			}
		}else if (event.getSource().equals(closeItem)) {
			setVisible(false);
		}else if (event.getSource().equals(filterItem)) {
			applyEffect(filterDialog);
		}else if (event.getSource().equals(brightnessItem)) {
			applyEffect(brightnessDialog);
		}else if (event.getSource().equals(colorItem)) {
			applyEffect(colorDialog);
		}else if (event.getSource().equals(rotateItem)) {
			applyEffect(rotateDialog);
		}else if (event.getSource().equals(cropItem)) {
			// getSubimage needs the rectangle inside the image. The select tool's drag clamps it
			// to imageWidth and imageHeight. The resulting subimage shares its pixel data with the
			// previous image.
			if (!selectionRect.isEmpty()) {
				image=image.getSubimage(selectionRect.x,selectionRect.y,selectionRect.width,selectionRect.height);
				if (graphics!=null) graphics.dispose();
				graphics=image.createGraphics();
				updateStroke();
				setPenColor(colorSwatch.getBackground());
				imageWidth=image.getWidth();
				imageHeight=image.getHeight();
				// The selection is cleared because its coordinates referred to the uncropped
				// image.
				selectionRect.setBounds(0,0,0,0);
				resizeCanvas(imageWidth,imageHeight);
				setSize(getWidth()+1,getHeight()+1);
				setSize(getWidth()-1,getHeight()-1);
			}
		}else if (event.getSource().equals(scaleItem)) {
			// getScaledInstance returns an image that is produced asynchronously. The tracker
			// waits until it is complete before it is drawn into a new ARGB buffer. A failure
			// while waiting is printed, and the code continues.
			scaleDialog.open(imageWidth,imageHeight);
			if (scaleDialog.isConfirmed()) {
				Dimension dim=scaleDialog.getSelectedSize();
				imageWidth=dim.width;
				imageHeight=dim.height;
				Image scaledImage=image.getScaledInstance(imageWidth,imageHeight,Image.SCALE_SMOOTH);
				try {
					MediaTracker tracker=new MediaTracker(this);
					tracker.addImage(scaledImage,0);
					tracker.waitForID(0);
					tracker.removeImage(scaledImage,0);
				}catch (Exception err) {
					err.printStackTrace();
				}
				image=new BufferedImage(imageWidth,imageHeight,BufferedImage.TYPE_INT_ARGB);
				if (graphics!=null) graphics.dispose();
				graphics=image.createGraphics();
				graphics.drawImage(scaledImage,0,0,null);
				setPenColor(colorSwatch.getBackground());
				updateStroke();
				selectionRect.setBounds(0,0,0,0);
				resizeCanvas(imageWidth,imageHeight);
				setSize(getWidth()+1,getHeight()+1);
				setSize(getWidth()-1,getHeight()-1);
			}
		}else if (event.getSource().equals(clearSelectionItem)) {
			// Only empties the rectangle and repaints. The rulers are not sent a new selection
			// here.
			selectionRect.setBounds(0,0,0,0);
			canvas.repaint();
		}
	}

	/**
	 * A name without a JPEG extension gets .jpg added, so "photo.png" becomes "photo.png.jpg". The
	 * image and file then go to imageSaver. Only if it reports acceptance does the file become
	 * current, the title change, and AppSettings2.styles and Session.documents (when present) get
	 * notified.
	 */
	private void saveFile (File file, boolean confirmed) {
		String fileName=file.getPath().toLowerCase();
		if (!(fileName.endsWith(".jpg")||fileName.endsWith(".jpeg"))) {
			fileName=file.getPath()+".jpg";
			file=new File(fileName);
		}
		// Saving over the file that is already open skips the question. An existing file gets an
		// overwrite prompt, and only YES goes ahead; closing the prompt does not save.
		boolean ok=(!file.exists()||confirmed)||JOptionPane.showConfirmDialog(this,DemoNotice.messages[3].replaceAll("#",file.getName()),DemoNotice.titles[3],JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION;
		if (!ok) return;
		imageSaver.showPreview(image,file);
		if (imageSaver.isAccepted()) {
			currentFile=file;
			updateEnabledState();
			AppSettings2.styles.showFile(currentFile);
			if (Session.documents!=null) Session.documents.fileChanged(currentFile);
		}
	}

	/**
	 * The effect dialog receives the image and its size. Only when it reports isDirty is its image
	 * adopted, and the graphics rebuilt with the current stroke and colour. Otherwise the image is
	 * left unchanged.
	 */
	private void applyEffect (ImageSurface effect) {
		effect.setImage2(image,imageWidth,imageHeight);
		if (effect.isDirty()) {
			image=effect.getImage();
			if (graphics!=null) graphics.dispose();
			graphics=image.createGraphics();
			updateStroke();
			setPenColor(colorSwatch.getBackground());
			canvas.repaint();
		}
	}

	/**
	 * The alpha spinner rebuilds the pen colour. Any other source, which in this frame is the
	 * pen-width spinner, rebuilds the stroke.
	 */
	public void stateChanged (ChangeEvent event) {
		if (event.getSource().equals(alphaSpinner)) {
			alpha=((Integer)alphaSpinner.getValue()).intValue();
			setPenColor(colorSwatch.getBackground());
		}else updateStroke();
	}

	/**
	 * Keeps the red, green and blue channels and replaces the alpha with the alpha field. For
	 * example, alpha 128 with pure red gives a half-transparent red pen.
	 */
	private void setPenColor (Color color) {
		if (graphics!=null) graphics.setColor(new Color(color.getRed(),color.getGreen(),color.getBlue(),alpha));
	}

	/**
	 * Round caps and joins make consecutive pen segments meet smoothly at any width.
	 */
	private void updateStroke () {
		if (graphics!=null) {
			int width=((Integer)penWidthSpinner.getValue()).intValue();
			graphics.setStroke(new BasicStroke(width,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		}
	}

	/**
	 * Toggle button in a shared ButtonGroup, so only one tool is selected at a time. Its icon
	 * comes from Globals.imageLoader.
	 */
	private class ToolButton extends JToggleButton implements ActionListener {
	
		private byte mode;

		public ToolButton (String icon, byte mode, ButtonGroup group) {
			super(Globals.imageLoader.getIcon(icon));
			this.mode=mode;
			addActionListener(this);
			group.add(this);
		}

		public void actionPerformed (ActionEvent event) {
			currentTool=mode;
		}
	}

	/**
	 * Dialogs are separate windows that the frame's component tree does not include, so each one
	 * is updated on its own. The null checks cover a call made before the constructor has created
	 * them.
	 */
	public void refreshLookAndFeel () {
		SwingUtilities.updateComponentTreeUI(this);
		if (scaleDialog!=null) SwingUtilities.updateComponentTreeUI(scaleDialog);
		if (filterDialog!=null) SwingUtilities.updateComponentTreeUI(filterDialog);
		if (colorDialog!=null) SwingUtilities.updateComponentTreeUI(colorDialog);
		if (rotateDialog!=null) SwingUtilities.updateComponentTreeUI(rotateDialog);
		if (imageSaver!=null) SwingUtilities.updateComponentTreeUI(imageSaver);
		if (imageConverter!=null) SwingUtilities.updateComponentTreeUI(imageConverter);
		if (selectionDialog!=null) SwingUtilities.updateComponentTreeUI(selectionDialog);
		if (brightnessDialog!=null) SwingUtilities.updateComponentTreeUI(brightnessDialog);
	}
	
	/**
	 * Shows the image at the origin and turns mouse input into selections, previews and strokes
	 * drawn into the image through the shared graphics.
	 */
	private class DrawingCanvas extends JComponent implements MouseInputListener {
	
		private boolean pressed=false;

		public DrawingCanvas () {
			super();
			addMouseListener(this);
			addMouseMotionListener(this);
		}

		/**
		 * After the image, previews are drawn in XOR mode against white, which keeps them visible
		 * on any colours. Outlines use width-1 and height-1 so they stay inside the rectangle. The
		 * dark gray lines mark the right and bottom image edges and are also drawn in XOR mode.
		 */
		public void paint (Graphics g) {
			Graphics2D g2=(Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_SPEED);
			if (image!=null) g2.drawImage(image,0,0,this);
			g2.setXORMode(Color.white);
			if (currentTool==TOOL_LINE) {
				g2.drawLine(endPoint.x,endPoint.y,startPoint.x,startPoint.y);
			}else if (!selectionRect.isEmpty()) {
				if (currentTool==TOOL_ELLIPSE) {
					g2.drawOval(selectionRect.x,selectionRect.y,selectionRect.width-1,selectionRect.height-1);
				}else g2.drawRect(selectionRect.x,selectionRect.y,selectionRect.width-1,selectionRect.height-1);
			}
			g2.setColor(Color.darkGray);
			g2.drawLine(imageWidth,0,imageWidth,imageHeight);
			g2.drawLine(0,imageHeight,imageWidth,imageHeight);
		}

		/**
		 * The picker reads one pixel. Select, rectangle, ellipse and line set an anchor. The pen
		 * puts down a first dot.
		 */
		public void mousePressed (MouseEvent event) {
			if (currentTool==TOOL_PICKER) {
				// The single-int Color constructor drops the alpha byte, so a picked colour is
				// opaque and the alpha spinner still controls transparency. A click outside the
				// image picks nothing.
				if (event.getX()<imageWidth&&event.getY()<imageHeight) {
					Color c=new Color(image.getRGB(event.getX(),event.getY()));
					colorSwatch.setBackground(c);
					setPenColor(c);
				}
			}else {
				// A selection can only start inside the image or on its edge. Shape tools can
				// start anywhere on the canvas.
				if ((currentTool==TOOL_SELECT&&(event.getX()<=imageWidth&&event.getY()<=imageHeight))||currentTool==TOOL_ELLIPSE||currentTool==TOOL_RECT||currentTool==TOOL_LINE) {
					pressed=true;
					startPoint.move(event.getX(),event.getY());
					endPoint.move(event.getX(),event.getY());
					selectionRect.setBounds(startPoint.x,startPoint.y,0,0);
					repaint();
				}else {
					// For the pen, arrow, and a select outside the image, endPoint is recorded as
					// the start of the next pen segment.
					endPoint.move(event.getX(),event.getY());
					if (currentTool==TOOL_PEN) {
						graphics.drawLine(event.getX(),event.getY(),event.getX(),event.getY());
						repaint();
					}
				}
			}
		}

		/**
		 * Rectangles and ellipses are committed with the full width and height of selectionRect,
		 * using the corner radius as both arc sizes and the filled box to choose fill or outline.
		 * The rectangle is then cleared. A select leaves selectionRect in place for Crop.
		 */
		public void mouseReleased (MouseEvent event) {
			if (currentTool!=TOOL_PICKER) {
				if (currentTool==TOOL_RECT||currentTool==TOOL_ELLIPSE) {
					if (currentTool==TOOL_RECT) {
						int radius=((Integer)cornerRadiusSpinner.getValue()).intValue();
						if (filledBox.isSelected()) {
							if (radius>0) graphics.fillRoundRect(selectionRect.x,selectionRect.y,selectionRect.width,selectionRect.height,radius,radius);
							else graphics.fillRect(selectionRect.x,selectionRect.y,selectionRect.width,selectionRect.height);
						}else {
							if (radius>0) graphics.drawRoundRect(selectionRect.x,selectionRect.y,selectionRect.width,selectionRect.height,radius,radius);
							else graphics.drawRect(selectionRect.x,selectionRect.y,selectionRect.width,selectionRect.height);
						}
					}else if (currentTool==TOOL_ELLIPSE) {
						if (filledBox.isSelected()) {
							graphics.fillOval(selectionRect.x,selectionRect.y,selectionRect.width,selectionRect.height);
						}else graphics.drawOval(selectionRect.x,selectionRect.y,selectionRect.width,selectionRect.height);
					}
					selectionRect.setBounds(0,0,0,0);
				}else if (currentTool==TOOL_LINE) {
					// Commits the previewed line, then resets both points to the origin.
					graphics.drawLine(endPoint.x,endPoint.y,startPoint.x,startPoint.y);
					endPoint.move(0,0);
					startPoint.move(0,0);
				}
				pressed=false;
				validate();
				repaint();
			}
		}

		/**
		 * Both rulers follow the pointer position.
		 */
		public void mouseMoved (MouseEvent event) {
			columnRuler.setOrigin(event.getX());
			rowRuler.setOrigin(event.getY());
		}

		/**
		 * Every drag restarts the rectangle at the anchor, and Rectangle.add grows it to cover the
		 * pointer, so dragging up and left still gives a positive size. From (50,40) to (20,10)
		 * the result is x=20, y=10, 30×30. For selection, with an image 100 wide, an anchor at
		 * x=80 and a drag to x=130, the width of 50 is clamped to 20.
		 */
		public void mouseDragged (MouseEvent event) {
			selectionRect.setBounds(startPoint.x,startPoint.y,0,0);
			if (((currentTool==TOOL_SELECT)||currentTool==TOOL_ELLIPSE||currentTool==TOOL_RECT)&&pressed) {
				if (currentTool==TOOL_SELECT) {
					selectionRect.add(Math.max(0,event.getX()),Math.max(0,event.getY()));
					if (selectionRect.x+selectionRect.width>imageWidth) selectionRect.width=imageWidth-selectionRect.x;
					if (selectionRect.y+selectionRect.height>imageHeight) selectionRect.height=imageHeight-selectionRect.y;
				}else selectionRect.add(event.getX(),event.getY());
				// Shift or Ctrl makes the rectangle square using its larger side. A selection is
				// clamped again afterwards, so it stays inside the image.
				if (event.isShiftDown()||event.isControlDown()) {
					int size=Math.max(selectionRect.width,selectionRect.height);
					selectionRect.width=size;
					selectionRect.height=size;
					if (currentTool==TOOL_SELECT) {
						if (selectionRect.x+selectionRect.width>imageWidth) selectionRect.width=imageWidth-selectionRect.x;
						if (selectionRect.y+selectionRect.height>imageHeight) selectionRect.height=imageHeight-selectionRect.y;
					}
				}
				columnRuler.setSelection(selectionRect);
				rowRuler.setSelection(selectionRect);
				repaint();
			}else if (currentTool==TOOL_LINE&&pressed) {
				endPoint.move(event.getX(),event.getY());
				repaint();
			}else if (currentTool==TOOL_PEN&&event.getX()<imageWidth&&event.getY()<imageHeight) {
				graphics.drawLine(event.getX(),event.getY(),endPoint.x,endPoint.y);
				repaint();
				endPoint.move(event.getX(),event.getY());
			}
			// Keeps the selection in view. For tools that do not build a rectangle, it is a 0×0
			// rectangle at the anchor.
			scrollPane.getViewport().scrollRectToVisible(selectionRect);
		}

		public void mouseClicked (MouseEvent event) {}

		/**
		 * The cursor is chosen only when the pointer enters the canvas, so a tool change takes
		 * effect on the next entry.
		 */
		public void mouseEntered (MouseEvent event) {
			setCursor((currentTool==TOOL_PICKER)?Cursors.getPipetteCursor():Cursor.getPredefinedCursor((currentTool==TOOL_ARROW)?Cursor.DEFAULT_CURSOR:Cursor.CROSSHAIR_CURSOR));
		}

		public void mouseExited (MouseEvent event) {}
	}
}
