/*
 * Wraps one private SharedPreferences file holding the member id, login data and profile fields.
 * Each method reopens the file through the stored context and reads or writes fixed keys. Readers
 * fall back to empty strings. Writers commit synchronously. deleteMemberId clears the profile and
 * login keys so that later reads return empty values.
 */
package quiz.mu.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import quiz.mu.entities.UserEntity;

public class SharedPreferencesWork {
	/**
	 * Single file name shared by every key this class reads or writes.
	 */
	final String prefName = "topWtkePref";
	Context activityCont;
	SharedPreferences shrpref;
	public SharedPreferencesWork(Context activityCont)
	{
		this.activityCont = activityCont;
	}
	
	public String getMembeId()
	{
		String memberIdentificator = "";
		// A null context yields an empty string instead of a lookup. Missing keys also yield an
		// empty string.
		if (activityCont != null)
		{
			shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);	   	 
			memberIdentificator = shrpref.getString("member_id", "");
		}	
		return memberIdentificator;
	}
	
	public String getLoginId()
	{
		String loginId = "";
		if (activityCont != null)
		{
			shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);	   	 
			loginId = shrpref.getString("user_login", "");
		}	
		return loginId;
	}
	
	public String getString(String constToGet)
	{
		String string = "";
		if (activityCont != null)
		{
			shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);	   	 
			string = shrpref.getString(constToGet, "");
		}	
		return string;
	}
	
	public void saveStringToPref(String savedConst, String savedString)
	{
		shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);
		SharedPreferences.Editor ed = shrpref.edit();
		ed.putString(savedConst, savedString);
		// commit writes to disk synchronously on the calling thread before returning.
		ed.commit();
	}
	
	public void saveUserToPreferences(UserEntity user)
	{
		// A null user writes nothing, so the previous profile values stay in place.
		if (user != null)
		{
			shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);
			SharedPreferences.Editor ed = shrpref.edit();
			ed.putString("user_name", user.name);
			ed.putString("user_univer", user.universityName);
			ed.putString("user_univer_id", user.universityID);
			ed.putString("user_imglink", user.imgPath);
			ed.commit(); 
		}
	}
	
	public void saveLoginData(String loginStr, String passwordStr)
	{
		shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);
		SharedPreferences.Editor ed = shrpref.edit();
		ed.putString("user_login", loginStr);
		ed.putString("user_pass", passwordStr);	
		// The "auth" marker is stored together with the credentials in the same commit.
		ed.putString("auth_on_off", "auth");
		ed.commit(); 
	}	
	
	/**
	 * Returns {name, university line}. The university line is the short university value ("n/a"
	 * becomes empty), then a newline, then the stored full name. For example, "n/a" and "State
	 * University" produce "\nState University". The newline is appended even when both parts are
	 * empty.
	 */
	public String[] getProfileItemHeaders()
	{
		   shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);
		   String[] arrItems = new String[] {
		     shrpref.getString("user_name", ""),
		     shrpref.getString("user_univer", "")
		    }; 
		   if (arrItems[1].equals("n/a"))
			arrItems[1] = "";
		   arrItems[1] += "\n" + (shrpref.getString("user_univer_fullname", "").isEmpty() ? "" : shrpref.getString("user_univer_fullname", ""));	   
		   return arrItems;
	}

	/**
	 * Removes the member id, profile and credential keys in one commit. Keys not listed here, such
	 * as auth_on_off and user_univer_id, stay stored.
	 */
	public void deleteMemberId() {
		shrpref = activityCont.getSharedPreferences(prefName, activityCont.MODE_PRIVATE);
		SharedPreferences.Editor ed = shrpref.edit();
		ed.remove("member_id");
		ed.remove("user_imglink");
		ed.remove("user_name");
		ed.remove("user_univer");
		ed.remove("user_univer_fullname");
		ed.remove("user_mail");
		ed.remove("user_login");
		ed.remove("user_pass");
		ed.commit();
	}

}
