/*
 * Runs a single help window: a tabbed contents area (index tree, search, history) split against an
 * HTML pane. Navigation comes from hyperlinks, from back and forward buttons, from a home button
 * and from previous and next topic arrows. Every page load made with record set to true pushes an
 * edit onto undoManager. Undoing or redoing that edit reopens the stored page without recording
 * again, and updateNavButtons then syncs the back and forward buttons with the manager.
 * currentPage is shared by all these paths; the topic arrows read it to find the neighbouring
 * entry in helpIndex.topicIds. showWindow does its first-time setup only once.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

public class HelpFrame
  extends JFrame  implements HyperlinkListener, ActionListener
  {
  
  /**
   * Created lazily by getInstance; later calls return the same frame.
   */
  private static HelpFrame instance;
    private JSplitPane splitPane;
  private JToolBar navToolBar;
  private JToolBar arrowToolBar;
  private ImageButton backButton;
  private ImageButton forwardButton;
  private ImageButton homeButton;
  private ImageButton prevTopicButton;
  private ImageButton nextTopicButton;
  private TabPanel contentsPanel;
  private HelpTreePanel helpIndex;
  private FontChooserPanel searchPanel;
  private HistoryPanel historyPanel;
  private HtmlPane htmlPane;
  private UndoManager undoManager;
  /**
   * Holds either a page name relative to the docs folder (set by openPage) or a full URL string
   * (set by openUrl); it starts empty.
   */
  private String currentPage = "";
  /**
   * Cleared by the first showWindow call so that maximizing and opening the index page happen only
   * once.
   */
  private boolean firstShow = true;

  public static HelpFrame getInstance()
    {
    if ( instance == null )
      instance = new HelpFrame();
    return instance;
    }

  public static HelpTreePanel getHelpIndex( HelpFrame frame )
    {
    return frame.helpIndex;
    }

  public HelpFrame()
    {
    super( LabelStrings2.values[ 0 ] );
    helpIndex = new HelpTreePanel( this );
    searchPanel = new FontChooserPanel( this );
    historyPanel = new HistoryPanel( this );
    contentsPanel = new TabPanel( helpIndex, searchPanel, historyPanel );
    htmlPane = new HtmlPane( "doc.css" );
    htmlPane.addHyperlinkListener( this );
    htmlPane.setBorder( BorderFactory.createLineBorder( Color.white, 10 ) );
 // Create arrow buttons and nav buttons.
    prevTopicButton =      new ImageButton( "back.jpg",
     LabelStrings2.values[ 16], this );
    nextTopicButton =        new ImageButton( "next.jpg",
     LabelStrings2.values[ 17], this );
    nextTopicButton.setHorizontalTextPosition( SwingConstants.LEFT );
    backButton =           new ImageButton( "back.jpg", this );
    forwardButton =        new ImageButton( "next.jpg", this );
    homeButton =           new ImageButton( "home.jpg", this );
    backButton.setDisabledIcon( Globals.imageLoader.getIcon( "back2.jpg" ) );
    forwardButton.setDisabledIcon( Globals.imageLoader.getIcon( "next2.jpg" ) );
    homeButton.setDisabledIcon( Globals.imageLoader.getIcon( "home2.jpg" ) );
    backButton.setBackground( Color.white );
    forwardButton.setBackground( Color.white );
    homeButton.setBackground( Color.white );
    backButton.setToolTipText(LabelStrings2.values[ 18] );
    forwardButton.setToolTipText(  LabelStrings2.values[ 19] );
    homeButton.setToolTipText(  LabelStrings2.values[ 20] );
    navToolBar = new JToolBar( SwingConstants.VERTICAL );
    navToolBar.setRollover( true );
    navToolBar.setFloatable( false );
    navToolBar.setBackground( Color.white );
    navToolBar.add( backButton );
    navToolBar.add( forwardButton );
    navToolBar.add( homeButton );
    arrowToolBar = new JToolBar( SwingConstants.HORIZONTAL );
    arrowToolBar.setRollover( true );
    arrowToolBar.setFloatable( false );
    arrowToolBar.setBackground( Color.white );
    arrowToolBar.add( prevTopicButton );
    arrowToolBar.add( nextTopicButton );
 // Assemble layout.
    JPanel labelPanel = new JPanel( new BorderLayout() );
    labelPanel.setBackground( Color.white );
    labelPanel.add( new JLabel( Globals.imageLoader.getIcon(
      FeatureFlags.bannerImageName() ) ), BorderLayout.EAST );
    JPanel navPanel = new JPanel( new BorderLayout() );
    navPanel.setBorder( BorderFactory.createLineBorder( Color.black, 1 ) );
    navPanel.setOpaque( true );
    navPanel.setBackground( Color.white );
    navPanel.add( labelPanel, BorderLayout.CENTER );
    navPanel.add( navToolBar, BorderLayout.EAST );
    Container topArea = new JPanel( new BorderLayout() );
    topArea.add( navPanel, BorderLayout.NORTH );
    topArea.add( contentsPanel, BorderLayout.CENTER );
    JComponent spacer = new JPanel();
    spacer.setBackground( Color.white );
    JPanel bottomBar = new JPanel( new BorderLayout() );
    bottomBar.setBackground( Color.white );
    bottomBar.add( spacer, BorderLayout.CENTER );
    bottomBar.add( arrowToolBar, BorderLayout.EAST );
    Container bottomArea = new JPanel( new BorderLayout() );
    bottomArea.add( new JScrollPane( htmlPane ), BorderLayout.CENTER );
    bottomArea.add( bottomBar, BorderLayout.SOUTH );
    // The left side holds the contents tabs under the banner, and the right side holds the
    // scrolled HTML pane above the topic arrows.
    splitPane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT, topArea, bottomArea );
    getContentPane().setLayout( new BorderLayout() );
    getContentPane().add( splitPane, BorderLayout.CENTER );
    setIconImage( Globals.imageLoader.loadImage( "help.gif" ) );
    pack(); // create peer
    undoManager = new UndoManager();
    // At most 100 page visits are kept; once the limit is reached, UndoManager drops the oldest
    // edits.
    undoManager.setLimit( 100 );
