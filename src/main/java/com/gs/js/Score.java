/*
 * Bridges the page in the WebView to Android under the JavaScript name Score. It gives scripts
 * string storage, asset sound playback, a monotonic clock, ad and quit calls, and a virtual screen
 * size. Sounds are kept in mMap keyed by asset path, so each path has at most one player, which
 * sndStop and sndClear stop and release. The size queries share fields that checkHeight fills once
 * from the display metrics.
 */
package com.gs.js;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.Hashtable;

public class Score {
	WebGame ctx;
	WebView www;
	View advView;
	/**
	 * Holds the players per asset path; an entry is added only after its player has started.
	 */
	Hashtable<String, MediaPlayer> mMap;
	int avlHeight, winHeight, winWidth;
	
	public Score(WebGame ctx, View adv, WebView www) {
		this.ctx = ctx;
		this.www = www;
		advView = adv;
		mMap = new Hashtable<String, MediaPlayer>();
		avlHeight = winHeight = winWidth = 0;
    }
	
	@JavascriptInterface
	public void doFullScrAd() {
		// JavaScript interface calls arrive off the UI thread, so the ad is shown from a posted
		// runnable; an ad that has not loaded yet is skipped.
		ctx.runOnUiThread(new Runnable() {
			public void run() {
				if ((ctx.fullScrAd != null) && (ctx.fullScrAd.isLoaded()))
					ctx.fullScrAd.show();
			}
        });
	}
	
	@JavascriptInterface
	public void MoreGames() {
	
	}
	
	@JavascriptInterface
	public void Trace(String a) {
	}
	
	@JavascriptInterface
	public void Alert(String a) {
	}
	
	@JavascriptInterface
	public long ticks() {
		// Monotonic nanoseconds for timing, not wall-clock time.
		return System.nanoTime();
	}
	
	@JavascriptInterface
	public String getProp(String key) {
		SharedPreferences p = ctx.getSharedPreferences("score", Context.MODE_PRIVATE);
		// A missing key yields an empty string.
		return p.getString(key, "");
	}
	
	@JavascriptInterface
	public void setProp(String key, String val) {
		SharedPreferences p = ctx.getSharedPreferences("score", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putString(key, val);
		// commit writes synchronously, so the value is stored before the call returns.
		e.commit();
	}
	
	@JavascriptInterface
	public int WinHeight() {
		checkHeight();
		// Falls back to a fixed size when the display metrics were unavailable.
		if (winHeight == 0) return 483;
		return winHeight;
	}
	
	@JavascriptInterface
	public int WinWidth() {
		checkHeight();
		if (winWidth == 0) return 320;
		return winWidth;
	}

	@JavascriptInterface	
	public int ClientHeight() {
		checkHeight();
		if (avlHeight == 0) return 433;
		return avlHeight;
	}
	
	@JavascriptInterface
	public int NoResize() {
		// Reports 1 on releases older than API 17.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) return 1;
		return 0;
	}

	@JavascriptInterface
	public boolean isBackProc() {
		return ctx.isBackground;
	}
	
	@JavascriptInterface
	public void Quit() {
		sndClear();
		ctx.finish();	
	}
	
	@JavascriptInterface
	public String PkgName() {		
		return ctx.getPackageName();
	}
	
	@JavascriptInterface
	public void sndClear() {
		for(MediaPlayer mp : mMap.values()) {
			mp.stop();
			mp.release();
		}
		mMap.clear();
	}
			
	/**
	 * Plays the sound at sURL, a path in the app's assets, replacing one already playing there. A
	 * sound that can't be opened plays nothing.
	 */
	@JavascriptInterface
	public void sndPlay(String sURL) {
		sndStop(sURL);
		MediaPlayer mp = new MediaPlayer();
		try {
			AssetFileDescriptor fd = ctx.getAssets().openFd(sURL);
			mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			fd.close();
			mp.prepare();
			mp.start();
			mMap.put(sURL, mp);
		} catch (Throwable t) {
			mp.release();
		}
	}

	@JavascriptInterface
	public void sndStop(String sURL) {
		if (!mMap.containsKey(sURL)) return;
		MediaPlayer mp = mMap.get(sURL);		
		try {
            mp.stop();
			mp.release();
		} catch (Throwable t) {}
		// The entry is removed even if stop or release threw, so a broken player is not retried.
		mMap.remove(sURL);
	}
	
	void checkHeight() {
		int h, w;
		// Results are cached once avlHeight is nonzero.
		if (avlHeight != 0) return;
		DisplayMetrics d = ctx.getResources().getDisplayMetrics();
		h = d.heightPixels;
		w = d.widthPixels;	
		if (h == 0) return;
		if (w == 0) return;
		// Scales to a virtual width of 320, or 483 in landscape, and keeps the aspect ratio: a
		// 1080x1920 screen gives 320 by 568.
		winWidth = (h < w) ? 483 : 320;
		winHeight = winWidth * h / w;
		// leave room for a 50dp banner
		int scrBan = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, d);
		// At density 3 the banner is 150px, so (1920-150)*320/1080 gives 524 usable units.
		avlHeight = (h - scrBan) * winWidth / w;
	}
}
