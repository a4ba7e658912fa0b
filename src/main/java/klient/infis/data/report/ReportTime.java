package klient.infis.data.report;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * 
 * klasa przechowywyjaca czas jazdy podczas przejazdu
 * 
 */
public class ReportTime {

	private double hours;
	private double minutes;
	private double seconds;
	//liczna dni samochodu
	private int day;

	/**
	 * Parses "HH:MM:SS", optionally preceded in the first field by a day count and the day label.
	 */
	public ReportTime(String stringTime) {
		StringTokenizer sT = new StringTokenizer(stringTime, ":");
		String time = sT.nextToken();
		//dzielimy czas na dni oraz czas godzinowy
		StringTokenizer sT2 = new StringTokenizer(time, " dzie\u0144");
		// A first field longer than two characters is read as holding a day count.
		if (time.length() > 2) {
			day = Integer.parseInt(sT2.nextToken());
		}
		
		try{
			hours = Integer.parseInt(sT2.nextToken());
			minutes = Integer.parseInt(sT.nextToken());
			seconds = Integer.parseInt(sT.nextToken());
		} catch(NoSuchElementException | NumberFormatException e){
			hours=0;
			minutes=0;
			seconds=0;
		}

	}

	/**
	 * Konstruktor umożliwiający stworzenie obiektu z czasu wyrażonego w
	 * liczbach rzeczywistych
	 * 
	 */
	public ReportTime(double doubleTime) {
		// For example, 1.75 gives 1:45:00.
		hours = (int) doubleTime;
		minutes = (int) (doubleTime % 1 * 60);
		seconds = (int) (doubleTime % 1 * 60 % 1 * 60);

	}

	@Override
	public String toString() {
		// The day part appears only when positive; otherwise a single space leads.
		return (day > 0?day+" dzie\u0144":" ") + (hours > 9 ? (int) hours : "0" + (int) hours) + ":"
				+ (minutes > 9 ? (int) minutes : "0" + (int) minutes) + ":"
				+ (seconds > 9 ? (int) seconds : "0" + (int) seconds);
	}

	/**
	 * 
	 * @return Ilość sekund
	 */
	public double toSeconds() {
		return seconds + minutes * 60 + hours * 60 * 60 + day * 24 * 60 * 60;
	}

	/**
	 * 
	 * @return Ilość godzin
	 */
	public double toHours() {
		return seconds / 3600 + minutes / 60 + hours + day * 24;
	}
	
	/**
	 * Sprawdza czy czas jest ustawiony na wartosc zerowa
	 * @return czy czas jest zerowy
	 */
	public boolean isTimeZero(){
		return day == 0 && hours == 0 && minutes == 0 && seconds == 0;
	}
}