// Open help file.
    helpIndex.loadHelpIndex();
    }

  /**
   * Copies the first node whose id matches as the root, then attaches copies of its descendants
   * through addChildren. For example, with nodes a(group -), b(group a) and c(group b),
   * buildTreeModel("a") gives the tree a > b > c. An id with no match yields a model holding a
   * single "help" node.
   */
  public DefaultTreeModel buildTreeModel( String id )
    {
    HelpTreeNode[] nodes = helpIndex.getNodes( true );
    HelpTreeNode root = null;
    for ( int i = 0; i < nodes.length; i++ )
      {
      if ( nodes[ i ].id.equals( id ) )
        {
        root = nodes[ i ].copy();
        break;
        }
      }
    if ( root != null )
      {
      DefaultTreeModel model = new DefaultTreeModel( root );
      addChildren( nodes, root );
      return model;
      }
    else
    return new DefaultTreeModel( new  DefaultMutableTreeNode( "help" ) );
    }

  /**
   * Depth-first: it scans the whole array for each parent and adds every node whose group equals
   * the parent's id, in array order, then recurses into that child before moving on.
   */
  private void addChildren( HelpTreeNode[] nodes, HelpTreeNode parent )
    {
    for ( int i = 0; i < nodes.length; i++ )
      {
      if ( nodes[ i ].group.equals( parent.id ) )
        {
        HelpTreeNode child = nodes[ i ].copy();
        parent.add( child );
        addChildren( nodes, child );
        }
      }
    }

/**
 * The first call maximizes the frame, sets up the three tabs and opens the index page with history
 * on; every call then makes the frame visible.
 */
public void showWindow()
  {
  if ( firstShow )
    {
    firstShow = false;
    setExtendedState(  JFrame.MAXIMIZED_BOTH );
    helpIndex.showHomePage();
    searchPanel.centerDivider();
    historyPanel.refresh();
    openPage(  FeatureFlags.indexPageName(), true );
    }
  setVisible( true );
  }

public void hyperlinkUpdate( HyperlinkEvent event )
  {
  if ( event.getEventType( ) == HyperlinkEvent.EventType.ACTIVATED )
    {
    try
      {
      String s = event.getURL( ).toExternalForm();
      if ( s.startsWith( "http://" ) )
        SystemLauncher.openBrowser( s );
      else
        openUrl( event.getURL( ), true );
      }
    catch ( Exception ex ) { }
    }
  }

public void actionPerformed( ActionEvent event )
  {
  if ( event.getSource( ).equals( backButton ) )
    {
    // The canUndo and canRedo checks keep UndoManager from throwing when there is nothing left to
    // step through.
    if ( undoManager.canUndo( ) )
      undoManager.undo( );
    }
    
  else if ( event.getSource( ).equals( forwardButton ) )
    {
    if ( undoManager.canRedo( ) )
      undoManager.redo( );
    }
    
  else if ( event.getSource( ).equals( homeButton ) )
    {
    String page = FeatureFlags.indexPageName( );
    // Does nothing when the current page already ends with the index page name, so pressing home
    // there adds no history entry.
    if ( !currentPage.endsWith( page ) )
      openPage( page, true );
    }
  else
    {
    // Only the last path element is compared with the topic ids, so this works both for a plain
    // page name and for a full URL.
    String name = new File( currentPage ).getName( );
    String page = null;
    // On the index page, the previous topic button opens the last
    // topic and the next topic button opens the first topic.
    if ( event.getSource( ).equals( prevTopicButton ) )
      {
        // With topicIds [a, b, c]: on 0.htm this opens c, on b it opens a, and on a, or on a page
        // not in the list (index -1), it goes back to 0.htm.
        if ( name.equals ("0.htm" ) )
        page =
        (String) helpIndex.topicIds.get( helpIndex.topicIds.size( ) - 1 );
      else
        {
        int index = helpIndex.topicIds.indexOf( name );
        if ( index <= 0 )
          page = "0.htm";// index page
        else
          page = (String) helpIndex.topicIds.get( index - 1 );
          }
        }
      
    else if ( event.getSource( ).equals( nextTopicButton ) )
      {
        // With topicIds [a, b, c]: on 0.htm this opens a, on a it opens b, and on c it wraps to
        // 0.htm. A page not in the list gives index -1, which opens a.
        if ( name.equals( "0.htm" ) )
        page = (String) helpIndex.topicIds.get( 0 );
        else
        {
        int index = helpIndex.topicIds.indexOf( name );
        if ( index == helpIndex.topicIds.size( ) - 1 )
           page =  "0.htm";
        else
          page = (String) helpIndex.topicIds.get( index + 1 );
        }
      }
    
    // page stays null only when the source is none of the known buttons.
    if ( page != null )
      openPage( page, true );
    }
  }

