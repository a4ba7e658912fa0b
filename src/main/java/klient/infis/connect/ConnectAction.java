package klient.infis.connect;

/**
 * Klasa zapewniajaca funkcjonalnosc dzialania w polaczeniu - te dzialania
 * wykonywane sa po zakonczeniu polaczenia. Uzywane tez do
 * uogolnienia zachowania dla roznych rodzajow obiektow.
 * 
 */
public abstract class ConnectAction<T> {
	/**
	 * Metoda wywolywana w wypadku porazki.
	 */
	public abstract void onFailure(Exception e);

	/**
	 * Zdarzenie wywolywane w przypadku sukcesu. Obiekt pobierany jako parametr
	 * to odpowiedz serwera.
	 * 
	 * @param response
	 *            odpowiedz serwera.
	 */
	public abstract void onSucces(T response);

	/**
	 * Zdarzenie wywolywane, gdy serwer zwroci blad SOAP.
	 */
	public abstract void onSoapFault(Exception e);
}
