/*
 * Lists saved favourites, each row showing the joke's content above its date. The list is looked
 * up once in onCreate, but the adapter is rebuilt from DataLoaderByDom.getFavorites on every
 * onResume. A favourite added while this activity is paused therefore appears as soon as it
 * resumes.
 */
package org.vv.joke3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.vv.business.DataLoaderByDom;
import org.vv.vo.Favorite;

public class FavoriteActivity extends Activity {

	/**
	 * Set in onCreate; onResume relies on that having run first.
	 */
	ListView lvFavorite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite);
		lvFavorite = (ListView) findViewById(R.id.lv_favorite);
	}

	// loaded on each return, so a joke saved in the online tab shows
	@Override
	protected void onResume() {
		super.onResume();
		lvFavorite.setAdapter(new ArrayAdapter<Favorite>(this,
				R.layout.favorite_list_item, DataLoaderByDom.getFavorites()) {
			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// A recycled row is reused as it is; only a new row is inflated, without attaching
				// it to the parent.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.favorite_list_item, parent, false);
				}
				// getItem reads from the list given to the adapter, so rows follow save order.
				Favorite favorite = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_content))
						.setText(favorite.getContent());
				((TextView) convertView.findViewById(R.id.tv_date))
						.setText(favorite.getDate());
				return convertView;
			}
		});
	}
}
