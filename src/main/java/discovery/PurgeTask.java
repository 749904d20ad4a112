/*
 * Periodic cleanup scheduled by DiscoveryStore: under the store's monitor it drops entries that
 * are not valid once the map holds more than 300, then counts the rows of the hashservices table
 * inside a transaction and calls provider.onUpgrade when there are more than 2000.
 */
package discovery;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import core.Platform;

import registry.ExplorerRegistry;
import registry.HashServicesFeature;

import storage.HashServicesProvider;

import util.Log2;

import java.util.Iterator;
import java.util.Map;

public final class PurgeTask implements Runnable
{
	public final DiscoveryStore store;

	@Override
	public final void run()
	{
		// Trim the device table a bit
		synchronized (store)
		{
			// At or below 300 entries nothing is removed, even invalid ones; removal goes through
			// the iterator so the map is not changed behind it.
			if (store.devices.size() > 300)
			{
				final Iterator itr = store.devices.entrySet().iterator();
				
				while (itr.hasNext())
				{
					final KeyValuePair entry = (KeyValuePair) ((Map.Entry) itr.next()).getValue();
					
					if (entry != null && !entry.isValid())
					{
						itr.remove();
					}
				}
			}
		}
		
		// A bit of database cumulancing
		final Platform current = ExplorerRegistry.getPlatform();
		
		if (current != null)
		{
			final HashServicesProvider provider = current.getFeature(HashServicesFeature.class).getHashServicesProvider();
			
			if (provider != null)
			{
				final int maxrecords = 2000;
				
				final SQLiteDatabase database = provider.database;
				Cursor cursor = null;
				
				if (database == null)
				{
					Log2.error("AndroidHashServicesProvider", "Need to start the hash services provider first", null);
				}
				else
				{
					database.beginTransaction();
					
					try
					{
						cursor = provider.database.query("hashservices", new String[] {"hash"}, null, null, null, null, null);
						
						Log2.debug("AndroidHashServicesProvider", "count of database=" + cursor.getCount(), null);
						
						if (cursor.getCount() > maxrecords)
						{
							provider.onUpgrade(provider.database, 1, 1);
						}
						
						// Skipped when the query or onUpgrade throws, so endTransaction then ends
						// the transaction without committing; the cursor is closed only after the
						// transaction ends.
						provider.database.setTransactionSuccessful();
					}
					catch (final Exception e)
					{
						Log2.error("AndroidHashServicesProvider", "Fail to commit transaction to count and purge database", e);
					}
					finally
					{
						provider.database.endTransaction();
						
						if (cursor != null)
						{
							cursor.close();
						}
					}
				}
			}
		}
	}
	
	public PurgeTask(final DiscoveryStore store)
	{
		this.store = store;
	}

}
