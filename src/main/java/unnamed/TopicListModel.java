/*
 * Presents the list of found topics, as returned by HelpFrame's topic search, as a read-only Swing
 * list model. Size and elements are read straight from that list, and it keeps the HelpFrame it
 * was built for. It fires no change events; searchTopics sets a new model on each search instead.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

    public class TopicListModel
      extends AbstractListModel
    {
      private ArrayList items;
      private final HelpFrame owner;

      public TopicListModel( HelpFrame help, ArrayList items )
      {
      owner = help;
      this.items = items;
      }
      
    public int getSize( )
      {
      return items.size( );
      }
      
    public Object getElementAt( int index )
      {
      return items.get( index );
      }

    }
