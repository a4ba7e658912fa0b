/*
 * Holds one named group of CarObject entries keyed by object id, kept in a LinkedHashMap so
 * positions follow insertion order, plus list and adapter references the UI sets from outside.
 * initRefresher builds a RefreshingConnectExecutor that downloads the group's objects, replaces
 * the map with the response on success and then sends empty message 0 to the optional handler. On
 * failure it sends message 0 to the error handler, and on a SOAP fault it finishes the activity
 * and opens LoginView. An id of "-1" selects the favorites request instead of the per-group
 * request. The pause, dialog and started methods forward to the executor and do nothing, or return
 * false, before initRefresher has run.
 */
package klient.infis.data;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import klient.infis.InfisData;
import klient.infis.R;
import klient.infis.adapters.ObjectsAdapter;
import klient.infis.connect.ConnectAction;
import klient.infis.connect.ErrorHandler;
import klient.infis.connect.GetGroupsObjectsRequest;
import klient.infis.connect.GetObjectsFavoriteRequest;
import klient.infis.connect.MessageDialog;
import klient.infis.connect.RefreshingConnectExecutor;
import klient.infis.view.LoginView;

public class Group {
	
	private String id;
	private String name;
	/**
	 * Map from object id to CarObject; getObjectByNumber and getIndexOfElement derive positions
	 * from its insertion order.
	 */
	private LinkedHashMap<String, CarObject> objects;
	private ObjectsAdapter objectsAdapter;
	private List<CarObject> simplifiedObjects;
	private List<CarObject> filteredObjects;
	private boolean isDownloaded;
	private RefreshingConnectExecutor<LinkedHashMap<String, CarObject>> connectExecutor;
	private ErrorHandler error;
	/**
	 * Always the same reference as this; the anonymous callbacks use it and Group.this
	 * interchangeably.
	 */
	private Group thisGroup;
	/**
	 * Receives empty message 0 after each successful download; a later initRefresher call with a
	 * null handler keeps this one.
	 */
	private Handler handler;
	
	public Group(String id, String name) {
		this.id = id;
		this.name = name;
		objects = new LinkedHashMap<String, CarObject>();
		objectsAdapter = null;
		thisGroup = this;
	}
	
	/**
	 * Returns the map's live values view in insertion order, so later puts and removes show
	 * through it.
	 */
	public Collection<CarObject> convertToArray() {
		return objects.values();
	}

	public List<CarObject> getSimplifiedObjects() {
		return simplifiedObjects;
	}

	public void setSimplifiedObjects(List<CarObject> simplifiedObjects) {
		this.simplifiedObjects = simplifiedObjects;
	}

	public List<CarObject> getFilteredObjects() {
		return filteredObjects;
	}

	public void setFilteredObjects(List<CarObject> filteredObjects) {
		this.filteredObjects = filteredObjects;
	}

	public boolean isDownloaded() {
		return isDownloaded;
	}

	public void setDownloaded(boolean isDownloaded) {
		this.isDownloaded = isDownloaded;
	}

	public void setShowDialogFlag(boolean showDialogFlag) {
		if (connectExecutor != null)
			connectExecutor.setShowDialogFlag(showDialogFlag);
	}

