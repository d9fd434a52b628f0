/*
 * Handles the Yes button of the promo dialog from MainActivity.showPromo. It opens the address
 * from ConfigData.getPromoUrl in a viewing app through the stored activity. It then reports the
 * choice to Firebase Crash as a marker throwable, whether or not the launch worked.
 */
package com.jaldalia.forexsignals.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.crash.FirebaseCrash;
import com.jaldalia.forexsignals.ConfigData;

class WinterPromoPositiveListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	WinterPromoPositiveListener(MainActivity instance) {
		activity = instance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			Intent promo_intent = new Intent(Intent.ACTION_VIEW);
			Uri promo_uri = Uri.parse(ConfigData.getPromoUrl());

			promo_intent.setData(promo_uri);
			// The viewing app opens in its own task rather than on MainActivity's back stack.
			promo_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			activity.startActivity(promo_intent);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed launch is reported with its cause and message, and the positive marker
			// below is still sent.
			FirebaseCrash.report(new Throwable(e.getCause() + " // " + e.getMessage()));
		}
		FirebaseCrash.report(new Throwable("WINTER PROMO POSITIVE"));
	}
}
