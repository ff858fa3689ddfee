/*
 * Performs blocking HTTP calls with OkHttp. One method is a GET that returns the response text
 * after normalising it, one is a GET that decodes the body into a Bitmap, and one POSTs a body
 * that is already built. Each method creates its own OkHttpClient and calls execute()
 * synchronously, so on Android it must run off the main thread. On IOException the text methods
 * print the stack trace and return an empty string.
 */
package quiz.mu.apimodel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public class httpRequestSender {

	/**
	 * method for making http get request
	 * @param urls
	 * @param type
	 * @return answer text, empty on failure
	 */
	public String makeHttpGetRequest(String urls, RequestTypes type) {
		// only the path is logged, the query may carry passwords
		Log.v("request", urls.split("\\?")[0]);
		String answer = "";
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(500, TimeUnit.SECONDS);
		client.setReadTimeout(500, TimeUnit.SECONDS);
		client.setWriteTimeout(500, TimeUnit.SECONDS);
		//build query
		Request request = new Request.Builder()
		.url(urls)
		.build();
		
		Response response = null;
		try {
			response = client.newCall(request).execute();
			// body().string() reads the whole response into memory at once.
			answer = response.body().string();
		Log.v("wtke answer1",  answer); 
		answer = answer.replace("#", "#");
		answer = answer.replace("{#}", "#");
		
		// Guillemets become plain double quotes. For every type except GET_ANSWER, line breaks
		// become the text NEXT, so "a\nb" becomes "aNEXTb".
		answer = answer.replace('\u00ab', '"').replace('\u00bb', '"');
		if(type!=RequestTypes.GET_ANSWER){
			answer = answer.replace("\n", "NEXT");
		}
		Log.v("wtke answer6", "\n"+  answer); 
		} catch (IOException e1) {
			e1.printStackTrace();

		}
		return answer;
	}
	

	/**
	 * method for creating bitmap from url string
	 * @param fileName
	 * @return
	 */
	 public Bitmap downloadFromUrl(String fileName) {
			OkHttpClient client = new OkHttpClient();
			Request request = new Request.Builder()
			.url(fileName)
			.build();
			
			InputStream inputStream = null;
			
			Log.v("url full", request.toString());
			 try {
				 Response response = client.newCall(request).execute();
				 ResponseBody in = response.body();
				 inputStream = in.byteStream();
			} catch (IOException e1) {
				e1.printStackTrace();

			}
			 
		        return BitmapFactory.decodeStream(inputStream);
	 }
		


	/**
	 * Sends formBody as the POST body and returns the response text, or an empty string after an
	 * IOException.
	 */
	public String makePostHttpRequest(String url, RequestBody formBody) {

		String answer = "";

		OkHttpClient client = new OkHttpClient();

		Request request = new Request.Builder()
		.url(url)
		.post(formBody)
		.build();

		Log.v("url full", request.headers().toString() + " " + request.toString());

		try {
			Response response = client.newCall(request).execute();
			answer = response.body().string();
			Log.v("post img", answer);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return answer;
	}
   
}
