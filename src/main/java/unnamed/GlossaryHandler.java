/*
 * SAX handler for the glossary file that fills the owning panel's keyword index. Each key element
 * starts a new id list stored under its value attribute. Each following id element adds its value
 * to that list.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class GlossaryHandler extends DefaultHandler {
	private ArrayList keyList;
	private final HelpTreePanel owner;
	
	GlossaryHandler(HelpTreePanel owner) {
	        this.owner = owner;
        }
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		try {
			if(qName.equals("key")) {
				// The new list goes into the index right away, so ids added later show up there
				// without another put.
				keyList = new ArrayList();
				HelpTreePanel.getKeywordIndex(owner).put(attributes.getValue("value"), keyList);
			} else if(qName.equals("id")) {
				// An id before any key finds keyList null; the exception is caught and printed,
				// and parsing continues.
				keyList.add(attributes.getValue("value"));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
