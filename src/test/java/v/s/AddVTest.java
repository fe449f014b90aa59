/*
 * Checks that AddV.addV stores both ids as strings in the private "vgp_id" preferences file.
 */
package v.s;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddVTest {
	@Test
	public void addVSavesBothIdsIntoVgpIdPreferences() {
		Context context = RuntimeEnvironment.getApplication();
		AddV.addV(context);
		// Reading back with a null default makes a missing key fail the assertion.
		SharedPreferences prefs = context.getSharedPreferences("vgp_id", Context.MODE_PRIVATE);
		assertEquals("YOUR_V_ID", prefs.getString("V-ID", null));
		assertEquals("YOUR_CHANNEL_ID", prefs.getString("CHL-ID", null));
	}
}
