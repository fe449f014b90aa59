package v.s;

import android.content.Context;
import android.content.SharedPreferences;

public class AddV {

	public static void addV(Context ctx) {

		// Each save commits on its own, so one value can persist while the other fails.
		saveVId(ctx, "YOUR_V_ID");
		saveCId(ctx, "YOUR_CHANNEL_ID");

	}

	public static boolean saveVId(Context m, String v) {
		SharedPreferences app_pref = m.getSharedPreferences("vgp_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = app_pref.edit();
		editor.putString("V-ID", v);
		// commit writes synchronously and returns false when the write fails.
		return editor.commit();
	}

	public static boolean saveCId(Context m, String c) {
		SharedPreferences app_pref = m.getSharedPreferences("vgp_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = app_pref.edit();
		editor.putString("CHL-ID", c);
		return editor.commit();
	}

}
