/*
 * Static bridge between the game and the OpenFeint service, plus a few store and ad helpers. Init
 * must run first: it stores the context that SearchFullVersion later uses and initializes
 * OpenFeint with the app settings. Score and achievement calls turn small integer indices into
 * entries of the ID tables below. Each service call catches and prints its own exceptions, so a
 * failure never reaches the caller. Ad visibility is passed straight to EldeVik.
 */
package com.DorneTia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.EldeVik.EldeVik;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.api.ui.Dashboard;

public class DorneTia {
	static final String AppName            	 = "Seven Stars";
	static final String Product_Key        	 = "YOUR_PRODUCT_KEY";
	static final String Product_Secret   	 = "YOUR_PRODUCT_SECRET";
	static final String Client_Application_ID= "YOUR_CLIENT_APPLICATION_ID";
	
	/**
	 * Seven leaderboards, so SubmitScore accepts ids 0 to 6.
	 */
	static final String LeaderboardID[]={
		"585614",
		"706566",
		"706576",
		"706586",
		"706596",
		"706616",
		"706666",
	};
	/**
	 * Forty-two entries, six for each of seven stages, indexed by UnlockAchievement as
	 * nStage*6+id.
	 */
	static final String AchievementID[]={
		"917212",
		"917222",
		"917232",
		"917242",
		"917252",
		"917262",
		"917272",
		"917282",
		"917292",
		"917302",
		"917312",
		"917322",
		"917332",
		"917342",
		"917352",
		"917362",
		"917372",
		"917382",
		"917392",
		"917402",
		"917412",
		"917422",
		"917432",
		"917442",
		"917452",
		"917462",
		"917472",
		"917482",
		"917492",
		"917502",
		"917512",
		"917522",
		"917532",
		"917542",
		"917552",
		"917562",
		"917572",
		"917582",
		"917592",
		"917602",
		"917612",
		"917622",
	};
	private static Context mContext;
	public static boolean m_isGameMenu = false;
	public static void Init(Context ctx)
	{
			mContext =ctx;
		try
		{
			OpenFeintSettings settings = new OpenFeintSettings(
					DorneTia.AppName,
					DorneTia.Product_Key, DorneTia.Product_Secret,
					DorneTia.Client_Application_ID);

			OpenFeint.initialize(mContext, settings, new OpenFeintDelegate() {
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static void showAD(boolean bShow)
	{
		EldeVik.showAD(bShow);
	}
	
	public static void OpenDashboard() {
		try
		{
			Dashboard.open();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.i("ideal", "android Activity OpenDashboard");
	}

	/**
	 * An id outside 0..6 throws inside the try and is only printed, and the log line after it
	 * still runs.
	 */
	public static void SubmitScore(int id, int num) {
		try
		{
			Score score = new Score(num);
			Leaderboard lb = new Leaderboard(LeaderboardID[id]);
			score.submitTo(lb, null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.i("ideal", "android Activity SubmitScore");
	}

	public static void UnlockAchievement(int nStage,int id) {
		// six achievements per stage
		int nID = nStage*6+id;
		try
		{	
			Achievement ach = new Achievement(AchievementID[nID]);
			ach.unlock(null);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		Log.w("ideal", "android Activity ForUnlockAchievement");
	}

	public static void requestUnlock(int stage, int i) {
	}

	public static int readLockFile(int stage, int i) {
		return -1;
	}
	
	public static void SearchFullVersion() {
		Uri mUri = Uri.parse("https://market.android.com/details?id=com.EldeVikFull");
		Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
		try
		{	
			// If Init has not run, mContext is null and the resulting exception is caught here.
			mContext.startActivity(mIntent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
