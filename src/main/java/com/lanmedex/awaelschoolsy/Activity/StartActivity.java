package com.lanmedex.awaelschoolsy.Activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lanmedex.awaelschoolsy.Adapter.AppController;
import com.lanmedex.awaelschoolsy.Adapter.AppLang;
import com.lanmedex.awaelschoolsy.Adapter.ConnectionDetector;
import com.lanmedex.awaelschoolsy.Adapter.Cookies.SessionManagement;
import com.lanmedex.awaelschoolsy.Adapter.ProcessFiles;
import com.lanmedex.awaelschoolsy.Adapter.RequestURL;
import com.lanmedex.awaelschoolsy.Adapter.SQLQuery.SQLChat;
import com.lanmedex.awaelschoolsy.Fragment.AdviceFragment;
import com.lanmedex.awaelschoolsy.Fragment.AttendeeFragment;
import com.lanmedex.awaelschoolsy.Fragment.ChatFragment;
import com.lanmedex.awaelschoolsy.Fragment.MassageFragment;
import com.lanmedex.awaelschoolsy.Fragment.NewsFragment;
import com.lanmedex.awaelschoolsy.Fragment.NoteFragment;
import com.lanmedex.awaelschoolsy.Fragment.TestFragment;
import com.lanmedex.awaelschoolsy.Fragment.VotingFragment;
import com.lanmedex.awaelschoolsy.GCM.GcmNotificationIntentService;
import com.lanmedex.awaelschoolsy.R;
import com.lanmedex.awaelschoolsy.UI.CustomTypefaceSpan;
import com.lanmedex.awaelschoolsy.UI.ProgressDialogLayout.DotsProgressDialog;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {

    /**
     * Request code passed to the Play services error dialog.
     */
    final int GooglePlayServices = 1;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mContentFrame;
    private NavigationView mNavigationView;
    private Context context;
    private SQLiteDatabase database;
    private TextView username_nav, school_name;
    private SessionManagement session;
    private ProcessFiles files;
    private Typeface mTypeFace;
    private int position;
    //GCM
    private GoogleCloudMessaging gcmObj;
    private  ConnectionDetector connection;
    private String regId = "";
    Snackbar snackbar;
    static final String DB_NAME = "std_mng.db";
    /**
     * -1 means no section was requested. Other values are the case numbers handled by changeView.
     */
    public static int TOKEN_NUM = -1;
    private DotsProgressDialog pDialog;

    private String STATE_POSITION = "";
    private String queryChatDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        session = new SessionManagement(context);
        if(!session.isLoggedIn()){startActivity(new Intent(this,MainActivity.class)); finish(); return;}
        setContentView(R.layout.activity_start);
        connection = new ConnectionDetector(context);
        files = new ProcessFiles(context);
        mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/flat.ttf");
        //------toolBar-----
        setUpToolbar();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.nav_drawer);
        //--navigation----
        setUpNavDrawer();

        registerInBackground(); //---send RegID---
        //-------setBySender ----
        if(TOKEN_NUM != -1)
        {
            changeView(TOKEN_NUM);
        }else {
            setUpFragment();
            GcmNotificationIntentService.notifyIDShow = 0; //----save id , show number detect it---
        }

        //-----navigation---
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);

        // No parent is passed, so layout_ attributes on the header's root are not applied by the
        // inflater.
        View view = LayoutInflater.from(this).inflate(R.layout.drawer_header, null);
        mNavigationView.addHeaderView(view);

        username_nav = (TextView) view.findViewById(R.id.username_nav);

        school_name = (TextView) view.findViewById(R.id.school_name);
        school_name.setTypeface(mTypeFace);

        // Any value other than "1" uses the girl label.
        if (session.getPrefGender().equals("1")) { //---ذكر----
            username_nav.setText(getString(R.string.file_name) + " " + session.getUsername());
        } else {//-----انثي----
            username_nav.setText(getString(R.string.file_girl) + " " + session.getUsername());
        }

        //-----------------------
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        //--------change styles-----
        mToolbar.setTitleTextAppearance(this, R.style.AppTheme);
        pDialog = new DotsProgressDialog(this,getString(R.string.logging_out));
        // Not cancelable, so the user cannot dismiss it while the logout request runs.
        pDialog.setCancelable(false);