/**
 * Loads a page from the docs folder. When record is true it also pushes a history edit, whose undo
 * goes back through reopenPage and whose redo calls openPage again without recording. The edit is
 * added only when setPage succeeds, and any failure is ignored.
 */
public void openPage( String page, boolean record )
  {
  // Reloading the page already shown adds no history entry.
  if ( record && page.equals( currentPage ) )
    record = false;
  String previous = "";
  String target = "";
  if ( record )
    {
    previous = new String( currentPage );
    target = new String( page );
    }
  // currentPage changes before the load, so it names the new page even when setPage then fails.
  currentPage = new String( page );
  try
    {
    // The page name is appended to Paths.docDir as is, with no separator added between them.
    URL url = new File( Paths.docDir + page ).toURL( );
    htmlPane.setPage( url );
    if ( record )
      {
      final String previousCopy = previous;
      final String nextCopy = target;
      undoManager.addEdit( new AbstractUndoableEdit( )
        {
        private String previousPage;
        private String nextPage;
        { // Instance code Block 
        previousPage = new String( previousCopy );
        nextPage = new String( nextCopy );
        
        }
        public void undo( )
          {
          // super.undo() throws if the edit cannot be undone, so the page is reopened only after
          // that check passes; reopening with record off keeps undo from adding new edits.
          super.undo( );
          reopenPage( previousPage );
            }
            
        public void redo( )
          {
          super.redo( );
          openPage( nextPage, false );
          }
          });
        }
      }
       
       catch ( Exception ex ) { }
        // Runs whether or not the load worked, so the back and forward buttons always match
        // undoManager.
        updateNavButtons( );
    }

  /**
   * Same as openPage, but takes a full URL. The history entry is recorded even if loading fails.
   * Undo and redo reopen a stored URL directly and pass a plain page name to openPage.
   */
  private void openUrl( URL url, boolean record )
  {
  String text = url.toExternalForm( );
  String previous = "";
  String target = "";
  if ( record )
    {
    previous = new String( currentPage );
    target = new String( text );
    }
  // The full external form is stored, so the topic arrows and reopenPage later see a complete URL
  // here.
  currentPage = new String( text );
  try
    {
    htmlPane.setPage( url );
    }
    
  catch ( IOException ex ) { }
  if ( record )
    {
    final String previousCopy = previous;
    final String nextCopy = target;
    undoManager.addEdit( new AbstractUndoableEdit( )
      {
      private String previousPage;
      private String nextPage;
      
        {
        previousPage = new String( previousCopy );
        nextPage = new String( nextCopy );
          }
      public void undo( )
        {
        super.undo( );
        reopenPage( previousPage );
            }
      public void redo( )
        {
        super.redo( );
        // Redo goes through reopenPage rather than openPage because nextPage here is a full URL
        // string.
        reopenPage( nextPage );
        }
      });
    }
  updateNavButtons( );
  }

/**
 * Stored history strings can be URLs or plain page names. A string such as "3.htm" has no
 * protocol, so new URL throws and the name is loaded through openPage instead; neither path
 * records history.
 */
private void reopenPage( String page )
  {
  try
    {
    openUrl( new URL( page ), false );
    }
  catch ( MalformedURLException ex )
    {
    openPage( page, false );
    }
  }

public void searchTopics( ItemList3 list, String text )
  {
  try
    {
    // For example, " foo+bar  baz" becomes "FOO BAR BAZ" and then the terms FOO, BAR and BAZ; plus
    // signs count as spaces.
    String[] terms =
      text.trim( ).replace( '+', ' ').replaceAll("  ", " ").toUpperCase().split( " " );
         list.setModel( new TopicListModel( this, helpIndex.searchTopics( terms ) ) );
    }
    
  catch ( Exception ex )
    {
    ex.printStackTrace( );
    }
    // Asks the JVM to collect garbage after each search, whether it succeeded or not.
    System.gc( );
  }

private void updateNavButtons( )
  {
  backButton.setEnabled( undoManager.canUndo( ) );
  forwardButton.setEnabled( undoManager.canRedo( ) );
  }
}
