/*
 * Drives the photo step of the sales-channel flow inside CreateSalesChannelActivity and submits
 * the whole channel. Tapping one of four photo tiles (inside, outside, ID, owner) records that
 * slot in photoSlot and opens the camera. The captured or picked image is uploaded, and the file
 * name the server returns is stored in that slot's field and shown in its image view. On submit,
 * the basic and address steps are read from static fields of their fragments and checked in a
 * fixed order, with a jump back to the matching tab on failure. The data then goes to the server
 * with GPS coordinates in CreateChannelSales, and a confirmation dialog can pass a result back and
 * finish the activity.
 */
package com.lanlarel.amprolite.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.CreateSalesChannelActivity;
import com.lanlarel.amprolite.models.UpdateChannelObjects;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.ProgressManager;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UploadImage;
import com.lanlarel.amprolite.utils.UploadImageResult;
import com.lanlarel.amprolite.utils.UtilsManager;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing View.OnClickListener lets every button, photo tile, image view and picker-dialog
 * row share one onClick, which clickEvent dispatches by view id.
 */
public class CreateChannelPhotosFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = CreateChannelPhotosFragment.class.getSimpleName();

    /**
     * Set in onAttach to the host activity and cleared in onDetach; it is only called from the
     * confirmation dialog when the activity is in update mode.
     */
    private OnFragmentChannelPhotoListener mListener;
    ProgressManager progressManager;
    UtilsManager utilsManager;
    Button btnPhotosPrev, btnChannelSubmit;
    Typeface tvFontIcon;

    ImageView ivChannelInsideImage,ivChannelOutsideImage,ivChannelIDImage,ivChannelOwnerImage;
    LinearLayout llChannelInsidePhoto,llChannelOutPhoto,llChannelIDPhoto,llChannelOwnerPhoto;
    TextView tv_uploadImage,tv_uploadImage1,tv_uploadImage2,tv_uploadImage3;

    /**
     * Set by cameraIntent to the empty MediaStore row the camera writes into, and read back after
     * capture, because the result intent is not used to find the picture.
     */
    Uri imageUri;
    /**
     * One of "Inside", "Outside", "ID" or "Owner" once a tile is tapped; loadImage ignores any
     * other value, including the initial empty string.
     */
    String photoSlot="",picturePath="";
    Bitmap bitmapSelected=null,bitmapInside=null,bitmapOutside=null,bitmapId=null,bitmapOwner=null;
    String imageInsideString="",imageOutsideString="",imageIdString="",imageOwnerString="";
    /**
     * The per-slot file names are the state that zoom and submit read: an empty string means the
     * slot has no photo. They are filled from the upload response or, in update mode, from the
     * existing record.
     */
    String imageFileName="",imageInsideFileName="",imageOutsideFileName="",imageIdFileName="",imageOwnerFileName="";
    String natureChannelId="",natureChannelName="",channelTypeId="",channelTypeName="";
    String channelName="",contactNumber="";
    AlertDialog alertDialog;
    /**
     * Copied from the activity at submit time and read later by CreateChannelSales when it calls
     * the service.
     */
    int salesChannelId=0;

    GPSTracker gpsTracker;

    public CreateChannelPhotosFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Common Classes Object
        progressManager = new ProgressManager(getActivity());
        // Both helpers are built from getActivity(), which is already attached here because
        // onAttach runs before onCreate.
        utilsManager = new UtilsManager(getActivity());
        //Font Icon
        tvFontIcon = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_create_channel_photos, container, false);
        initUI(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement the listener, so attaching this fragment to any other activity
        // fails at once instead of later in the confirmation dialog.
        if (context instanceof OnFragmentChannelPhotoListener) {
            mListener = (OnFragmentChannelPhotoListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets a detached activity be released; mListener must not be used
        // after this point.
        mListener = null;
    }

    //Initialise UI
    private void initUI(View view) {
        btnPhotosPrev = view.findViewById(R.id.btnPhotosPrev);
        btnChannelSubmit = view.findViewById(R.id.btnChannelSubmit);
        btnPhotosPrev.setOnClickListener(this);
        btnChannelSubmit.setOnClickListener(this);

        llChannelInsidePhoto = view.findViewById(R.id.llChannelInsidePhoto);
        llChannelOutPhoto = view.findViewById(R.id.llChannelOutPhoto);
        llChannelIDPhoto = view.findViewById(R.id.llChannelIDPhoto);
        llChannelOwnerPhoto = view.findViewById(R.id.llChannelOwnerPhoto);

        llChannelInsidePhoto.setOnClickListener(this);
        llChannelOutPhoto.setOnClickListener(this);
        llChannelIDPhoto.setOnClickListener(this);
        llChannelOwnerPhoto.setOnClickListener(this);

        ivChannelInsideImage = view.findViewById(R.id.ivChannelInsideImage);
        ivChannelOutsideImage = view.findViewById(R.id.ivChannelOutsideImage);
        ivChannelIDImage = view.findViewById(R.id.ivChannelIDImage);
        ivChannelOwnerImage = view.findViewById(R.id.ivChannelOwnerImage);

        ivChannelInsideImage.setOnClickListener(this);
        ivChannelOutsideImage.setOnClickListener(this);
        ivChannelIDImage.setOnClickListener(this);
        ivChannelOwnerImage.setOnClickListener(this);

        tv_uploadImage = view.findViewById(R.id.tv_uploadImage);
        tv_uploadImage1 = view.findViewById(R.id.tv_uploadImage1);
        tv_uploadImage2 = view.findViewById(R.id.tv_uploadImage2);
        tv_uploadImage3 = view.findViewById(R.id.tv_uploadImage3);
        utilsManager.setAwsomeFontIcon(tv_uploadImage,tv_uploadImage1,tv_uploadImage2,tv_uploadImage3);

        // In update mode the first record held by the activity fills all four slots, so an
        // existing channel can be submitted without taking its photos again.
        if(((CreateSalesChannelActivity)getActivity()).isChannelUpdate){
            List<UpdateChannelObjects> results = ((CreateSalesChannelActivity)getActivity()).results;
            if (results!=null && results.size()>0){
                UtilsManager.loadImageWithoutUrl(getActivity(),ivChannelInsideImage,results.get(0).getInSidePhoto());
                UtilsManager.loadImageWithoutUrl(getActivity(),ivChannelOutsideImage,results.get(0).getOutSidePhoto());
                UtilsManager.loadImageWithoutUrl(getActivity(),ivChannelIDImage,results.get(0).getIdProofPhoto());
                UtilsManager.loadImageWithoutUrl(getActivity(),ivChannelOwnerImage,results.get(0).getOwnerPhoto());

                // validStringValue decides whether the stored name counts; if it does not, the
                // slot is set to "", which zoom and the one-photo check treat as empty.
                imageInsideFileName = UtilsManager.validStringValue(results.get(0).getInSidePhoto()) ? results.get(0).getInSidePhoto() : "";
                imageOutsideFileName = UtilsManager.validStringValue(results.get(0).getOutSidePhoto()) ? results.get(0).getOutSidePhoto() : "";
                imageIdFileName = UtilsManager.validStringValue(results.get(0).getIdProofPhoto()) ? results.get(0).getIdProofPhoto() : "";
                imageOwnerFileName = UtilsManager.validStringValue(results.get(0).getOwnerPhoto()) ? results.get(0).getOwnerPhoto() : "";
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatching to a separate method keeps the id switch reusable for the dialog rows, which
        // are also registered with this listener.
        clickEvent(view);
    }

    private void clickEvent(View view) {
        switch (view.getId()){
            // Tab index 1 is the address step, the same index submitChannelData uses for address
            // errors; tab 0 is the basic step.
            case R.id.btnPhotosPrev:
                ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(1);
                break;
            case R.id.btnChannelSubmit:
                submitChannelData();
                break;
            // The tile opens the camera directly, without the picker dialog; photoSlot must be set
            // first because uploadImage reads it when the result arrives.
            case R.id.llChannelInsidePhoto:
                photoSlot="Inside";
                cameraIntent();
                break;
            case R.id.llChannelOutPhoto:
                photoSlot="Outside";
                cameraIntent();
                break;
            case R.id.llChannelIDPhoto:
                photoSlot="ID";
                cameraIntent();
                break;
            case R.id.llChannelOwnerPhoto:
                photoSlot="Owner";
                cameraIntent();
                break;
            // These two rows exist only inside the picker dialog built by imagePicker and reach
            // this switch because that method registers this fragment as their listener.
            case R.id.llAlertGallery:
                galleryIntent();
                break;
            case R.id.llAlertCamera:
                cameraIntent();
                break;
            // Zoom opens only when the slot already holds a file name, so tapping an empty slot's
            // image does nothing.
            case R.id.ivChannelInsideImage:
                if (imageInsideFileName!=null && !imageInsideFileName.equals("")){
                    utilsManager.zoomImageWithUrl(imageInsideFileName);
                }
                break;
            case R.id.ivChannelOutsideImage:
                if (imageOutsideFileName!=null && !imageOutsideFileName.equals("")){
                    utilsManager.zoomImageWithUrl(imageOutsideFileName);
                }
                break;
            case R.id.ivChannelIDImage:
                if (imageIdFileName!=null && !imageIdFileName.equals("")){
                    utilsManager.zoomImageWithUrl(imageIdFileName);
                }
                break;
            case R.id.ivChannelOwnerImage:
                if (imageOwnerFileName!=null && !imageOwnerFileName.equals("")){
                    utilsManager.zoomImageWithUrl(imageOwnerFileName);
                }
                break;
        }
    }

    /**
     * Builds the camera-or-gallery dialog and keeps it in the alertDialog field, so galleryIntent
     * and cameraIntent can dismiss it once a choice is made.
     */
    private void imagePicker(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog, null);
        builder.setView(view);
        alertDialog = builder.create();
        // The transparent window background leaves only the inflated layout visible.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With cancelable off, only the cancel icon or one of the two options closes the dialog.
        alertDialog.setCancelable(false);
        ImageView Cancel = view.findViewById(R.id.ivAlertCancel);
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        LinearLayout llGallery = view.findViewById(R.id.llAlertGallery);
        LinearLayout llCamera = view.findViewById(R.id.llAlertCamera);
        llGallery.setOnClickListener(this);
        llCamera.setOnClickListener(this);
        alertDialog.show();
    }

    private void galleryIntent() {
        // Reached only from the dialog's gallery row, so alertDialog has been assigned by
        // imagePicker before this runs.
        alertDialog.dismiss();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the picker opens only when the permission check passes;
            // otherwise the permission is requested and the user has to choose again after
            // granting it.
            if(utilsManager.checkPermission(103)){
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 102);

            }else {
                utilsManager.requestPermission(103);

            }
        }else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 102);

        }
    }
    private void cameraIntent() {
        // The null check is needed because the tiles open the camera without ever building the
        // dialog.
        if (alertDialog!=null && alertDialog.isShowing()){
            alertDialog.dismiss();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // When the permission check fails, the method only requests permission and returns, so
            // no capture starts on that tap.
            if(utilsManager.checkPermission(106)){
                if (utilsManager.isSupportCamera()){
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    // Inserting an empty MediaStore row yields a content URI for the camera to
                    // write the full-size picture into, and imageUri keeps it for
                    // onCaptureImageResult.
                    imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 101);
                }else {
                    // When the device reports no camera support, the user sees a snackbar on the
                    // activity's root layout and no row is inserted.
                    utilsManager.setSnackbarCoordinate("Camera does not support in your device, please check your camera.",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                }
            }else {
                utilsManager.requestPermission(106);

            }
        }else {
            // Below API 21 the same capture runs without any runtime permission check.
            if (utilsManager.isSupportCamera()){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(intent, 101);

            }else {
                utilsManager.setSnackbarCoordinate("Camera does not support in your device, please check your camera.",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled capture or pick leaves the slot and its file
        // name unchanged.
        if (requestCode == 102) {
            if (resultCode == Activity.RESULT_OK) {
                onSelectFromGalleryResult(data);
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK){
                onCaptureImageResult(data);
            }
        } else {
            // Results with any other request code are only logged.
            Log.d(TAG,"Not Found");
        }

    }

    private void onCaptureImageResult(Intent result) {
        try {
            // The bitmap is read from imageUri rather than from the result intent, because with
            // EXTRA_OUTPUT set the camera writes to that URI.
            Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            // The upload uses the file path behind imageUri, not the bitmap, so a path that cannot
            // be resolved fails the upload rather than this step.
            picturePath=getRealPathFromURI(imageUri);
            bitmapSelected = thumbnail;
            uploadImage(picturePath);

        } catch (Exception e) {
            e.printStackTrace();
            utilsManager.setSnackbarCoordinate("Please select image again",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
        }

    }
    public String getRealPathFromURI(Uri uri) {

        // The check is on the imageUri field, not on the uri parameter; when that field is null
        // the method returns "" without querying.
        if (imageUri != null) {
            Cursor cursor = null;
            try {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
                // getColumnIndexOrThrow throws when the DATA column is missing; a null cursor or
                // an empty result also throws, and the finally block still closes any open cursor.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else
            return "";
    }
    /**
     * The content URI from the gallery pick is resolved to a file path through the DATA column,
     * then uploaded for whichever slot photoSlot holds at that moment.
     */
    private void onSelectFromGalleryResult(Intent data) {
        Uri selectedImage = data.getData();
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
        c.moveToFirst();

        //get the path of the image
        int columnIndex = c.getColumnIndex(filePath[0]);
        // This local variable shadows the picturePath field, so a gallery pick leaves the field as
        // the last camera capture set it.
        String picturePath = c.getString(columnIndex);
        c.close();

        //load bitmap with the image path
        Bitmap bitmapImage = BitmapFactory.decodeFile(picturePath);

        uploadImage(picturePath);

    }
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void uploadImage(String pickedPath){
        // The slot tapped for this photo; another tap may change photoSlot before the upload ends.
        final String slot = photoSlot;
        // UploadImage runs with the activity and the file path, and reports back through
        // UploadImageResult; the response is handled on the callback below.
        new UploadImage(getActivity(), pickedPath, 1601, new UploadImageResult() {
            @Override
            public void onTaskCompleted(JSONObject result) {
                if (result!=null){
                    Log.d(TAG,result.toString());
                    try {
                        // The response must carry IsSuccess and Message; on success Message is the
                        // stored file name, and on failure it is the text shown to the user.
                        boolean isSuccess = result.getBoolean("IsSuccess");
                        String Message = result.getString("Message");
                        if (isSuccess){
                            // imageFileName only records the latest upload; the per-slot field set
                            // inside loadImage is what zoom and submit read.
                            imageFileName = Message;
                            loadImage(slot, Message);
                        }else {
                            utilsManager.setSnackbarCoordinate(Message,((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // A null result is treated as a connection failure and shown with the shared
                    // connection alert.
                    utilsManager.alertConnectionError(false);
                }
            }
        }).execute();
    }

    private void submitChannelData() {
        // A new tracker is built on each submit, so the coordinates sent are read when the user
        // presses submit.
        gpsTracker = new GPSTracker(getActivity());
        // The basic step is read through its static fields, and this instance call runs before any
        // of them are read; the address step below follows the same order.
        CreateChannelBasicFragment.getInstance().isBasicDetail();
        salesChannelId = ((CreateSalesChannelActivity)getActivity()).salesChannelId;
        natureChannelId = CreateChannelBasicFragment.natureChannelId;
        natureChannelName = CreateChannelBasicFragment.natureChannelName;
        channelTypeId = CreateChannelBasicFragment.channelTypeId;
        channelTypeName = CreateChannelBasicFragment.channelTypeName;
        String channelCateId = CreateChannelBasicFragment.channelCateId;
        String channelCateName = CreateChannelBasicFragment.channelCateName;
        channelName = CreateChannelBasicFragment.channelName;
        String channelOwnerName = CreateChannelBasicFragment.channelOwnerName;
        String channelOwnerFatherName = CreateChannelBasicFragment.channelOwnerFatherName;
        contactNumber = CreateChannelBasicFragment.contactNumber;
        String alterNumber = CreateChannelBasicFragment.alterNumber;
        String email = CreateChannelBasicFragment.email;
        String adharNumber = CreateChannelBasicFragment.adharNumber;
        String tieupCode = CreateChannelBasicFragment.tieupCode;
        String agentCode = CreateChannelBasicFragment.agentCode;
        String channelRemarks = CreateChannelBasicFragment.channelRemarks;
        String pancardNumber = CreateChannelBasicFragment.pancardNumber;
        String gstNumber = CreateChannelBasicFragment.gstNumber;

        //Basic Channel
        if (natureChannelId.equals("")){
            utilsManager.setSnackbarCoordinate("Please select Society of Channel",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
            ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
        }else if (channelTypeId.equals("")){
            utilsManager.setSnackbarCoordinate("Please select Society Type",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
            ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
        }else if (channelCateId.equals("")){
            utilsManager.setSnackbarCoordinate("Please select Society Category",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
            ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
        }else if (channelName.equals("")){
            utilsManager.setSnackbarCoordinate("Please enter Society Name",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
            ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
        }else if (contactNumber.equals("")){
            utilsManager.setSnackbarCoordinate("Please enter contact number",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
            ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
        }else {
            //Address
            CreateChannelAddressFragment.getInstance().isAddressDetail();
            // The address step is read only after every required basic field is present.
            String channelStateId = CreateChannelAddressFragment.channelStateId;
            String channelDistrictId = CreateChannelAddressFragment.channelDistrictId;
            String villName = CreateChannelAddressFragment.villName;
            String gramPanch = CreateChannelAddressFragment.gramPanch;
            String tehsil = CreateChannelAddressFragment.tehsil;
            String postOffice = CreateChannelAddressFragment.postOffice;
            String pinCode = CreateChannelAddressFragment.pinCode;

            if(villName.equals("")){
                utilsManager.setSnackbarCoordinate("Please enter Address Line 1",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(1);
            }else if(channelStateId.equals("")){
                utilsManager.setSnackbarCoordinate("Please select state",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(1);
            }else if (channelDistrictId.equals("")){
                utilsManager.setSnackbarCoordinate("Please select district",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(1);
            }else if (pinCode.equals("")){
                utilsManager.setSnackbarCoordinate("Please enter pin code",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(1);
            }else{
                //photos
                utilsManager.hideSoftKeyboard();

                // The format checks run only after all required fields pass, so a nine-digit
                // contact number is reported only once the address step is complete. The length
                // must be exactly 10 characters.
                if (contactNumber.length()!=10){
                    utilsManager.setSnackbarCoordinate("Please enter valid contact number",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                    ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
                    return;
                }
                // The alternate number is optional, but when given it must also be 10 characters
                // and differ from the contact number; for example, repeating the contact number is
                // rejected.
                if (!alterNumber.equals("")){
                    if (alterNumber.length()!=10){
                        utilsManager.setSnackbarCoordinate("Please enter valid alternate contact number",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
                        return;
                    }
                    if (contactNumber.equals(alterNumber)){
                        utilsManager.setSnackbarCoordinate("Alternate contact number can not be same as contact number",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
                        return;
                    }
                }
                if (!email.equals("")){
                    if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+"))
                    {
                        utilsManager.setSnackbarCoordinate("Please enter valid email address",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
                        return;
                    }
                }
                if (!adharNumber.equals("")){
                    // A non-empty aadhaar number must pass the utility's check and also requires
                    // an ID-proof photo; the photo failure keeps the user on this tab, since that
                    // slot lives here.
                    if (!utilsManager.validateAadharNumber(adharNumber)){
                        utilsManager.setSnackbarCoordinate("Please enter valid aadhaar card number",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
                        return;
                    }if (imageIdFileName!=null && imageIdFileName.equals("")){
                        utilsManager.setSnackbarCoordinate("Please upload IdProof",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        return;
                    }
                }

                if (!pancardNumber.equalsIgnoreCase("")){
                    // Five letters, four digits, one letter, in either case: "ABCDE1234F" passes,
                    // and a 9-character value fails.
                    if(!pancardNumber.matches("[a-zA-Z]{5}[0-9]{4}[a-zA-Z]{1}"))
                    {
                        utilsManager.setSnackbarCoordinate("Please enter valid PAN number",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
                        return;
                    }
                }
                if (!gstNumber.equalsIgnoreCase("")){
                    // Two digits, five capitals, four digits, a capital, a digit, a literal Z,
                    // then a capital or digit, 15 characters in all; "22ABCDE1234F1Z5" passes,
                    // while lowercase letters fail here, unlike the PAN check.
                    if(!gstNumber.matches("\\d{2}[A-Z]{5}\\d{4}[A-Z]{1}\\d[Z]{1}[A-Z\\d]{1}"))
                    {
                        utilsManager.setSnackbarCoordinate("Please enter valid GSTIN Number",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                        ((CreateSalesChannelActivity)getActivity()).setTabWithViewpager(0);
                        return;
                    }
                }
                // At least one of the four slots must hold a file name; the slots prefilled in
                // update mode count.
                if (imageInsideFileName.equals("") && imageOutsideFileName.equals("") && imageIdFileName.equals("") && imageOwnerFileName.equals("")){
                    utilsManager.setSnackbarCoordinate("Please upload at least one photo",((CreateSalesChannelActivity)getActivity()).activity_create_sales_channel);
                    return;
                }

                // The remaining gates are connectivity, then location permission on API 21 and
                // later, then an available location; each gate that fails stops without sending.
                if (utilsManager.isInternetConnected()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if(utilsManager.checkPermission(101)){
                            if (gpsTracker.canGetLocation()) {
                                progressManager.showProgress();
                                // The 29 strings are passed on by position to createSalesChannel,
                                // so adding or moving a field means changing both execute calls
                                // and the index list in doInBackground together.
                                new CreateChannelSales().execute(natureChannelId, channelTypeId, channelCateId, channelCateName, channelName,
                                        channelOwnerName, channelOwnerFatherName, contactNumber, alterNumber, email, adharNumber, villName, gramPanch, tehsil, channelStateId, channelDistrictId,
                                        postOffice, pinCode, imageInsideFileName, imageOutsideFileName, imageIdFileName, imageOwnerFileName,
                                        String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()),
                                        tieupCode, channelRemarks, pancardNumber, gstNumber, agentCode);
                            }else {
                                gpsTracker.showSettingsAlert();
                            }

                        }else {
                            utilsManager.requestPermission(101);
                        }
                    }else {
                        if (gpsTracker.canGetLocation()) {
                            progressManager.showProgress();
                            new CreateChannelSales().execute(natureChannelId, channelTypeId, channelCateId, channelCateName, channelName,
                                    channelOwnerName, channelOwnerFatherName, contactNumber, alterNumber, email, adharNumber, villName, gramPanch, tehsil, channelStateId, channelDistrictId,
                                    postOffice, pinCode, imageInsideFileName, imageOutsideFileName, imageIdFileName, imageOwnerFileName,
                                    String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()),
                                    tieupCode, channelRemarks, pancardNumber, gstNumber, agentCode);
                        }else {
                            gpsTracker.showSettingsAlert();
                        }
                    }
                }else {
                    utilsManager.alertInternetError(false);
                }

            }
        }
    }

    /**
     * Sends the channel off the main thread; the progress shown by submitChannelData is dismissed
     * in onPostExecute whatever the outcome.
     */
    private class CreateChannelSales extends AsyncTask<String,String,String> {
        ServicesApi servicesApi = new ServicesApi(getActivity());
        /**
         * doInBackground returns null, so the server response reaches onPostExecute through this
         * field; it stays null when the call throws.
         */
        JSONObject result = null;
        @Override
        protected String doInBackground(String... values) {
            try {
                // After the 29 strings come the contact rows held statically by
                // CreateChannelContactFragment and the salesChannelId copied at submit time.
                result = servicesApi.createSalesChannel(
                        values[0],values[1],values[2],values[3],values[4],
                        values[5],values[6],values[7],values[8],values[9],
                        values[10],values[11],values[12],values[13],values[14],
                        values[15],values[16],values[17],values[18],values[19],
                        values[20],values[21],values[22],values[23],values[24],
                        values[25],values[26], values[27],values[28], CreateChannelContactFragment.jsonArray,salesChannelId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            // The progress is dismissed before the response is inspected, so every path below,
            // including JSON errors, leaves the screen usable.
            progressManager.dissmissProgress();
            if (result!=null){
                Log.d(TAG,result.toString());
                try {
                    boolean isSuccess = result.getBoolean("IsSuccess");
                    String Message = result.getString("Message");
                    // getString throws when Data is absent, so a response without that key shows
                    // neither the dialog nor the toast.
                    String resultData = result.getString("Data");
                    if (isSuccess){
                        // Success always finishes the activity once the confirmation dialog's
                        // button is pressed, because isFinish is passed as true.
                        confirmDialog("",Message,true);
                    }else {
                        Toast.makeText(getActivity(),Message,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                utilsManager.alertConnectionError(false);
            }
        }
    }

    /**
     * Shows a non-cancelable confirmation whose one button sets the activity result and can finish
     * the activity; an empty title keeps the layout's default title text.
     */
    private void confirmDialog(String title, String message, final boolean isFinish){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_for_confirmation, null);
        builder.setView(view);
        // This local dialog shadows the alertDialog field, so the picker dialog reference is left
        // alone.
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        TextView tvAlertTitle = view.findViewById(R.id.tvAlertTitle);
        if(!title.equals("")){
            tvAlertTitle.setText(title);
        }

        TextView tvAlertMessage = view.findViewById(R.id.tvAlertMessage);
        tvAlertMessage.setText(message);

        Button btnAlertCancel = view.findViewById(R.id.btnAlertCancel);
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When opened from a visit capture, hand the created channel's details back to the caller
                alertDialog.dismiss();
                // The static capture-visit flag returns result code 1001 with the ids and names
                // read during submit, so the caller can use the new channel without a lookup.
                if (CreateSalesChannelActivity.isCaptureVisite) {
                    Intent intent = new Intent();
                    intent.putExtra("natureChannelId", natureChannelId);
                    intent.putExtra("natureChannelName", natureChannelName);
                    intent.putExtra("channelTypeId", channelTypeId);
                    intent.putExtra("channelTypeName", channelTypeName);
                    intent.putExtra("channelName", channelName);
                    intent.putExtra("contactNumber", contactNumber);
                    intent.putExtra("isCancel", false);
                    getActivity().setResult(1001, intent);
                }
                // In update mode the host activity, which onAttach requires to be the listener,
                // gets an intent flagged isUpdateChannel; this can run as well as the
                // capture-visit branch.
                if(((CreateSalesChannelActivity)getActivity()).isChannelUpdate){
                    Intent intent = new Intent();
                    intent.putExtra("isUpdateChannel", true);
                    mListener.onFragmentChannelPhoto(intent);
                }
                // Finishing comes last so that any result set above is delivered with the
                // activity's close.
                if (isFinish){
                    getActivity().finish();
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Writes the uploaded name into the slot's field, then shows the image from the service's
     * image base URL plus that name; an unknown slot changes nothing.
     */
    private void loadImage(String slot, String fileName) {
        if (slot.equals("Inside")){
            imageInsideFileName=fileName;
            // Picasso shows the not-available drawable while loading and again if the download
            // fails.
            Picasso.get()
                    .load(ServicesApi.string_imageLoad + fileName)
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(ivChannelInsideImage);
        }else if(slot.equals("Outside")){
            imageOutsideFileName=fileName;
            Picasso.get()
                    .load(ServicesApi.string_imageLoad + fileName)
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(ivChannelOutsideImage);
        }else if(slot.equals("ID")){
            imageIdFileName=fileName;
            Picasso.get()
                    .load(ServicesApi.string_imageLoad + fileName)
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(ivChannelIDImage);
        }else if(slot.equals("Owner")){
            imageOwnerFileName=fileName;
            Picasso.get()
                    .load(ServicesApi.string_imageLoad + fileName)
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(ivChannelOwnerImage);
        }
    }

    /**
     * Implemented by the host activity, checked in onAttach; its only call passes an intent
     * flagged isUpdateChannel after an update succeeds.
     */
    public interface OnFragmentChannelPhotoListener {
        public void onFragmentChannelPhoto(Intent data);
    }

}
