/*
 * Keeps the login session, first-run flags, chosen language, a registration id, a section value
 * and per-category counters in one private SharedPreferences file named "User". The constructor
 * opens that file and one Editor once; every setter writes through the shared Editor and calls
 * commit, so each change is applied before the setter returns. Getters read straight from the
 * preferences with fixed fallbacks: "0" for counters and the registration id, "ar" for language,
 * and true for the first-launch and Google Play flags. createLoginSession stores identity and
 * resets most counters in a single commit. logoutUser empties the whole file and then relaunches
 * MainActivity.
 */
package com.lanmedex.awaelschoolsy.Adapter.Cookies;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanmedex.awaelschoolsy.Activity.MainActivity;

public class SessionManagement {


    // All Shared Preferences Keys
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    /**
     * The key text "google_play" differs from the constant's name; renaming the text would leave a
     * saved value unreadable, and the getter would fall back to its default.
     */
    private static final String IS_FIRST_GOOGLE_PLAY = "google_play";
    private static final String PREF_FIRST_LOGIN = "firstLogIn";
    private static final String RES_LANG = "lang";
    /**
     * This is the file name, not a key; every value in this class lives in this one file, so
     * logoutUser's clear affects all of them.
     */
    private static final String PREF_NAME = "User";
    private static final String PREF_NEWS = "news";
    private static final String PREF_NOTE = "note";
    private static final String PREF_MASSAGE = "massage";
    private static final String PREF_ADVICE = "advice";
    private static final String PREF_LATE = "late";
    private static final String PREF_ABSENCE = "absence";
    private static final String PREF_TEST = "test";
    private static final String PREF_EXAM = "exam";
    private static final String PREF_CHAT = "chat";
    private static final String PREF_VOTE = "vote";
    private static final String PREF_GENDER = "gender";
    private static final String KEY_REG_ID = "regID";
    private static final String PREF_SECTION = "sec";

    // User name (make variable public to access from outside)
    public static final String KEY_NAME = "name";

    // GUID (make variable public to access from outside)
    public static final String KEY_GUID = "guid";

    /**
     * Only this app can read the file.
     */
    final int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Held so logoutUser can start MainActivity; if an Activity is passed in, this object keeps it
     * reachable for as long as the object lives.
     */
    final Context context;
    final SharedPreferences pref;

    /**
     * One Editor is shared by all methods; it batches puts until commit, so anything put on it and
     * not yet committed goes out with the next commit from any method.
     */
    final SharedPreferences.Editor editor;

    // Constructor
    public SessionManagement(Context context) {
        this.context = context;
        // Android caches SharedPreferences per name within a process, so several SessionManagement
        // instances see the same data.
        pref = this.context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public String getKeyRegId() {
        // Returns "0" until setKeyRegId stores a value, and again after logoutUser clears the
        // file.
        return pref.getString(KEY_REG_ID, "0");
    }

    public void setKeyRegId(String regId) {
        editor.putString(KEY_REG_ID, regId);
        editor.commit();
    }

    public String getSECTION() {
        // Falls back to "followapp" when no section is stored; createLoginSession overwrites it
        // with its sec argument.
        return pref.getString(PREF_SECTION, "followapp");
    }

    public void setSECTION(String Sec) {
        editor.putString(PREF_SECTION, Sec);
        editor.commit();
    }

    public boolean isCheckedGooglePlay() {
        // Defaults to true, so it reads true on a fresh install and after logoutUser until
        // setCheckGooglePlay(false) stores otherwise.
        return pref.getBoolean(IS_FIRST_GOOGLE_PLAY, true);
    }

    public void setCheckGooglePlay(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_GOOGLE_PLAY, isFirstTime);
        editor.commit();
    }

    public boolean isFirstTimeLaunch() {
        // Returns true until setFirstTimeLaunch(false) is committed; the clear in logoutUser makes
        // it read true again.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);
        editor.commit();
    }

    public Boolean getPrefFirstLogin() {
        // The primitive result is autoboxed and is never null, because getBoolean supplies false
        // when the key is absent.
        return pref.getBoolean(PREF_FIRST_LOGIN, false);
    }

    public void setPrefFirstLogin(boolean isLogin) {
        editor.putBoolean(PREF_FIRST_LOGIN, isLogin);
        editor.commit();
    }

    public String getPrefNews() {
        // Counters are kept as strings, so callers must parse them, for example "3" to 3; a
        // missing key gives "0".
        return pref.getString(PREF_NEWS, "0");
    }

    public void setPrefNews(String count) {
        editor.putString(PREF_NEWS, count);
        editor.commit();
    }

    public String getResLang() {
        return pref.getString(RES_LANG, "ar");
    }

