/*
 * Exports the current selection of the active page to a PDF whose page is exactly the size of the
 * selection bounds. export asks for a target file, adds ".pdf" if needed and confirms any
 * overwrite. startExport then stores the page and file in fields that run reads, on a background
 * thread. run sorts the selected elements, walks each element and its descendants through
 * exportNode, and draws each visible node into its own template, flipping coordinates from the
 * screen's top-left origin to the PDF's bottom-left origin. Collected form and annotation fields
 * are added last, and progress feedback and page refresh bracket the whole run.
 */
package unnamed;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFormField;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

public class PdfExporter extends FileFilter implements IdConstants, Runnable
{
  /**
   * Created lazily by getInstance, so the file chooser keeps its last folder between exports.
   */
  private static PdfExporter instance;
  
  private JFileChooser fileChooser;
  /**
   * Keyed collections that are emptied at the start of each export and written to the PDF as
   * annotations after all nodes are drawn.
   */
  private Hashtable formFields;
  private Hashtable annotationFields;
  
  private PageTree source;
  private File outputFile;
  
  public static PdfExporter getInstance()
  {
    if(instance == null)
      instance = new PdfExporter();
    return instance;
  }
  
  public PdfExporter()
  {
    fileChooser = new JFileChooser();
    fileChooser.setAcceptAllFileFilterUsed(false);
    // The exporter is its own filter, and the all-files filter is turned off, so the chooser lists
    // only folders and .pdf files.
    fileChooser.setFileFilter(this);
    
    formFields = new Hashtable();
    annotationFields = new Hashtable();
  }
  
  public void export()
  {
    formFields.clear();
    annotationFields.clear();
    
    // determine which page to export
    PageTree tree = Session.documents.getCurrentPageObject();
    
    // select an output file
    if(tree != null && fileChooser.showSaveDialog(AppSettings2.mainWindow) == JFileChooser.APPROVE_OPTION) 
    {
      File file = fileChooser.getSelectedFile();
      
      // choose an appropriate extension (if necessary)
      String name = file.getPath();
      // The check is case-sensitive: "report.PDF" does not end in ".pdf" and becomes
      // "report.PDF.pdf".
      if(!name.endsWith(".pdf"))
        file = new File(name + ".pdf");
      
      boolean approved = true;
      if(file != null)
      {
        // The prompt shows OK and Cancel; only OK continues the export, and closing the prompt
        // stops it.
        if(file.exists())
          approved = JOptionPane.showConfirmDialog(AppSettings2.mainWindow,
              DemoNotice.messages[3].replaceAll("#", file.getName()),
              DemoNotice.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION;
      }
      else
        approved = false;
      
      if(approved)
        startExport(tree, file, true);
    }
  }
  
  /**
   * source and outputFile are shared with run through fields, so they must be set before the
   * thread starts; a second export started during a running one would replace them.
   */
  private void startExport(PageTree tree, File file, boolean asyncronously)
  {
    source = tree;
    outputFile = file;
    
    if(asyncronously)
      new Thread(this).start();
    else
      run();
  }
  
  public void run()
  {AppSettings2.eventBus.startProgress("PDF", outputFile.getName(), "pdf.gif", true);
    
    // Cleared for the duration of the export and set back to true at the end, whether or not the
    // export fails, because the catch below does not rethrow.
    AppSettings2.debugMode = false;
    
    try
    {
      // compute output clip
      Rectangle selBounds = source.getSelectionBounds();
      // The page size equals the selection size and the Document margins are zero, so content
      // starts at the page edge.
      com.lowagie.text.Rectangle docSize = new com.lowagie.text.Rectangle(selBounds.width, selBounds.height);
      docSize.setBorder(0);
      docSize.setBorderWidth(0);
      
      Document document = new Document(docSize, 0, 0, 0, 0);
      PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(outputFile));
      
      document.open();
      
      // order selection top-down
      ItemList2 selection = Session.selectionManager.getItems();
      ElementList3 list = new ElementList3(selection.size());
      list.addAll(selection.getWidgets());
      list.sortDescending();
      
      // all exported content is positioned relative to a common parent
      PropertyBag top = list.get(0).getParent();
      if(top == null)
        top = source.getProject().settings;
      
      // for each selected element
      for(int i = 0; i < list.size(); i++)
      {
        exportNode(list.get(i), source, top, writer, selBounds);
      }
      
      // finished composing the PDF
      Enumeration e = formFields.keys();
      // Fields are added only after all content has been drawn, and before the document is closed.
      while(e.hasMoreElements())
        writer.addAnnotation((PdfFormField)formFields.get(e.nextElement()));
      
      e = annotationFields.keys();
      while(e.hasMoreElements())
        writer.addAnnotation((PdfFormField)annotationFields.get(e.nextElement()));
      
      document.close();
      writer.close();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      DemoNotice.showFileAccessError(outputFile, AppSettings2.mainWindow);
    }
    
    AppSettings2.debugMode = true;
    
    // Runs after both success and failure, so the page is redrawn and the progress display is
    // always removed.
    source.refreshAll();
    AppSettings2.eventBus.hideProgress();
  }
  
