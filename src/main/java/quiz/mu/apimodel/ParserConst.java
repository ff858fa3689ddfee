/*
 * Gathers the string constants shared by the request and parsing code: server base URLs and API
 * path prefixes, endpoint script names, query parameter names, SharedPreferences keys and the
 * record and field separators used to split server responses. Every member is static. All members
 * but URL_share are final, and API_URL_MAIN is the only value taken from outside the code.
 */
package quiz.mu.apimodel;

public class ParserConst {

    /**
     * Two path prefixes, one for each API generation; they are plain strings and are never
     * combined here.
     */
    public static final String API_PATH_QUIZ = "/php/_api/_wp7_khse";
    public static final String API_PATH_OLD = "/php/_api/_wp7_02";
    // the quiz API server; the setting quiz.api.url points it at another one
    public static final String API_URL_MAIN = System.getProperty("quiz.api.url", "http://203.0.113.10/");
    /**
     * Fixed base URL for the older API; unlike API_URL_MAIN it cannot be changed by a system
     * property.
     */
    public static final String API_URL_MAIN_OLD = "http://www.site.example/";
    /**
     * Each endpoint name begins with "/" and ends with "?", the character that starts a URL query
     * string.
     */
    public static final String API_LOGIN = "/api_login.php?";
    public static final String API_UNIVERS_DIR = "/api_univers.php?";
    public static final String API_UNIVERS_SETUP_DIR = "/api_setuniver.php?";
    public static final String API_QUEST_ALL = "/api_qtop.php?";
    public static final String API_QUEST_DIR = "/_top100";
    /**
     * Query parameter name, used as it stands without "=" or "&".
     */
    public static final String API_PARAM_DID = "did";
    public static final String API_ANSWER = "/api_answer_mod.php?";
    public static final String API_COMMENT = "/api_qcomments.php?";
    public static final String API_COMMENT_ADD = "/api_add_comment.php?";
    public static final String API_REGISTER_AUTO = "/auth_and/api_gmail_free_reg.php?";
    public static final String API_REGISTER_MANUAL = "/auth_and/api_register.php?";
    public static final String API_RESTORE_PASS = "/api_restore.php?";
    public static final String API_UPDATE_PASS = "/api_update_pass.php?";
    public static final String API_TEST_GAME_START = "/api_runevent.php?";
    public static final String API_TEST_GAME_JOURNALING = "/api_asheet_mod.php?";
    public static final String API_TEST_GAME_RESULT = "/api_finish.php?";
    public static final String API_PROFILE_GET = "/api_settings.php?";
    public static final String API_CHANGE_PROFILE = "/api_upd_profile.php?";
    public static final String API_UPLOAD_IMG = "/api_upload.php?";
    public static final String API_FEEDBACK = "/api_feedback.php?";
    public static final String API_LIKE = "/api_like.php?";
    public static final String API_SHARE = "/api_share.php?";
    public static final String API_QUEST_LIKE = "/api_qliked0.php?";
    public static final String API_BANNER = "/api_khse_link.php?";
    /**
     * Parameter names for the test-game requests, with no separators attached.
     */
    public static final String API_TEST_TSID = "tsid";
    public static final String API_TEST_TID = "tid";
    public static final String API_TEST_EID = "eid";
    public static final String API_TEST_QID = "qid";
    public static final String API_TEST_QTYPE = "qtype";
    public static final String API_SEARCH = "/api_search.php?";
    public static final String API_LAST_TEST_RESULT = "/api_eresults.php?";

    /**
     * Not final, so any code can reassign it at run time; it ends with "id=" and needs a value
     * appended after it.
     */
    public static String URL_share = "https://play.google.com/store/apps/details?id=";

    // prefs
    public static final String PREF_USER_ID = "user_uid";
    /**
     * Keys under which user, banner and session values are stored in SharedPreferences;
     * saveBannerInfo writes the four banner keys.
     */
    public static final String PREF_USER_NAME = "user_name";
    public static final String PREF_LOGIN = "user_login";
    public static final String PREF_PASS = "user_pass";
    public static final String PREF_MAIL = "user_mail";
    public static final String PREF_USER_UNIVER = "user_univer";
    public static final String PREF_USER_UNIVER_ID = "user_univer_id";
    public static final String PREF_USER_UNIVER_FULL = "user_univer_fullname";
    public static final String PREF_USER_IMAGE = "user_imglink";
    public static final String PREF_CURR_WEEK_NUM = "curr_week";
    public static final String PREF_BANNER_LINK = "banner_link";
    public static final String PREF_BANNER_CONTENT = "banner_content";
    public static final String PREF_BANNER_COST = "banner_cost";
    public static final String PREF_BANNER_IMG_NAME = "banner_img_link";
    public static final String PREF_AUTH_LAUNCHED_ACTIV = "auth_on_off";
    public static final String PREF_MEMID = "member_id";
    public static final String PREF_PHONEID = "phone_id";
    public static final String USER_DATA = "user_login_data";

    // split service with activities
    public static final String EOL = "NEXT";
    /**
     * EOL splits a response into records and DELIM splits each record into fields; String.split
     * treats both as regular expressions, and neither contains regex metacharacters, so each
     * matches literally.
     */
    public static final String DELIM = "#";
    public static final String PC_SPLIT = "PAGECONTENT_SPLIT";

    // other
    public static final String IMG_URL = "http://www.site.example";

}
