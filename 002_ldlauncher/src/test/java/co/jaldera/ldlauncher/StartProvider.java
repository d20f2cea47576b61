/*
 * Builds PropertiesProvider under Robolectric with its authority, queries Constant.URI for all
 * columns, and prints the row count and each column's value read as a string. Nothing is asserted,
 * so the test fails only if the provider can't be created or queried.
 */
package co.jaldera.ldlauncher;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the settings provider under Robolectric, its host, and prints its row. Run it with the
 * command in README.md.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProvider {

	@Test
	public void start() {
		PropertiesProvider provider = Robolectric.setupContentProvider(PropertiesProvider.class,
				"co.jaldera.unlcok.PropertiesProvider");
		Cursor cursor = provider.query(Uri.parse(Constant.URI), null, null, null, null);
		System.out.println("provider: " + Constant.URI + ", rows: " + cursor.getCount());
		if (cursor.getCount() == 0) {
			System.out.println("  (no row yet: 001 inserts the defaults when it sees 002 installed)");
		}
		while (cursor.moveToNext()) {
			for (int i = 0; i < cursor.getColumnCount(); i++) {
				System.out.println("  " + cursor.getColumnName(i) + " = " + cursor.getString(i));
			}
		}
		cursor.close();
	}
}
