/*
 * Shows one homework assignment passed in as fragment arguments and, unless its status marks it as
 * already submitted, lets the student pick a document or image and post it to the server as a
 * multipart request. The choose-file button goes through the storage-permission check (pickImage,
 * requestPermission, onRequestPermissionsResult) to a system file picker. onActivityResult then
 * stores the chosen Uri, a File built from it and a display name. The save button refuses to
 * upload until that File is set; UploadHomework then sends the homework id, student id, file and
 * access token and, on success, replaces this screen with the homework list.
 */
package com.renrelin.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.renrelin.Activity.HomeActivity;
import com.renrelin.Activity.SessionManager;
import com.renrelin.Bean.EditProfile;
import com.renrelin.Interface.ApiInterface;
import com.renrelin.R;
import com.renrelin.Util.AppController;
import com.renrelin.Util.FileUtils;
import com.renrelin.Util.JsonParser;
import com.renrelin.Util.RetrofitClientInstance;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Fragment_Upload_HomeWork extends Fragment {
  /**
   * Host activity, set in onAttach before any view is built. It is the Context for toasts, the
   * parser and the content resolver, and it swaps fragments and sets the action bar title.
   */
  private HomeActivity aContext;
  private Animation animation;
  private JsonParser parser;
  private FileUtils fileUtils;
  /**
   * Wait dialog shown while the upload runs; both upload callbacks dismiss it.
   */
  private ProgressDialog dialog;
  private ProgressDialog progressDialog ;

  Button Btn_save, Btn_choose_file;

  TextView no_file_choosen,tv_title,tv_subject,tv_submission_date,tv_content,tv_homework_submit;
  LinearLayout lv_file;

  private Bitmap bitmap;
  String uriString,homework_document,homework_id,status,subject,title,content,submition_date,imageName;

  /**
   * Uri returned by the file picker. It is null until a file is chosen, and UploadHomework
   * resolves the uploaded file from it.
   */
  private Uri SELECTE_FILE_URI;
  /**
   * The save button checks this for null to decide whether a file has been chosen.
   */
  private File SELECTED_FILE;
  private String SELECTED_FILE_NAME;
  EditProfile edit;

  private SessionManager sessionManager;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_upload_home_work, container, false);
    sessionManager = new SessionManager(getContext());
    fileUtils = new FileUtils();
    dialog = new ProgressDialog(getActivity());
    dialog.setMessage(getString(R.string.wait));
    Btn_save = (Button) view.findViewById(R.id.Btn_save);
    Btn_choose_file = (Button) view.findViewById(R.id.Btn_choose_file);
    tv_title=(TextView)view.findViewById(R.id.tv_notification_title);
    tv_subject=(TextView)view.findViewById(R.id.tv_subject);
    tv_content=(TextView)view.findViewById(R.id.tv_content);
    no_file_choosen = (TextView) view.findViewById(R.id.no_file_choosen);
    tv_homework_submit=(TextView)view.findViewById(R.id.tv_homework_submit);
    tv_submission_date=(TextView)view.findViewById(R.id.tv_submission_date);
    lv_file=(LinearLayout)view.findViewById(R.id.lv_file);

    animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);
    parser = new JsonParser(aContext);

    // Each key falls back to an empty string when it is absent.
    submition_date = getArguments().getString("submition_date", "");
    subject = getArguments().getString("subject", "");
    homework_id = getArguments().getString("homework_id", "");
    content = getArguments().getString("content", "");
    status = getArguments().getString("status", "");

    homework_document = getArguments().getString("document", "");

    title = getArguments().getString("title", "");

    // Both "Submitted" and "Late-Submitte", compared ignoring case, hide the file row and save
    // button and show the submitted notice. Any other status, including an empty one, leaves
    // upload open.
    if (status.equalsIgnoreCase("Submitted")) {
      lv_file.setVisibility(View.GONE);
      Btn_save.setVisibility(View.GONE);
      tv_homework_submit.setVisibility(View.VISIBLE);
    }

    else if (status.equalsIgnoreCase("Late-Submitte")) {
      lv_file.setVisibility(View.GONE);
      Btn_save.setVisibility(View.GONE);
      tv_homework_submit.setVisibility(View.VISIBLE);
    }
 else {
  lv_file.setVisibility(View.VISIBLE);
  Btn_save.setVisibility(View.VISIBLE);
  tv_homework_submit.setVisibility(View.GONE);
    }
    if (title==null){
      tv_title.setText("No Title");
    }
    else tv_title.setText(title);
    if (subject==null){
      tv_subject.setText("No Subject");
    }
    else tv_subject.setText(subject);
    if (submition_date==null) {
      tv_submission_date.setText("No Submission Date");
    }else tv_submission_date.setText(title);
    if (content==null) {
      tv_content.setText("No Content");
    }else tv_content.setText(title);
    // These three calls run last, so the subject, date and content shown are the argument values.
    // Content is rendered from HTML in legacy mode, e.g. "<b>Ch 3</b>" appears as a bold "Ch 3".
    tv_subject.setText(subject);
    tv_submission_date.setText(submition_date);
    tv_content.setText(HtmlCompat.fromHtml(content,
      HtmlCompat.FROM_HTML_MODE_LEGACY));


    Btn_choose_file.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pickImage();
      }
    });
    // An upload is attempted only after a file has been picked; otherwise an error toast appears
    // and nothing is sent.
    Btn_save.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (SELECTED_FILE == null) {
          Toasty.error(aContext, getString(R.string.please_choose_file), Toast.LENGTH_SHORT).show();
        } else {
          UploadHomework();
        }
      }
    });
    return view;


  }

  /**
   * Builds the multipart parts and enqueues the Retrofit call. The dialog stays visible until
   * onResponse or onFailure dismisses it.
   */
  private void UploadHomework() {

    dialog.show();

    // The filesystem path is resolved from the picked Uri through FileUtils, and the uploaded part
    // is read from that path rather than from SELECTED_FILE.
    String filePath = FileUtils.getPath(aContext, SELECTE_FILE_URI);
    File file = new File(filePath);



    MultipartBody.Part myFile;
    // With no Uri, a part named "file" with an empty filename and empty body is built instead.
    if (SELECTE_FILE_URI== null) {
      RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "");

       myFile = MultipartBody.Part.createFormData("file", "", requestBody);
    }
    else {
      RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

       // The part carries the resolved file's name as its filename under the form field "file".
       myFile = MultipartBody.Part.createFormData("file", file.getName(), requestBody);

    }

    MultipartBody.Part smgtJson = MultipartBody.Part.createFormData("smgt-json-api", "submit-homework");
    MultipartBody.Part HomeworkId = MultipartBody.Part.createFormData("homework_id", homework_id);
    // The student id is the "ID" entry of the stored user details, read through a new
    // SessionManager, while the token comes from the field instance.
    MultipartBody.Part studentId = MultipartBody.Part.createFormData("student_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
    MultipartBody.Part accessToken = MultipartBody.Part.createFormData("access_token", sessionManager.getAccessToken());

    // addHomework receives only the homework id, student id, file and access token parts.
    RetrofitClientInstance.createService(ApiInterface.class).addHomework(HomeworkId, studentId, myFile, accessToken).enqueue(new Callback<DefaultResponse>() {
      @Override
      public void onResponse(Call<DefaultResponse> call, Response<DefaultResponse> response) {
        // the user may have left the screen meanwhile
        if (!isAdded()) return;
        Log.d("RESPONSEEEEEEEEE", String.valueOf(response.body()));


        dialog.dismiss();

        // Any 2xx reply counts as success whatever its body holds. The list screen replaces this
        // one before the success toast is shown.
        if (response.isSuccessful()) {
          aContext.setFragment(new Fragment_HomeWork());
          Toasty.success(aContext, getString(R.string.homework_success_upload), Toast.LENGTH_SHORT).show();
        }
        else
          Toasty.error(aContext, getString(R.string.error), Toast.LENGTH_SHORT).show();
      }
      @Override
      public void onFailure(Call<DefaultResponse> call, Throwable t) {
        // Retrofit reports network errors and failures to build the request or read the reply
        // here; the dialog is closed and a generic error toast shown.
        dialog.dismiss();
        Toasty.error(aContext, "Something Went Wrong on server", Toast.LENGTH_SHORT).show();
        Log.d("failure", "message = " + t.getMessage());
        Log.d("failure", "cause = " + t.getCause());
      }
    });
  }

  /**
   * If read permission is already held, the picker opens at once. Otherwise a request is made, and
   * onRequestPermissionsResult opens the picker once permission is granted.
   */
  private void pickImage() {
    if (checkPermission()) {
      Log.w(AppController.TAG, "Permission Granted");
      getImageFromStorage();
    } else
      storagePermission();
  }

  /**
   * Below Android 6.0 (M), permissions are granted at install time, so no runtime request is made.
   */
  private void storagePermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!checkPermission()) {
        requestPermission();
      }
    }
  }

  private boolean checkPermission() {
    return ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Both branches send the same request with code 23, which onRequestPermissionsResult matches;
   * the rationale branch first shows an explanatory toast.
   */
  private void requestPermission() {
    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
      Toasty.info(getActivity(), getString(R.string.read_permission_image), Toast.LENGTH_LONG).show();
      ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
    } else {
      ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);


    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 23:
        // A denial, or an empty result array, sends the request again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          Log.e("value", "Permission Granted");
          getImageFromStorage();
        } else {
          requestPermission();
        }
    }
  }

  private void getImageFromStorage() {
    String[] mimeTypes = {"application/msword","application/vnd.openxmlformats-officedocument.wordprocessingml.document", // .doc & .docx
      "application/vnd.ms-powerpoint","application/vnd.openxmlformats-officedocument.presentationml.presentation", // .ppt & .pptx
      "application/vnd.ms-excel","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", // .xls & .xlsx
      "application/pdf", "image/*"};

    Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
    gallery.setType("*/*");
    gallery.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
    gallery.addCategory(Intent.CATEGORY_OPENABLE);
    // Restricts the picker to content already on the device.
    gallery.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
    startActivityForResult(gallery, 1234);
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only a successful result carrying the 1234 code from getImageFromStorage is handled; a
    // cancel leaves any earlier choice in place.
    if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
      try {
        SELECTE_FILE_URI = data.getData();

        uriString = String.valueOf(SELECTE_FILE_URI);
        SELECTED_FILE = new File(uriString);
        if (uriString.startsWith("content://")) {
          Cursor cursor = null;
          try {
            cursor = aContext.getContentResolver().query(SELECTE_FILE_URI, null, null, null, null);
            // A cursor with no rows leaves SELECTED_FILE_NAME at its previous value; the finally
            // block closes the cursor either way.
            if (cursor != null && cursor.moveToFirst()) {
              SELECTED_FILE_NAME = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
          } finally {
            if (cursor != null) {
              cursor.close();
            }
          }
        } else if (uriString.startsWith("file://")) {
          SELECTED_FILE_NAME = SELECTED_FILE.getName();

        }


        no_file_choosen.setText(SELECTED_FILE_NAME);
      } catch (Exception e) {
        e.printStackTrace();

      }
    }


  }


  /**
   * Sizes the array from file.length() and fills it with one read. An IOException is logged and
   * the array is returned as it stands.
   */
  private static byte[] readFileToByteArray(File file) {
    FileInputStream fis = null;
    // Creating a byte array using the length of the file
    // file.length returns long which is cast to int
    byte[] bArray = new byte[(int) file.length()];
    try {
      fis = new FileInputStream(file);
      fis.read(bArray);
      fis.close();

    } catch (IOException ioExp) {
      ioExp.printStackTrace();

    }
    return bArray;
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // aContext is already set at this point because onAttach runs before the view is created.
    aContext.setActionBarTitle(getResources().getString(R.string.home_work));
  }

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    // Any other host throws ClassCastException, so this fragment can only be attached to a
    // HomeActivity.
    if (activity instanceof HomeActivity)
      aContext = (HomeActivity) activity;
    else
      throw new ClassCastException();
    super.onAttach(activity);
  }
}
