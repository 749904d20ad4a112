/*
 * Coordinates device discovery across the registered explorers. Static helpers look explorers up
 * in the shared ExplorerRegistry, then start, stop or mark them discoverable, collecting the ids
 * that fail. As the DeviceListener, the class merges found and lost devices and services into the
 * shared DiscoveryStore under that store's monitor and forwards changes to the DiscoveryService.
 * ServiceExchangeTask fetches a device's services on another thread, and exchangingServices lets
 * only one exchange run per uuid. startExplorers must run before checkDevices, because it starts
 * the ConnectivityValidator's threads and sets its started flag.
 */
package discovery;

import androidx.activity.b0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import connectivity.ConnectivityValidator;
import connectivity.ProbeThread;
import connectivity.ValidationEntry;
import connectivity.ValidationSet;
import connectivity.ValidationTimeoutThread;
import connectivity.ValidationTracker;
import app.device.Description;
import app.device.Device2;
import app.device.DeviceServices;
import exchange.ServiceExchange;
import registry.ExplorerRegistry;
import util.DeviceUtil;
import util.Log2;
import util.StateCounter;

public final class DiscoveryManager2 implements DeviceListener {
	public final DiscoveryService registrarService;
	public final ConnectivityValidator validator;
	/**
	 * Holds the uuids whose service exchange is in flight. The set is synchronized so that
	 * concurrent tasks can claim and release a uuid with single add and remove calls.
	 */
	public final Set<String> exchangingServices;
	public final DiscoveryStore deviceRegistry;
	public final DiscoveryManager3 recordStore;

	/**
	 * Returns null, without consulting the registry, for ids that b0_2.x flags; unregistered ids
	 * also give null.
	 */
	public static Explorer getExplorer(String explorerId) {
		if (b0_2.x(explorerId))
			return null;

		ExplorerRegistry registry = ExplorerRegistry.getInstance();
		return registry.explorers.get(explorerId);
	}

	public static Collection getExplorers() {
		ExplorerRegistry registry = ExplorerRegistry.getInstance();
		return registry.explorers.values();
	}

	/**
	 * Obtains services for one device: first by address, then by explorer type if that gives null.
	 * Any result is merged through recordStore.dispatchMerge.
	 */
	public final class ServiceExchangeTask implements Runnable {
		public final Explorer explorer;
		public final Device2 device;
		public final String address;
		public final String explorerType;

		@Override
		public final void run() {
			DeviceServices services;
			Set<String> exchanging = DiscoveryManager2.this.exchangingServices;
			DiscoveryManager2 manager = DiscoveryManager2.this;
			Set<String> exchangingAgain = manager.exchangingServices;
			String uuid = this.device.uuid;
			// Set.add returns false when another task already holds this uuid, so this task
			// returns at once. It leaves the set untouched, which keeps the other task's claim in
			// place.
			if (!exchanging.add(uuid)) {
				Log2.info("DiscoveryManager", "Services already being exchanged for :" + this.device.uuid, null);
				return;
			}

			try {
				services = ServiceExchange.requestServices(this.device, this.address, manager.deviceRegistry, manager, this.explorer, false);
			} catch (Throwable t) {
				exchangingAgain.remove(this.device.uuid);
				throw sneakyThrow(t);
			}

			String type = this.explorerType;
			try {
				if (services == null) {
					services = ServiceExchange.requestServicesByType(this.device, manager, type, this.explorer, manager.deviceRegistry);
				}

				if (services != null) {
					DiscoveryManager3 recordStore = manager.recordStore;
					ServiceExplorer serviceExplorer = null;
					// Takes the first registered ServiceExplorer whose type equals explorerType;
					// if none matches, dispatchMerge receives null.
					for (Explorer exp : (Collection<Explorer>) DiscoveryManager2.getExplorers()) {
						if (exp instanceof ServiceExplorer && exp.getType().equals(type)) {
							serviceExplorer = (ServiceExplorer) exp;
							break;
						}
					}
					recordStore.dispatchMerge(serviceExplorer, services);
				}
			} catch (Throwable t) {
				exchangingAgain.remove(this.device.uuid);
				throw sneakyThrow(t);
			}

			// This releases the claim on success; together with the two catch blocks, every exit
			// from the claimed section frees the uuid.
			exchangingAgain.remove(this.device.uuid);
		}

		public ServiceExchangeTask(Device2 device, Explorer explorer, String address, String explorerType) {
			super();
			this.explorer = explorer;
			this.device = device;
			this.address = address;
			this.explorerType = explorerType;
		}

