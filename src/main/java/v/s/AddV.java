/*
 * Saves two ID strings under the keys "V-ID" and "CHL-ID" in the private "vgp_id" preferences
 * file, and addV writes fixed values for both.
 */
package v.s;

import android.content.Context;
import android.content.SharedPreferences;

public class AddV {

	public static void addV(Context ctx) {

		saveVId(ctx, "YOUR_V_ID");
		saveCId(ctx, "YOUR_CHANNEL_ID");

	}

	public static boolean saveVId(Context context, String vId) {
		SharedPreferences prefs = context.getSharedPreferences("vgp_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("V-ID", vId);
		// commit writes synchronously and returns false if the write fails, so callers can check
		// the result.
		return editor.commit();
	}

	public static boolean saveCId(Context context, String chlId) {
		SharedPreferences prefs = context.getSharedPreferences("vgp_id", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("CHL-ID", chlId);
		return editor.commit();
	}

}
