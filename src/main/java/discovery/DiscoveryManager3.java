/*
 * Keeps a table of discovered devices keyed by uuid and turns each report from an explorer into
 * MergeResult records describing what changed, which are handed to the DiscoverySession.
 * dispatchMerge wraps one report in a list, ignores explorers whose id is in removedNames, and
 * passes it to DeviceTable.mergeAll, which calls mergeDevice per report. mergeDevice filters
 * services by access level, uses ServiceMerger to diff services and merge device fields and routes
 * into a fresh Device2, and replaces the table entry only when something changed. purgeTransient
 * and removeIgnoredServices1 strip routes from stored entries in place and report the devices
 * affected. Where locks nest, lock comes before mergeLock and mergeLock before putLock.
 */
package discovery;

import androidx.activity.b0_2;

import app.device.DeviceServices;
import app.device.Description;
import app.device.Device2;
import app.device.Dictionary;
import app.device.ExInfo;
import app.device.HostAddress;

import util.DeviceUtil;
import util.Log2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class handles explorer events and dispatches differentials.
 */
public final class DiscoveryManager3
{
	// Dispatcher of diffs
	public final DiscoverySession dispatcher;
	
	// Provides low level synchronized table access with diff computation
	public static final class DeviceTable
	{
		/**
		 * One stored device: the merged Device2 and its accessible services keyed by sid.
		 * mergeDevice replaces an entry with a new one rather than editing it, while
		 * purgeTransient and removeIgnoredServices1 edit the stored device's routes in place.
		 */
		public static final class DeviceEntry
		{
			public final Device2 device;
			public final Map<String,Description> services;	// sid -> desc
			
			public DeviceEntry(final Device2 device, HashMap services)
			{
				this.device = device;
				// Stores the passed map itself, not a copy; mergeDevice hands over its freshly
				// built deltaServices map.
				this.services = services;
			}
		}
		
		/*
		 * mergeLock guards reads and merges over the table, putLock guards the writes
		 * to the table itself.
		 */
		
		public final HashMap byUuid = new HashMap();
		/**
		 * Every write to byUuid and every in-place edit of an entry happens while mergeLock is
		 * already held, so putLock is always taken second.
		 */
		public final Object putLock = new Object();
		public final Object mergeLock = new Object();
		
		/**
		 * Builds the DeviceServices sent to listeners: a new Device2 built from the stored one and
		 * a fresh list holding the same Description objects. When the services map is empty this
		 * method never sets the services field.
		 */
		public static DeviceServices toSnapshot(final DeviceEntry entry)
		{
			final DeviceServices refMap = new DeviceServices();
			
			// Clone the device entry
			refMap.device = new Device2(entry.device);
			
			// Generate the service ref list from services map
			for (final Description desc : (Collection<Description>) entry.services.values())
			{
				if (refMap.services == null)
				{
					refMap.services = new ArrayList();
				}
				refMap.services.add(desc);
			}
			
			return refMap;
		}
		
		/**
		 * Returns one DeviceServices per stored device offering service id term, each with a
		 * copied Device2 and a one-element list holding just that Description; returns an empty
		 * list when nothing matches. Only reads, so mergeLock alone is taken.
		 */
		public final ArrayList findByService(final String term) {
			final ArrayList search = new ArrayList();
				
			synchronized (mergeLock) {
				for (Iterator itr = byUuid.values().iterator(); itr.hasNext();) {
					final DeviceEntry entry = (DeviceEntry) itr.next();
					
					if (entry.services.containsKey(term)) {
						final ArrayList servicesWithTerm = new ArrayList(1);
						servicesWithTerm.add(entry.services.get(term));
												
						final Device2 refDevice = new Device2(entry.device);
						search.add(new DeviceServices(refDevice, servicesWithTerm));					
					}
				}
			}
			
			return search;
		}

		/**
		 * Merges every body under one hold of mergeLock, so no other merge interleaves with the
		 * batch, and keeps only non-null results; bodies that change nothing add nothing, so the
		 * returned list may be empty.
		 */
		public final ArrayList mergeAll(Explorer exp, ArrayList bodies) {
			final ArrayList mergeWithAlias = new ArrayList();
			
			synchronized (mergeLock) {
				for (Iterator itr_bodies = bodies.iterator(); itr_bodies.hasNext();) {
					final DeviceServices dev_serv_body = (DeviceServices)itr_bodies.next();
			
					final MergeResult mergeWithAliasHolder = mergeDevice( exp, dev_serv_body.device, dev_serv_body.services);
					
					if (mergeWithAliasHolder != null)
						mergeWithAlias.add(mergeWithAliasHolder);
				}
			}
			
			return mergeWithAlias;
		}

