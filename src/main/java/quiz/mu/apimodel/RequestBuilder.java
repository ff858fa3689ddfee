/*
 * Builds query-string URLs for each quiz API call and hands each one to a single ModelGetList,
 * tagged with a RequestTypes value. Every build method first registers this object as the model's
 * observer. It then assembles the URL from ParserConst pieces plus the shared part from
 * createConstPartOfRequest (member id, app id, signature, device info) and starts the model. The
 * observer callbacks pass start, success and failure on to the RequestBuilderInterface given at
 * construction. Success and failure also unregister this object, so each request registers again
 * before it starts. Free text from the user is sent through encodeParam before it is appended.
 */
package quiz.mu.apimodel;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okio.Buffer;

import quiz.mu.R;
import quiz.mu.entities.TestEntity;
import quiz.mu.helpers.PhonesSpecifications;
import quiz.mu.helpers.SharedPreferencesWork;

public class RequestBuilder implements ModelGetList.Observer{

	//values for model of builder
	RequestBuilderInterface getDataInterface;
	Activity activityContext;
	String requestUrl;
	ModelGetList mGetListModel;

	//get interface and context from parent
	public RequestBuilder(Object context, Activity contextActiv) {
		// The first argument must implement RequestBuilderInterface, or this cast throws
		// ClassCastException at construction. The Activity is kept separately and supplies string
		// resources, preferences and window metrics.
		getDataInterface = (RequestBuilderInterface)context;
		activityContext = contextActiv;
		// Each builder owns one model, which is shared by all of its build methods and by
		// stopSendingRequst.
		mGetListModel = new ModelGetList();
	}

	// create url with test list request and launch the model
	public void buildRequestGetTest(){

		// Registration comes before startGettingList so the observer is in place for the model's
		// callbacks.
		mGetListModel.registerObserver(this);
		// The shared part starts with memberid=, and API_TEST_GAME_START is placed directly before
		// it with nothing in between. eid is read from a string resource.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_TEST_GAME_START
				+createConstPartOfRequest(RequestTypes.GET_TEST_LIST)+
				"&eid="+activityContext.getString(R.string.APImu_eid);
		mGetListModel.startGettingList(requestUrl, RequestTypes.GET_TEST_LIST);
	}
	
	// create url with the answer to the current test question and launch the model
	public void buildRequestTestProtocol(TestEntity test){

		mGetListModel.registerObserver(this);
		// Describes the one answer chosen for the current question: tid, question type, the
		// question's id within the session, question id and selected answer id.
		// getSelectedAnswer() is dereferenced directly here, so a question with no selection
		// throws NullPointerException. createTestAnswerField, by contrast, skips such questions.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_TEST_GAME_JOURNALING
				+createConstPartOfRequest(RequestTypes.SEND_TEST_JOURNALING)+
				"&tid="+test.idTest+
				"&qtype="+test.getCurrentQuestion().qType+
				"&tsid="+test.getCurrentQuestion().questionIdinSession+
				"&qid="+test.getCurrentQuestion().questionId+
				"&a="+test.getCurrentQuestion().getSelectedAnswer().idAnswer;
				Log.v("JOURNALING", requestUrl);
		mGetListModel.startGettingList(requestUrl, RequestTypes.SEND_TEST_JOURNALING);
	}
	
	// create url with test results request and launch the model
	public void buildRequestGetTestResults(TestEntity test){

		mGetListModel.registerObserver(this);
		// The a parameter carries the answer of every question in order, as built by
		// createTestAnswerField.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_TEST_GAME_RESULT
				+createConstPartOfRequest(RequestTypes.GET_TEST_RESULTS)+
				"&tid="+test.idTest+
				"&a="+createTestAnswerField(test);
				Log.v("RESULTANSW", requestUrl);
		mGetListModel.startGettingList(requestUrl, RequestTypes.GET_TEST_RESULTS);
	}
		
	public void buildGetAdv(){

		mGetListModel.registerObserver(this);
		// did comes from a string resource, not from the device metrics.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_BANNER
				+createConstPartOfRequest(RequestTypes.GET_BANNER)+"&did="+activityContext.getString(R.string.APImu_did);
		mGetListModel.startGettingList(requestUrl, RequestTypes.GET_BANNER);
	}


	//method for test result string creation
	private String createTestAnswerField(TestEntity test) {
		// Joins the selected answer ids with '-', one slot per question in list order. An
		// unanswered question leaves its slot empty but keeps the separator. Example: answers 12,
		// none, 7 give "12--7", and an empty question list gives "".
		String result = "";
		for (int qIndex = 0; qIndex < test.questionList.size(); qIndex++) {
			if(test.getQuestion(qIndex).getSelectedAnswer()!=null){
				result +=test.getQuestion(qIndex).getSelectedAnswer().idAnswer;
			}
			// No separator follows the last question, so n questions produce n-1 dashes.
			if(qIndex<test.questionList.size()-1){
				result+="-";
			}
		}
		return result; 
	}



