/*
 * Handles the No button of the promo dialog from MainActivity.showPromo: it closes the dialog and
 * reports the choice to Firebase Crash as a marker throwable.
 */
package com.jaldalia.forexsignals.activity;

import android.content.DialogInterface;

import com.google.firebase.crash.FirebaseCrash;

class WinterPromoNegativeListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	WinterPromoNegativeListener(MainActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		FirebaseCrash.report(new Throwable("WINTER PROMO NEGATIVE"));
	}
}
