/*
 * Keeps an in-memory map from device uuid to KeyValuePair entries, seeded with the local device,
 * and answers device and service lookups under the instance monitor, taking an entry's own monitor
 * inside it for service access. The constructor also schedules a PurgeTask every twelve hours.
 * Static helpers filter services by access level, compute a short hash of a sorted service list,
 * and store that hash with the serialized services in the hashservices table of the platform's
 * provider.
 */
package discovery;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import androidx.activity.b0_2;

import app.device.Description;
import app.device.Device2;

import core.Platform;

import protocol.ProtocolException;

import registry.ExplorerRegistry;
import registry.HashServicesFeature;

import storage.HashServicesProvider;

import util.DeviceUtil;
import util.HashUtil;
import util.Log2;
import util.SerializationUtil;
import util.ThreadPools;
import util.TimedTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * DiscoveryStore is an in-RAM map of currently known devices and their services.
 * 
 * The instance operations are locked by the this pointer.
 */
public final class DiscoveryStore
{
	//
	// Member
	//
	
	public final HashMap devices = new HashMap(300);
	
	
	//
	// Init
	//
	
	/**
	 * Initializes the device store by populating it with the local device entry
	 * and schedules the periodic purge task.
	 */
	public DiscoveryStore()
	{
		// Populate store with entry for the local device
		devices.put( DeviceUtil.getLocalUuid(), new KeyValuePair( null, DeviceUtil.getLocalDevice()));

		// Purge task
		// 43200000 - 12 hours
		{
			final long purgeInterval = 1000 * 60 * 60 * 12;
			
			final TimedTask purgeTask = new TimedTask( purgeInterval, purgeInterval, new PurgeTask( this), "WHISPERLINK_MAIN_THREAD_TASK_TIME_TO_RUN_", "DiscoveryStore_purge");
			
			// scheduleWithFixedDelay waits one full interval before the first run and measures
			// each later delay from the end of the previous run, so runs never overlap.
			ThreadPools.scheduler.scheduleWithFixedDelay( purgeTask, purgeInterval, purgeInterval, TimeUnit.MILLISECONDS);
		}
		
	
		
	}


	//
	// Other
	//

	public static final ServiceComparator serviceOrder = new ServiceComparator();
	
	/**
	 * Nothing is saved for a null or empty list. result stays -1 unless the insert returns a row
	 * id or the constraint handler sets -2, so a missing platform or provider, failed
	 * serialization, null database or failed insert all reach the final error log, while a
	 * duplicate hash is logged only at info level.
	 */
	public static void saveServiceHash(final String uuid, final List<Description> services) {
		if (services == null ||services.isEmpty() ) {
			Log2.warning( "DiscoveryStore", "services is in valid, don't save to database", null);
			
			return;
		}
		
		final String hash;
		// computeHash sorts the caller's list in place as a side effect.
		if (b0_2.x((hash = computeHash( services)))) 
		{
			Log2.error("DiscoveryStore", "services are not empty, but snapshot hash is empty", null);
		} 
		else 
		{
			// Save the hash-services pair into persistent database
			Log2.debug("DiscoveryStore", String.format("Adding hash %s for services from device %s", hash, uuid), null);
			
			long result = -1L;
			
			final Platform current = ExplorerRegistry.getPlatform();
			
			if (current != null)
			{
				final HashServicesProvider provider = current.getFeature(HashServicesFeature.class).getHashServicesProvider();
				
				if (provider != null)
				{
					byte[] serialized = null;
					boolean serializeFailed = false;
					
					try
					{
						serialized = SerializationUtil.serialize(services);
					}
					catch (final ProtocolException e)
					{
						Log2.error("AndroidHashServicesProvider", "Failed to serialize services", e);
						
						serializeFailed = true;
					}
					
					if (!serializeFailed)
					{
						final SQLiteDatabase database = provider.database;
						
						if (database != null && !b0_2.x(hash) && serialized != null)
						{
							final ContentValues values = new ContentValues();
							values.put("hash", hash);
							values.put("services", serialized);
							
							try
							{
								result = database.insertWithOnConflict("hashservices", null, values, SQLiteDatabase.CONFLICT_FAIL);
							}
							catch (final SQLiteFullException e)
							{
								// The table is dropped, recreated through provider.onCreate and
								// the insert retried once; an exception thrown by the retry is not
								// caught by the sibling handlers below.
								Log2.error("AndroidHashServicesProvider", "Database is full, drop all the tables and recreate again", null);
								
								database.execSQL("DROP TABLE IF EXISTS hashservices");
								provider.onCreate(database);
								
								result = database.insertWithOnConflict("hashservices", null, values, SQLiteDatabase.CONFLICT_FAIL);
							}
							catch (final SQLiteConstraintException e)
							{
								Log2.info("AndroidHashServicesProvider", "Insertion conflict hit, ignore. hash=" + hash, null);
								
								result = -2L;
							}
							catch (final Exception e)
							{
								Log2.error("AndroidHashServicesProvider", "Unknown SQLite database exception", e);
							}
						}
						else
						{
							Log2.error("AndroidHashServicesProvider", "Fail to add one entry, invalid arguments", null);
						}
					}
				}
				else
				{
					Log2.debug("DiscoveryStore", "hash service provider doesn't exist", null);
				}
			}
			
			if (result == -1L)
			{
				Log2.error("DiscoveryStore", "Fail to save hash services pair into database", null);
			}
		}
	}

	/**
	 * Sorts a list of services per id.
	 */
	public static final class ServiceComparator implements Comparator {
		/**
		 * Orders by sid only, so entries with equal sids compare equal and keep their relative
		 * order under the stable Collections.sort.
		 */
		@Override
		public final int compare(final Object arg0, final Object arg1) {
			final int res = (((Description)arg0).sid).compareTo(((Description)arg1).sid);
			
			return res;
		}
	};