  private void exportNode(PropertyBag w, PageTree source, PropertyBag top, PdfWriter writer, Rectangle clip) throws Exception
  {
    if(!w.view.isVisible())
      return;
    
    // translate output coordinates into a common frame of reference
    Rectangle bounds = w.getBounds();
    Point p = bounds.getLocation();
    int absX = p.x, absY = p.y;
    source.offsetPointToAncestor(w, p, top);
    // x becomes relative to the clip's left edge, and y is flipped to a bottom-left origin.
    // Example: clip y=100, height=300, element top at 150 with height 50 gives y = 100+300-150-50
    // = 200, and p.x=120 with clip.x=100 gives x=20.
    bounds.setLocation(p.x - clip.x, clip.y + clip.height - p.y - bounds.height);
    
    // compute output clip
    PropertyBag parent = w.getParent();
    boolean withParent = true;
    
    if(parent == null)
    {
      parent = top;
      withParent = false;
    }
    
    // absX and absY are the element's own coordinates before offsetting, so they are compared
    // against the parent's size. For example, absX=80, width=50 and parent width 100 cut the drawn
    // width to 20.
    int parentWidth = parent.getInt(code7);
    int parentHeight = parent.getInt(code8);
    Rectangle outputClip = new Rectangle(0,0,bounds.width,bounds.height);
    
    if(withParent)
    {
      if(absX+bounds.width > parentWidth)
        outputClip.width = parentWidth - absX;
      if(absY+bounds.height > parentHeight)
        outputClip.height = parentHeight - absY;
    }
    
    // don't export invisible nodes
    if(outputClip.width <= 0 || outputClip.height <= 0)
      return;
    
    // prepare to paint WidgetPeer content
    paintNodeContent(bounds, outputClip, w, writer);
    
    // recurse descendants
    ElementList3 list = w.getRoot();
    list.sortDescending(); // top-down ordering
    for(int i = 0; i < list.size(); i++)
      exportNode(list.get(i), source, top, writer, clip);
  }
  
  private void paintNodeContent(Rectangle bounds, Rectangle clip, PropertyBag w, PdfWriter writer) throws Exception
  {
    // All content goes under the direct content; within that layer each template is drawn over
    // the ones added before it, so children cover their parent and the sort decides the rest.
    PdfContentByte cb = writer.getDirectContentUnder();
    // The template is sized to the node, while its graphics are clipped to the part that fits
    // inside the parent.
    PdfTemplate tp = cb.createTemplate(bounds.width, bounds.height);
    Graphics2D g2 = tp.createGraphics(bounds.width, bounds.height);
    
    Globals.renderers.applyHints(g2);
    
    // clip output
    g2.setClip(clip);
    
    // paint widget content
    w.view.setFlipped();
    // setFlipped is called before paint and clearFlipped after the template is placed, so the node
    // is drawn only while between that pair.
    w.view.paint(g2);
    
    g2.dispose();
    
    // add transformation matrix to reposition the template
    cb.addTemplate(tp, bounds.x, bounds.y);
    
    // release peer
    w.view.clearFlipped();
  }
  
  /**
   * Directories are accepted so the user can browse into them; files match on a case-insensitive
   * ".pdf" ending.
   */
  public boolean accept(File file)
  {
    if(file.isDirectory())
      return true;
    
    String suffix = file.getName().toLowerCase();
    return suffix.endsWith(".pdf");
  }
  
  public String getDescription()
  {
    return "PDF";
  }
}
