/*
 * Shows the jokes bundled in assets/jokes.xml as a grid of titles; tapping one opens a dialog with
 * that joke's text. readJokes fills two parallel lists, titles and contents, once in onCreate
 * before the adapter is made. The grid's position then indexes both lists, so they must stay in
 * step.
 */
package org.vv.joke3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.vv.business.DialogUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Joke1Activity extends Activity {

	GridView gvCatelog;
	/**
	 * Index i of titles and index i of contents belong to the same joke.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> contents = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joke1);
		gvCatelog = (GridView) findViewById(R.id.gv_catelog);
		// Must run before the adapter is created, since the adapter wraps this titles list
		// directly.
		readJokes();
		gvCatelog.setAdapter(new ArrayAdapter<String>(this, R.layout.gv_text,
				titles));
		gvCatelog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With three jokes, tapping position 2 shows the third title with the third
				// content.
				DialogUtils.showMsgDialog(Joke1Activity.this,
						titles.get(position), contents.get(position));
			}
		});
	}

	// the jokes that ship with the app, in assets/jokes.xml
	private void readJokes() {
		try {
			org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder().parse(getAssets().open("jokes.xml"));
			// Each joke element is expected to carry one title and one content child; only the
			// first of each is read.
			NodeList items = doc.getElementsByTagName("joke");
			for (int i = 0; i < items.getLength(); i++) {
				Element item = (Element) items.item(i);
				titles.add(item.getElementsByTagName("title").item(0)
						.getTextContent());
				contents.add(item.getElementsByTagName("content").item(0)
						.getTextContent());
			}
		} catch (Exception e) {
			// A missing or malformed asset leaves whatever was read before the error, possibly
			// none, and the grid shows just that.
			e.printStackTrace();
		}
	}
}