	// create url with last test result
	public void getLastTestResult(){
		
		mGetListModel.registerObserver(this);
		// Uses the same eid resource as buildRequestGetTest.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_LAST_TEST_RESULT
				+createConstPartOfRequest(RequestTypes.GET_LAST_TEST_RESULTS)+
				"&eid="+activityContext.getString(R.string.APImu_eid);
				Log.v("RESULTANSW", requestUrl);
				mGetListModel.startGettingList(requestUrl, RequestTypes.GET_LAST_TEST_RESULTS);
	}
	



	// create url with list request from parent launch of model for list
	public void buildRequestGetList(){

		mGetListModel.registerObserver(this);
		// TOP_QUESTIONS is the one type whose member id may be left out: createConstPartOfRequest
		// adds it only when one is stored.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_QUEST_DIR + ParserConst.API_QUEST_ALL
				+createConstPartOfRequest(RequestTypes.TOP_QUESTIONS);
				mGetListModel.startGettingList(requestUrl, RequestTypes.TOP_QUESTIONS);
	}

	// create url with request for answer  of model for list
	public void buildRequestGetAnswer(String questionId){

		mGetListModel.registerObserver(this);
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_ANSWER
				+createConstPartOfRequest(RequestTypes.GET_ANSWER)+"&qid="+questionId;
		mGetListModel.startGettingList(requestUrl, RequestTypes.GET_ANSWER);
	}
	
	// share request
	public void buildSharedRequest(){

		mGetListModel.registerObserver(this);
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_SHARE
				+createConstPartOfRequest(RequestTypes.SHARED_ANSWER);
		mGetListModel.startGettingList(requestUrl, RequestTypes.SHARED_ANSWER);
	}
	

	// like a question
	public void buildLikeRequest(String queID){

		mGetListModel.registerObserver(this);

		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_LIKE
				+createConstPartOfRequest(RequestTypes.SEND_LIKE_ANSWER)+
				"&source=questions&qid="+queID;
		mGetListModel.startGettingList(requestUrl, RequestTypes.SEND_LIKE_ANSWER);
	}
	

	// comments get
	public void buildGetComments(String questId, int page){

		mGetListModel.registerObserver(this);
		
		// c=20 fixes the page size, and page selects which page of that size is returned.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_COMMENT
				+createConstPartOfRequest(RequestTypes.COMMENTS_GET)+
				"&qid="+questId+"&page="+page+"&c=20";
		mGetListModel.startGettingList(requestUrl, RequestTypes.COMMENTS_GET);
	}


	// add comment
	public void buildAddComment(String comment, String questionId){

		mGetListModel.registerObserver(this);
		// Name and e-mail come from the user's stored preferences and are encoded together with
		// the comment text.
		SharedPreferencesWork shrpref = new SharedPreferencesWork(activityContext);

		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_COMMENT_ADD
				+createConstPartOfRequest(RequestTypes.COMMENT_ADD)+"&name="+encodeParam(shrpref.getString("user_name"))+
				"&email="+encodeParam(shrpref.getString("user_mail"))+
				"&comment="+encodeParam(comment)+
				"&qid="+questionId+"&source=questions";
		mGetListModel.startGettingList(requestUrl, RequestTypes.COMMENT_ADD);
	}
	

	// profile get
	public void buildGetProfileRequest(){

		mGetListModel.registerObserver(this);

		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_PROFILE_GET
				+createConstPartOfRequest(RequestTypes.PROFILE_GET);
		mGetListModel.startGettingList(requestUrl, RequestTypes.PROFILE_GET);
	}



	// create url with password restore request
	public void buildForgotPasswordRequest(String email){

		mGetListModel.registerObserver(this);

		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_RESTORE_PASS
				+createConstPartOfRequest(RequestTypes.FORGOT_PASS)+
				"&email="+encodeParam(email);
		mGetListModel.startGettingList(requestUrl, RequestTypes.FORGOT_PASS);
	}
	
	
	// create url with request for search in top questions   of model for list
		public void buildRequestSearchRequest(String queryToSearch){

			mGetListModel.registerObserver(this);

			requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_QUEST_DIR + ParserConst.API_SEARCH
					+createConstPartOfRequest(RequestTypes.SEARCH_IN_TOP)+
					"&search="+encodeParam(queryToSearch);
			mGetListModel.startGettingList(requestUrl, RequestTypes.SEARCH_IN_TOP);
		}


	// create url with authorisation
	public void buildLoginRequest(String login, String password){

		mGetListModel.registerObserver(this);

		// Login and password are both encoded, so characters such as & or + in a password survive
		// inside the query string.
		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_LOGIN
				+createConstPartOfRequest(RequestTypes.LOG_IN)+
				"&login="+encodeParam(login)+"&pass="+encodeParam(password);
		mGetListModel.startGettingList(requestUrl, RequestTypes.LOG_IN);
	}