		/**
		 * Removes the "cloud" route and the tcommDeviceSerial dictionary entry from every stored
		 * device in place and returns one MergeResult per device, each marked deviceChanged with a
		 * fresh snapshot even when nothing was removed. "cloud" is listed in routesChanged only
		 * where such a route existed. The results are returned, not dispatched, so the caller must
		 * pass them on.
		 */
		public final ArrayList purgeTransient() {
			synchronized (mergeLock) {
				synchronized (putLock) {
					// Blindly remove cloud entry from all entries
					final ArrayList results = new ArrayList(byUuid.size());
					
					for (Iterator itr = byUuid.values().iterator(); itr.hasNext();) {
						final MergeResult result = new MergeResult();
						
						final DeviceEntry entry = (DeviceEntry) itr.next();
						
						result.deviceChanged = true;
						
						// Blindly clear cloud route
						final HostAddress removedCloud = (HostAddress) entry.device.routes.remove("cloud"); 
						if (removedCloud != null) {
							MergeResult.addRoute(result, "cloud");
						}
						
						// Blindly remove transient devicecode entry
						if (entry.device.exInfo != null && entry.device.exInfo.dictionary != null && entry.device.exInfo.dictionary.entries != null ) {
							final String dictname = "tcommDeviceSerial";
							final Map dictionary = entry.device.exInfo.dictionary.entries;
							final String removedDeviceCode = (String) dictionary.remove(dictname);
						}

						// The snapshot is taken after both removals so it shows the stripped
						// device.
						result.snapshot = toSnapshot(entry);
						
						results.add(result); 
					}
					
					return results;
				}
			}
		}

		/**
		 * Adds or merges an entry into the database.
		 * 
		 * @param exp
		 * @param device
		 * @param services
		 * 
		 * @return A MergeResult record describing the sort of change the new entry incurs 
		 *         over its older compares, or null if nothing changed.
		 */
		public final MergeResult mergeDevice( Explorer exp, final Device2 device, final List<Description> services) {
			final MergeResult res = new MergeResult();
			
			// dedup and convert list to map
			final HashMap deltaServices = new HashMap();
			// Access level between the reporting device and the local device; each Description is
			// kept only if isServiceAccessible accepts it at this level.
			final int visLvl = DeviceUtil.getAccessLevel( device, DeviceUtil.getLocalDevice());
			
			final Iterator itrServices = services.iterator();
			
			itrServices:for (;;) {
				if (!itrServices.hasNext())
					break itrServices;
				
				final Description desc = (Description) itrServices.next();
				
				if (DeviceUtil.isServiceAccessible(desc, visLvl))
					deltaServices.put(desc.sid, desc);
			}
			
			// Receives the merged state and becomes the stored device only if something changed,
			// so a no-change report leaves the old entry untouched.
			final Device2 combo = new Device2();
			
			synchronized (mergeLock)
			{
				final DeviceEntry old = (DeviceEntry) byUuid.get(device.uuid);
				
				// For an unseen uuid every accessible service counts as found, deviceChanged is
				// set, and only the reporting explorer's own route is copied into combo.
				if (null == old)
				{
					ServiceMerger.diffServices(null, deltaServices, res);
					
					res.deviceChanged = true;
					
					ServiceMerger.copyState(device, combo);
					
					MergeResult.addRoute(res, exp.getExplorerId());
					{		
						final HostAddress hostAddr = (HostAddress) device.routes.get(exp.getExplorerId()); 
						
						
						final HostAddress hostAddrCopy = new HostAddress(hostAddr);
						// Same rule as mergeRoute applies, so inet routes are stored without label
						// or endpoint on either path.
						if (exp.getExplorerId().equals("inet")
								) {
							// Clear label and endpoint on inet routes
							hostAddrCopy.label = "";
							hostAddrCopy.endpoint = null;
						}
						combo.putRoute(hostAddrCopy, exp.getExplorerId());
					}
					
				}
				else {
					// mergeDevices receives the stored device first and the report second, so
					// report values win where they differ; then stored routes are carried over and
					// the explorer's own route is merged on top.
					ServiceMerger.diffServices(old.services, deltaServices, res);
					
					res.deviceChanged = ServiceMerger.mergeDevices(old.device, device, combo);
					
					// Copies every stored route into combo except a "cloud" route when the merged
					// device has no accountHint; that route is dropped simply by not copying it,
					// and is listed in routesChanged.
					for (final Iterator itr = old.device.routes.entrySet().iterator(); itr.hasNext();) {
						final Map.Entry entry = (Map.Entry) itr.next();
						
						if (combo.accountHint == null && entry.getKey().equals("cloud"))
						{
							// No account: drop the cloud route
							MergeResult.addRoute(res, "cloud");
						}
						else
						{
							combo.putRoute((HostAddress)entry.getValue(), (String)entry.getKey());
						}
					}
					
					// combo is passed as recent and the report as older, so the report's addresses
					// and ports for this explorer overwrite those copied from the store; a route
					// new to combo always counts as a change.
					if (ServiceMerger.mergeRoute(combo, device, exp.getExplorerId()))
					{
						MergeResult.addRoute(res, exp.getExplorerId());
					}
					
				}
				// Determine whether all result fields are null
				boolean hasChanges =
					res.servicesFound != null || 
					res.servicesLost != null || 
					res.deviceChanged != false || 
					res.routesChanged != null || 
					res.servicesChanged != null;
			
				
				// Example: a repeat report with the same services, fields and route leaves every
				// field null or false, so the method logs and returns null without touching
				// byUuid.
				if (hasChanges)
				{
					// The snapshot is built before the put, and the put is nested inside mergeLock
					// under putLock, matching the order used by the purge methods.
					final DeviceEntry accepted = (DeviceEntry) new DeviceEntry(combo, deltaServices);
					
					res.snapshot = toSnapshot(accepted);
					
					synchronized (putLock)
					{
						byUuid.put(combo.uuid, accepted);
					}
					
					Log2.info("DiscoveryManager2", "merge() "+exp.getName()+" "+res.toString(), null);
				}
				else
				{
					Log2.info("DiscoveryManager2", "merge() "+exp.getName()+" noChanges uuid="+device.uuid, null);
				
					return null;
				}
			}
			
			return res;
		}

	}
	
