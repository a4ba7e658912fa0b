/*
 * Checks the text typed into a recipient field each time it changes, using the recipient type
 * fixed when the watcher is built, and reports the result to the listener. Only afterTextChanged
 * does any work, so every edit ends in exactly one call: onRecipientCorrect or onRecipientWrong.
 */
package klient.infis.tools;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import klient.infis.adapters.OnRecipientTypedListener;
import klient.infis.data.RecipientList.RecipientType;

/**
 * Sprawdza wpisywany adres odbiorcy: numer telefonu (SMS) albo adres e-mail
 * (EMAIL) i powiadamia sluchacza, czy jest poprawny.
 */
public class RecipientTextWatcher implements TextWatcher {
	private static final int MIN_PHONE_DIGITS = 9;

	private RecipientType type;
	private OnRecipientTypedListener listener;

	public RecipientTextWatcher(RecipientType type,
			OnRecipientTypedListener listener) {
		this.type = type;
		this.listener = listener;
	}

	public RecipientType getType() {
		return type;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Leading and trailing spaces are removed first, so " 600 700 800 " is checked as "600 700
		// 800".
		String text = s.toString().trim();
		boolean correct;
		// Example: "+48 600 700 800" matches the pattern and keeps 11 digits, so it passes. "600
		// 700" keeps only 6 digits, so it fails.
		if (type == RecipientType.SMS) {
			// opcjonalny '+', dalej cyfry, spacje lub myslniki; co najmniej 9 cyfr
			correct = text.matches("\\+?[0-9][0-9 -]*")
					&& text.replaceAll("[^0-9]", "").length() >= MIN_PHONE_DIGITS;
		} else {
			// Every type other than SMS gets the e-mail check, not only EMAIL.
			correct = Patterns.EMAIL_ADDRESS.matcher(text).matches();
		}
		if (correct) {
			listener.onRecipientCorrect();
		} else {
			listener.onRecipientWrong();
		}
	}
}
