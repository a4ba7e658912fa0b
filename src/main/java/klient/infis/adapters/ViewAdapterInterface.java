package klient.infis.adapters;

import android.app.Activity;

import klient.infis.InfisData;

/**
 * Klasa imitujaca klase <code>BaseAdapter</code>. Zapewnia ujednolicenie
 * obslugi menu i czesc menu.
 * 
 */
public abstract class ViewAdapterInterface {
	/**
	 * Abstract methods are called from this constructor, so subclass field initializers have not
	 * run yet when initViews and setOnClickListeners execute.
	 */
	private Activity context;
	private InfisData globalData;

	/**
	 * Konstruktor klasy - pobiera kontekst, jest tworzony globalData a nastepnie
	 * inicjalizowane zdarzenia.
	 * 
	 * @param context
	 *            kontekst z ktorego konstruowany jest obiekt.
	 */
	public ViewAdapterInterface(Activity context) {
		// Context and global data are assigned before the abstract calls so implementations can
		// use getContext() and getGlobalData().
		this.context = context;
		this.globalData = InfisData.getInstance();
		// Views are initialized before listeners are attached to them.
		initViews();
		setOnClickListeners();
	}

	/**
	 * Pobiera kontekst aplikacji.
	 * 
	 * @return kontekst aplikacji.
	 */
	protected Activity getContext() {
		return context;
	}

	/**
	 * Pobiera globalne dane aplikacji.
	 * 
	 * @return klasa InfisData z danymi aplikacji.
	 */
	protected InfisData getGlobalData() {
		return globalData;
	}

	/**
	 * Metoda zapewniajaca inicjalizacje komponentow interface.
	 */
	protected abstract void initViews();

	/**
	 * Metoda zapewniajaca odswiezenie widoku.
	 */
	public abstract void refreshView();

	/**
	 * Metoda zapewniajaca ujednolicenie inicjalizacji komponentow menu.
	 */
	protected abstract void setOnClickListeners();
}