	// create url with image getting from server
			public void buildRequestGetImage(Context cont){

				mGetListModel.registerObserver(this);
				SharedPreferencesWork shrPref = new SharedPreferencesWork(activityContext);
				// Without a stored image link no request is made and the observer is removed
				// again. The caller then receives neither a start callback nor a result callback.
				if(!shrPref.getString("user_imglink").isEmpty()){
						// The URL is the stored link plus a _100.jpg suffix. This is the only
						// request built without createConstPartOfRequest.
						requestUrl = "http://www.media-host.example/" + shrPref.getString("user_imglink") +"_100.jpg";
						mGetListModel.startGettingList(requestUrl, RequestTypes.GET_IMAGE,cont);
				}else{
					mGetListModel.unregisterObserver(this);
				}
			}


	// create url with authorisation by stored login id
	public void buildAuthorizationRequest(){

		mGetListModel.registerObserver(this);

		SharedPreferencesWork shrpref = new SharedPreferencesWork(activityContext);

		// Sends the stored login id unencoded and with no password. The URL uses the LOG_IN shared
		// part but is reported to the model as AUTHORIZATION, which lets the callbacks tell it
		// apart from buildLoginRequest.
		String login = shrpref.getLoginId();

		requestUrl = ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_LOGIN
				+createConstPartOfRequest(RequestTypes.LOG_IN)+
				"&login="+login;
		mGetListModel.startGettingList(requestUrl, RequestTypes.AUTHORIZATION);
	}







	// change name of current user
	public void buildRequestChangeName(String name){

		name.replace(" ", "%81");

		mGetListModel.registerObserver(this);
		requestUrl  =ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_CHANGE_PROFILE
				+createConstPartOfRequest(RequestTypes.CHANGE_PROFILE_NAME)+
				"&name="+encodeParam(name);
		mGetListModel.startGettingList(requestUrl, RequestTypes.CHANGE_PROFILE_NAME);

	}

	// change password of current user
	public void buildChangePassword(String newPassword){

		mGetListModel.registerObserver(this);
		SharedPreferencesWork shrpref = new SharedPreferencesWork(activityContext);
		// E-mail and old password are taken from preferences, so the request carries only what was
		// stored there beforehand.
		requestUrl  =ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_UPDATE_PASS
				+createConstPartOfRequest(RequestTypes.CHANGE_PASSWORD)+
				"&email="+encodeParam(shrpref.getString("user_mail"))+
				"&old_pass="+encodeParam(shrpref.getString("user_pass"))+
				"&pass="+encodeParam(newPassword);

		mGetListModel.startGettingList(requestUrl, RequestTypes.CHANGE_PASSWORD);

	}



	// change university of current user
	public void buildChangeUniver(String unid){
		mGetListModel.registerObserver(this);
		requestUrl  =ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_UNIVERS_SETUP_DIR
				+createConstPartOfRequest(RequestTypes.CHANGE_UNIVERSITY)+
				"&unid="+unid;
		mGetListModel.startGettingList(requestUrl, RequestTypes.CHANGE_UNIVERSITY);	
	}


	//get list of universities
	public void getUniversityList(String str){

		str.replace(" ", "%81");
		mGetListModel.registerObserver(this);
		requestUrl  =ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_UNIVERS_DIR
				+createConstPartOfRequest(RequestTypes.SEARCH_UNIVERSITY)+
				"&search="+encodeParam(str);
		mGetListModel.startGettingList(requestUrl, RequestTypes.SEARCH_UNIVERSITY);	
	}



	//post image
	public void buildPostImage(File fileImg) {
		mGetListModel.registerObserver(this);
		// When the file is missing, no upload is started and the observer is unregistered, the
		// same as in buildRequestGetImage.
		if(fileImg.exists()){
			Log.v("file", "exist"); 
			requestUrl = "https://www.media-host.example//php/_api/_wp7_02/api_upload.php?"+
					createConstPartOfRequest(RequestTypes.POST_IMAGE);

			RequestBody requestBody = new MultipartBuilder()
			.type(MultipartBuilder.FORM)
			.addFormDataPart("fileInput", fileImg.getName(), RequestBody.create(
					MediaType.parse("image/jpg"), fileImg)).build();
			// The multipart body is written to an in-memory buffer only so it can be logged. An
			// IOException there is printed and the upload still goes ahead.
			Buffer buffer = new Buffer();
			try {
				requestBody.writeTo(buffer);
				Log.v("body", buffer.readUtf8());
			} catch (IOException e) {
				e.printStackTrace();
			}

			mGetListModel.startPostImage( requestUrl,requestBody,RequestTypes.POST_IMAGE);
		}else{
			Log.v("file", "not exist"); 
			mGetListModel.unregisterObserver(this);
		}
	}

	
	// stop the current request
		public void stopSendingRequst(){
			mGetListModel.stopGettingList();
		}