		// Rethrows checked exceptions from the exchange without declaring them on run().
		@SuppressWarnings("unchecked")
		private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
			// The method never returns normally. Its RuntimeException return type lets callers
			// write "throw sneakyThrow(t)" so the compiler sees that branch end.
			throw (T) thrown;
		}
	}

	/**
	 * Takes the service's deviceStore as deviceRegistry, so the service sees device and service
	 * updates made here.
	 */
	public DiscoveryManager2(DiscoveryService registrarService, DiscoverySession mergedDiscoveryService) {
		this.registrarService = registrarService;
		this.deviceRegistry = registrarService.deviceStore;
		this.validator = new ConnectivityValidator(this);
		this.exchangingServices = Collections.synchronizedSet(new HashSet());
		this.recordStore = new DiscoveryManager3(mergedDiscoveryService);
	}

	/**
	 * A null list means every registered explorer. Each failure is collected, and all of them are
	 * reported together after every id has been tried.
	 */
	public static void startSearch(List explorerIds, boolean async) {
		if (explorerIds == null) {
			explorerIds = getExplorerIds();
		}

		HashSet failedExplorers = new HashSet();

		for (String id : (List<String>) explorerIds) {
			Explorer exp = getExplorer(id);
			try {
				// An unregistered id falls through to the failure set without logging. For
				// example, with ids [a, b] where b is unknown, a starts and reportFailure throws
				// naming [b].
				if (exp != null) {
					exp.startSearch();
					continue;
				}
			} catch (Throwable t) {
				Log2.debug("DiscoveryManager",  "Fail to search on explorer, explorer id=" + exp.getId(), null);
				id = exp.getId();
			}

			failedExplorers.add(id);
		}

		reportFailure("Start search", failedExplorers);
	}

	public static void stopSearch(ArrayList explorerIds) {
		// A null list defaults to all explorer ids, as in startSearch; unknown ids and explorers
		// that throw both count as failures.
		ArrayList ids = explorerIds == null ? getExplorerIds() : explorerIds;
		HashSet failedExplorers = new HashSet();
		Iterator iterator = ids.iterator();

		while(iterator.hasNext()) {
			String id = (String)iterator.next();
			Explorer exp = getExplorer(id);
			if (exp != null) {
				try {
					exp.stopSearch();
					continue;
				} catch (Throwable t) {
					Log2.debug("DiscoveryManager",  "Failed to mark discoverable for explorer, explore id=" + id, t);
				}
			}

			failedExplorers.add(id);
		}

		reportFailure("Stop search", failedExplorers);
	}

	@Override
	public final boolean onDeviceFound(Explorer explorer, Device2 device) {
		if (DeviceUtil.isLocalDevice(device)) {
			Log2.error("DiscoveryManager", "Local device re-discovered again! This should not happen", (Throwable)null);
			return false;
		}

		DiscoveryStore store = this.deviceRegistry;
		ArrayList<Device2> existingDeviceList;
		synchronized(store) {
			// The snapshot is built under the store monitor so the scan below runs without holding
			// it. Entries for which getDevice gives null are skipped.
			existingDeviceList = new ArrayList<>(store.devices.size());

			for(Map.Entry<String, DeviceEntry> entry : store.devices.entrySet()) {
				Device2 existingDevice = store.getDevice(entry);
				if (existingDevice != null) {
					existingDeviceList.add(existingDevice);
				}
			}
		}

		String cdsId = device.cdsId;
		Device2 duplicate = null;
		// Compares cdsIds case-insensitively and stops at the first hit, so "ABC1" matches a
		// stored "abc1".
		if (!b0_2.x(cdsId) && existingDeviceList.size() != 0) {
			for (Device2 candidate : existingDeviceList) {
				String candidateCdsId = candidate.cdsId;
				if (!b0_2.x(candidateCdsId) && cdsId.equalsIgnoreCase(candidateCdsId)) {
					Log2.debug("WPDeviceUtil", "Found CdsId in list:" + DeviceUtil.toLogString(candidate), (Throwable)null);
					duplicate = candidate;
					break;
				}
			}
		}

		List<Description> services = null;
		if (duplicate != null) {
			// Only type 5 duplicates are removed; any other duplicate stays in the store, and the
			// new device is still added beside it.
			if (duplicate.deviceType == 5) {
				Log2.info("DiscoveryManager",  "Found duplicate WhisperCast device - removing and transferring services", (Throwable)null);
				// The services are read before onDeviceLost runs, so the list is in hand to replay
				// onto the new device below.
				services = this.deviceRegistry.getServices(duplicate.uuid);
				this.onDeviceLost(explorer, duplicate);
			} else {
				Log2.debug("DiscoveryManager",  "Found CDS Duplicate that is not a WhisperCastDisplay! New Device=" + DeviceUtil.toLogString(device) + " duplicate=" + DeviceUtil.toLogString(duplicate), (Throwable)null);
			}
		}

		boolean updated;
		DiscoveryStore registry = this.deviceRegistry;
		synchronized(registry) {
			String uuid = device.uuid;
			DeviceEntry entry = registry.devices.get(uuid);
			boolean added = false;
			if (entry == null) {
				entry = new DeviceEntry(null, device);
				registry.devices.put(uuid, entry);
				added = true;
			}

			// The non-short-circuit "|" makes entry.update run even for a freshly created entry,
			// so this explorer is recorded on it. The result is true if either step changed
			// something.
			updated = added | entry.update(explorer, device);
		}

		Log2.info("DiscoveryManager",  "deviceFound(): uuid=" + DeviceUtil.toLogString(device) + " explorer=" + explorer.getId() + " updated=" + updated, (Throwable)null);

		if (updated) {
			this.registrarService.getClass();
			// Transferred services are replayed only when the store changed; if the device was
			// already known with nothing new, they are dropped.
			if (services != null) {
				for (Description service : services) {
					Log2.debug("DiscoveryManager",  "service transferred: device=" + DeviceUtil.toLogString(device) + ", service=" + service.sid, (Throwable)null);
					this.onServiceAdded(explorer, service, device);
				}
			}
		}

		return updated;
	}

	/**
	 * Detaches only this explorer from the device. The device's services are fetched before the
	 * lock and are announced as removed, one by one, only if the detach changed the entry.
	 */
	public final void onDeviceLost(Explorer explorer, Device2 device) {
		List<Description> removedServices = this.deviceRegistry.getServices(device.uuid);
		DiscoveryStore store = this.deviceRegistry;
		boolean updated;
		synchronized(store) {
			String uuid = device.uuid;
			if (store.devices.containsKey(uuid)) {
				updated = store.devices.get(uuid).removeExplorer(explorer);
			} else {
				updated = false;
			}
		}

		StringBuilder message = new StringBuilder();
		message.append("deviceLost(): uuid=");
		message.append(DeviceUtil.toLogString(device));
		message.append(" explorer=");
		message.append(explorer.getId());
		message.append(" updated=");
		message.append(updated);
		Log2.debug("DiscoveryManager", message.toString(), (Throwable)null);
		if (updated) {
			if (removedServices != null) {
				Iterator iterator = removedServices.iterator();

				while(iterator.hasNext()) {
					Description service = (Description)iterator.next();
					this.registrarService.notifyServiceRemoved(explorer, service, device);
				}
			}

			this.registrarService.getClass();
		}
	}

	/**
	 * Swaps the pending announcement records for an empty set and marks the state changed. If the
	 * local friendly name has moved, it refreshes the "tcomm" explorer and republishes records.
	 * Finally it asks every explorer to announce.
	 */
	public final void reAnnounceDiscoveryRecords2(boolean clear) {
		AnnouncementState state = this.registrarService.announcementState;
		DiscoveryRecords update;
		synchronized(state) {
			update = state.records;
			state.records = new DiscoveryRecords(0);
			state.changed = true;
		}

		StringBuilder message = new StringBuilder();
		message.append("reAnnounceDiscoveryRecords() update=");
		message.append(update);
		Log2.debug("DiscoveryManager", message.toString(), (Throwable)null);
		DiscoveryManager3 recordStore = this.recordStore;
		String previousName = recordStore.lastFriendlyName;
		Device2 localDevice = DeviceUtil.getLocalDevice();
		// lastFriendlyName is overwritten before the check. The check uses the saved previousName,
		// and the next call compares against this name.
		recordStore.lastFriendlyName = localDevice.friendlyName;
		if (!b0_2.D(previousName, recordStore.lastFriendlyName)) {
			Collection explorers = getExplorers();
			Explorer tcommExplorer = null;
			Iterator iterator = explorers.iterator();

			while(iterator.hasNext()) {
				Explorer candidate = (Explorer)iterator.next();
				if ("tcomm".equals(candidate.getId())) {
					tcommExplorer = candidate;
					break;
				}
			}

			if (tcommExplorer != null) {
				tcommExplorer.refresh();
			}

			// Here recordStore.lock is held while session.lock is taken. Any code that nests these
			// two locks must use the same order.
			synchronized(recordStore.lock) {
				DiscoverySession session = recordStore.session;
				synchronized(session.lock) {
					session.localDevice = localDevice;
				}

				ArrayList records = recordStore.recordSource.snapshot();
				// publishRecords is skipped when the snapshot is empty.
				if (!records.isEmpty()) {
					recordStore.session.publishRecords(records);
				}
			}
		}

		Collection allExplorers = getExplorers();

		Iterator<?> explorerIterator = allExplorers.iterator();
		while(explorerIterator.hasNext()) {
			Explorer explorer = (Explorer)explorerIterator.next();
			try {
				// Errors are logged per explorer, so one failing explorer does not stop the rest
				// from announcing.
				explorer.announceDiscoveryRecords();
			} catch (Exception e) {
				Log2.error("DiscoveryManager",  "Explorer " + (explorer != null ? explorer.getId() : "null") + " failed adding discovery record for " + (Set<String>) update.entries, e);
			}
		}
	}

	/**
	 * The store always records the service. Listeners are notified only if the service is
	 * accessible at the access level between the device and the local device; otherwise the skip
	 * is just logged.
	 */
	public final void onServiceAdded(Explorer explorer, Description service, Device2 device) {
		this.deviceRegistry.addService(service, device);
		this.registrarService.getClass();
		if (DeviceUtil.isAccessible(service, DeviceUtil.getAccessLevel(device, DeviceUtil.getLocalDevice()))) {
			String explorerId = explorer.getId();
			ServiceEvent event = new ServiceEvent(device, service, explorerId);
			Description description = DiscoveryService.serviceDescription;
			this.registrarService.notifyServiceAdded(event);
		} else {
			StringBuilder message = new StringBuilder();
			message.append("Service :");
			message.append(service);
			message.append(": from device :");
			message.append(DeviceUtil.toLogString(device));
			message.append(" to be accessed from this device. Skipping serviceAdded callback");
			Log2.debug("RegistrarService", message.toString(), (Throwable)null);
		}

	}

	public final void onServiceLost(Explorer explorer, Description service, Device2 device) {
		StringBuilder message = new StringBuilder();
		message.append("serviceLost: device=");
		message.append(device.uuid);
		message.append(", service=");
		message.append(service.sid);
		message.append(", explorer=");
		message.append(explorer.getId());
		Log2.debug("DiscoveryManager", message.toString(), (Throwable)null);
		DiscoveryStore store = this.deviceRegistry;
		String uuid = device.uuid;
		String sid = service.sid;
		// Listeners are notified only when removeService reports an actual removal, so repeated
		// losses of one service send a single notification.
		if (store.removeService(uuid, sid)) {
			DiscoveryService service2 = this.registrarService;
			service2.notifyServiceRemoved(explorer, service, device);
		}
	}

	/**
	 * Starts the validator at most once: the probe set and the tracker each get their state
	 * counter updated and a thread started, then started is set. A repeat call skips only that
	 * part. It still resets the session and records and calls start on every explorer again.
	 */
	public final void startExplorers() {
		Log2.debug("DiscoveryManager", "starting explorers", null);

		ConnectivityValidator connectivityValidator = this.validator;
		if (connectivityValidator.started){
			Log2.warn("ConnectivityVerifier", "Already started, don't start again", null);
		} else {
			ValidationSet validationSet = connectivityValidator.validationSet;
			synchronized(validationSet){
				StateCounter requests = validationSet.state;
				synchronized(requests){
					// The counter is updated inside both monitors before its thread is created;
					// the tracker below follows the same order.
					requests.update(1, false);
				}
				(validationSet.probeThread = new ProbeThread(validationSet, validationSet.callback, validationSet.state)).start();
			}

			ValidationTracker tracker = connectivityValidator.tracker;
			synchronized(tracker){
				StateCounter trackerState = tracker.state;
				synchronized(trackerState){
					trackerState.update(6, false);
				}
				(tracker.timeoutThread = new ValidationTimeoutThread(tracker, tracker.handler, tracker.state, tracker.callback)).start();
			}

			connectivityValidator.started = true;
		}

		DiscoveryManager3 recordStore = this.recordStore;
		Device2 localDevice = DeviceUtil.getLocalDevice();
		DiscoverySession session = recordStore.session;
		synchronized(session.lock) {
			session.localDevice = localDevice;
		}
		recordStore.lastFriendlyName = localDevice.friendlyName;
		synchronized(recordStore.lock) {
			recordStore.knownRecords.clear();
		}

		List removedExplorers = new ArrayList();
		AnnouncementState state = this.registrarService.announcementState;
		DiscoveryRecords update = null;

		// This is the same swap as in reAnnounceDiscoveryRecords2: the old records are logged and
		// replaced by an empty set flagged as changed.
		synchronized(state){
			update = state.records;
			state.records = new DiscoveryRecords(0);
			state.changed = true;
		}

		StringBuilder message = new StringBuilder();
		message.append("update=");
		message.append(update);
		Log2.debug("DiscoveryManager", message.toString(), (Throwable)null);

		Collection explorers = getExplorers();

		Iterator explorerIterator = explorers.iterator();

		while(explorerIterator.hasNext()) {
			Explorer explorer = (Explorer)explorerIterator.next();
			// Each explorer receives this manager as its listener along with registrarService.
			explorer.start(this, this.registrarService);
		}

		ExplorerRegistry registry = ExplorerRegistry.getInstance();
		for (Iterator iterator = removedExplorers.iterator(); iterator.hasNext(); ) {
			Explorer removedExplorer = (Explorer) iterator.next();
			String explorerId = removedExplorer.getId();
			Explorer explorerToRemove = registry.explorers.remove(explorerId);
			explorerToRemove.stop();
		}


	}

	/**
	 * Requires startExplorers to have started the validator, otherwise it throws
	 * IllegalStateException. A null or empty list only logs.
	 */
	public final void checkDevices(ArrayList mcsIds) {
		ConnectivityValidator connectivityValidator = this.validator;
		if (!connectivityValidator.started) {
			throw new IllegalStateException("Can't check devices before validator is started".toString());
		} else if (mcsIds != null && !mcsIds.isEmpty()) {
			ValidationTracker tracker = connectivityValidator.tracker;
			synchronized(tracker) {
				HashSet ids = ValidationTracker.toIdSet(mcsIds);
				// Clearing before addAll replaces the targets instead of merging them: targets [a,
				// b] followed by a call with [c] leave only [c].
				tracker.targetIds.clear();
				tracker.targetIds.addAll(ids);
			}

			ValidationTracker expiringTracker = connectivityValidator.tracker;
			synchronized(expiringTracker) {
				// Expired entries are dropped through iterator.remove, which avoids a
				// ConcurrentModificationException during the walk.
				Iterator iterator = expiringTracker.entries.entrySet().iterator();

				while(iterator.hasNext()) {
					ValidationEntry entry = (ValidationEntry)((Map.Entry)iterator.next()).getValue();
					if (entry.isExpired()) {
						iterator.remove();
					}
				}
			}

			ValidationSet validationSet = connectivityValidator.validationSet;
			synchronized(validationSet) {
				validationSet.pendingDevices.clear();
			}
		} else {
			Log2.info("ConnectivityVerifier", "No devices to verifiy, return", null);
		}
	}

	/**
	 * Returns the failed ids instead of throwing, unlike start and stop search. A null list is not
	 * replaced with all ids here. doSet picks markDiscoverable or markUndiscoverable.
	 */
	public static HashSet setDiscoverable(List explorerIds, boolean doSet) {
		HashSet failures = new HashSet();
		for (String id : (List<String>) explorerIds) {
			Explorer exp = getExplorer(id);
			try {
				if (exp != null) {

					if (doSet) {
						exp.markDiscoverable();

					} else {
						exp.markUndiscoverable();

					}
					continue;


				}
			} catch (Throwable t) {
				Log2.debug("DiscoveryManager", "Failed to mark discoverable for explorer, explore id=" + id, t);
			}

			failures.add(id);
		}
		return failures;
	}

	/**
	 * Lists ids in the registry's iteration order; startSearch and stopSearch use this list when
	 * given null.
	 */
	public static ArrayList getExplorerIds() {
		Collection explorers = getExplorers();
		ArrayList ids = new ArrayList(explorers.size());

		for (Explorer explorer : (Collection<Explorer>) explorers) {
			ids.add(explorer.getId());
		}

		return ids;
	}

	/**
	 * Gathers the explorers whose getType equals the argument, calling equals on the argument. The
	 * set is sized at twice the explorer count.
	 */
	public static HashSet getExplorersByType(String explorerType) {
		Collection explorers = getExplorers();
		HashSet types = new HashSet(explorers.size() * 2);

		for (Explorer explorer : (Collection<Explorer>) explorers) {
			if (explorerType.equals(explorer.getType())) {
				types.add(explorer);
			}
		}

		return types;
	}

	/**
	 * An empty set returns normally. Otherwise it throws with the operation name and the failing
	 * ids, such as "Start search failed on explorers, explorers ids=[b]".
	 */
	public static void reportFailure(String operation, HashSet explorerIds) {
		if (!explorerIds.isEmpty()) {
			throw new IllegalStateException((operation + " failed on explorers, explorers ids=") + explorerIds);
		}
	}
}