	public final DeviceTable table = new DeviceTable();
	
	/**
	 * Explorer ids whose reports dispatchMerge skips and whose routes removeIgnoredServices1
	 * strips; both methods read it while holding lock.
	 */
	public final ArrayList removedNames = new ArrayList();
	
	
	
	public DiscoveryManager3(DiscoverySession sess)
	{
		this.dispatcher = sess;
	}
	
	
	
	/**
	 * Holding lock across the merge and the dispatch makes results reach the dispatcher in the
	 * same order they were merged into the table.
	 */
	public final void dispatchMerge( final Explorer exp,  final DeviceServices body) {
		final ArrayList services = new ArrayList();
		services.add(body);
		
		synchronized (lock) {
			
			if (!removedNames.contains(exp.getExplorerId())) {
				final ArrayList pushEvents = table.mergeAll( exp, services);
			
				if (!pushEvents.isEmpty()) {
					dispatcher.dispatchMergeResults( pushEvents);
				}
			}
		}
	}
	
	/**
	 * Outermost lock: it serialises dispatchMerge and removeIgnoredServices1 with each other,
	 * including their dispatch calls.
	 */
	public final Object lock = new Object();
	
	public String cachedKey = null;
	
	/**
	 * Removes the routes listed in removedNames from all devices and dispatches the
	 * resulting changes. Services are kept.
	 */
	public final void removeIgnoredServices1() 
	{
		// Table locks are released before dispatching, but lock is still held, so no merge can
		// slip in between the removal and its dispatch.
		synchronized (lock) {
		if (!removedNames.isEmpty()) {
			final ArrayList results = new ArrayList();  
			
			synchronized (table.mergeLock) {
				synchronized (table.putLock) {
					for (Iterator itr = table.byUuid.values().iterator(); itr.hasNext();) {
						final DeviceTable.DeviceEntry entry = (DeviceTable.DeviceEntry) itr.next();
						
						final MergeResult result = new MergeResult();
						
						for (Iterator itrRoutes = removedNames.iterator(); itrRoutes.hasNext();) {
							final String expiredRoute = (String) itrRoutes.next();
							
							// Example: with removedNames [a, b], a device with routes a and c
							// loses a, reports routesChanged [a] and keeps c; a device with
							// neither produces no result.
							if (null != entry.device.routes.remove(expiredRoute)) {
								MergeResult.addRoute(result, expiredRoute);                                 
							}
						}
						
						if (result.routesChanged != null)
						{
							result.snapshot = DeviceTable.toSnapshot(entry);
							results.add(result);
						}
					}
				}
			}
			
			if (!results.isEmpty())
			{
				dispatcher.dispatchMergeResults( results);
			}
		}
		}
	}
	

