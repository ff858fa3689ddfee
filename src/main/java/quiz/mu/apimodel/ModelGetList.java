/*
 * Runs one HTTP request at a time on an AsyncTask and reports its progress to registered
 * observers. A start method records the request type, tells observers that work began and launches
 * a GettingListTask. That task's background step chooses a POST with a body, an image download
 * saved to internal storage, or a GET, depending on the shared requestCurrentType. When the task
 * finishes on the UI thread, the response text goes into answerString and observers get
 * onAnswerSucceeded; stopGettingList cancels the task and sends onAnswerFailed instead. mIsWorking
 * links these steps: it gates the start notice, the cancel and the replay to late observers.
 */
package quiz.mu.apimodel;

import android.content.Context;
import android.database.Observable;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.squareup.okhttp.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;

import quiz.mu.helpers.StorageWork;

public class ModelGetList {
	/**
	 * Set on the first start call and cleared in onPostExecute or stopGettingList.
	 */
	private boolean mIsWorking;

	public RequestTypes requestCurrentType;

	/**
	 * Holds the latest completed response; for GET_IMAGE it stays the empty string, because that
	 * branch never assigns the response.
	 */
	public String answerString;

	private GettingListTask getListTask;

	public ArrayList<HashMap<String, Object>> searchQuestionsList = new ArrayList<HashMap<String, Object>>();

	private final GettingListObserved mObservable = new GettingListObserved();

	public void startGettingList(String queryForMU, RequestTypes reqType) {
		startObserver(reqType);
		getListTask = new GettingListTask(queryForMU);
		getListTask.execute();
	}
	public void startPostImage(String queryForMU, RequestBody imgContent, RequestTypes reqType) {
		startObserver(reqType);
		getListTask = new GettingListTask(queryForMU, imgContent);
		getListTask.execute();
	}
	public void startGettingList(String queryForMU, RequestTypes reqType, Context activCont) {
		startObserver(reqType);
		getListTask = new GettingListTask(queryForMU, activCont);
		getListTask.execute();
	}
	/**
	 * While a request is running, another start call keeps the earlier request type and sends no
	 * start notice, yet its caller still creates and runs a new task, and that task reads the
	 * earlier type.
	 */
	private void startObserver(RequestTypes reqType) {
		if (!mIsWorking) {
			requestCurrentType = reqType;
			mObservable.notifyStarted();
			mIsWorking = true;
		}
	}

	public void stopGettingList() {
		if (mIsWorking) {
			// With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so this
			// failure notice is the only end event observers receive.
			getListTask.cancel(true);
			mIsWorking = false;
			mObservable.notifyFailed();
		}
	}

	public void registerObserver(Observer observer) {
		mObservable.registerObserver(observer);
		// An observer that registers during a request gets onRequestStarted at once, so it sees
		// the same state as earlier observers; android.database.Observable throws on null or on an
		// observer registered twice.
		if (mIsWorking) {
			observer.onRequestStarted(this);
		}
	}

	public void unregisterObserver(Observer observer) {
		mObservable.unregisterObserver(observer);
	}

	private class GettingListTask extends AsyncTask<Void, Void, String> {
		private String queryToServer;
		RequestBody body;
		Context activCont;
		private httpRequestSender httpParser = new httpRequestSender();

		public GettingListTask(String queryFoUniversity) {
			this.queryToServer = queryFoUniversity;
		}

		public GettingListTask(String queryFoUniversity, Context contHttp) {
			this.queryToServer = queryFoUniversity;
			this.activCont = contHttp;
		}
		public GettingListTask(String queryFoUniversity, RequestBody imgContent) {
			this.queryToServer = queryFoUniversity;
			this.body = imgContent;
		}

		@Override
		protected String doInBackground(Void... parameters) {
			String response = "";
			// The type comes from the outer field at run time, not from the constructor, so it is
			// whatever startObserver last stored.
			if (requestCurrentType.equals(RequestTypes.POST_IMAGE)) {
				response = httpParser.makePostHttpRequest(queryToServer, body);
			} else if (requestCurrentType.equals(RequestTypes.GET_IMAGE)) {
				// A null bitmap saves nothing; activCont is set only by the constructor that takes
				// a Context, so GET_IMAGE needs the three-argument startGettingList.
				Bitmap img = httpParser.downloadFromUrl(queryToServer);
				if (img != null)
					StorageWork.saveImageOnInternalStorage(img, activCont,
							"profileimage.jpg");
			} else {
				response = httpParser.makeHttpGetRequest(queryToServer, requestCurrentType);
			}
			return response;
		}

		// при завершении
		@Override
		protected void onPostExecute(String downloadedString) {
			mIsWorking = false;
			answerString = downloadedString;
			mObservable.notifySucceeded();
		}
	}

	private class GettingListObserved extends Observable<Observer> {

		public void notifyStarted() {
			for (Observer observer : mObservers) {
				observer.onRequestStarted(ModelGetList.this);
			}
		}

		public void notifySucceeded() {
			// Iterating from the end lets an observer unregister itself inside its callback
			// without shifting entries that are still to be visited.
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onAnswerSucceeded(ModelGetList.this);
			}
		}

		public void notifyFailed() {
			for (int i = mObservers.size() - 1; i >= 0; i--) {
				mObservers.get(i).onAnswerFailed(ModelGetList.this);
			}
		}

	}

	public interface Observer {
		void onRequestStarted(ModelGetList model);

		void onAnswerSucceeded(ModelGetList model);

		void onAnswerFailed(ModelGetList model);
	}

}