    public void setResLang(String count) {
        editor.putString(RES_LANG, count);
        editor.commit();
    }

    public String getPrefNote() {
        return pref.getString(PREF_NOTE, "0");
    }

    public void setPrefNote(String count) {
        editor.putString(PREF_NOTE, count);
        editor.commit();
    }

    public String getPrefMassage() {
        return pref.getString(PREF_MASSAGE, "0");
    }

    public void setPrefMassage(String count) {
        editor.putString(PREF_MASSAGE, count);
        editor.commit();
    }

    public String getPrefAdvice() {
        return pref.getString(PREF_ADVICE, "0");
    }

    public void setPrefAdvice(String count) {
        editor.putString(PREF_ADVICE, count);
        editor.commit();
    }

    public String getPrefLate() {
        return pref.getString(PREF_LATE, "0");
    }

    public void setPrefLate(String count) {
        editor.putString(PREF_LATE, count);
        editor.commit();
    }

    public String getPrefAbsence() {
        return pref.getString(PREF_ABSENCE, "0");
    }

    public void setPrefAbsence(String count) {
        editor.putString(PREF_ABSENCE, count);
        editor.commit();
    }

    public String getPrefTest() {
        return pref.getString(PREF_TEST, "0");
    }

    public void setPrefTest(String count) {
        editor.putString(PREF_TEST, count);
        editor.commit();
    }

    public String getPrefExam() {
        return pref.getString(PREF_EXAM, "0");
    }

    public void setPrefExam(String count) {
        editor.putString(PREF_EXAM, count);
        editor.commit();
    }

    public String getPrefChat() {
        // Unlike news through exam, the chat counter is not reset by createLoginSession, so it
        // keeps its stored value across a new login unless logout cleared it.
        return pref.getString(PREF_CHAT, "0");
    }

    public void setPrefChat(String count) {
        editor.putString(PREF_CHAT, count);
        editor.commit();
    }

    public String getPrefVote() {
        // The vote counter is likewise left untouched by createLoginSession.
        return pref.getString(PREF_VOTE, "0");
    }

    public void setPrefVote(String count) {
        editor.putString(PREF_VOTE, count);
        editor.commit();
    }

    public String getPrefGender() {
        return pref.getString(PREF_GENDER, "0");
    }

    public void setPrefGender(String gender) {
        editor.putString(PREF_GENDER, gender);
        editor.commit();
    }

    /**
     * Create login session
     */
    public void createLoginSession(String name, String guid, String gender, String sec) {
        // Storing login value as TRUE
        editor.putBoolean(IS_LOGIN, true);

        // Storing name in pref
        editor.putString(KEY_NAME, name);

        // Storing guid in pref
        editor.putString(KEY_GUID, guid);

        // Resets the news, note, advice, massage, late, absence, test and exam counters to "0" in
        // the same batch as the login values.
        editor.putString(PREF_NEWS, "0");

        editor.putString(PREF_NOTE, "0");

        editor.putString(PREF_ADVICE, "0");

        editor.putString(PREF_MASSAGE, "0");

        editor.putString(PREF_LATE, "0");

        editor.putString(PREF_ABSENCE, "0");

        editor.putString(PREF_TEST, "0");

        editor.putString(PREF_EXAM, "0");
        // Android treats putString with null as remove, so a null gender or sec removes the key,
        // and the getters then return "0" or "followapp".
        editor.putString(PREF_GENDER, gender);
        editor.putString(PREF_SECTION, sec);

        // commit changes
        editor.commit();
    }


    /**
     * Get stored session data
     */
    public String getUsername() {
        // Returns "User" when no name is stored, for example after logoutUser.
        return pref.getString(KEY_NAME, "User");
    }

    /**
     * Get stored session data
     */
    public String getGUID() {
        // Returns the literal text "guid" when no GUID is stored.
        return pref.getString(KEY_GUID, "guid");
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing all data from Shared Preferences
        editor.clear();
        // commit updates memory and disk before startActivity runs, so MainActivity sees an empty
        // file; this also removes the first-launch flag, the language and the registration id,
        // which then read their defaults.
        editor.commit();
        // After logout redirect user to MainActivity
        Intent i = new Intent(context, MainActivity.class);
        // Closing all the Activities
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Add new Flag to start new Activity
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Starting MainActivity
        context.startActivity(i);
    }


    /**
     * Quick check for login
     **/
    // Get Login State
    public boolean isLoggedIn() {
        // Reads false when the key is absent, so a cleared file reads as logged out; only
        // createLoginSession sets it to true.
        return pref.getBoolean(IS_LOGIN, false);
    }
}
