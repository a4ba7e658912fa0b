/*
 * Plain dialog that, when created, sets the legend title string and inflates the legend_dialog
 * layout. It holds no state of its own.
 */
package klient.infis.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import klient.infis.R;

/**
 * Dialog explaining the colours of the vehicle markers.
 */
public class LegendDialog extends Dialog {

	public LegendDialog(Context context) {
		super(context);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.legend_title);
		setContentView(R.layout.legend_dialog);
	}
}
