/*
 * Shows and edits the signed-in user's profile inside HomeActivity. It loads the profile from the
 * server with a Volley POST, fills the form, the avatar and the parents list, and saves edits with
 * a loopj POST. Tapping the avatar checks the storage read permission, opens the gallery picker,
 * previews the chosen image and uploads it as multipart through Retrofit; the profile is then
 * fetched again to update the drawer and toolbar. The host activity, the progress dialog, the
 * session manager and the last parsed profile are fields shared by all these callbacks. onAttach
 * must set aContext before onCreateView runs, since nearly every method uses it.
 */
package com.renrelin.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Adapter.ParentsList_Adapter;
import com.renrelin.Bean.EditProfile;
import com.renrelin.Interface.ApiInterface;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.FileUtils;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.RetrofitClientInstance;
import com.renrelin.Util.StaticData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Fragment hosted only by HomeActivity; it is also the click listener for the avatar view and for
 * the field views handled in onClick.
 */
public class Fragment_EditProfile extends Fragment implements View.OnClickListener {
    /**
     * Host activity cast in onAttach; used for toasts, resources, the request queue and the drawer
     * and toolbar widgets it exposes.
     */
    private HomeActivity aContext;
    /**
     * The Saripaar annotations on these fields take effect only if a Saripaar Validator runs over
     * this object. None is created in this class, so the checks that run on save are the manual
     * ones in validation_edit_profile.
     */
    @Length(min = 2, message = "Should be greater than 2 character")
    EditText tv_edit_address;
    @Length(min = 10, message = "Should be greater than 10 character")
    EditText tv_edit_mobileNo;
    @Length(min = 2, message = "Should be greater than 2 character")
    EditText tv_edit_city;
    @Length(min = 2, message = "Should be greater than 2 character")
    EditText tv_edit_state;
    EditText tv_edit_newPass;
    EditText tv_edit_confirmPass;
    @Email
    EditText tv_edit_email;
    EditText tv_current_password;
    TextView studentName, tv_edit_username, tv_class;
    /**
     * Image URL from the last getDetails response; uploadImage reloads it into the avatar when the
     * server refuses a new picture.
     */
    String images;