	/**
	 * Helpers that compare and merge device, route and service state.
	 */
	public static final class ServiceMerger {
		
		/**
		 * Copies identity and descriptive fields from src into dst; exInfo is rebuilt through the
		 * ExInfo copy constructor, or a new empty ExInfo when src has none, so dst never ends with
		 * a null exInfo. Routes are not copied.
		 */
		public static void copyState(final Device2 src, final Device2 dst) {
			dst.uuid = src.uuid;
			dst.friendlyName = src.friendlyName;
			dst.accountHint = src.accountHint;
			dst.familyHint = src.familyHint;
			dst.cdsId = src.cdsId;
			dst.setDeviceType(src.deviceType);
			dst.setExtProtocolVersion(src.extProtocolVersion);
			if (src.exInfo != null) {
				dst.exInfo = new ExInfo(src.exInfo);
			} else {
				dst.exInfo = new ExInfo();
			}
		}

		/**
		 * Splits the comparison into three maps: sids only in deltaServices are found, sids only
		 * in old_servicesLast are lost, and sids in both whose version, security or appData differ
		 * are changed. Example: old {a:v1, b:v1} and delta {b:v2, c:v1} give found {c}, lost {a},
		 * changed {b}. A null old map makes every delta service found. A res field is set only for
		 * a non-empty map, which mergeDevice's null checks rely on.
		 */
		public static void diffServices( final Map old_servicesLast, final HashMap deltaServices, final MergeResult res) {
			final HashMap remove_changed = new HashMap();  
			final HashMap add_empty = new HashMap();
			final HashMap add_changed = new HashMap();
			
			if (old_servicesLast != null) {
				remove_changed.putAll(old_servicesLast);
			}
			
			add_empty.putAll( deltaServices);
			
			if (old_servicesLast != null) {
				final Iterator servIds = old_servicesLast.keySet().iterator();
				
				itrServices:for (String sid; servIds.hasNext();) {
					sid = (String) servIds.next();
					add_empty.remove(sid);
				}
			}
			
			{
				final Iterator servEntrySet = deltaServices.entrySet().iterator();
				
				itrServices:for (Map.Entry servEntry; servEntrySet.hasNext();) {
					servEntry = (Map.Entry) servEntrySet.next();
					
					final String sid = (String)servEntry.getKey();
					
					final Description old_servicelast;
					
					// Known services that changed version, security or app data
					if (null!= (old_servicelast = (Description)remove_changed.remove(sid))) {
						final Description lowerservdesc = (Description)servEntry.getValue();
						if (false 
							|| (lowerservdesc.version != old_servicelast.version) 
							|| (lowerservdesc.security != old_servicelast.security)
							|| !b0_2.D(lowerservdesc.appData, old_servicelast.appData)
						) {
							Log2.info("DiscoveryManager2", "service changed; old="+old_servicelast+" new="+lowerservdesc, null);
							add_changed.put(sid, lowerservdesc);
						}
					}
				}
			}
			
			if (!add_empty.isEmpty())
				res.servicesFound = add_empty;
			
			if (!remove_changed.isEmpty()) {
				res.servicesLost = remove_changed;
			}
			if (!add_changed.isEmpty()) {
				res.servicesChanged = add_changed;
			}
		}
		
