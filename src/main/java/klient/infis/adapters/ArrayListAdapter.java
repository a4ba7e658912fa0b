/*
 * Thin generic subclass of ArrayAdapter that passes the context, row layout resource id and object
 * list unchanged to ArrayAdapter.
 */
package klient.infis.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Baza adapterow list obiektow danego typu.
 */
public class ArrayListAdapter<T> extends ArrayAdapter<T> {

	public ArrayListAdapter(Context context, int textViewResourceId,
			List<T> objects) {
		super(context, textViewResourceId, objects);
	}
}
