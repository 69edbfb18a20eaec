/*
 * Runs a support-library Loader as a chain of AsyncTasks. A forced load builds an ordered list of
 * up to three tasks (database, file, server) and executes the first; each task's onPostExecute
 * then starts the next, so the sources run one after another, never in parallel. When caching and
 * delivery are on, each valid result replaces mResult and is delivered, so a later source
 * overwrites an earlier one. Subclasses supply tasks by overriding the get*Loader factories, and
 * the task callbacks read the shared flags and report to the optional ProgressNotifiable.
 */
package com.myproject.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.support.v4.content.Loader;

import com.google.android.collect.Lists;
import com.myproject.model.data.GlobalConfig;
import com.myproject.model.data.ProgressNotifiable;
import com.myproject.model.data.ShallowCloneable;
import com.myproject.model.net.Connection;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public abstract class BaseLoader<T extends ShallowCloneable> extends Loader<T> {

	/**
	 * Last valid task result when mNeedCache is set; tasks read it as the previous value passed to
	 * onDataLoaded.
	 */
	protected T mResult;
	protected volatile boolean mIsLoading = false;
	private volatile boolean mDatabaseSave;
	protected boolean mNeedDatabase = true;
	protected boolean mNeedServer = true;
	protected boolean mNeedFileLoader = true;
	protected boolean mNeedDeliverResult = true;
	protected boolean mNeedCache = true;
	private boolean mHasDeliverdResult = false;
	protected GlobalConfig mGlobalConfig;
	private ProgressNotifiable mProgressNotifiable;

	private ArrayList<AsyncTask<Void, String, T>> mTaskList = Lists
			.newArrayList();
	/**
	 * Index into mTaskList of the next task to run; onForceLoad resets it to 0.
	 */
	private int mNextExecuteTask = 0;

	public BaseLoader(Context context) {
		super(context);
		this.mGlobalConfig = GlobalConfig.getInstance();
	}

	protected void saveUpdateTime(String key, long time) {
		// Writes at most once per loader instance: the first call with a time other than -1 sets
		// mDatabaseSave, and every later call, even with another key, does nothing.
		if (!mDatabaseSave && time != -1) {
			mDatabaseSave = true;
			mGlobalConfig.Set(key, time + "");
			mGlobalConfig.SaveNow();
		}
	}

	/**
	 * Returns -1 when nothing is stored under key, the same value saveUpdateTime refuses to write.
	 */
	protected long getLastTime(String key) {
		return mGlobalConfig.getLong(key, -1L);
	}

	public void setNeedDeliverResult(boolean needDeliverResult) {
		this.mNeedDeliverResult = needDeliverResult;
	}

	public void setNeedDatabase(boolean needDatabase) {
		this.mNeedDatabase = needDatabase;
	}

	public void setNeedServer(boolean needServer) {
		this.mNeedServer = needServer;
	}

	public boolean isLoading() {
		return mIsLoading;
	}

	public void setProgressNotifiable(ProgressNotifiable progressNotifiable) {
		this.mProgressNotifiable = progressNotifiable;
		// The notifier gets the current state straight away, so one attached while a task runs
		// still learns that loading is in progress.
		if (progressNotifiable != null) {
			progressNotifiable.init(dataExists(), mIsLoading);
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onStartLoading() {
		if (mResult != null) {
			deliverResult((T) mResult.shallowClone());
		}
		// Loads only when no task is running and either nothing is cached or a content change is
		// pending; e.g. a restart with a cached result and no change just redelivers a clone of
		// the cache.
		if (!mIsLoading && (mResult == null || takeContentChanged())) {
			forceLoad();
		}
	}

	@Override
	protected void onForceLoad() {
		// Clearing the list and resetting the index makes the chain start again from its first
		// task.
		mTaskList.clear();
		mNextExecuteTask = 0;
		initTaskList(mTaskList);
		executeNextTask();
	}

	protected void initTaskList(
			ArrayList<AsyncTask<Void, String, T>> taskList) {
		// The order is fixed as database, file, server; a factory that returns null leaves its
		// source out.
		if (mNeedDatabase) {
			DatabaseLoader loader = getDatabaseLoader();
			if (loader != null) {
				taskList.add(loader);
			}
		}
		if (mNeedFileLoader) {
			FileLoader loader = getFileLoader();
			if (loader != null) {
				taskList.add(loader);
			}
		}
		if (mNeedServer) {
			UpdateLoader loader = getUpdateLoader();
			if (loader != null) {
				taskList.add(loader);
			}
		}
	}

	protected void executeNextTask() {
		if (hasNextTask()) {
			AsyncTask<Void, String, T> task = null;

			// Advances past null entries until a task is found or the list ends; if none remains,
			// nothing runs and the chain stops.
			while (task == null && hasNextTask()) {
				task = mTaskList.get(mNextExecuteTask);
				mNextExecuteTask++;
			}

			if (task != null) {
				// An AsyncTask instance can be executed only once, so each factory must return a
				// new task on every load.
				task.execute();
			}
		}
	}

	protected boolean hasNextTask() {
		return mNextExecuteTask < mTaskList.size();
	}

	/**
	 * The default factories return null, so a subclass that overrides none gets an empty task list
	 * and a forced load does nothing.
	 */
	protected DatabaseLoader getDatabaseLoader() {
		return null;
	}

	protected UpdateLoader getUpdateLoader() {
		return null;
	}

	protected FileLoader getFileLoader() {
		return null;
	}

	protected boolean dataExists() {
		// True only after some task has both stored and delivered a result.
		return mResult != null && mHasDeliverdResult;
	}

	protected abstract class BaseTaskLoader extends
			AsyncTask<Void, String, T> {

		@Override
		protected void onPreExecute() {
			mIsLoading = true;

			if (mProgressNotifiable != null) {
				mProgressNotifiable.startLoading(dataExists());
			}
		}

		@Override
		protected void onPostExecute(T result) {
			mIsLoading = false;
			// An invalid result (null by default) is neither cached nor delivered, but the chain
			// still moves on to the next task.
			if (isResultValid(result)) {
				if (mNeedCache) {
					mResult = result;
				}
				if (mNeedDeliverResult) {
					deliverResult(result);
					mHasDeliverdResult = true;
				}
			}

			if (mProgressNotifiable != null) {
				// The second argument says whether more tasks remain and is passed to the
				// parameter named isLoading.
				mProgressNotifiable.stopLoading(dataExists(), hasNextTask());
			}
			executeNextTask();
		}

		protected boolean isResultValid(T result) {
			return result != null;
		}
	}

	protected abstract class DatabaseLoader extends BaseTaskLoader {

		@Override
		protected T doInBackground(Void... params) {
			Cursor cursor = loadFromDB();
			T newResult = parseResult(cursor);
			// onDataLoaded can merge the new result with the cached one; the default returns the
			// new result unchanged.
			T result = onDataLoaded(mResult, newResult);
			return result;
		}

		protected abstract Cursor loadFromDB();

		protected abstract T parseResult(Cursor cursor);

		protected T onDataLoaded(T pervious, T current) {
			return current;
		}
	}

	protected abstract class UpdateLoader extends BaseTaskLoader {

		@Override
		protected T doInBackground(Void... params) {
			Connection conn = getConnection();
			if (conn != null) {
				// A null connection, or any status other than OK, gives a null result, which
				// isResultValid rejects.
				Connection.NetworkStatus error = conn.requestResponse();

				if (error == Connection.NetworkStatus.OK) {
					JSONObject mainObject = conn.getJsonResponse();

					T newResult = parseResult(mainObject);
					return onDataLoaded(mResult, newResult);
				}
			}
			return null;
		}

		protected abstract Connection getConnection();

		protected abstract T parseResult(JSONObject json);

		protected T onDataLoaded(T pervious, T current) {
			return current;
		}
	}

	protected abstract class FileLoader extends BaseTaskLoader {

		@Override
		protected T doInBackground(Void... params) {
			File files = loadFile();
			// getFilesDir turns the file returned by loadFile into the result.
			T newResult = getFilesDir(files);
			T result = onDataLoaded(mResult, newResult);
			return result;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			if (mProgressNotifiable != null) {
				// Only the first published value is forwarded, so publishProgress must be given at
				// least one string.
				String value = values[0];
				mProgressNotifiable.setValue(value);
			}
		}

		protected abstract T getFilesDir(File file);

		protected abstract File loadFile();

		protected abstract void addFile(T pervious, File f, String md5);

		protected T onDataLoaded(T pervious, T current) {
			return current;
		}
	}

}