		/**
		 * Fills combo from two devices and returns whether they differ. Each string field takes
		 * the second argument's value when differs says so, else the first's; accountHint instead
		 * follows the second whenever b0_2.D rejects the pair. deviceType and extProtocolVersion
		 * take the second's value only when it is non-zero and different.
		 */
		public static boolean mergeDevices(final Device2 recentDev, final Device2 olderDev, final Device2 combo) {
			final Device2 src[] = { recentDev, olderDev };
			boolean change = false;
			
			// uuid always comes from the second argument, which in mergeDevice is the incoming
			// report.
			combo.uuid = src[1].uuid;
			
			final boolean nameChange = differs(recentDev.friendlyName, olderDev.friendlyName);
			combo.friendlyName = src[ nameChange ? 1 : 0 ].friendlyName;
			final boolean accountChange = !b0_2.D(recentDev.accountHint, olderDev.accountHint);
			combo.accountHint = src[ accountChange ? 1 : 0 ].accountHint;
			final boolean familyChange = differs(recentDev.familyHint, olderDev.familyHint);
			combo.familyHint = src[ familyChange ? 1 : 0 ].familyHint;
			final boolean cdsChange = differs(recentDev.cdsId, olderDev.cdsId);
			combo.cdsId = src[ cdsChange ? 1 : 0 ].cdsId;
			change |= nameChange | accountChange | familyChange | cdsChange;
			
			// Example: stored type 3 with report type 0 keeps 3 and no change; report type 5 takes
			// 5 and sets change.
			final boolean typeChange =
				(src[1].deviceType != 0) && (src[0].deviceType != src[1].deviceType);
			change |= typeChange;
			combo.setDeviceType(src[typeChange ? 1:0].deviceType);
			
			final boolean protoChange =
				(src[1].extProtocolVersion != 0) && (src[0].extProtocolVersion != src[1].extProtocolVersion);
			change |= protoChange;
			combo.setExtProtocolVersion(src[protoChange ? 1:0].extProtocolVersion);
			
			//
			// Exinfo
			//
			combo.exInfo = new ExInfo(recentDev.exInfo);
			
			if (src[1].exInfo != null)
			{
				final ExInfo recentExInfo = combo.exInfo, olderExinfo = src[1].exInfo;
				
				boolean exinfoChange = false;
				
				if (differs(recentExInfo.manufacturer, olderExinfo.manufacturer))
				{
					recentExInfo.manufacturer = olderExinfo.manufacturer;
					exinfoChange = true;
				}
				if (differs(recentExInfo.model, olderExinfo.model))
				{
					recentExInfo.model = olderExinfo.model;
					exinfoChange = true;
				}
				if (differs(recentExInfo.deviceClass, olderExinfo.deviceClass))
				{
					recentExInfo.deviceClass = olderExinfo.deviceClass;
					exinfoChange = true;
				}
				if (differs(recentExInfo.osName, olderExinfo.osName))
				{
					recentExInfo.osName = olderExinfo.osName;
					exinfoChange = true;
				}
				if (differs(recentExInfo.osVersion, olderExinfo.osVersion))
				{
					recentExInfo.osVersion = olderExinfo.osVersion;
					exinfoChange = true;
				}
				if (differs(recentExInfo.firmwareVersion, olderExinfo.firmwareVersion))
				{
					recentExInfo.firmwareVersion = olderExinfo.firmwareVersion;
					exinfoChange = true;
				}
				
				final Dictionary idict_older = olderExinfo.dictionary;
				
				// Entries of the older dictionary override differing entries of the recent one
				final Map entries_olderCurrent = (idict_older!=null) ? idict_older.entries : null;
				
				// If combo's dictionary is absent or empty, the second device's Dictionary object
				// is used as is; otherwise each differing key of the second is written into
				// combo's entries, and keys only combo has are kept.
				if (entries_olderCurrent != null && !entries_olderCurrent.isEmpty())
				{
					final Dictionary idict_recent = recentExInfo.dictionary;
					
					final Map entries_recent = (idict_recent!=null) ? idict_recent.entries : null;
					
					if ((entries_recent == null || entries_recent.isEmpty()))
					{
						recentExInfo.dictionary = idict_older;
						
						exinfoChange = true;
					}
					else
					{
						final Iterator itr = entries_olderCurrent.keySet().iterator();
						
						for(String key; itr.hasNext();) {
							key = (String) itr.next();
							String oldval = (String) entries_olderCurrent.get(key);
							
							if (differs((String) entries_recent.get(key), oldval))
							{
								if (idict_recent.entries == null)
								{
									idict_recent.entries = new HashMap();
								}
								
								// Paint the merger with the older
								idict_recent.entries.put(key, oldval);
								
								exinfoChange = true;
							}
						}
					}
				}
				
				change |= exinfoChange;
			}
			
			return (change);
		}

