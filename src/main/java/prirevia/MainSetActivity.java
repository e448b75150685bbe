/*
 * Shows the preference screen defined in R.xml.mainset, and Android stores the values the user
 * picks.
 */
package prirevia;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.torvovio.edu.gaokaoyuwen.R;

public class MainSetActivity extends PreferenceActivity
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.mainset);
	}
}