//--------toolBar----------------
        setSupportActionBar(mToolbar);
        database = openOrCreateDatabase(DB_NAME, MODE_PRIVATE,null);
        mContentFrame = (FrameLayout) findViewById(R.id.container_body);

        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            Fragment fragment = null;
            String title = getString(R.string.app_name);

            // This method will trigger on item Click of navigation menu
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                //Checking if the item is in checked state or not, if not make it in checked state
                menuItem.setChecked(true);

                // Each position must match the case in changeView that opens the same fragment,
                // and each branch clears the same unread counts that changeView clears.
                switch (menuItem.getItemId()) {
                    case R.id.navigation_item_home:
                        fragment = new NewsFragment();
                        title = getString(R.string.nav_item_home);
                        // Resetting the title removes any count suffix added by setFromList, in
                        // step with the count cleared below.
                        menuItem.setTitle(getString(R.string.nav_item_home));
                        session.setPrefNews("0");
                        position = 0;
                        break;
                    case R.id.nav_item_family:
                        fragment = new AdviceFragment();
                        title = getString(R.string.nav_item_family);
                        menuItem.setTitle(getString(R.string.nav_item_family));
                        session.setPrefAdvice("0");
                        position = 1;
                        break;
                    case R.id.nav_item_attendee:
                        fragment = new AttendeeFragment();
                        title = getString(R.string.nav_item_attendee);
                        menuItem.setTitle(getString(R.string.nav_item_attendee));
                        session.setPrefLate("0");
                        session.setPrefAbsence("0");
                        position = 2;
                        break;
                    case R.id.nav_item_quiz:
                        fragment = new TestFragment();
                        title = getString(R.string.nav_item_quiz);
                        menuItem.setTitle(getString(R.string.nav_item_quiz));
                        session.setPrefTest("0");
                        session.setPrefExam("0");
                        position = 4;
                        break;
                    case R.id.nav_item_note:
                        fragment = new NoteFragment();
                        title = getString(R.string.nav_item_note);
                        menuItem.setTitle(getString(R.string.nav_item_note));
                        session.setPrefNote("0");
                        position = 6;
                        break;
                    case R.id.nav_item_massage:
                        fragment = new MassageFragment();
                        title = getString(R.string.nav_item_massage);
                        menuItem.setTitle(getString(R.string.nav_item_massage));
                        session.setPrefMassage("0");
                        position = 7;
                        break;
                    case R.id.nav_item_vote:
                        fragment = new VotingFragment();
                        title = getString(R.string.nav_item_vote);
                        menuItem.setTitle(getString(R.string.nav_item_vote));
                        session.setPrefVote("0");
                        position = 8;
                        break;
                    case R.id.nav_item_chat:
                        fragment = new ChatFragment();
                        title = getString(R.string.nav_item_chat);
                        menuItem.setTitle(getString(R.string.nav_item_chat));
                        session.setPrefChat("0");
                        position = 9;
                        break;
                }
                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container_body, fragment);
                    // Drawer selections go on the back stack, but onBackPressed sends the task
                    // home, so the back key does not pop these entries.
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();

                    getSupportActionBar().setTitle(title);
                }

                //--set font-----
                Menu m = mNavigationView.getMenu();
                // The setTitle calls above drop the custom font, so it is applied to every item
                // again.
                for (int i = 0; i < m.size(); i++) {
                    MenuItem mi = m.getItem(i);
                    applyFontToMenuItem(mi);
                }
                //Closing drawer on item click
                mDrawerLayout.closeDrawers();
                // Returning false leaves the checked state to the setChecked call above.
                return false;
            }
        });

        if (savedInstanceState != null) {
            savedInstanceState.getInt(STATE_POSITION,0);
        }

        // mNavigationView must be assigned before this, since setFromList reads its menu.
        setFromList();

    }

    /**
     * Stores the last drawer position so it survives recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION,position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_start, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_developer){
            startActivity(new Intent(this, AboutActivity.class));
            return true;
        }
        if(id==R.id.action_about)
        {
            startActivity(new Intent(this,SchoolActivity.class));
            return true;
        }

        if(id==R.id.action_settings){
            menuLanguage();
            return true;
        }

        if(id == R.id.action_signup){
            if(connection.isConnectingToInternet()) {
                // ---- Tag used to cancel the request
                showDialog();
                String tag_req = "TAG";
                // Logging out reuses the registration endpoint, posting RegID "0" for this GUID.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, session.getSECTION() + RequestURL.SET_REG_ID,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                hideDialog();
                                try {
                                    JSONObject jsonObject= new JSONObject(response);
                                    // Local chat rows are deleted and the session ended only when
                                    // the server answers status true. A false status leaves the
                                    // user logged in.
                                    if(jsonObject.getBoolean("status")) {
                                        //-------clean table ------
                                        queryChatDelete = SQLChat.onTableDelete();
                                        // The handle may have been closed since onCreate, and
                                        // openSQL reopens it before the delete.
                                        openSQL();
                                        database.execSQL(queryChatDelete);
                                        //-----------
                                        session.setPrefFirstLogin(false);
                                        session.logoutUser();
                                    }
                                } catch (Exception e) {
                                    snackbar = Snackbar.make(mContentFrame,R.string.error,Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideDialog();
                        // Timeouts and connection failures show the no-connection message. Every
                        // other failure shows the generic error.
                        if(error instanceof TimeoutError || error instanceof NoConnectionError || error instanceof NetworkError) {
                            snackbar = Snackbar.make(mContentFrame, R.string.no_net, Snackbar.LENGTH_SHORT);
                        }  else if(error instanceof ParseError || error instanceof ServerError || error instanceof AuthFailureError) {
                            snackbar = Snackbar.make(mContentFrame,R.string.error,Snackbar.LENGTH_SHORT);
                        }  else {
                            snackbar = Snackbar.make(mContentFrame,R.string.error, Snackbar.LENGTH_SHORT);
                        }
                        snackbar.show();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // Posting parameters
                        Map<String, String> params = new HashMap<>();
                        params.put("GUID", session.getGUID());
                        params.put("RegID","0");
                        return params;
                    }
                };//------stringRequest----------
                // Adding request to request queue
                AppController.getInstance().addToRequestQueue(stringRequest, tag_req);
            }else {
                snackbar = Snackbar.make(mContentFrame,R.string.no_net, Snackbar.LENGTH_SHORT);
                snackbar.show();
                // Also offers the connection settings, using the logout description.
                connection.openConnectionSettings(StartActivity.this,getString(R.string.desc_log_out));
            }
            return true;
        }

        if (id == android.R.id.home) {
            mDrawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //---- set upo tolbar---
    private void setUpToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);

            // These Window colour setters exist only from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(getResources()
                        .getColor(R.color.navigation_bar_color));
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources()
                        .getColor(R.color.status_bar_color));
            }
            getSupportActionBar().setElevation(10f);
        }
    }
    //----set up nav drawer----
    private void setUpNavDrawer() {
        // Depends on setUpToolbar having found the toolbar. Without it the drawer gets no home
        // button or icon.
        if (mToolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            //------replace icon fragment-------
            // noinspection ConstantConditions
            mToolbar.setNavigationIcon(R.mipmap.ic_drawer);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }
    }
    //----set up fragment----
    private void setUpFragment(){

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Default content when no section was requested. It is not added to the back stack.
        fragmentTransaction.replace(R.id.container_body,new NewsFragment());
        fragmentTransaction.commit();
    }
    //---Gcm----
    private void registerInBackground() {
        try {
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS)
            {
                //---send GCM regId-----
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try
                        {
                            // --- load register from GCM server ---
                            if (gcmObj == null) {
                                gcmObj = GoogleCloudMessaging.getInstance(context);
                            }
                            regId = gcmObj.register("YOUR_GCM_SENDER_ID");

                            //---check if session changed send to serve side---
                            if(!session.getKeyRegId().equals(regId)){
                                // --- send to Server ---
                                StringRequest strReq = new StringRequest(Request.Method.POST,session.getSECTION() +RequestURL.SET_REG_ID,
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                // Stored once the server has it, so a failed send
                                                // is repeated on the next start.
                                                session.setKeyRegId(regId);
                                            }
                                        }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        // Posting parameters
                                        Map<String, String> params = new HashMap<>();
                                        params.put("RegID", regId); //-----key REGID---
                                        params.put("GUID", session.getGUID());
                                        return params;
                                    }
                                };
                                // Adding request to request queue
                                AppController.getInstance().addToRequestQueue(strReq, "RegID");
                            }
                        }catch (Exception ex){
                        }
                    }
                }.start();
            }else {
                // Shows the Play services resolution dialog, with request code GooglePlayServices,
                // for every result except a disabled service.
                if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SERVICE_DISABLED) {
                    GooglePlayServicesUtil.getErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, GooglePlayServices).show();
                }
            }
        }catch (Exception e){
        }
    }
    //----------change view----
    private void changeView(int i) {
        GcmNotificationIntentService.notifyIDShow = 0; //----save id , show number detect it---

        Fragment fragment;
        String title = getString(R.string.app_name);
        switch (i) {
            case 0:
                fragment = new NewsFragment();
                session.setPrefNews("0");
                title = getString(R.string.nav_item_home);
                break;
            case 1:
                fragment = new AdviceFragment();
                session.setPrefAdvice("0");
                title = getString(R.string.nav_item_family);
                break;
            case 2:
                fragment = new AttendeeFragment();
                session.setPrefLate("0");
                session.setPrefAbsence("0");
                AttendeeFragment.TOKEN_NUM = 2;
                title = getString(R.string.nav_item_attendee);
                break;

            case 3:
                fragment = new AttendeeFragment();
                session.setPrefLate("0");
                session.setPrefAbsence("0");
                AttendeeFragment.TOKEN_NUM = 3;
                title = getString(R.string.nav_item_attendee);
                break;
            case 4:
                fragment = new TestFragment();
                session.setPrefExam("0");
                session.setPrefTest("0");
                TestFragment.TOKEN_NUM = 4;
                title = getString(R.string.nav_item_quiz);
                break;
            case 5:
                fragment = new TestFragment();
                session.setPrefExam("0");
                session.setPrefTest("0");
                TestFragment.TOKEN_NUM =5;
                title = getString(R.string.nav_item_quiz);
                break;
            case 6:
                fragment = new NoteFragment();
                session.setPrefNote("0");
                title = getString(R.string.nav_item_note);
                break;
            case 7:
                fragment = new MassageFragment();
                session.setPrefMassage("0");
                title = getString(R.string.nav_item_massage);
                break;
            case 8:
                fragment = new VotingFragment();
                session.setPrefVote("0");
                title = getString(R.string.nav_item_vote);
                break;
            case 9:
                fragment = new ChatFragment();
                session.setPrefChat("0");
                title = getString(R.string.nav_item_chat);
                break;
            default:
                fragment = new NewsFragment();
                session.setPrefNews("0");
                title = getString(R.string.nav_item_home);
                break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment);
        // Unlike drawer selections, this is not added to the back stack.
        fragmentTransaction.commit();
        getSupportActionBar().setTitle(title);
    }

    /**
     * Back always goes to the home screen and leaves this activity in place, instead of finishing
     * it or popping fragments.
     */
    public void onBackPressed (){
        Intent a = new Intent(Intent.ACTION_MAIN);
        a.addCategory(Intent.CATEGORY_HOME);
        startActivity(a);
    }
    //-----set font---
    private void applyFontToMenuItem(MenuItem mi) {
        // The span covers the whole title. INCLUSIVE_INCLUSIVE extends it to text inserted at
        // either end.
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", mTypeFace), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }


    /**
     * Appends unread counts to the drawer titles. For example, a stored news count of "3" turns
     * the home item into its title followed by " ( 3 )". Every stored count must be a numeric
     * string, since Integer.parseInt throws on anything else.
     */
    public void setFromList(){
        //-----get number---
        int prefNews = Integer.parseInt(session.getPrefNews());
        int prefAdvice = Integer.parseInt(session.getPrefAdvice());
        int prefLate = Integer.parseInt(session.getPrefLate());
        int prefAbsence = Integer.parseInt(session.getPrefAbsence());
        int prefExam = Integer.parseInt(session.getPrefExam());
        int prefTest = Integer.parseInt(session.getPrefTest());
        int prefNote = Integer.parseInt(session.getPrefNote());
        int prefMassage = Integer.parseInt(session.getPrefMassage());
        int prefVote = Integer.parseInt(session.getPrefVote());
        int prefChat = Integer.parseInt(session.getPrefChat());
        //---for add number of new items
        Menu m = mNavigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            if(prefNews>0) {
                if (mi.getTitle().equals(getString(R.string.nav_item_home))) {
                    mi.setTitle(getString(R.string.nav_item_home) + " ( "+prefNews +" )");
                }
            }

            if(prefAdvice>0) {
                if (mi.getTitle().equals(getString(R.string.nav_item_family))) {
                    mi.setTitle(getString(R.string.nav_item_family) + " ( "+prefAdvice +" )");
                }
            }

            if(prefNote>0) {
                if (mi.getTitle().equals(getString(R.string.nav_item_note))) {
                    mi.setTitle(getString(R.string.nav_item_note) + " ( "+prefNote +" )");
                }
            }

            // Attendance shows one combined number, and it appears if either count is above zero.
            // For example, late 2 and absence 1 give " ( 3 )".
            if(prefAbsence>0 || prefLate>0)
            {
                if (mi.getTitle().equals(getString(R.string.nav_item_attendee))) {
                    mi.setTitle(getString(R.string.nav_item_attendee) + " ( "+(prefLate+prefAbsence) +" )");
                }
            }

            // Exams and tests are summed into one number in the same way.
            if(prefExam>0 || prefTest>0)
            {
                if (mi.getTitle().equals(getString(R.string.nav_item_quiz))) {
                    mi.setTitle(getString(R.string.nav_item_quiz) + " ( "+(prefExam+prefTest) +" )");
                }
            }

            if(prefMassage>0)
            {
                if (mi.getTitle().equals(getString(R.string.nav_item_massage))) {
                    mi.setTitle(getString(R.string.nav_item_massage) + " ( "+prefMassage +" )");
                }
            }

            if(prefVote>0)
            {
                if (mi.getTitle().equals(getString(R.string.nav_item_vote))) {
                    mi.setTitle(getString(R.string.nav_item_vote) + " ( "+prefVote +" )");
                }
            }

            if(prefChat>0)
            {
                if (mi.getTitle().equals(getString(R.string.nav_item_chat))) {
                    mi.setTitle(getString(R.string.nav_item_chat) + " ( "+prefChat +" )");
                }
            }

        }
        // This runs after all titles are set, because setTitle with a plain String drops the font
        // span.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }
    }

    /**
     * The radio buttons are looked up after show(). They are the same view objects shown in the
     * dialog, so the listeners still take effect.
     */
    private void menuLanguage() {
        View child = LayoutInflater.from(this).inflate(R.layout.layout_language, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(child);
        builder.create().show();
        final RadioButton ar = (RadioButton) child.findViewById(R.id.ar);
        RadioButton en = (RadioButton) child.findViewById(R.id.en);

        ar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLang.setLang(context,"ar",session);

            }
        });
        en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLang.setLang(context,"en",session);

            }
        });
        // The check state follows the stored language. Any other value leaves both buttons
        // unchecked.
        if(session.getResLang().equals("ar")){ ar.setChecked(true); }
        if(session.getResLang().equals("en")){ en.setChecked(true); }
    }

    /**
     * The guard keeps a repeated call from showing the dialog twice.
     */
    private void showDialog(){
        if(!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    /**
     * The guard makes the call a no-op when the dialog is not showing.
     */
    private void hideDialog(){
        if(pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The database is not opened when a logged-out start hands over to the login screen.
        if (database != null) database.close();
        super.onDestroy();
    }

    /**
     * An open handle is reused, and a new one is opened only if it has been closed.
     */
    private void openSQL() {
        if (!database.isOpen()) {
            database = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null); //open
        }
    }
}
