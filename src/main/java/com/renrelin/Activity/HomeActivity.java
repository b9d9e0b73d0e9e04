package com.renrelin.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Adapter.HomeNavigationAdapter;
import com.renrelin.Adapter.NoticeList_Adapter;
import com.renrelin.Bean.EditProfile;
import com.renrelin.Bean.NavigationMenuItem;
import com.renrelin.Bean.NoticeBoard;
import com.renrelin.Bean.Notificationnewitem;
import com.renrelin.Fragment.FragmentNotification;
import com.renrelin.Fragment.Fragment_Attachment_File;
import com.renrelin.Fragment.Fragment_Attedance_Pager;
import com.renrelin.Fragment.Fragment_Bed_list;
import com.renrelin.Fragment.Fragment_Book;
import com.renrelin.Fragment.Fragment_ClassRoutine;
import com.renrelin.Fragment.Fragment_EditProfile;
import com.renrelin.Fragment.Fragment_Exam;
import com.renrelin.Fragment.Fragment_Fee_Payment;
import com.renrelin.Fragment.Fragment_Holiday;
import com.renrelin.Fragment.Fragment_HomeWork;
import com.renrelin.Fragment.Fragment_Hostel_List;
import com.renrelin.Fragment.Fragment_MessageInbox;
import com.renrelin.Fragment.Fragment_NoticeBoard;
import com.renrelin.Fragment.Fragment_Parents;
import com.renrelin.Fragment.Fragment_Payment;
import com.renrelin.Fragment.Fragment_Result;
import com.renrelin.Fragment.Fragment_Room_List;
import com.renrelin.Fragment.Fragment_Subject;
import com.renrelin.Fragment.Fragment_Teacher;
import com.renrelin.Fragment.Fragment_Transport;
import com.renrelin.Fragment.Fragment_Upload_HomeWork;
import com.renrelin.Fragment.Fragment_student;
import com.renrelin.Fragment.Virtual_class_list_Fragment;
import com.renrelin.Interface.ClickListener;
import com.renrelin.R;
import com.renrelin.RecyclerTouchListner.RecyclerTouchListener;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ExpandableLayout.OnExpansionUpdateListener, Observer {

    private DrawerLayout drawer;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;
    public ImageButton btnBack;
    private TextView textTitle, item_dashboard, item_logout;
    private String Title = "Dashboard";
    public CircleImageView btn_image;
    public AppCompatImageView btnMenu, btnlist, btngride;
    public AppCompatImageView btnPdf, btnPdf1;
    FragmentManager fragmentManager;
    private LinearLayout profile, classroutine, exam, ll_library;
    private LinearLayout ll_fee_payment, result, attendance, notice1, holiday, ll_homework;
    private boolean flag;
    private LinearLayout message;
    final Context context = this;
    private RecyclerView rvnavigationdrawer;
    private String TAG = "HomeActivity";
    private TextView header_text;
    SessionManager sessionManager;
    public ProgressDialog progressDialog;
    String SelectedLanguage = "";
    private TextView tv_name;
    public TextView tv_email;
    private RelativeLayout relativeLayout;
    public HomeNavigationAdapter navigationAdapter;
    private FrameLayout noticeframe, messageframe;
    public LinearLayout noticeLiner;
    public LinearLayout messageLiner;
    public LinearLayout holidayLiner;
    public TextView messageCount, noticeCount;
    public TextView holidayCount, notification_Count;
    public LinearLayout toolbar_notification;
    public FrameLayout frame_notification;
    private static final String key = "read_request_count";
    private boolean isflag;
    ArrayList<NavigationMenuItem> navigationMenuItems = new ArrayList<>();
    ArrayList<NavigationMenuItem> filteredNavigationMenuItems = new ArrayList<>();
    private NavigationMenuItem navigationMenuItem;
    private RecyclerTouchListener drawerTouchListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private JsonParser parser;
    private ArrayList<NoticeBoard> notice;
    private NoticeList_Adapter adapter;
    private String AccessRigths;
    public ImageView img_user;
    EditProfile edit;
    private String img = "";
    private PopupWindow popupWindow;
    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initview();
    }

    public void initview() {


        sessionManager = new SessionManager(this);
        String lang = sessionManager.getLanguage();
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());


        Title = getString(R.string.dashboard); // initialize with default value
        ShortcutBadger.removeCount(HomeActivity.this);
        notice = new ArrayList<>();
        edit = new EditProfile();
        popupWindow = new PopupWindow();
        img_user = (ImageView) findViewById(R.id.img_user);
        tv_name = (TextView) findViewById(R.id.user_name);
        tv_email = (TextView) findViewById(R.id.user_addr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        frame_notification = (FrameLayout) findViewById(R.id.frame_notification);
        toolbar.setTitle("");
        textTitle = (TextView) findViewById(R.id.toolbar_text);
        textTitle.setText(getString(R.string.dashboard));
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentManager = getSupportFragmentManager();
        parser = new JsonParser(getApplication());
        sessionManager = new SessionManager(getApplicationContext());

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);
        setupFragmentManager();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        navigationview();
        setView();
        setProfie();
        setprofile();
        unReadNotification();
        refresh();

        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBack.setVisibility(View.VISIBLE);
                setFragment(new Fragment_EditProfile());
            }
        });
    }

    public void closeBar(View view){
        drawer.closeDrawers();
    }

    public void refresh() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh items
                        navigationview();
                        setView();
                        setProfie();
                        setprofile();
                        unReadNotification();
                        swipeRefreshLayout.setRefreshing(false);
                        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
                    }
                }
        );
    }

    public void setProfie() {
        if (sessionManager.isLoggedIn()) {
            HashMap<String, String> user = sessionManager.getUserDetails();
            tv_name.setText(user.get("display_name"));
            tv_email.setText(user.get("email"));
        }
    }


    public void changeImage() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        Picasso.get()
                .load(user.get("image"))
                .placeholder(getResources().getDrawable(R.drawable.logo))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit().centerCrop()
                .into(img_user);
    }

    public void changeToolbarImage() {
        HashMap<String, String> user = sessionManager.getUserDetails();
        Picasso.get()
                .load(user.get("image"))
                .placeholder(getResources().getDrawable(R.drawable.logo))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit().centerCrop()
                .into(btn_image);
    }


    public void setFragment(Fragment fragment) {
        checkConnection();
        if (fragment != null) {
            fragmentManager.beginTransaction().replace(R.id.content_home, fragment).addToBackStack(null).commit();
            drawer.closeDrawer(Gravity.START);
        } else {
            Log.e("HomeActivity", "Error in creating fragment");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setActionBarTitle(String title) {
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); // fade-in duration
        textTitle.setText(title);
        textTitle.setAnimation(anim);
    }

    private void setupFragmentManager() {
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        if (fragmentManager.getBackStackEntryCount() == 0) {
                            if (btnBack.getVisibility() == View.VISIBLE) {
                                btnBack.setVisibility(View.GONE);
                            }

                            if (btnPdf.getVisibility() == View.VISIBLE) {
                                btnPdf.setVisibility(View.GONE);
                            }
                            if (btnPdf1.getVisibility() == View.VISIBLE) {
                                btnPdf1.setVisibility(View.GONE);
                            }

                            if (btnBack.getVisibility() == View.VISIBLE) {
                                btnBack.setVisibility(View.GONE);
                            }
                            if (btngride.getVisibility() == View.VISIBLE) {
                                btngride.setVisibility(View.GONE);
                            }

                            if (btnlist.getVisibility() == View.VISIBLE) {
                                btnlist.setVisibility(View.GONE);
                            }
                            btn_image.setVisibility(View.VISIBLE);
                            frame_notification.setVisibility(View.VISIBLE);
                            textTitle.setText(Title);
                        } else {
                            if (btnBack.getVisibility() == View.GONE) {
                                btnBack.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
        );
    }

    public void setView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.popup_close);
        item_dashboard = (TextView) findViewById(R.id.item_dashboard);
        item_dashboard.setOnClickListener(this);
        item_logout = (TextView) findViewById(R.id.item_logout);
        item_logout.setOnClickListener(this);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnMenu = (AppCompatImageView) findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(this);
        btn_image = (CircleImageView) findViewById(R.id.btn_image);
        btn_image.setOnClickListener(this);
        btnPdf = (AppCompatImageView) findViewById(R.id.btn_pdf);
        btnPdf.setOnClickListener(this);
        btnPdf1 = (AppCompatImageView) findViewById(R.id.btn_pdf1);
        btnPdf1.setOnClickListener(this);

        btngride = (AppCompatImageView) findViewById(R.id.btn_grid);
        btngride.setOnClickListener(this);
        btnlist = (AppCompatImageView) findViewById(R.id.btn_list);
        btnlist.setOnClickListener(this);
        profile = (LinearLayout) findViewById(R.id.profile);
        profile.setOnClickListener(this);
        classroutine = (LinearLayout) findViewById(R.id.classroutine);
        classroutine.setOnClickListener(this);

        ll_homework = (LinearLayout) findViewById(R.id.ll_homework);
        ll_homework.setOnClickListener(this);
        ll_fee_payment = (LinearLayout) findViewById(R.id.ll_fee_payment);
        ll_fee_payment.setOnClickListener(this);
        ll_library = (LinearLayout) findViewById(R.id.ll_library);
        ll_library.setOnClickListener(this);
        exam = (LinearLayout) findViewById(R.id.exam);
        exam.setOnClickListener(this);
        message = (LinearLayout) findViewById(R.id.message);
        message.setOnClickListener(this);
        result = (LinearLayout) findViewById(R.id.result);
        result.setOnClickListener(this);
        attendance = (LinearLayout) findViewById(R.id.attendance);
        attendance.setOnClickListener(this);
        notice1 = (LinearLayout) findViewById(R.id.notice);
        notice1.setOnClickListener(this);
        holiday = (LinearLayout) findViewById(R.id.holiday);
        holiday.setOnClickListener(this);
        messageframe = (FrameLayout) findViewById(R.id.messageframe);
        noticeframe = (FrameLayout) findViewById(R.id.noticeframe);
        noticeCount = (TextView) findViewById(R.id.noticeCount);
        messageCount = (TextView) findViewById(R.id.messageCount);
        holidayCount = (TextView) findViewById(R.id.holidayCount);
        notification_Count = (TextView) findViewById(R.id.notification_Count);
        noticeLiner = (LinearLayout) findViewById(R.id.noticeLiner);
        messageLiner = (LinearLayout) findViewById(R.id.messageLiner);
        toolbar_notification = (LinearLayout) findViewById(R.id.toolbar_notification);
        holidayLiner = (LinearLayout) findViewById(R.id.holidayLiner);
        toolbar_notification.setOnClickListener(this);
        frame_notification.setOnClickListener(this);

    }

    private void checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        alertMassege(isConnected);
    }

    private void alertMassege(boolean isConnected) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        if (!isConnected) {
            alert.setMessage(getString(R.string.no_internet) + getString(R.string.want_try_again));
            alert.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HomeActivity.super.recreate();
                }
            });
            alert.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HomeActivity.this.finish();
                }
            });
            alert.setCancelable(false);
            AlertDialog alertDialog = alert.create();
            alertDialog.show();
        }

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        switch (v.getId()) {



            case R.id.attendance:
                btnBack.setVisibility(View.VISIBLE);
                setFragment(new Fragment_Attedance_Pager());

                break;

            case R.id.btn_back:
                fragment = currentFragment();
                if (fragment != null && fragment.getClass().equals(Fragment_Upload_HomeWork.class)) {
                    getSupportFragmentManager().popBackStack();
                    btnPdf.setVisibility(View.GONE);
                    btnPdf1.setVisibility(View.GONE);
                    btngride.setVisibility(View.GONE);
                    btnlist.setVisibility(View.GONE);
                    btn_image.setVisibility(View.VISIBLE);

                } else if (fragment != null && fragment.getClass().equals(Fragment_Attedance_Pager.class)) {
                    getSupportFragmentManager().popBackStack();
                    btnPdf.setVisibility(View.GONE);
                    btnPdf1.setVisibility(View.GONE);
                    btngride.setVisibility(View.GONE);
                    btnlist.setVisibility(View.GONE);
                    btn_image.setVisibility(View.VISIBLE);

                } else if (fragment != null && fragment.getClass().equals(Fragment_Result.class)) {
                    getSupportFragmentManager().popBackStack();
                    btnPdf.setVisibility(View.GONE);
                    btnPdf1.setVisibility(View.GONE);
                    btngride.setVisibility(View.GONE);
                    btnlist.setVisibility(View.GONE);
                    btn_image.setVisibility(View.VISIBLE);

                } else if (fragment != null && fragment.getClass().equals(Fragment_Fee_Payment.class)) {
                    getSupportFragmentManager().popBackStack();
                    btnPdf.setVisibility(View.GONE);
                    btnPdf1.setVisibility(View.GONE);
                    btngride.setVisibility(View.GONE);
                    btnlist.setVisibility(View.GONE);
                    btn_image.setVisibility(View.VISIBLE);

                } else if (fragment != null && fragment.getClass().equals(Fragment_Bed_list.class)) {
                    getSupportFragmentManager().popBackStack();
                    btnPdf.setVisibility(View.GONE);
                    btnPdf1.setVisibility(View.GONE);
                    btngride.setVisibility(View.GONE);
                    btnlist.setVisibility(View.GONE);
                    frame_notification.setVisibility(View.VISIBLE);

                } else if (fragment != null && fragment.getClass().equals(Fragment_Room_List.class)) {
                    getSupportFragmentManager().popBackStack();
                    btnPdf.setVisibility(View.GONE);
                    btnPdf1.setVisibility(View.GONE);
                    btngride.setVisibility(View.GONE);
                    btnlist.setVisibility(View.GONE);
                    frame_notification.setVisibility(View.VISIBLE);

                } else if (fragment != null && fragment.getClass().equals(Fragment_Attachment_File.class)) {
                    getSupportFragmentManager().popBackStack();
                    btnPdf.setVisibility(View.GONE);
                    btnPdf1.setVisibility(View.GONE);
                    btngride.setVisibility(View.GONE);
                    btnlist.setVisibility(View.GONE);
                    frame_notification.setVisibility(View.VISIBLE);
            } else {
                    super.onBackPressed();
                btnPdf1.setVisibility(View.GONE);
                btnPdf.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                    frame_notification.setVisibility(View.VISIBLE);
                btn_image.setVisibility(View.GONE);
                    dashboard();
                }

                break;
            case R.id.btn_menu:
                drawer.openDrawer(Gravity.START);
                break;
            case R.id.btn_image:
                btnBack.setVisibility(View.GONE);
                if (sessionManager.getAccountStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_EditProfile());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.profile:
                if (sessionManager.getAccountStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_EditProfile());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.classroutine:
                if (sessionManager.getClassroutineStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_ClassRoutine());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_homework:
                if (sessionManager.getHomeworkStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_HomeWork());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_fee_payment:
                if (sessionManager.getFreePaymentStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_Fee_Payment());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_library:
                if (sessionManager.getLibraryStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_Book());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.exam:
                if (sessionManager.getExamStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_Exam());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_logout:
                drawer.closeDrawer(Gravity.START);
                logout(v, HomeActivity.this);
                break;

            case R.id.message:
                if (sessionManager.getMessageStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_MessageInbox());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.item_dashboard:
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                dashboard();
                break;

            case R.id.result:
                btnBack.setVisibility(View.VISIBLE);
                setFragment(new Fragment_Result());
                break;


            case R.id.notice:
                if (sessionManager.getNoticeboardStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_NoticeBoard());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.holiday:
                if (sessionManager.getHolidayStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_Holiday());
                } else {
                    Toasty.error(HomeActivity.this, getString(R.string.no_access_right), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toolbar_notification:
            case R.id.frame_notification:
                btnBack.setVisibility(View.VISIBLE);
                btnPdf.setVisibility(View.GONE);
                setFragment(new FragmentNotification());
                break;

        }

    }

    private void logout(final View v, final HomeActivity home) {
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            //inflate the popup layout
            View inflatedView = inflater.inflate(R.layout.logout_popup, null, false);

            //setting animation on PopupWindow
            inflatedView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation));

            final PopupWindow popupWindow = new PopupWindow(inflatedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

            //dismiss when the user touches outside the PopupWindow
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
            RelativeLayout popupClose = (RelativeLayout) inflatedView.findViewById(R.id.popup_close);
            Button btnNo = (Button) inflatedView.findViewById(R.id.btnNo);
            Button btnlogout = (Button) inflatedView.findViewById(R.id.btnYes);
            final View popupView = popupWindow.getContentView();
            btnNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            btnlogout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionManager sessionManager = new SessionManager(home);
                    sessionManager.logoutUser();
                }
            });
            popupView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                    }
                    return false;
                }
            });

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    popupWindow.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Fragment currentFragment() {
        FragmentManager fm = getSupportFragmentManager();

        // Find by ID
        return fm.findFragmentById(R.id.content_home);
    }


    public Boolean checkAccessRight(String pageLink) {
        boolean temFlag = false;

        for (NavigationMenuItem navigationMenuItem : navigationMenuItems) {
            if (navigationMenuItem.getPageLink().equalsIgnoreCase(pageLink)) {
                temFlag = true;
                break;
            }
        }

        return temFlag;
    }

    public void navigationview() {

        progressDialog.show();
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // cleared on the reply, so replies of overlapping refreshes do not add up
                        navigationMenuItems.clear();
                        filteredNavigationMenuItems.clear();
                        Log.d(TAG, response.toString());
                        try {
                            JSONObject jObj = new JSONObject(response);
                            String status = jObj.getString("status");

                             SelectedLanguage = jObj.getString("language");
                           AccessRigths = jObj.getString("message");

                            Log.w("SelectedLanguage", SelectedLanguage);
                            Log.w("status", status);

                            if (status.equals("1")) {
                                JSONArray JsonArray = jObj.getJSONArray("resource");
                                for (int i = 0; i < JsonArray.length(); i++) {
                                    JSONObject object = JsonArray.getJSONObject(i);
                                    navigationMenuItem = new NavigationMenuItem();
                                    navigationMenuItem.setAppIcone(object.getString("app_icone"));
                                    navigationMenuItem.setMenuTitle(object.getString("menu_title"));
                                    navigationMenuItem.setAvail(object.getBoolean("flag"));
                                    navigationMenuItem.setId(object.getInt("id"));
                                    navigationMenuItem.setPageLink(object.getString("page_link"));
                                    navigationMenuItems.add(navigationMenuItem);
                                }


                                if (sessionManager.checkLanguage(SelectedLanguage)) {
                                    recreate();
                                }

                                setViewVisiblity(navigationMenuItems);

                            } else {
                                String msg = jObj.getString("message");
                                Log.d("message", "=" + msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        rvnavigationdrawer = (RecyclerView) findViewById(R.id.rvnavigation);
                        RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(HomeActivity.this);
                        rvnavigationdrawer.setLayoutManager(recyclerViewLayoutManager);
                        ViewCompat.setNestedScrollingEnabled(rvnavigationdrawer, false);

                        // Support staff entries are not shown in the drawer
                        for (NavigationMenuItem item : navigationMenuItems) {
                            if (item.getAvail() && !item.getPageLink().equalsIgnoreCase("supportstaff")) {
                                filteredNavigationMenuItems.add(item);
                            }
                        }

                        navigationAdapter = new HomeNavigationAdapter(HomeActivity.this, filteredNavigationMenuItems);
                        rvnavigationdrawer.setAdapter(navigationAdapter);
                        rvnavigationdrawer.removeOnItemTouchListener(drawerTouchListener);
                        rvnavigationdrawer.addOnItemTouchListener(drawerTouchListener = new RecyclerTouchListener(getApplicationContext(), rvnavigationdrawer, new ClickListener() {
                            @Override
                            public void onClick(View view, int position) {

                                String pageLink = filteredNavigationMenuItems.get(position).getPageLink();

                                switch (pageLink) {
                                    case "subject":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Subject());
                                        break;
                                    case "account":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_EditProfile());
                                        break;
                                    case "teacher":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Teacher());
                                        break;
                                    case "student":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_student());
                                        break;
                                    case "exam":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Exam());
                                        break;
                                    case "notice":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_NoticeBoard());
                                        break;

                                    case "parent":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Parents());
                                        break;

                                    case "feepayment":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Fee_Payment());
                                        break;
                                    case "hostel":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Hostel_List());
                                        break;
                                    case "holiday":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Holiday());
                                        break;

                                    case "schedule":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_ClassRoutine());
                                        break;

                                    case "attendance":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Attedance_Pager());
                                        break;
                                    case "grade":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Result());
                                        break;

                                    case "message":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_MessageInbox());
                                        break;

                                    case "payment":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Payment());
                                        break;

                                    case "homework":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_HomeWork());
                                        break;
                                    case "report":
                                        btnBack.setVisibility(View.VISIBLE);

                                        break;
                                    case "notification":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new FragmentNotification());
                                        break;
                                    case "library":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Book());
                                        break; case "transport":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Transport());
                                        break;
                                    case "manage_marks":
                                        btnBack.setVisibility(View.VISIBLE);
                                        break;
                                    case "virtual_classroom":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Virtual_class_list_Fragment());
                                        break;
                                }
                            }

                            @Override
                            public void onLongClick(View view, int position) {


                            }
                        }));

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(TAG, "error" + error.getMessage());
                        progressDialog.dismiss();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "menu-accessrigths");
                return params;

            }
        };

        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(mStringRequest, context);
    }

    private void setViewVisiblity(ArrayList<NavigationMenuItem> navigationMenuItems) {
        for (NavigationMenuItem item : navigationMenuItems) {
            switch (item.getPageLink()) {
                case "student":
                    sessionManager.setStudentStatus(item.getAvail());
                    break;
                case "teacher":
                    sessionManager.setTeacherStatus(item.getAvail());
                    break;
                case "exam":
                    sessionManager.setExamStatus(item.getAvail());
                    break;
                case "message":
                    sessionManager.setMessageStatus(item.getAvail());
                    break;
                case "schedule":
                    sessionManager.setClassroutineStatus(item.getAvail());
                    break;
                case "account":
                    sessionManager.setAccountStatus(item.getAvail());
                    break;
                case "holiday":
                    sessionManager.setHolidayStaus(item.getAvail());
                    break;
                case "payment":
                    sessionManager.setPaymentStatus(item.getAvail());
                    break;
                case "parent":
                    sessionManager.setParentStatus(item.getAvail());
                    break;
                case "homework":
                    sessionManager.setHomeworkStatus(item.getAvail());
                    break;
                case "report":
                    sessionManager.setReportStatus(item.getAvail());
                    break;
                case "notice":
                    sessionManager.setNoticeboardStatus(item.getAvail());
                    break;
                case "feepayment":
                    sessionManager.setFreePaymentStauts(item.getAvail());
                    break;
                case "subject":
                    sessionManager.setSubjectStatus(item.getAvail());
                    break;
                case "attendance":
                    sessionManager.setAttandanceStatus(item.getAvail());
                    break;
                case "library":
                    sessionManager.setLibraryStatus(item.getAvail());
                    break;
                case "manage_marks":
                    sessionManager.setMarksStaus(item.getAvail());
                    break;
                case "transport":
                    sessionManager.setTransportStatus(item.getAvail());
                    break;
                case "supportstaff":
                    sessionManager.setSuportstaff(item.getAvail());
                    break;
                case "virtual_classroom":
                    sessionManager.setReportStatus(item.getAvail());
                    break;
                case "child":
                    sessionManager.setchildstatus(item.getAvail());
                    break;
            }
        }
    }


    private void toggleDashBordData() {
        if (sessionManager.getClassroutineStatus()) {
            classroutine.setVisibility(View.VISIBLE);
        } else {
            classroutine.setVisibility(View.INVISIBLE);
        }

        if (sessionManager.getExamStatus()) {
            exam.setVisibility(View.VISIBLE);
        } else {
            exam.setVisibility(View.INVISIBLE);
        }

        if (sessionManager.getNoticeboardStatus()) {
            noticeframe.setVisibility(View.VISIBLE);
        } else {
            noticeframe.setVisibility(View.INVISIBLE);
        }

        if (sessionManager.getMessageStatus()) {
            messageframe.setVisibility(View.VISIBLE);
        } else {
            messageframe.setVisibility(View.INVISIBLE);
        }
        if (sessionManager.getHolidayStatus()) {
            holiday.setVisibility(View.VISIBLE);
        } else {
            holiday.setVisibility(View.INVISIBLE);
        }

        if (sessionManager.getAccountStatus()) {

            profile.setVisibility(View.VISIBLE);

        } else {
            profile.setVisibility(View.INVISIBLE);
        }

        if (sessionManager.getAttandanceStatus()) {
            attendance.setVisibility(View.VISIBLE);
        } else {
            attendance.setVisibility(View.VISIBLE);
        }

    }

    public void unReadNotification() {

        StringRequest mStringRequest;


        mStringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "unReadNotification: " + response);
                progressDialog.dismiss();
                try {

                    int holidaytotal = 0;
                    int messagetotal = 0;
                    int noticetotal = 0;
                    int alltotal;
                    int i;
                    ArrayList<Notificationnewitem> unRead = parser.getNotificationList(response);

                    if (unRead != null) {
                        for (i = 0; i < unRead.size(); i++) {
                            if (unRead.get(i).getNotification_type().equalsIgnoreCase("message")) {
                                messagetotal = messagetotal + 1;
                            } else if (unRead.get(i).getNotification_type().equalsIgnoreCase("holiday")) {
                                holidaytotal = holidaytotal + 1;
                            }else if (unRead.get(i).getNotification_type().equalsIgnoreCase("notice")) {
                                noticetotal = noticetotal + 1;
                            }
                        }
                    }

                    alltotal = messagetotal+noticetotal+holidaytotal;


                    if (messagetotal == 0) {
                        messageLiner.setVisibility(View.GONE);
                    } else {
                        messageLiner.setVisibility(View.VISIBLE);
                        messageCount.setText(String.valueOf(messagetotal));
                    }
                    if (holidaytotal == 0) {
                        holidayLiner.setVisibility(View.GONE);
                    } else {
                        holidayLiner.setVisibility(View.VISIBLE);
                        holidayCount.setText(String.valueOf(holidaytotal));
                    }
                    if (noticetotal == 0) {
                        noticeLiner.setVisibility(View.GONE);
                    } else {
                        noticeLiner.setVisibility(View.VISIBLE);
                        noticeCount.setText(String.valueOf(noticetotal));
                    }
                    if (alltotal == 0){
                        toolbar_notification.setVisibility(View.GONE);
                    }else {
                        toolbar_notification.setVisibility(View.VISIBLE);
                        notification_Count.setText(String.valueOf(alltotal));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "Error: " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "unread-list");
                params.put("access_token", sessionManager.getAccessToken());
                SessionManager sessionManager = new SessionManager(context);
                HashMap<String, String> user = sessionManager.getUserDetails();
                String id = user.get("ID");
                params.put("current_user", id);
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(mStringRequest, context);
    }

    public void ReadNotification(final String id, final String status) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.d("ReadNotification :", "=" + response);
                    unReadNotification();

                } catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(HomeActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "Error: " + error.getMessage());
                Toasty.error(HomeActivity.this, "Error: Connection fail!", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "check-status");
                params.put("access_token", sessionManager.getAccessToken());
                params.put("type", status);
                params.put("type_id", id);
                SessionManager sessionManager = new SessionManager(context);
                HashMap<String, String> user = sessionManager.getUserDetails();
                String userId = user.get("ID");
                Log.d(TAG, "" + id);
                params.put("user_id", userId);
                return params;
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(mStringRequest, context);
    }



    @Override
    public void onBackPressed() {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            Fragment fragment = currentFragment();

            if (fragment != null && fragment.getClass().equals(Fragment_Upload_HomeWork.class)) {
                getSupportFragmentManager().popBackStack();
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                btn_image.setVisibility(View.VISIBLE);

            } else if (fragment != null && fragment.getClass().equals(Fragment_Attedance_Pager.class)) {
                getSupportFragmentManager().popBackStack();
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                btn_image.setVisibility(View.VISIBLE);

            }  else if (fragment != null && fragment.getClass().equals(Fragment_Result.class)) {
                getSupportFragmentManager().popBackStack();
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                btn_image.setVisibility(View.VISIBLE);

            } else if (fragment != null && fragment.getClass().equals(Fragment_Fee_Payment.class)) {
                try {
                    if (Fragment_Fee_Payment.fragment_value.equals(false)){
                        dashboard();
                    }else {
                        setFragment(new Fragment_Fee_Payment());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            else if (fragment != null && fragment.getClass().equals(Fragment_Bed_list.class)) {
                getSupportFragmentManager().popBackStack();
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                frame_notification.setVisibility(View.VISIBLE);

            } else if (fragment != null && fragment.getClass().equals(Fragment_Room_List.class)) {
                getSupportFragmentManager().popBackStack();
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                frame_notification.setVisibility(View.VISIBLE);

            } else if (fragment != null && fragment.getClass().equals(Fragment_Attachment_File.class)) {
                getSupportFragmentManager().popBackStack();
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                frame_notification.setVisibility(View.VISIBLE);

            } else {
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                frame_notification.setVisibility(View.VISIBLE);
                btn_image.setVisibility(View.VISIBLE);
                dashboard();
            }
        } else {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.exit)
                    .setMessage(R.string.exit_msg)
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();


                        }
                    })
                    .setNegativeButton(getString(R.string.no), null)
                    .show();
        }
    }


    public void dashboard() {

        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        drawer.closeDrawer(Gravity.START);
        btnPdf.setVisibility(View.GONE);
        btnPdf1.setVisibility(View.GONE);
        btngride.setVisibility(View.GONE);
        btnlist.setVisibility(View.GONE);
        btn_image.setVisibility(View.VISIBLE);
        unReadNotification();
        textTitle.setText(R.string.dashboard);


    }


    public void setprofile() {

        if (sessionManager.isLoggedIn()) {
            StringRequest mStringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, response.toString());
                    try {

                        JSONObject jObj = new JSONObject(response);
                        String status = jObj.getString("status");
                        Log.w("Status", status);
                        if (status.equals("1")) {
                            String resource = jObj.getString("resource");
                            edit = parser.getEditprofile(resource);
                            img = edit.getImage();

                            tv_email.setText(edit.getEmail());
                            sessionManager.setValue("image", img);
                            Picasso.get()
                                    .load(img)
                                    .placeholder(getResources().getDrawable(R.drawable.logo))
                                    .fit().centerCrop()
                                    .into(img_user);
                            changeImage();
                            changeToolbarImage();

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d(TAG, "Error: " + error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("smgt-json-api", "view-profile");
                    params.put("access_token", sessionManager.getAccessToken());
                    SessionManager sessionManager = new SessionManager(HomeActivity.this);
                    HashMap<String, String> user = sessionManager.getUserDetails();
                    String userId = user.get("ID");
                    params.put("user_id", userId);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(mStringRequest, this);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onExpansionUpdate(float expansionFraction) {
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = currentFragment();
        if (fragment != null) fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

}