	/**
	 * Applies the same access test as mergeDevice and returns a new list; null input gives null
	 * and an empty list gives an empty list.
	 */
	public static ArrayList filterVisible(final Device2 dev, final List services) 
	{
		if (services == null) {
			return null;
		}

		// Filter services visibility
		final ArrayList descs = new ArrayList();
		final int visLvl = DeviceUtil.getAccessLevel(dev, DeviceUtil.getLocalDevice());
		final Iterator itrServices = services.iterator();
		itrServices:for (;;) {
			if (!itrServices.hasNext())
				break itrServices;

			final Description desc = (Description) itrServices.next();

			if (DeviceUtil.isServiceAccessible(desc, visLvl))
				descs.add(desc);
		}
		
		return descs;
	}
	
		
	/**
	 * Sorts the list in place by sid so input order does not affect the result, digests its
	 * toString form and keeps at most the first 10 characters. Example: a 40-character digest
	 * becomes its first 10 characters, a 6-character one is returned whole. A null or empty list
	 * returns the digest of the empty string without truncation.
	 */
	public static String computeHash(final List<Description> services) {
		if (services == null || services.isEmpty()) {	
			return HashUtil.digest("");
		}

		Collections.sort( services, serviceOrder);

		final String hash = HashUtil.digest( services.toString());

		final int len = hash.length(), saved = 10;

		return hash.substring( 0, (len > saved) ? saved : len);
	}
	
	//
	// Interface
	//
	
	public final synchronized void addService(final Description desc, final Device2 dev)
	{
		final String uuid = dev.uuid;

		// Descriptions whose sid b0_2.x accepts are rejected before the map is touched.
		if (b0_2.x(desc.sid)) {
			Log2.warning( "DiscoveryStore", "Empty service id from "+uuid+" is not supported", null);

			return;
		} 
		
		// For a known uuid the service is added to the existing entry and the passed dev is
		// ignored; an unknown uuid gets a new entry built from this service and dev.
		if (devices.containsKey( uuid))
		{
			final KeyValuePair entry = (KeyValuePair) devices.get( uuid);
			entry.addService(desc);
		}
		else
		{
			final KeyValuePair entry = new KeyValuePair( desc, dev);
			devices.put( uuid, entry);
		}
	}
	
	/**
	 * Returns null for an unknown or invalid entry; otherwise reads the entry's services under the
	 * entry's monitor, nested inside the store's.
	 */
	public final synchronized Description getService(final String uuid, final String sid)
	{
		final KeyValuePair entry = (KeyValuePair) (this.getEntry( uuid)); 
		Description desc;
		
		if ((entry == null) || !entry.isValid())
		{
			desc = null;
		}
		else
		{
			synchronized (entry)
			{
				desc = (Description)(entry.services.get(sid));
			}
		}
		
		return desc;
	}
	
	/**
	 * Unlike getService this ignores validity, so services can be removed from invalid entries;
	 * returns true only when the sid was present.
	 */
	public final synchronized boolean removeService(final String uuid, final String sid)
	{
		final KeyValuePair entry = (KeyValuePair) (this.getEntry( uuid));
		if (entry == null)
		{
			return false;
		}
		synchronized (entry)
		{
			if (entry.services.containsKey(sid))
			{
				entry.services.remove(sid);
				
				return true;
			}
			
			return false;
		}
	}
	
	
	/**
	 * The local uuid short-circuits to DeviceUtil.getLocalDevice instead of the stored entry. With
	 * checkValidity false an invalid entry is still returned through getDevice(false).
	 */
	public final synchronized Device2 getDevice(final String uuid, final boolean checkValidity)
	{
		if (b0_2.x(uuid)) {
			return null;
		}
		
		if (uuid.equals(DeviceUtil.getLocalUuid()))
		{
			return DeviceUtil.getLocalDevice();
		}
		
		final KeyValuePair entry = (KeyValuePair) (this.getEntry(uuid));
		
		if (entry != null && !(entry.isValid()) && checkValidity) {
			return null;
		}
		
		return ((entry == null) ? null : entry.getDevice(checkValidity));
	}
	
	/**
	 * Same rules as getDevice with validity always checked, for callers walking the entries of
	 * devices.
	 */
	public final synchronized Device2 getDeviceFromEntry(final Map.Entry entry) {
		if (entry == null)
			return null;
		
		final String uuid = (String) entry.getKey();
		final KeyValuePair pair = (KeyValuePair)entry.getValue();
		
		if (b0_2.x(uuid) || pair == null)
			return null;
		
		if (DeviceUtil.getLocalUuid().equals(uuid))
			return DeviceUtil.getLocalDevice();
		
		if (! pair.isValid())
			return null;
		
		return pair.getDevice(true);
	}
	
	
	/**
	 * Looks up the store entry of a device.
	 * 
	 * @param uuid
	 * @return the entry, or null if the device is unknown
	 */
	public final synchronized KeyValuePair getEntry(final String uuid)
	{
		return ((KeyValuePair)this.devices.get(uuid));
	}
	
	public final synchronized ArrayList getLocalServices()
	{
		// Relies on the entry the constructor stores for the local uuid.
		return ((KeyValuePair)this.getEntry(DeviceUtil.getLocalUuid())).getServiceList();
	}
	
	public final synchronized List<Description> listServices(final String uuid)
	{
		final KeyValuePair entry = (KeyValuePair) (this.getEntry(uuid));

		// Unknown uuids give an immutable empty list rather than null.
		return ((entry == null) ? Collections.emptyList() : entry.getServices());
	}
}