	//////////////////////////////////
	/// registration
	/**
	 * method for building registration request
	 * @param email
	 * @param password
	 */
	public void buildRegistrationRequest(String email, String password) {

		mGetListModel.registerObserver(this);

		requestUrl  =ParserConst.API_URL_MAIN + ParserConst.API_PATH_QUIZ + ParserConst.API_REGISTER_MANUAL
				+createConstPartOfRequest(RequestTypes.REGISTRATION)+
				"&email="+encodeParam(email)+
				"&pass="+encodeParam(password);

		mGetListModel.startGettingList(requestUrl, RequestTypes.REGISTRATION);
	}


	//////////////////////////////
	///Getting data methods
	@Override
	public void onRequestStarted(ModelGetList listModel) {
		// requestCurrentType tells the listener which request a callback belongs to, because one
		// interface receives every type.
		getDataInterface.sendRequestStart(listModel.requestCurrentType);
	}

	@Override
	public void onAnswerSucceeded(ModelGetList listModel) {
		getDataInterface.sendRequestSuccess(listModel.answerString,listModel.requestCurrentType);
		// Unregistering after each result keeps one registration per request, and the next build
		// method registers again.
		listModel.unregisterObserver(this);
	}

	@Override
	public void onAnswerFailed(ModelGetList listModel) {
		getDataInterface.sendRequestFailed(listModel.requestCurrentType);
		listModel.unregisterObserver(this);
	}


	/**
	 * builder for part of request url common for all requests
	 */
	public String createConstPartOfRequest(RequestTypes typeRequest) {
		// Returns the shared query part: member id, then appid and appsgn from resources, then the
		// device info string from PhonesSpecifications appended with no separator. TOP_QUESTIONS
		// adds memberid only when one is stored, and REGISTRATION never adds it. Every other type
		// falls back to the APImu_memid resource. For REGISTRATION the result therefore starts
		// with "&appid=".
		String memberId = "";
		switch (typeRequest) {
		case TOP_QUESTIONS:
			memberId = getMemberIdForList();
			Log.v("member id", "top "+memberId);
			break;
			//registration requests are sent without member id
		case REGISTRATION:
			memberId = "";
			break;

		default:
			memberId = "memberid="+getMemberIdForOther();
			Log.v("member id", "other "+memberId);
			break;
		}
		return memberId+ "&appid="+(activityContext.getResources().getString(R.string.APImu_appid))+
				"&appsgn="+(activityContext.getResources().getString(R.string.APImu_sgn))+
				returnMetricsString();
	}


	/**
	 * get member id for list method
	 * @return
	 */
	private String getMemberIdForList() {

		Log.v("member id", "list ");
		SharedPreferencesWork shrpref = new SharedPreferencesWork(activityContext);
		// Yields "memberid=<id>" when an id is stored, otherwise an empty string.
		return (!shrpref.getMembeId().isEmpty())?"memberid="+shrpref.getMembeId():"";
	}
	
	/**
	 * get member id for other method 
	 * @return
	 */
	private String getMemberIdForOther() {
		SharedPreferencesWork shrpref = new SharedPreferencesWork(activityContext);
		// Returns the bare id, and createConstPartOfRequest adds the memberid= prefix.
		return (!shrpref.getMembeId().isEmpty())?shrpref.getMembeId():activityContext.getString(R.string.APImu_memid);
	}
/**
 * method for get main info about mobile phones metrics 
 * @return
 */
	private String returnMetricsString() {

		DisplayMetrics metrics = new DisplayMetrics();
		// Reads the default display's metrics each time a URL is built and passes them, along with
		// the activity, to PhonesSpecifications.
		activityContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		PhonesSpecifications specif = new PhonesSpecifications(activityContext, metrics);
		return specif.buildReuquestDeviceInfo();
	}

	// percent-encodes a value placed into the query string
	private String encodeParam(String value) {
		// A null value stays null, and string concatenation then writes it into the URL as the
		// text "null".
		if (value == null) {
			return null;
		}
		try {
			// Form encoding turns a space into '+' and escapes characters such as &, = and ?.
			// UTF-8 is always available in Java, so the fallback to the raw value is not expected
			// to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
	
	/******************** Interface ************************/

	public interface RequestBuilderInterface{

		/**
		 * Called once per finished request with the response text and the type the request was
		 * built for.
		 */
		void sendRequestSuccess(String answerString, RequestTypes requestedType);

		void sendRequestStart( RequestTypes requestedType);

		void sendRequestFailed(RequestTypes requestedType);

	}

}