    private CircleImageView imageView;
    private Bitmap bitmap;
    String uriString;
    private String TAG = "Fragment_EditProfile";
    boolean flag = true;
    /**
     * Image URL of the latest parsed profile, written by both getDetails and setProfile.
     */
    private String img = "";
    private ProgressDialog progressDialog;
    private JsonParser parser;
    private Button save;
    /**
     * Last profile parsed from a view-profile response; getParents reads its parents, so it must
     * be set before getParents is called.
     */
    EditProfile edit;
    private FileUtils fileUtils;
    String picturePath = "";
    /**
     * Gallery URI picked in onActivityResult; uploadImage resolves it to a file and later loads it
     * into the avatar.
     */
    private Uri SELECTE_FILE_URI;
    /**
     * Display name of the picked file, sent as the name part of the upload; it keeps its earlier
     * value when the URI is neither a content nor a file URI.
     */
    private String SELECTED_FILE_NAME;
    private File SELECTED_FILE, image_file1, Image_File;
    private SessionManager sessionManager;
    private SwipeRefreshLayout swipe_refresh;
    private ListView lv;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit, container, false);
        logout(rootView);
        fileUtils = new FileUtils();
        lv =  rootView.findViewById(R.id.parents_list);
        sessionManager = new SessionManager(getContext());
        studentName = rootView.findViewById(R.id.v_fname);
        // Shows the cached display name at once; getDetails replaces it with the server's name
        // when the response arrives.
        studentName.setText(sessionManager.getValue("display_name", ""));
        imageView = rootView.findViewById(R.id.image_view);
        swipe_refresh = rootView.findViewById(R.id.swipe_refresh);
        tv_edit_username = rootView.findViewById(R.id.username_view);
        tv_edit_address = rootView.findViewById(R.id.address_view);
        tv_edit_email = rootView.findViewById(R.id.email_view);
        tv_edit_mobileNo = rootView.findViewById(R.id.mobile_no_view);
        tv_edit_city = rootView.findViewById(R.id.city_view);
        tv_edit_state = rootView.findViewById(R.id.state_view);
        tv_edit_newPass = rootView.findViewById(R.id.new_password_view);
        tv_edit_confirmPass = rootView.findViewById(R.id.confirm_password_view);
        tv_current_password = rootView.findViewById(R.id.current_password_view);
        tv_class = rootView.findViewById(R.id.user_class);
        save = rootView.findViewById(R.id.edit_save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validation_edit_profile();
            }
        });


        // Pulling down re-runs getDetails without the progress dialog. The spinner is stopped
        // right away, not when the response arrives.
        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDetails();
                swipe_refresh.setRefreshing(false);
                swipe_refresh.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange), getResources().getColor(R.color.blue));
            }
        });

        // The avatar is the only view registered with this fragment's onClick here; a tap on it
        // starts pickImage.
        imageView.setOnClickListener(this);

        // Hides the host activity's toolbar buttons this screen does not use and shows the
        // notification frame.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);

        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        // The dialog is shown before the first getDetails call and is dismissed by that request's
        // success or error callback. It cannot be cancelled by back or by an outside tap.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        getDetails();

        return rootView;
    }

    /**
     * Posts the view-profile action with the access token and user ID. On status "1" it parses the
     * resource string into edit, loads the avatar, fills the form, stores the display name in the
     * session, refreshes the drawer and builds the parents list. Any other status, or a JSON or
     * parsing error, leaves the form as it was.
     */
    private void getDetails() {
        parser = new JsonParser(aContext);
        final CircleImageView finalImageView = imageView;
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d(TAG, response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            Log.w("Status", status);
                            // Only status "1" updates anything; a response with no status key
                            // throws in getString and is caught below.
                            if (status.equals("1")) {
                                /*Parsing Json*/
                                String resource = jsonObject.getString("resource");
                                edit = new EditProfile();
                                edit = parser.getEditprofile(resource);
                                img = edit.getImage();

                                // Picasso shows the logo until the URL loads; fit() needs the
                                // target's size, so the load waits until the image view has been
                                // laid out.
                                Picasso.get().load(img)
                                        .placeholder(aContext.getResources().getDrawable(R.drawable.logo))
                                        .fit().centerCrop()
                                        .into(finalImageView);

                                images = img;
                                Log.d(TAG, "FinalImage::" + images);
                                // The leading space is part of the shown text for username and
                                // class.
                                tv_edit_username.setText(" " + edit.getUsername());
                                tv_class.setText(" " + edit.getJsonMemberClass());
                                tv_edit_city.setText(edit.getCity());
                                tv_edit_address.setText(edit.getAddress());
                                tv_edit_email.setText(edit.getEmail());
                                tv_edit_mobileNo.setText(edit.getPhone());
                                tv_edit_state.setText(edit.getState());

                                // The server's name is saved to the session first, so the header
                                // reads the same value the session holds.
                                sessionManager.setValue("display_name", edit.getName());
                                studentName.setText(sessionManager.getValue("display_name", ""));

                                aContext.setProfie(); //set profile in the Drawer
                                // Must run after edit is assigned above, since getParents reads
                                // edit.getParents().
                                getParents();
                            }

                        } catch (Exception e) {
                            // Parsing errors are only printed; the dialog was already dismissed
                            // above, so the screen is left as it was.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only log and close the dialog; no message is shown
                // to the user.
                Log.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            /*Passing the request body parameters*/
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("smgt-json-api", "view-profile");
                params.put("access_token", sessionManager.getAccessToken());
                // The user ID comes from a fresh SessionManager on the activity, while the token
                // comes from the field instance.
                params.put("user_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };

        // Uses the app-wide timeout with Volley's default retry count and backoff multiplier; a
        // retry resends the same POST parameters.
        strReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, aContext);
    }

    /**
     * Checks the form in a fixed order and shows only the first failing message: address, city,
     * mobile number, email (empty, then pattern), then the password block. The password fields are
     * checked only when a new password is typed; leaving it empty saves the other fields with no
     * password checks. Example: new "abcdefgh", confirm "abcdefgh" and current empty stop at
     * current_not_blank; with current "old" editProfile is called.
     */
    private void validation_edit_profile() {
        String edit_address = tv_edit_address.getText().toString().trim();
        String edit_city = tv_edit_city.getText().toString().trim();
        String edit_mobileNo = tv_edit_mobileNo.getText().toString().trim();
        String edit_email = tv_edit_email.getText().toString().trim();
        String edit_state = tv_edit_state.getText().toString().trim();
        String edit_new_password = tv_edit_newPass.getText().toString().trim();
        String edit_confirm_password = tv_edit_confirmPass.getText().toString().trim();
        String edit_current_password = tv_current_password.getText().toString().trim();

        if (edit_address.equalsIgnoreCase("")) {
            Toasty.error(aContext, getString(R.string.addresserror), Toast.LENGTH_SHORT).show();
        } else if (edit_city.equalsIgnoreCase("")) {
            Toasty.error(aContext, getString(R.string.cityerror), Toast.LENGTH_SHORT).show();
        } else if (edit_mobileNo.equalsIgnoreCase("")) {
            Toasty.error(aContext, getString(R.string.mobileerror), Toast.LENGTH_SHORT).show();
        } else if (edit_email.equalsIgnoreCase("")) {
            Toasty.error(aContext, getString(R.string.emailerror), Toast.LENGTH_SHORT).show();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(tv_edit_email.getText().toString().trim()).matches()) {
            Toasty.error(aContext, getString(R.string.emailerror), Toast.LENGTH_SHORT).show();
        } else if (!edit_new_password.isEmpty()) {
            // Length counts characters after trimming, so a 7-character password padded with
            // spaces still fails.
            if (edit_new_password.length() < 8) {
                Toasty.error(aContext, getString(R.string.new_passworderror), Toast.LENGTH_SHORT).show();
            } else if (edit_confirm_password.equalsIgnoreCase("") && edit_confirm_password.length() < 8) {
                Toasty.error(aContext, getString(R.string.conf_passworderror), Toast.LENGTH_SHORT).show();
            } else if (!edit_new_password.equals(edit_confirm_password)) {
                Toasty.error(aContext, getString(R.string.pass_be_same), Toast.LENGTH_SHORT).show();
            } else if (edit_current_password.isEmpty()) {
                Toasty.error(aContext, getString(R.string.current_not_blank), Toast.LENGTH_SHORT).show();
            } else {
                editProfile();
            }
        } else {

            editProfile();
        }
    }

    /*set the action bar title*/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.Account));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }


    /**
     * Re-reads the same trimmed values that validation just checked and keeps them in finals for
     * the request. It then empties the three password fields and clears focus from every field
     * before sending. It posts the user-accoutant action with the user ID and all fields; with no
     * new password, password, confirm and current are sent as empty strings.
     */
    private void editProfile() {
        final String edit_address = tv_edit_address.getText().toString().trim();
        final String edit_city = tv_edit_city.getText().toString().trim();
        final String edit_mobileNo = tv_edit_mobileNo.getText().toString().trim();
        final String edit_email = tv_edit_email.getText().toString().trim();
        final String edit_state = tv_edit_state.getText().toString().trim();
        final String edit_new_password = tv_edit_newPass.getText().toString().trim();
        final String edit_confirm_password = tv_edit_confirmPass.getText().toString().trim();
        final String edit_current_password = tv_current_password.getText().toString().trim();

        // The password values were captured above, so clearing the fields here does not change
        // what is sent.
        tv_current_password.setText("");
        tv_edit_newPass.setText("");
        tv_edit_confirmPass.setText("");

        tv_edit_address.clearFocus();
        tv_edit_email.clearFocus();
        tv_edit_mobileNo.clearFocus();
        tv_edit_city.clearFocus();
        tv_edit_state.clearFocus();
        tv_edit_newPass.clearFocus();
        tv_edit_confirmPass.clearFocus();
        tv_current_password.clearFocus();

        RequestParams rp = new RequestParams();
        rp.put("smgt-json-api", "user-accoutant");
        rp.put("current_user_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
        rp.put("address", edit_address);
        rp.put("city_name", edit_city);
        rp.put("phone", edit_mobileNo);
        rp.put("email", edit_email);
        rp.put("password", edit_new_password);
        rp.put("state_name", edit_state);
        rp.put("conform_pass", edit_confirm_password);
        rp.put("current_pass", edit_current_password);

        // loopj client with its NoHttpResponse workaround off and HTTP and HTTPS on ports 80 and
        // 443.
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.post("https://api.example/", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // Same dialog as the load; onStart shows it and onFinish hides it again.
                progressDialog.show();
            }

            @Override
            public void onFinish() {
                progressDialog.hide();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                try {
                    String responseObject = new String(response);
                    Log.d(TAG, responseObject);
                    JSONObject jsonResponse = new JSONObject(responseObject);

                    String status = jsonResponse.getString("status");
                    String msg = jsonResponse.getString("message");
                    if (status.equals("1")) {
                        aContext.changeImage();     //set data in drawer
                        aContext.setprofile();      //set profile in drawer
                        Toasty.success(aContext, msg, Toast.LENGTH_SHORT).show();

                    } else if (status.equals("0")) {
                        Toasty.error(aContext, msg, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                // Network errors and non-2xx replies both land here with a generic failure toast;
                // the server's body is not read.
                Toasty.error(aContext, getString(R.string.fail), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /*click event of image & editProfile*/
    @Override
    public void onClick(View view) {
        // Only the image view is registered in this class; the other cases enable the matching
        // field if a click from that view reaches this listener.
        switch (view.getId()) {
            case R.id.image_view:
                pickImage();
                break;

            case R.id.address_view:
                tv_edit_address.setEnabled(true);
                break;

            case R.id.email_view:
                tv_edit_email.setEnabled(true);
                break;

            case R.id.mobile_no_view:
                tv_edit_mobileNo.setEnabled(true);
                break;

            case R.id.city_view:
                tv_edit_city.setEnabled(true);
                break;

            case R.id.state_view:
                tv_edit_state.setEnabled(true);
                break;

            case R.id.new_password_view:
                tv_edit_newPass.setEnabled(true);
                break;

            case R.id.confirm_password_view:
                tv_edit_confirmPass.setEnabled(true);
                break;

            case R.id.current_password_view:
                tv_current_password.setEnabled(true);
                break;
        }
    }

    // Logout PopUp
    private void logout(View rootView) {
        // The logout button sits in this fragment's own layout, so it is wired once per created
        // view.
        ImageButton logout = rootView.findViewById(R.id.btnLogout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout_editprofile(view);
            }
        });
    }

    /**
     * Shows a full-screen, focusable confirmation popup over the tapped view's window with a shake
     * animation. No only closes it; Yes closes it and hands the logout to
     * SessionManager.logoutUser.
     */
    private void logout_editprofile(View view) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            final View popupView = layoutInflater.inflate(R.layout.logout_popup, null);

            Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
            popupView.setAnimation(shake);

            final PopupWindow popupWindow = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    false);
            popupWindow.setOutsideTouchable(true);
            // Focusable lets the popup take key events, so the back-key listener below can dismiss
            // it.
            popupWindow.setFocusable(true);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            RelativeLayout closepopup = popupView.findViewById(R.id.popup_close);
            Button Yes, No;
            No = popupView.findViewById(R.id.btnNo);
            Yes = popupView.findViewById(R.id.btnYes);
            final View container = popupWindow.getContentView();
            No.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                }
            });
            Yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    new SessionManager(getActivity()).logoutUser();
                }
            });
            container.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                    }
                    // Returning false passes the key event on after the dismiss.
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

    /**
     * Binds the parents from the last parsed profile to the list, passing this fragment to the
     * adapter, then sizes the list to its content.
     */
    public void getParents() {
        lv.setAdapter(new ParentsList_Adapter(aContext, edit.getParents(), this));
        Fragment_EditProfile.getListViewSize(lv);
    }

    /**
     * Gives the ListView a fixed height equal to all its rows plus the dividers between them, so
     * every row shows without the list scrolling on its own. Each row is built fresh with no
     * recycled view. Example: rows of 120, 120 and 150 px with a 2 px divider give 390 + 2 × 2 =
     * 394 px; an empty adapter gives 0 + 2 × max(-1, 0) = 0.
     */
    private static void getListViewSize(ListView listView) {
        ListAdapter myListAdapter = listView.getAdapter();
        if (myListAdapter == null) {
            //nothing to measure
            return;
        }
        //measure every item to get the total height
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its height with
            // no width limit.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //set the listview height to fit all items and dividers
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(myListAdapter.getCount() - 1, 0));
        listView.setLayoutParams(params);
    }


    /*--------------TAKE IMAGE FROM GALLERY OR CAMERA-----------------------------*/

    /*upload picture*/
    private void uploadImage() {
        // Uploads the picked image as multipart with Retrofit. An HTTP error counts as a refusal.
        progressDialog.show();

        String imagePath = FileUtils.getPath(aContext, SELECTE_FILE_URI);
        File file = new File(imagePath);

        MultipartBody.Part fileToUpload1;
        if (SELECTE_FILE_URI != null) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            fileToUpload1 = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
        } else {
            fileToUpload1 = MultipartBody.Part.createFormData("image", "",
                    RequestBody.create(MediaType.parse("image/*"), ""));
        }

        Log.w(TAG, "SELECTED_FILE_NAME" + SELECTED_FILE_NAME);
        Log.w(TAG, "USE_ID" + new SessionManager(getActivity()).getUserDetails().get("ID"));
        MultipartBody.Part action = MultipartBody.Part.createFormData("smgt-json-api", "profile_image_update");
        // The display name taken in onActivityResult goes in a separate name part, while the file
        // part carries file.getName() from the resolved path.
        MultipartBody.Part name = MultipartBody.Part.createFormData("name", SELECTED_FILE_NAME);
        MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
        MultipartBody.Part accessToken = MultipartBody.Part.createFormData("access_token", sessionManager.getAccessToken());

        ApiInterface requestInterface = RetrofitClientInstance.createService(ApiInterface.class);

        // Sends name, user ID, file and token through addImage; Retrofit on Android runs these
        // callbacks on the main thread, so they can touch views directly.
        Call<DefaultResponse> call = requestInterface.addImage(name, userId, fileToUpload1, accessToken);
        call.enqueue(new retrofit2.Callback<DefaultResponse>() {
            @Override
            public void onResponse(Call<DefaultResponse> call, retrofit2.Response<DefaultResponse> response) {
                progressDialog.dismiss();
                Log.d("EDIT_PROILE", String.valueOf(response.body()));
                // isSuccessful is true only for HTTP codes 200 to 299.
                if (!response.isSuccessful()) {
                    // refused (e.g. a bad token): the old picture stays
                    Toasty.error(aContext, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                    Picasso.get().load(images).placeholder(getResources().getDrawable(R.drawable.logo)).fit().centerCrop().into(imageView);
                    return;
                }
                setProfile(); // toasts the outcome and shows the new picture in the drawer and toolbar

                // Shows the picked local image with caches skipped, without waiting for
                // setProfile's reply.
                Picasso.get().load(SELECTE_FILE_URI)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(getResources().getDrawable(R.drawable.logo))
                        .fit()
                        .into(imageView);
            }

            @Override
            public void onFailure(Call<DefaultResponse> call, Throwable t) {
                // Transport failures, such as no connection, toast the throwable's message; the
                // avatar keeps the local preview from onActivityResult.
                progressDialog.dismiss();
                Toasty.error(aContext, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Encodes a bitmap as PNG bytes and returns them as Base64 text. PNG is lossless, so the
     * quality of 100 is ignored, and Base64.DEFAULT breaks the output into lines.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        Log.d("EncodeImage", encodedImage);
        return encodedImage;
    }

    /**
     * Re-fetches the profile after an upload and picks the toast by comparing the returned image
     * URL with the session value under "image". The same URL counts as an unchanged picture and
     * shows the failure toast. A new URL is stored, the drawer email and user image are set, and
     * the host refreshes the drawer and toolbar images. getDetails does not write "image", so the
     * check compares against whatever the session already holds.
     */
    private void setProfile() {
        progressDialog.show();
        // This local session manager shadows the field; the token below is read from the field
        // through the outer class reference, the user ID from this local one.
        final SessionManager sessionManager = new SessionManager(aContext);
        StringRequest strReq = new StringRequest(Request.Method.POST, "https://api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d(TAG, response.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            Log.w("Status", status);

                            if (status.equals("1")) {

                                /*Parsing Json*/
                                String resource = jsonObject.getString("resource");

                                edit = new EditProfile();
                                // parser is the one created in getDetails; onCreateView calls
                                // getDetails before any upload can start, so it is set by now.
                                edit = parser.getEditprofile(resource);
                                img = edit.getImage();

                                if (img != null) {
                                    // Only the new URL is trimmed, and case is ignored; equal URLs
                                    // are treated as a failed update.
                                    if (sessionManager.getValue("image", "").equalsIgnoreCase(img.toString().trim())) {
                                        Toasty.error(aContext, getString(R.string.fail), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toasty.success(aContext, getString(R.string.profile_image_success_update), Toast.LENGTH_SHORT).show();
                                        aContext.tv_email.setText(edit.getEmail());
                                        sessionManager.setValue("image", img);
                                        Picasso.get().load(img)
                                                .placeholder(aContext.getResources().getDrawable(R.drawable.logo))
                                                .fit()
                                                .fit().centerCrop()
                                                .into(aContext.img_user);
                                        aContext.changeImage(); //refresh the drawer image
                                        aContext.changeToolbarImage();
                                    }
                                }
                            }

                        } catch (Exception e) {
                            // A malformed reply shows no toast; the error is only printed.
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {

            /*Passing the request body parameters*/
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("smgt-json-api", "view-profile");
                params.put("access_token", Fragment_EditProfile.this.sessionManager.getAccessToken());
                params.put("user_id", sessionManager.getUserDetails().get("ID"));
                return params;
            }
        };

        // Unlike getDetails, no retry policy is set, so Volley's default timeout and retries
        // apply.
        AppController.getInstance().addToRequestQueue(strReq, aContext);
    }

    /*----------------------TAKE IMAGE FROM CAMERA OR GALLERY---------------------*/

    /*Perform Crop and save Image*/
    private void performCrop(String picUri) {
        // Asks an app that handles the com.android.camera.action.CROP action to crop the file at
        // picUri to a square 280 by 280 image, with read access granted on the URI. From Android N
        // on, the file is shared through the app's FileProvider authority, because a file URI
        // passed to another app throws FileUriExposedException there.
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(picUri);
            Uri contentUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(getContext(), "com.renrelin.provider", file);
            } else {
                contentUri = Uri.fromFile(file);
            }
            intent.setDataAndType(contentUri, "image/*");
            // set crop properties here
            intent.putExtra("crop", "true");
            // indicate aspect of desired crop
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // indicate output X and Y
            intent.putExtra("outputX", 280);
            intent.putExtra("outputY", 280);
            // retrieve data on return
            intent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(intent, 22);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // Devices with no app for this action end up here and get a short toast.
            Toast.makeText(getContext(), "your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * With the permission already held, the picker opens at once; otherwise this tap only requests
     * the permission.
     */
    private void pickImage() {
        if (checkPermission()) {
            Log.w(TAG, "Permission Granted");
            getImageFromStorage();
        } else {
            storagePermission();
        }
    }

    /*check storage permission*/
    private void storagePermission() {
        // Runtime permissions exist from API 23 on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!checkPermission()) {
                requestPermission();
            }
        }
    }

    /**
     * Reports whether READ_EXTERNAL_STORAGE is granted right now.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /*Request storage permission*/
    private void requestPermission() {
        // The rationale toast appears only after an earlier denial; the request is made either
        // way, with code 23.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toasty.info(getActivity(), getString(R.string.read_permission_image), Toast.LENGTH_LONG).show();
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
    }

    /*handle the storage permission result*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 23 is handled; other codes are ignored.
        switch (requestCode) {
            case 23:
                // A denial, or an empty grantResults array (the request was interrupted, or one
                // was still open), is only explained; the next tap asks again. Asking again from
                // here would ask without end.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("value", "Permission Granted");
                    getImageFromStorage();
                } else {
                    Toasty.info(getActivity(), getString(R.string.read_permission_image), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /*start photo picker to get photo from storage*/
    private void getImageFromStorage() {
        // ACTION_PICK on the external images collection; the chosen URI comes back with code 1234.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, 1234);
    }

    /*handle selected image*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful gallery picks are handled; a cancel or any other code does nothing.
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {

            try {
                Uri imageUri = data.getData();
                // The picked image is previewed at once, with caches skipped, before the upload
                // starts.
                Picasso.get().load(imageUri)
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(getResources().getDrawable(R.drawable.logo))
                        .fit()
                        .into(imageView);

                SELECTE_FILE_URI = data.getData();

                uriString = String.valueOf(SELECTE_FILE_URI);
                SELECTED_FILE = new File(uriString);
                if (uriString.startsWith("content://")) {
                    Cursor cursor = null;
                    try {
                        cursor = aContext.getContentResolver().query(SELECTE_FILE_URI, null, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            SELECTED_FILE_NAME = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                        }
                    } finally {
                        // The cursor is closed even when reading the name throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else if (uriString.startsWith("file://")) {
                    SELECTED_FILE_NAME = SELECTED_FILE.getName();
                }

                // The upload starts only after the name is set, because uploadImage sends it.
                uploadImage();
            } catch (Exception e) {
                // A null result intent throws on data.getData() and ends here, so nothing is
                // uploaded; the error is only printed.
                e.printStackTrace();
            }
        }
    }
}
