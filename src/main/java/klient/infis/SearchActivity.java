/*
 * Lists the objects whose name or additional name contains a search query. onCreate binds an
 * adapter to a new empty group. Only an intent carrying ACTION_SEARCH reads the query and runs
 * doMySearch, which puts the matches into that group.
 */
package klient.infis;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.LinkedHashMap;
import java.util.Locale;

import klient.infis.adapters.ObjectsAdapter;
import klient.infis.data.CarObject;
import klient.infis.data.Group;

public class SearchActivity extends ListActivity {

	private InfisData globalData;
	private Group searchResults;
	private ObjectsAdapter searchResultsAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_view);
		globalData = InfisData.getInstance();
		searchResults = new Group("-1", "SearchResults");
		searchResultsAdapter = new ObjectsAdapter(this, searchResults);
		setListAdapter(searchResultsAdapter);
		// get the intent and check if the action is to search
		Intent intent = getIntent();

		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// execute search
			doMySearch(query);
		}
	}

	public void doMySearch(String query) {
		// The test is a case-insensitive substring match under the default locale on both names:
		// query "AB" matches the name "Tabor". An empty query matches every object, since indexOf
		// of an empty string is 0.
		LinkedHashMap<String, CarObject> allObjects = globalData.getAllObjects();
		Object[] keyset = allObjects.keySet().toArray();
		LinkedHashMap<String, CarObject> results = new LinkedHashMap<String, CarObject>();
		for(int i = 0; i<allObjects.size(); i++){
			if(allObjects.get(keyset[i]).getObjectName().toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()))>=0 || allObjects.get(keyset[i]).getObjectAdditionalName().toLowerCase(Locale.getDefault()).indexOf(query.toLowerCase(Locale.getDefault()))>=0){
				results.put(allObjects.get(keyset[i]).getObjectId(), allObjects.get(keyset[i]));
			}
		}
		// With zero matches the toast shows and the empty map is still passed to setObjects.
		if(results.size() == 0){
			Toast.makeText(this, R.string.object_not_found, Toast.LENGTH_LONG).show();		
		}		
		searchResults.setObjects(results);
		
	
	}
}
