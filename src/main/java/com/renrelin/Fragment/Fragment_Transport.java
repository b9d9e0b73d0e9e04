/*
 * Fetches the user's transport routes with a Volley POST and shows them one at a time: route name,
 * vehicle number and registration, driver name and phone, fare with the session currency, and an
 * avatar loaded by Picasso. Each successful load replaces the route list, resets the index i to 0
 * and reattaches the arrow listeners. Those listeners step i through the list, rewrite the "n OF
 * total" label and call changeArrowColor, which greys an arrow at either end. setView runs once
 * from onCreateView and again on each swipe refresh, and onDestroyView cancels the latest request
 * and closes the dialog. The host must be a HomeActivity, captured in onAttach.
 */
package com.renrelin.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.Transport;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.StaticData;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Transport extends Fragment {

    /**
     * Host activity, set in onAttach before onCreateView runs; used for the toolbar buttons, the
     * title, colours, drawables and the request queue.
     */
    private HomeActivity aContext;
    private JsonParser parser;
    private SessionManager sessionManager;
    private String TAG = Fragment_Transport.class.getSimpleName();
    private ProgressDialog progressDialog;
    /**
     * tv_transport is the position label such as "2 OF 5"; the other text views show the fields of
     * the route at index i.
     */
    TextView tv_transport, tv_v_n, tv_v_r_n, tv_d_p_n, tv_drivername, tv_routefare, tv_routename;
    ImageView arrow_left, arrow_right;
    CircleImageView imageView;
    /**
     * Index of the route on screen. It is shared by both arrow listeners and changeArrowColor, and
     * each loaded list starts again at 0.
     */
    private int i = 0;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Routes from the latest parse. A parse that throws leaves it unchanged, but an empty parse
     * still replaces it, and then neither arrow can move because both bounds checks read this
     * field.
     */
    ArrayList<Transport> transport;
    /**
     * Only the request built by the latest setView call is kept, and it is the one onDestroyView
     * cancels.
     */
    private StringRequest stringRequest;

    public Fragment_Transport() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_transport, container, false);
        sessionManager = new SessionManager(getContext());
        //Declaring TextViews and object id
        tv_drivername = (TextView) rootView.findViewById(R.id.transport_drivername);
        tv_routename = (TextView) rootView.findViewById(R.id.transport_routename);
        tv_v_n = (TextView) rootView.findViewById(R.id.transport_vehiclenumber);
        tv_v_r_n = (TextView) rootView.findViewById(R.id.transport_vehicleregistration);
        tv_d_p_n = (TextView) rootView.findViewById(R.id.transport_drivernumber);
        tv_routefare = (TextView) rootView.findViewById(R.id.transport_routefare);
        //Declaring ImageView and object id
        imageView = (CircleImageView) rootView.findViewById(R.id.transport_image);
        arrow_left = (ImageView) rootView.findViewById(R.id.arrow1);
        arrow_right = (ImageView) rootView.findViewById(R.id.arrow2);
        //Display Text View and object id
        tv_transport = (TextView) rootView.findViewById(R.id.transport);

        //create the progress dialog
        progressDialog = new ProgressDialog(getActivity());
        //set and display the progress bar
        progressDialog.setMessage(getString(R.string.wait));
        // Shown only for the first load, since setView does not show it; swipe refreshes rely on
        // the layout's own spinner.
        progressDialog.show();
        // Request the transport data from the server
        setView();
        //set Toolbar attributes
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        aContext.frame_notification.setVisibility(View.VISIBLE);
        aContext.btn_image.setVisibility(View.GONE);

        //Transport list as object
        transport = new ArrayList<>();
        //create the JSON parser
        parser = new JsonParser(aContext);
        //set up the refresh layout and reload the data on swipe
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_rec);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is not stopped here: the response and error listeners both call
                // setRefreshing(false) when the request finishes.
                setView();
            }
        });

        return rootView;
    }



    //Setting View data to transport fragment
    public void setView() {
        stringRequest = new StringRequest(Request.Method.POST, "https://school.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                progressDialog.dismiss();
                refreshLayout.setRefreshing(false);
                Log.d(TAG, response.toString());

                try {
                    transport = parser.getTransport(response);
                    // Each new list starts on its first route, so the label and arrow colours
                    // match entry 0.
                    i = 0;
                    tv_routename.setText(transport.get(0).getRouteName());
                    tv_v_n.setText(transport.get(0).getNumberOfVehicle());
                    tv_v_r_n.setText(transport.get(0).getVehicleRegNum());
                    tv_drivername.setText(transport.get(0).getDriverName());
                    tv_d_p_n.setText(transport.get(0).getDriverPhoneNum());
                    // A new list shows entry 0. An empty list throws at get(0); the catch below
                    // then leaves the views and the arrow listeners as they were.
                    tv_routefare.setText(new SessionManager(getActivity()).getCurrency() + " " + transport.get(0).getRouteFare());
                    if (!TextUtils.isEmpty(transport.get(i).getSmgtUserAvatar())) {
                        Picasso.get().load(transport.get(i).getSmgtUserAvatar()).placeholder(aContext.getResources().getDrawable(R.drawable.logo)).fit().centerCrop().into(imageView);
                    } else {
                        Picasso.get().load(R.drawable.logo).fit().centerCrop().into(imageView);
                    }
                    // The label is 1-based: index 0 of three routes shows "1 OF 3".
                    tv_transport.setText("1 OF " + transport.size());


                    // With a single route, i is 0 and also the last index, so both arrows turn
                    // grey.
                    changeArrowColor();
                    // setOnClickListener replaces the listener from any earlier load, so the
                    // arrows act on the latest response; this listener keeps that response string
                    // and parses it again on each click.
                    arrow_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The bound is read from the field, before the local list below
                            // shadows it; with five routes, i stops at 4.
                            if (i < transport.size() - 1) {
                                i++;
                                tv_transport.setText((i + 1) + " OF " + transport.size());
                                // This local list shadows the field, so the rest of this branch
                                // reads a fresh parse of the captured response rather than the
                                // field.
                                ArrayList<Transport> transport = parser.getTransport(response);
                                tv_routename.setText(transport.get(i).getRouteName());
                                tv_v_n.setText(transport.get(i).getNumberOfVehicle());
                                tv_v_r_n.setText(transport.get(i).getVehicleRegNum());
                                tv_drivername.setText(transport.get(i).getDriverName());
                                tv_d_p_n.setText(transport.get(i).getDriverPhoneNum());
                                // The fare line is rewritten when either the currency text or the
                                // fare is non-empty; otherwise the previous route's fare text
                                // stays.
                                if (!TextUtils.isEmpty(String.valueOf(new SessionManager(getActivity()).getCurrency())) || !TextUtils.isEmpty(transport.get(i).getRouteFare())) {
                                    tv_routefare.setText(new SessionManager(getActivity()).getCurrency() + " " + transport.get(i).getRouteFare());
                                }
                                if (!TextUtils.isEmpty(transport.get(i).getSmgtUserAvatar())) {
                                    Picasso.get().load(transport.get(i).getSmgtUserAvatar()).placeholder(aContext.getResources().getDrawable(R.drawable.logo)).fit().centerCrop().into(imageView);
                                } else {
                                    Picasso.get().load(R.drawable.logo).fit().centerCrop().into(imageView);
                                }
                            }
                            changeArrowColor();


                        }
                    });
                    arrow_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (i > 0) {
                                // The post-decrement prints the old index, which is already the
                                // new 1-based position. From i = 2 of 5, the label becomes "2 OF
                                // 5" and i becomes 1, the second route.
                                tv_transport.setText((i--) + " OF " + transport.size());
                                // Unlike the right arrow, this branch reads the field list.
                                tv_routename.setText(transport.get(i).getRouteName());
                                tv_v_n.setText(transport.get(i).getNumberOfVehicle());
                                tv_v_r_n.setText(transport.get(i).getVehicleRegNum());
                                tv_drivername.setText(transport.get(i).getDriverName());
                                tv_d_p_n.setText(transport.get(i).getDriverPhoneNum());
                                if (!TextUtils.isEmpty(String.valueOf(new SessionManager(getActivity()).getCurrency())) || !TextUtils.isEmpty(transport.get(i).getRouteFare())) {
                                    tv_routefare.setText(new SessionManager(getActivity()).getCurrency() + " " + transport.get(i).getRouteFare());
                                }
                                if (!TextUtils.isEmpty(transport.get(i).getSmgtUserAvatar())) {
                                    Picasso.get().load(transport.get(i).getSmgtUserAvatar()).placeholder(aContext.getResources().getDrawable(R.drawable.logo)).fit().centerCrop().into(imageView);
                                } else {
                                    Picasso.get().load(R.drawable.logo).fit().centerCrop().into(imageView);
                                }
                            }
                            changeArrowColor();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());

                // The views keep whatever the last successful load showed.
                refreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // POST form fields: the API action selector, the logged-in user's ID from the
                // stored user details and the session access token.
                params.put("smgt-json-api", "transport-list");
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                params.put("access_token", sessionManager.getAccessToken());
                return params;
            }

        };
        // One retry is allowed, with the same StaticData.API_RESPONSE_TIMEOUT milliseconds for
        // each attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(stringRequest, aContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //set to the toolbar as title as transport
        aContext.setActionBarTitle(getResources().getString(R.string.Transport));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a reply that comes after the screen is gone is dropped, and the wait dialog closes with it
        stringRequest.cancel();
        progressDialog.dismiss();
    }

    /**
     * The left arrow is black when i is past the first route and the list is not empty; the right
     * arrow is grey exactly when i is the last index. With three routes, i = 0 gives grey left and
     * black right, i = 1 both black, and i = 2 black left and grey right.
     */
    void changeArrowColor() {
        if (i != 0 && transport.size() != 0) {
            arrow_left.setColorFilter(ContextCompat.getColor(aContext, R.color.ColorBlack), PorterDuff.Mode.SRC_IN);
        } else {
            arrow_left.setColorFilter(ContextCompat.getColor(aContext, R.color.ColorGrayLight), PorterDuff.Mode.SRC_IN);
        }
        if (i == (transport.size() - 1)) {
            arrow_right.setColorFilter(ContextCompat.getColor(aContext, R.color.ColorGrayLight), PorterDuff.Mode.SRC_IN);

        } else {
            arrow_right.setColorFilter(ContextCompat.getColor(aContext, R.color.ColorBlack), PorterDuff.Mode.SRC_IN);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // HomeActivity's toolbar fields and title setter are used throughout, so any other host
        // fails at once with a ClassCastException.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
