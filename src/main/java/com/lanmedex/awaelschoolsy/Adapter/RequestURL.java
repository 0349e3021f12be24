/*
 * Holds the server addresses as mutable static strings: base hosts, image folder paths and API
 * endpoint paths. Callers join a base to a folder path or an endpoint path to get a full address.
 */
package com.lanmedex.awaelschoolsy.Adapter;

public final class RequestURL {

    public static String FOLLOW_APP = "http://app.school.example/";
    public static String FOLLOW_APP_T = "http://app-test.school.example/";
    public static String COM_LINK = "http://www.company.example/";

    public static String PHOTO_IMG_NEWS = "Uploads/News/";
    public static String PHOTO_IMG_ADVICE = "Uploads/Advice/";
    public static String PHOTO_IMG_MASSAGE = "Uploads/Private_MSG/";
    public static String PHOTO_IMG_NOTE = "Uploads/Note/";

    /**
     * Empty until runtime; WelcomeActivity fills it from the session's section.
     */
    public static String FOLLOWAPP = "";

    public static String LOG_IN = "API/Login.php";
    public static String GET_REQ = "API/GetRequest.php";
    public static String SEEN = "API/Seen.php";
    public static String SET_REG_ID = "API/SetRegID.php";
    public static String CHAT = "API/Chat.php";
    public static String VOTING = "API/Voting.php";
}