		/**
		 * Merges older's expsrc route into recent. Without such a route in recent, a copy of
		 * older's is added and true is returned. Otherwise recent's HostAddress is updated in
		 * place: a non-null address from older replaces a differing one, and ports are copied
		 * whenever they differ, including to zero; a null address in older never erases recent's.
		 */
		public static boolean mergeRoute(final Device2 recent, final Device2 older, final String expsrc) {
			if ((recent.routes == null) || !recent.routes.containsKey(expsrc))
			{
				final HostAddress addr = (HostAddress) older.routes.get(expsrc);
				
				final HostAddress addrCopy = new HostAddress(addr);
				if (expsrc.equals("inet")
						) {
					// Clear label and endpoint on inet routes
					addrCopy.label = "";
					addrCopy.endpoint = null;
				}
				recent.putRoute(addrCopy, expsrc);
				
				return true;
			}
			else
			{
				boolean chg = false;
				
				//
				// Merge field by field
				//
				final HostAddress recentRouteAddr = (HostAddress) recent.routes.get(expsrc),
									olderRouteAddr=(HostAddress) older.routes.get(expsrc);
				
				
				if (olderRouteAddr.primaryAddress != null)
				{
					if (!olderRouteAddr.primaryAddress.equals(recentRouteAddr.primaryAddress))
					{
						recentRouteAddr.primaryAddress = olderRouteAddr.primaryAddress;
						
						chg = true;
					}
				}
				
				if (olderRouteAddr.secondaryAddress != null)
				{
					if (!olderRouteAddr.secondaryAddress.equals(recentRouteAddr.secondaryAddress))
					{
						recentRouteAddr.secondaryAddress = olderRouteAddr.secondaryAddress;
						
						chg = true;
					}
				}
				
				if (olderRouteAddr.primaryPort != recentRouteAddr.primaryPort)
				{
					recentRouteAddr.setPrimaryPort(olderRouteAddr.primaryPort);
					
					chg = true;
				}
				
				if (olderRouteAddr.secondaryPort != recentRouteAddr.secondaryPort)
				{
					recentRouteAddr.setSecondaryPort(olderRouteAddr.secondaryPort);
					
					chg = true;
				}
				
				return chg;
			}
		}

		/**
		 * Returns false whenever b0_2.x accepts recentVal, so such a value never replaces the
		 * other; otherwise it is the negation of b0_2.D on the pair. Callers pass the current
		 * value first and the candidate replacement second.
		 */
		public static boolean differs(final String olderVal, final String recentVal) {
			return b0_2.x(recentVal) ? false : (!b0_2.D(olderVal, recentVal));
		}
	}
	
	/**
	 * Change record for one device: a null collection means no change of that kind. Every result
	 * built here gets a snapshot before it is logged or returned, and toString reads snapshot
	 * without a null check.
	 */
	public static final class MergeResult 
	{
		public DeviceServices snapshot;
		
		public boolean deviceChanged;
		public ArrayList routesChanged = null;
		
		public Map<String, Description> servicesFound = null;
		public Map<String, Description> servicesLost = null;
		public Map<String, Description> servicesChanged = null;
		
		
		/**
		 * Creates the list on first use; names are appended without checking for duplicates.
		 */
		public static void addRoute(final MergeResult res, final String name)
		{
			if (res.routesChanged == null)
			{
				res.routesChanged = new ArrayList();
			}
			
			res.routesChanged.add(name);
		}
		
		@Override
		public final String toString() {
			final StringBuffer buff = new StringBuffer();
			
			buff.append("MergeResult");
			
			buff.append(" uuid="); buff.append(snapshot.device.uuid);
			buff.append(" acct="); buff.append(snapshot.device.accountHint);
			
			buff.append(" deviceChanged="); buff.append(deviceChanged);
			buff.append(" routesChanged="); buff.append(routesChanged != null ? routesChanged : Collections.emptyList());
			buff.append(" svcFound="); buff.append((servicesFound!=null?servicesFound:Collections.emptyMap()).keySet());
			buff.append(" svcLost="); buff.append((servicesLost!=null?servicesLost:Collections.emptyMap()).keySet());
			buff.append(" svcs=[");
			{
				// When the found count equals the snapshot's service count, as on a first
				// sighting, a marker is printed instead of repeating the sids.
				if ((servicesFound!=null?servicesFound:Collections.emptyMap()).size() == (snapshot.services != null ? snapshot.services.size() : 0)) 
				{
					buff.append("<same_as_found>]");
				}
				else
				{
					for (final Iterator itr = snapshot.services.iterator(); itr.hasNext();) {
						buff.append( ((Description)itr.next()).sid);
						
						buff.append(" ");
					}
					
					buff.append("]");
				}
			}
			buff.append(" svcChanged="); buff.append((servicesChanged != null ? servicesChanged : Collections.emptyMap()).keySet());
			
			return buff.toString();
		}
	}

	
}
