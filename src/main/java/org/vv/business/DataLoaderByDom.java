/*
 * Keeps the user's favourites in one XML file, favorite.xml, in the cache folder that SDCardHelper
 * returns, using the standard DOM parser and transformer. addNode loads the whole document, or
 * builds an empty favorites root when the file is missing. It appends one favorite element holding
 * content and date children, then rewrites the entire file. getFavorites parses the same file and
 * rebuilds Favorite objects in document order. Both methods print and swallow every exception, so
 * callers never see a failure.
 */
package org.vv.business;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.vv.vo.Favorite;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

// the favourites, kept in favorite.xml beside the feed cache
public class DataLoaderByDom {

	/**
	 * getCacheDir already ends in a separator, so plain concatenation gives the file inside that
	 * folder.
	 */
	private static File getFile() {
		return new File(SDCardHelper.getCacheDir() + "favorite.xml");
	}

	// appends a favourite, creating the file the first time
	public static void addNode(Favorite favorite) {
		File file = getFile();
		try {
			DocumentBuilder db = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
			Document doc;
			// A new file needs a root element made here, because getDocumentElement below would
			// return null on an empty document.
			if (file.exists()) {
				doc = db.parse(file);
			} else {
				doc = db.newDocument();
				doc.appendChild(doc.createElement("favorites"));
			}
			Element item = doc.createElement("favorite");
			Element content = doc.createElement("content");
			content.setTextContent(favorite.getContent());
			Element date = doc.createElement("date");
			date.setTextContent(favorite.getDate());
			item.appendChild(content);
			item.appendChild(date);
			// Appending under the root keeps the file in save order, which getFavorites relies on
			// to return oldest first.
			doc.getDocumentElement().appendChild(item);
			// A transformer with no output settings serialises the DOM as it is and overwrites the
			// file, so every save rewrites all earlier favourites too.
			TransformerFactory.newInstance().newTransformer()
					.transform(new DOMSource(doc), new StreamResult(file));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// the favourites in the order they were saved
	public static ArrayList<Favorite> getFavorites() {
		ArrayList<Favorite> list = new ArrayList<Favorite>();
		File file = getFile();
		// When nothing has been saved yet, this returns an empty list without invoking the parser.
		if (!file.exists()) {
			return list;
		}
		try {
			Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(file);
			// The search covers the whole tree in document order, so any favorite element is
			// matched, whatever its depth.
			NodeList items = doc.getElementsByTagName("favorite");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				// An entry missing content or date makes item(0) null and throws; the catch below
				// then returns only the entries read before it.
				list.add(new Favorite(item.getElementsByTagName("content")
						.item(0).getTextContent(), item
						.getElementsByTagName("date").item(0).getTextContent()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
