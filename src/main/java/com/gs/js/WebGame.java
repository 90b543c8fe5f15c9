/*
 * Hosts the game: onCreate loads main.htm from the app's assets into a JavaScript-enabled WebView,
 * exposes a Score bridge to it, and starts loading an interstitial ad. The back key shows that ad
 * when it is ready and otherwise asks whether to quit; closing the ad requests the next one and
 * asks the same question. onPause clears the bridge's sounds and sets isBackground, which scripts
 * read through the bridge, and onResume clears the flag.
 */
package com.gs.js;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.valrario.silkart.R;

public class WebGame extends AppCompatActivity {

	public	int				idLayout,idWeb,idMenu,idAdView;
	public	WebView			www;
	public	InterstitialAd 	fullScrAd;
	public	Score			scr;
			boolean 		defLandscape = false;
	public	boolean 		isBackground = false;
	
	@SuppressLint({"SetJavaScriptEnabled"})
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ids are set before setContentView, which needs idLayout.
		idLayout = R.layout.main;
		idWeb = R.id.web;
		super.onCreate(savedInstanceState);
		setContentView(idLayout);
        www = findViewById(idWeb);
		www.getSettings().setJavaScriptEnabled(true);
        www.getSettings().setNeedInitialFocus(false);
        www.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		www.getSettings().setSupportZoom(false);
		www.getSettings().setBuiltInZoomControls(false);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			defLandscape = true;
		www.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage cmsg) {
				String	sMsg = "(" + cmsg.lineNumber() + ") : " + cmsg.message();
				Log.d(getPackageName(),sMsg);
				// Returning true marks the console message as handled after it is logged with the
				// package name as tag.
				return true;
			}
		});
		scr = new Score(this, null, www);
		// Registered before loadUrl so main.htm can reach the bridge as Score.
		www.addJavascriptInterface(scr, "Score");
		www.loadUrl("file:///android_asset/main.htm");
		fullScrAd = new InterstitialAd(this); 
		fullScrAd.setAdUnitId(getString(R.string.interstitial)); 
		fullScrAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Requests the next ad so a later back press has one ready.
				fullScrAd.loadAd(new AdRequest.Builder().build());
				askQuit();
			}
		});
		fullScrAd.loadAd(new AdRequest.Builder().build());
	}

    @Override
	protected void onResume() {
		super.onResume();
		isBackground = false;
	}
	
	@Override
	protected void onPause() {
		// Sounds stop when the activity leaves the foreground.
		if (scr != null) scr.sndClear();
		isBackground = true;
		super.onPause();
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// With no menu resource, the menu key toggles the page's own menu through a script call, and
	// returning false shows no native menu.
	if (idMenu == 0) {
		menu.close();
		www.loadUrl("javascript:$.help.menuToggle();");
		return false;
	}
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(idMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }
	
	void askQuit() {
		new AlertDialog.Builder(this)
			.setMessage(R.string.really_quit)
			.setPositiveButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
			.setNegativeButton(R.string.no, null)
			.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (idMenu == 0) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here, so quitting goes through askQuit, either directly or after
			// the ad closes.
			if (fullScrAd != null) {
				if (fullScrAd.isLoaded())
					fullScrAd.show();
				else
					askQuit();
			} else
				askQuit();
				return true;
			}
		}
		return super.onKeyDown(keyCode,event);
	}
}