	public void notifyDataSetChanged() {
		// Requires setObjectsAdapter to have been called first, because the constructor leaves the
		// adapter null.
		objectsAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Copies the keys to an array on every call, so pos must be 0 to size()-1; with keys inserted
	 * as "7" then "3", pos 1 returns the object stored under "3".
	 */
	public CarObject getObjectByNumber(int pos) {
		Object[] keyset = objects.keySet().toArray();
		return objects.get(keyset[pos]);
	}
	public CarObject getObjectById(String id) {
		return objects.get(id);
	}
	
	public LinkedHashMap<String, CarObject> getObjects() {
		return objects;
	}

	public ObjectsAdapter getObjectsAdapter() {
		return objectsAdapter;
	}

	public void setObjectsAdapter(ObjectsAdapter objectsAdapter) {
		this.objectsAdapter = objectsAdapter;
	}
	
	public boolean isEmptyGroup() {
		return objects.isEmpty();
	}

	/**
	 * Stores the given map itself rather than a copy; the download callbacks pass their response
	 * map straight in.
	 */
	public void setObjects(
			LinkedHashMap<String, CarObject> objects) {
		this.objects = objects;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public int size() {
		return objects.size();
	}

	public void putObject(String num, CarObject object) {
		objects.put(num, object);
	}	
	
	public void removeObject(String num) {
		objects.remove(num);
	}
	
	public void setRefreshPaused(boolean paused) {
		if (connectExecutor != null)
			connectExecutor.setRefreshPaused(paused);
	}
	
	public void setErrorHandler(ErrorHandler error) {
		this.error = error;
	}
	
	public boolean isSetErrorHandler() {
		return (error != null);
	}

	public boolean isRefresherStarted() {
		return connectExecutor != null ? connectExecutor.isRefreshRun() : false;
	}
	
	/**
	 * Linear scan in the same key order getObjectByNumber uses, so an id found at i is returned by
	 * getObjectByNumber(i); returns -1 when the id is absent.
	 */
	public int getIndexOfElement(String objectId) {
		Object[] keystore = objects.keySet().toArray();
		for (int i = 0; i < keystore.length; i++) {
			String key = keystore[i].toString();
			if (key.compareTo(objectId) == 0)
				return i;
		}
		return -1;
	}	

	public void dismissDownloadDialog() {
		if (connectExecutor != null)
			connectExecutor.dismissDialog();
	}
	
	/**
	 * Each call replaces connectExecutor with a new executor and runs it immediately;
	 * Integer.parseInt throws NumberFormatException if the id is not numeric.
	 */
	public void initRefresher(final Activity context, Handler handler) {
		if (handler != null)
			this.handler = handler;
		
		if (Integer.parseInt(id) != -1) {
		// Per-group request built from the session id held by InfisData; the flag argument is
		// !isDownloaded(), whereas the favorites branch always passes true.
		connectExecutor = new RefreshingConnectExecutor<LinkedHashMap<String, CarObject>>(
				new GetGroupsObjectsRequest(InfisData.getInstance().getSessionId(), thisGroup.getId(), context), 
				new MessageDialog(context, context.getResources().getString(R.string.wait), context.getResources().getString(R.string.data_downloading)), 
				new ConnectAction<LinkedHashMap<String, CarObject>>() {
					
					@Override
					public void onSucces(LinkedHashMap<String, CarObject> response) {
						// The id is checked again at callback time because setId can change it
						// after the executor was created, and then this response is not stored.
						if (Integer.parseInt(thisGroup.getId()) != -1) {
							thisGroup.setObjects(response);
							thisGroup.convertToArray();
						}
						if (Group.this.handler != null)
						Group.this.handler.sendEmptyMessage(0);
					}
					
					@Override
					public void onFailure(Exception e) {
						// Clears the downloaded flag only when nothing was ever loaded, so data
						// from an earlier successful download stays flagged as downloaded after a
						// failed refresh; the error handler must already be set by
						// setErrorHandler, since it is used here without a null check.
						if (thisGroup.isEmptyGroup())
							thisGroup.setDownloaded(false);
						Group.this.error.sendEmptyMessage(0);
					}
					
					@Override
					public void onSoapFault(Exception e) {
						// A SOAP fault closes the current activity and starts LoginView in its
						// place.
						Intent i = new Intent(context, LoginView.class);
						context.finish();
						context.startActivity(i);
					}
				}, !isDownloaded(), context);
		
		connectExecutor.run();
		}
		else {
			// Favorites branch: the request carries the favorite list from InfisData instead of
			// this group's id.
			InfisData globalData = InfisData.getInstance();
			connectExecutor = new RefreshingConnectExecutor<LinkedHashMap<String, CarObject>>(
					new GetObjectsFavoriteRequest(InfisData.getInstance().getSessionId(), context, globalData.getFavoriteList()), 
					new MessageDialog(context, context.getResources().getString(R.string.wait), context.getResources().getString(R.string.data_downloading)), 
					new ConnectAction<LinkedHashMap<String, CarObject>>() {
						
						@Override
						public void onSucces(LinkedHashMap<String, CarObject> response) {
							response.size();
							if (Integer.parseInt(thisGroup.getId()) == -1) {
								thisGroup.setObjects(response);
								thisGroup.convertToArray();
							}
							if (Group.this.handler != null)
							Group.this.handler.sendEmptyMessage(0);
						}
						
						@Override
						public void onFailure(Exception e) {
							if (thisGroup.isEmptyGroup())
								thisGroup.setDownloaded(false);
							Group.this.error.sendEmptyMessage(0);
						}
						
						@Override
						public void onSoapFault(Exception e) {
							Intent i = new Intent(context, LoginView.class);
							context.finish();
							context.startActivity(i);
						}
					}, true, context);
			
			connectExecutor.run();
		}
	}
}
