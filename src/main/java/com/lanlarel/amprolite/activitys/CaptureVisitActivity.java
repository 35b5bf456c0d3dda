/*
 * Collects a field visit for a journey plan and sends it to the server with the device's GPS
 * position and a list of uploaded photos. Pick lists open DropDownActivity and write their choice
 * back through onActivityResult and setDropDwon into shared String fields. Dependent choices are
 * gated and cleared in order: details come after meeting-with, and tags come after crop type. A
 * photo that is taken or picked is uploaded first, and its server file name and a caption typed in
 * a dialog are added to imagesList, which the adapter shows and which becomes the image JSON array
 * at submit. saveCaptureVisit validates the form and then runs CreateCaptureVisit, whose success
 * dialog returns the journey plan id to the caller and closes the screen.
 */
package com.lanlarel.amprolite.activitys;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.FieldImageAdapter;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.models.FieldImageObject;
import com.lanlarel.amprolite.utils.GPSTracker;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.lanlarel.amprolite.utils.UploadImage;
import com.lanlarel.amprolite.utils.UploadImageResult;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the listener for both radio groups below; view clicks arrive through the
 * overridden onClick, because each clickable field and button is bound with this activity as its
 * listener.
 */
public class CaptureVisitActivity extends BaseActivity  implements RadioGroup.OnCheckedChangeListener {

    /**
     * Id and name of the meeting-with choice; an empty id blocks both the details picker and
     * submit.
     */
    String meetingId = "", meetingName = "";
    String journeyPlanId = "";
    /**
     * Details chosen for the meeting-with entry. The id is sent as meetingWithDetails and is
     * cleared whenever the meeting-with choice changes or a new channel is created.
     */
    String meetingWithDetailsId = "", meetingWithDetailsNumber = "", meetingWithDetailsName = "";
    /**
     * Crop choice: cropType is sent with the visit and is passed as stateId when tags are
     * requested, so tags can only be picked after a crop.
     */
    String cropType = "", cropTypeName = "", cropTypeTag = "";
    /**
     * Tag chosen for the current crop; tagId is emptied whenever a different crop is picked.
     */
    String tagId = "", tagName = "";
    /**
     * imageFileName holds the server file name of the latest successful upload, set from the
     * upload reply's Message field.
     */
    String imageString = "", imageFileName = "";
    EditText etCaptureMeetingWith, etCaptureMeetingWithDetails, etCaptureMeetingName, etCaptureContactNumber, etCaptureRemarks,
            et_agriCropType, etCapturenumCheque, etCaptureCashAmount, etCaptureNumDocumets, etCaptureActivity, et_Tags,
            etCaptureActionPlan, etCaptureDate, etCaptureOtherText,etCaptureChequeAmount;
    CoordinatorLayout activity_capture_visit;
    RadioGroup radioGroupMarketMeeting, radioGroupMarketCollection;
    RadioButton radioButtonMeeting, radioButtonMeetingCollection, radioButtonCollection, radioButtonNew, radioButtonExisting,
            radioButtonYes, radioButtonNo;
    LinearLayout llCaptureCollection,rlAttachmentEdit;
    ImageView ivCaptureContact, ivCaptureAttach;
    RecyclerView rvCaptureImage;
    FieldImageAdapter imageAdapter;
    /**
     * The same list object is handed to imageAdapter, so each add or remove here is followed by
     * notifyDataSetChanged to redraw the list.
     */
    public ArrayList<FieldImageObject> imagesList = new ArrayList<>();
    /**
     * Request code for the create-new channel screen; its result is handled in the last branch of
     * onActivityResult.
     */
    public static final int CAPTURE_NEW_REQUEST = 1001;
    Button btnCaptureSubmit;
    /**
     * Rebuilt from imagesList at each submit and read by CreateCaptureVisit on its background
     * thread.
     */
    JSONArray jsonArray;
    GPSTracker gpsTracker;
    /**
     * Set to "true" or "false" by selectCollection as the Yes/No answer changes; saveCaptureVisit
     * works out its own flag from the checked button's text.
     */
    String collectionType = "false";
    TextView tv_uploadImage;
    /**
     * File system path of the chosen image; uploadImage sends this path, not the bitmap.
     */
    String picturePath;
    /**
     * Content URI created just before a camera launch so the photo is written there and read back
     * in onCaptureImageResult.
     */
    Uri imageUri=null;
    Bitmap bitmapSelected;
    /**
     * Index in imagesList of the image being deleted; set before DeleteImage starts and used to
     * remove the entry once the server confirms.
     */
    int positionDelete = -1;
    private static final int REQUEST_CODE_PICK_CONTACTS = 1000;
    /**
     * Holds the caption dialog built in saveTextWithImage so that other methods and onDestroy can
     * dismiss it.
     */
    AlertDialog alertDialog;
    /**
     * Kept so onDestroy can cancel a submit that is still running.
     */
    CreateCaptureVisit createCaptureVisit;

    @Override
    protected int getResourceId() {
        return R.layout.activity_capture_visit;
    }

    @Override
    protected void initClass() {
        // If the caller sends no such extra, journeyPlanId becomes null because getStringExtra
        // returns null for a missing key; it is sent as the first submit argument and returned in
        // confirmDialog.
        Intent intent = getIntent();
        if (intent != null) {
            journeyPlanId = intent.getStringExtra("journeyPlanId");
        }
        initDefaultToolBar("Capture Visit");
    }

    @Override
    protected void initViews() {
        et_Tags = findViewById(R.id.et_Tags);
        activity_capture_visit = findViewById(R.id.activity_capture_visit);
        etCaptureMeetingWith = findViewById(R.id.etCaptureMeetingWith);
        etCaptureMeetingWithDetails = findViewById(R.id.etCaptureMeetingWithDetails);

        // Adds the drop-down arrow to the three fields that open a picker or a date dialog instead
        // of taking typed input.
        setArrowOnEditText(R.id.etCaptureDate, R.id.etCaptureMeetingWithDetails, R.id.etCaptureMeetingWith);

        etCaptureMeetingName = findViewById(R.id.etCaptureMeetingName);
        etCaptureContactNumber = findViewById(R.id.etCaptureContactNumber);
        etCaptureRemarks = findViewById(R.id.etCaptureRemarks);
        et_agriCropType = findViewById(R.id.et_agriCropType);
        etCapturenumCheque = findViewById(R.id.etCapturenumCheque);
        etCaptureChequeAmount= findViewById(R.id.etCaptureChequeAmount);
        etCaptureCashAmount = findViewById(R.id.etCaptureCashAmount);
        etCaptureNumDocumets = findViewById(R.id.etCaptureNumDocumets);
        etCaptureActivity = findViewById(R.id.etCaptureActivity);
        etCaptureActionPlan = findViewById(R.id.etCaptureActionPlan);
        etCaptureDate = findViewById(R.id.etCaptureDate);
        etCaptureOtherText = findViewById(R.id.etCaptureOtherText);
        ivCaptureContact = findViewById(R.id.ivCaptureContact);
        ivCaptureAttach = findViewById(R.id.ivCaptureAttach);
        rlAttachmentEdit = findViewById(R.id.rlAttachmentEdit);
        btnCaptureSubmit = findViewById(R.id.btnCaptureSubmit);
        llCaptureCollection = findViewById(R.id.llCaptureCollection);
        radioGroupMarketMeeting = findViewById(R.id.radioGroupMarketMeeting);
        radioGroupMarketCollection = findViewById(R.id.radioGroupMarketCollection);

        radioButtonExisting = findViewById(R.id.radioButtonExisting);
        radioButtonNew = findViewById(R.id.radioButtonNew);
        radioButtonNo = findViewById(R.id.radioButtonNo);
        radioButtonYes = findViewById(R.id.radioButtonYes);

        // The defaults are checked before the group listeners are attached below, so they do not
        // fire onCheckedChanged. "Existing" does not open the create-new screen, and the
        // collection panel keeps its layout visibility.
        radioButtonExisting.setChecked(true);
        radioButtonNo.setChecked(true);
        tv_uploadImage = findViewById(R.id.tv_uploadImage);

        radioGroupMarketMeeting.setOnCheckedChangeListener(this);
        radioGroupMarketCollection.setOnCheckedChangeListener(this);

        // Each field and button below is routed through onClick to clickEvent, which switches on
        // the view id.
        et_Tags.setOnClickListener(this);
        btnCaptureSubmit.setOnClickListener(this);
        etCaptureMeetingWith.setOnClickListener(this);
        etCaptureMeetingWithDetails.setOnClickListener(this);
        ivCaptureContact.setOnClickListener(this);
        rlAttachmentEdit.setOnClickListener(this);
        ivCaptureAttach.setOnClickListener(this);
        etCaptureDate.setOnClickListener(this);
        et_agriCropType.setOnClickListener(this);



        utilsManager.setArrowOnEditText(et_Tags);
        utilsManager.setArrowOnEditText(et_agriCropType);
        utilsManager.setAwsomeFontIcon(tv_uploadImage);


        // Creates imageAdapter over imagesList; onResume attaches the item listener to this
        // adapter.
        initRecyclerViewImage();
    }

    @Override
    protected void initAPI() {

    }

    /**
     * The adapter wraps imagesList itself rather than a copy, which is why later changes only need
     * a notify call.
     */
    private void initRecyclerViewImage() {
        rvCaptureImage = findRecyclerViewHorizental(R.id.rvCaptureImage);
        imageAdapter = new FieldImageAdapter(this, imagesList);
        rvCaptureImage.setAdapter(imageAdapter);
    }

    @Override
    public void onClick(View view) {
        clickEvent(view);
    }

    /**
     * The request codes passed to startActivityForResult pick the branch in onActivityResult: 1236
     * for meeting-with, 1237 for crop type and 1245 for tags; 1239 is used by
     * getMeetingWithDetails.
     */
    private void clickEvent(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnCaptureSubmit:
                saveCaptureVisit();
                break;

            case R.id.etCaptureMeetingWith:
                intent = new Intent(CaptureVisitActivity.this, DropDownActivity.class);
                intent.putExtra("title", "Meeting With");
                // setDropDwon matches the dropDownType extra returned in the result against these
                // same type strings, so a new picker type needs both sides changed.
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("DropDownType", "Meeting Visit");
                startActivityForResult(intent, 1236);
                break;
            case R.id.etCaptureDate:
                utilsManager.showDateAlert(etCaptureDate, true, false, true,"");
                break;
            case R.id.et_agriCropType:
                intent = new Intent(CaptureVisitActivity.this, DropDownActivity.class);
                intent.putExtra("title", "Crop type");
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("DropDownType", "Crop2");
                startActivityForResult(intent, 1237);
                break;
            case R.id.etCaptureMeetingWithDetails:
                getMeetingWithDetails();
                break;
            case R.id.et_Tags:
                // Tags are looked up per crop, so a crop id must be chosen first; that id is
                // passed to the picker as stateId.
                if (cropType.equalsIgnoreCase(""))
                    utilsManager.setSnackbarCoordinate("Please select first crop type", activity_capture_visit);
                else {
                    intent = new Intent(CaptureVisitActivity.this, DropDownActivity.class);
                    intent.putExtra("title", "Tags");
                    intent.putExtra("OtherTypeRequest", "same");
                    intent.putExtra("stateId", cropType);
                    intent.putExtra("cropTypeTag", cropTypeTag);
                    intent.putExtra("DropDownType", "Tags");
                    startActivityForResult(intent, 1245);
                }

                break;
            case R.id.ivCaptureContact:
                getContactNumber();
                break;
            case R.id.llAlertCamera:
                cameraIntent();
                break;
            case R.id.llAlertGallery:
                galleryIntent();
                break;
            // Tapping the attachment area opens the camera straight away.
            case R.id.rlAttachmentEdit:
                cameraIntent();
                break;
            case R.id.ivCaptureAttach:
                // Zooms the last uploaded file, but only once an upload has set its name.
                if (imageFileName!=null && !imageFileName.equals(""))
                utilsManager.zoomImageWithUrl(imageFileName);
                break;
        }
    }

    /**
     * Details are listed per meeting-with entry, so its id must be set first; the id travels as
     * stateId and the result comes back with request code 1239.
     */
    private void getMeetingWithDetails() {
        if (meetingId == null || meetingId.equals("")) {
            utilsManager.setSnackbarCoordinate("Please select Meeting With first", activity_capture_visit);
        } else {
            Intent intent = new Intent(CaptureVisitActivity.this, DropDownActivity.class);
            intent.putExtra("title", "Meeting With Details");
            intent.putExtra("stateId", meetingId);
            intent.putExtra("OtherTypeRequest", "other");
            intent.putExtra("DropDownType", "Meeting Visit Details");
            startActivityForResult(intent, 1239);
        }
    }

    /**
     * On Lollipop and later the contacts picker opens only when checkPermission(105) passes;
     * otherwise only the permission request is made. Older releases launch the picker directly.
     */
    private void getContactNumber() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (utilsManager.checkPermission(105)) {
                Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(pickContact, REQUEST_CODE_PICK_CONTACTS);
            } else
                utilsManager.requestPermission(105);
        } else {
            Intent pickContact = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(pickContact, REQUEST_CODE_PICK_CONTACTS);
        }
    }

    /*Gallary Intent*/
    private void galleryIntent() {
        alertDialog.dismiss();

        // The gallery result comes back with request code 102 and is handled by
        // onSelectFromGalleryResult only on RESULT_OK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (utilsManager.checkPermission(103)) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                        102);
            } else
                utilsManager.requestPermission(103);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    102);
        }
    }

    /*Camera  Intent*/
    private void cameraIntent() {
        // On Lollipop and later the camera needs checkPermission(106) and a camera reported by
        // isSupportCamera. Without the permission, only the request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (utilsManager.checkPermission(106)) {
                if (utilsManager.isSupportCamera())
                {
                    // A new MediaStore row is inserted first and its URI is passed as
                    // EXTRA_OUTPUT, so the camera writes the full photo there;
                    // onCaptureImageResult reads it back from imageUri.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "New Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, 101);
                }
                else
                    utilsManager.setSnackbarCoordinate("Camera does not support in your device, please check your camera.", activity_capture_visit);
            } else
                utilsManager.requestPermission(106);
        } else {
            if (utilsManager.isSupportCamera()) {
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, 101);
            } else
                utilsManager.setSnackbarCoordinate("Camera does not support in your device, please check your camera.", activity_capture_visit);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results are handled only on RESULT_OK. Picker and contact results are
        // handled whenever data is returned, whatever the result code.
        if (requestCode == 102) {
            if (resultCode == RESULT_OK)
                onSelectFromGalleryResult(data);
        } else if (requestCode == 101) {
            if (resultCode == RESULT_OK)
                onCaptureImageResult(data);
        }else if (requestCode == 1236) {
            if (data != null) {
                setDropDwon(data);
            }
        } else if (requestCode == 1237) {
            if (data != null) {
                setDropDwon(data);
            }
        } else if (requestCode == 1245) {
            if (data != null) {
                setDropDwon(data);
            }
        } else if (requestCode == 1239) {
            if (data != null) {
                setDropDwon(data);
            }
        } else if (requestCode == REQUEST_CODE_PICK_CONTACTS) {
            if (data != null) {
                retrieveContactNumber(data);
            }
        } else if (requestCode == CAPTURE_NEW_REQUEST) {
            // The create-new screen reports a cancel through the isCancel extra rather than
            // through the result code.
            if (data != null) {
                boolean isCancel = data.getBooleanExtra("isCancel", false);
                // Re-checking Existing resets the radio group; selectMeetingType acts only on New,
                // so the create screen is not relaunched.
                if (isCancel)
                    radioButtonExisting.setChecked(true);
                else {
                    String natureChannelId = data.getStringExtra("natureChannelId");
                    String natureChannelName = data.getStringExtra("natureChannelName");

                    // The new channel becomes both the meeting-with choice and the details. Its id
                    // is not returned, so the id of details picked earlier is cleared.
                    meetingId = data.getStringExtra("channelTypeId");
                    meetingName = data.getStringExtra("channelTypeName");
                    meetingWithDetailsName = data.getStringExtra("channelName");
                    meetingWithDetailsNumber = data.getStringExtra("contactNumber");
                    etCaptureMeetingWith.setText(meetingName);
                    setDataFromDropDown("", meetingWithDetailsName, meetingWithDetailsNumber);
                }
            }
        }
    }

    /**
     * Picks the branch from the dropDownType extra; each branch stores the ids used at submit and
     * sets the text shown in the matching field.
     */
    private void setDropDwon(Intent data) {
        String dropDownType = data.getStringExtra("dropDownType");

        if (dropDownType.equals("Meeting Visit")) {
            meetingId = data.getStringExtra("Id");
            meetingName = data.getStringExtra("Name");
            etCaptureMeetingWith.setText(meetingName);

            // A new meeting-with choice invalidates the earlier details, so their id and the
            // details, contact number and meeting name fields are all cleared.
            setDataFromDropDown("", "", "");
        } else if (dropDownType.equals("Meeting Visit Details")) {
            meetingWithDetailsId = data.getStringExtra("Id");
            meetingWithDetailsName = data.getStringExtra("Name");
            meetingWithDetailsNumber = data.getStringExtra("MeetingWithNumber");
            setDataFromDropDown(meetingWithDetailsId, meetingWithDetailsName, meetingWithDetailsNumber);
        } else if (dropDownType.equals("Crop2")) {
            cropType = data.getStringExtra("Id");
            cropTypeName = data.getStringExtra("Name");
            et_agriCropType.setText(cropTypeName);
            // Tags belong to a crop, so changing the crop drops the earlier tag: picking a second
            // crop after a tag leaves tagId empty until tags are chosen again.
            tagId = "";
            et_Tags.setText("");
        } else if (dropDownType.equals("Tags")) {
            // Tag results use the TagId and TagName keys instead of Id and Name.
            tagId = data.getStringExtra("TagId");
            tagName = data.getStringExtra("TagName");
            et_Tags.setText(tagName);

            Log.d(TAG, "ID : " + tagId + ", Name : " + tagName);
        }
    }

    /**
     * The details name fills both the details field and the meeting name field, so the name sent
     * at submit defaults to the channel name unless it is edited. Only the id is stored in a
     * field; the name and number only fill the views.
     */
    private void setDataFromDropDown(String meetingWithDetailsId, String meetingWithDetailsName, String meetingWithDetailsNumber) {
        this.meetingWithDetailsId = meetingWithDetailsId;
        etCaptureMeetingWithDetails.setText(meetingWithDetailsName);
        etCaptureContactNumber.setText(meetingWithDetailsNumber);
        etCaptureMeetingName.setText(meetingWithDetailsName);
    }

    /**
     * Reads the full photo from imageUri, keeps the bitmap in bitmapSelected and resolves the file
     * path for uploadImage. Any exception is only printed, and nothing is uploaded.
     */
    private void onCaptureImageResult(Intent data)
    {
        try 
        {            
            Bitmap thumbnail = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            picturePath = getRealPathFromURI(imageUri);
            this.bitmapSelected = thumbnail;
            uploadImage(thumbnail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the DATA column for the URI and returns the first row's value; the finally block
     * closes the cursor whether the lookup returns or throws.
     */
    public  String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resolves the picked image's file path from its DATA column and then decodes the file. When
     * the bitmap is not null, it is also kept as a resized Base64 string in imageString; the
     * upload itself uses the path.
     */
    private void onSelectFromGalleryResult(Intent data)
    {
        Uri selectedImage = data.getData();
        String[] filePath = { MediaStore.Images.Media.DATA };
        Cursor c = getContentResolver().query(selectedImage,filePath, null, null, null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePath[0]);
        picturePath = c.getString(columnIndex);
        c.close();
        Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));
        if (thumbnail != null) {
            this.imageString = utilsManager.convertImageToBaseString(thumbnail);
            this.imageString = utilsManager.resizeBase64Image(this.imageString);
        }

        uploadImage(thumbnail);
    }

    /**
     * Starts UploadImage for the file path. On a successful reply, the Message field is taken as
     * the server file name and the caption dialog opens. A refused reply shows its message, and a
     * null reply shows the connection error.
     */
    private void uploadImage(Bitmap thumbnail) {
        // A null or empty path means no file could be located for the chosen image.
        if (picturePath == null || picturePath.equalsIgnoreCase(""))
        {
            // An empty or null path means no file was found for the chosen image, so nothing is
            // sent.
            utilsManager.setSnackbarCoordinate("Please select image again",activity_capture_visit);
        }
        else {
            new UploadImage(this,picturePath, 1601, new UploadImageResult() {
                @Override
                public void onTaskCompleted(JSONObject result) {
                    if (result!=null)
                    {
                        Log.d(TAG,result.toString());
                        try {
                            boolean success = result.getBoolean("IsSuccess");
                            String message = result.getString("Message");

                            if (success)
                            {
                                // This file name is later used for the preview URL, the image
                                // list, zooming and the submit check.
                                imageFileName = message;
                                saveTextWithImage();
                            }
                            else
                                utilsManager.setSnackbarCoordinate(message,activity_capture_visit);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        alertConnectionError(false);
                    }
                }
            }).execute();

        }

    }

    /**
     * Reads the picked contact and fills the fields only when HAS_PHONE_NUMBER is "1". The display
     * name is written only when it is not empty; contacts without a phone leave both fields
     * unchanged.
     */
    private void retrieveContactNumber(Intent data) {
        String contactNumber = null;

        // getting contacts ID
        Cursor cursorID = managedQuery(data.getData(),
                null,
                null,
                null,
                null);

        if (cursorID.moveToFirst()) {

            String contactID = cursorID.getString(cursorID.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

            if (cursorID.getString(cursorID.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")) {
                //Using the contact ID now we will get contact phone number
                Cursor cursorPhone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,

                        null,

                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID,
                        null,
                        null);

                cursorPhone.moveToFirst();
                contactNumber = cursorPhone.getString(cursorPhone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                cursorPhone.close();
                String fullName = cursorID.getString(cursorID.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                // Spaces are removed before the first character is checked, so "+12 3456" is
                // tested as "+123456". removeFirstChar is then applied once for a leading "0" and
                // three times for a leading "+".
                contactNumber = contactNumber.replaceAll(" ","");

                String firstChar = String.valueOf(contactNumber.charAt(0));

                if (firstChar.equals("0"))
                contactNumber = utilsManager.removeFirstChar(contactNumber);
                else if (firstChar.equals("+")) {
                    contactNumber = utilsManager.removeFirstChar(contactNumber);
                    contactNumber = utilsManager.removeFirstChar(contactNumber);
                    contactNumber = utilsManager.removeFirstChar(contactNumber);
                }

                etCaptureContactNumber.setText(contactNumber);
                if (fullName!=null && !fullName.equals(""))
                    etCaptureMeetingName.setText(fullName);
                Log.d(TAG,"Contact Phone Number: " + contactNumber + " Contact name : "+fullName);
            }
        }
    }

    /*Save Capture Visit Details*/
    private void saveCaptureVisit() {
        // jsonArray and gpsTracker are replaced on each tap, so images from an earlier attempt are
        // not sent twice.
        jsonArray = new JSONArray();
        gpsTracker = new GPSTracker(this);
        // This local meetingName is the typed text and shadows the field that holds the picked
        // meeting-with name.
        String meetingName = etCaptureMeetingName.getText().toString().trim();
        String contactNumber = etCaptureContactNumber.getText().toString().trim();
        String remarks = etCaptureRemarks.getText().toString().trim();
        String numberCheque = etCapturenumCheque.getText().toString().trim();
        String amountCheque = etCaptureChequeAmount.getText().toString().trim();

        String cashAmount = etCaptureCashAmount.getText().toString().trim();
        String numDocuments = etCaptureNumDocumets.getText().toString().trim();
        String activity = etCaptureActivity.getText().toString().trim();
        String actionPlan = etCaptureActionPlan.getText().toString().trim();
        String date = etCaptureDate.getText().toString().trim();
        String otherText = etCaptureOtherText.getText().toString().trim();

        if (meetingId.equals("")) {
            utilsManager.setSnackbarCoordinate("Please select meeting with", activity_capture_visit);
        } else if (meetingName == null || meetingName.equals("")) {
            utilsManager.setSnackbarCoordinate("Please enter meeting with name", activity_capture_visit);
        } else {
            int selectedIdMeeting = radioGroupMarketMeeting.getCheckedRadioButtonId();
            int selectedIdCollection = radioGroupMarketCollection.getCheckedRadioButtonId();
            radioButtonMeeting = findViewById(selectedIdMeeting);
            radioButtonMeetingCollection = findViewById(selectedIdCollection);

            // Collection is on for any checked button whose text is not exactly "No"; the value is
            // read from the view rather than from collectionType.
            String collection = radioButtonMeetingCollection.getText().toString();
            String isCollection = "false";
            if (collection.equals("No"))
                isCollection = "false";
            else
                isCollection = "true";

            if (isCollection.equals("true")) {
                // With collection on, at least one of cheque count, cash amount or document count
                // is needed; a cheque count also needs an amount, and cash needs a document count.
                // For example, cheques "2" with amount "" stops at the amount message, while
                // cheques "2", amount "1500" and the rest empty passes.
                if (numberCheque.equals("") && cashAmount.equals("") && numDocuments.equals("")) {
                    utilsManager.setSnackbarCoordinate("Please enter No of Cheque, Cash Amount OR No Of Documents", activity_capture_visit);
                    return;
                }else if (!numberCheque.equals("") && amountCheque.equals("")) {
                    utilsManager.setSnackbarCoordinate("Please enter cheque amount", activity_capture_visit);
                    return;
                }
                else if (!cashAmount.equals("") && numDocuments.equals("")) {
                    utilsManager.setSnackbarCoordinate("Please enter No Of Documents", activity_capture_visit);
                    return;
                }
            }
            // The remarks field is sent as the tour report and is required whether or not
            // collection is on.
            if (remarks.equals("")) {
                utilsManager.setSnackbarCoordinate("Please enter tour reports", activity_capture_visit);
            }
            else {
                utilsManager.hideSoftKeyboard();
                if (utilsManager.isInternetConnected()) {
                    // imageFileName stays empty until an upload succeeds and becomes empty again
                    // after the last listed image is deleted.
                    if (imageFileName !=null && imageFileName.equals("")) {
                        utilsManager.setSnackbarCoordinate("Please upload image", activity_capture_visit);
                        return;
                    }
                    else
                    {
                        // Each listed image becomes an object with Image (the server file name)
                        // and ImageText (the caption); an entry whose put throws is printed and
                        // left out.
                        for (FieldImageObject info : imagesList) {
                            try {
                                JSONObject imageObj = new JSONObject();
                                imageObj.put("Image",info.getFileName());
                                imageObj.put("ImageText",info.getFileText());
                                jsonArray.put(imageObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Location needs checkPermission(101) on Lollipop and later; without it only
                    // the permission is requested. With GPS off, the settings alert is shown
                    // instead of sending.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (utilsManager.checkPermission(101)) {
                            if (gpsTracker.canGetLocation()) {
                                showProgressDialog();
                                createCaptureVisit = new CreateCaptureVisit();
                                // Eighteen positional strings in the order CreateCaptureVisit
                                // unpacks them; the photo slot is empty because the images travel
                                // in jsonArray.
                                createCaptureVisit.execute(journeyPlanId, meetingId, meetingName, contactNumber, remarks, "",
                                        String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()), meetingWithDetailsId, isCollection, numberCheque,amountCheque, cashAmount, numDocuments, cropType, tagId, date, otherText);
                            } else {
                                gpsTracker.showSettingsAlert();
                            }
                        } else {
                            utilsManager.requestPermission(101);
                        }
                    } else {
                        if (gpsTracker.canGetLocation()) {
                            showProgressDialog();
                            createCaptureVisit = new CreateCaptureVisit();
                            createCaptureVisit.execute(journeyPlanId, meetingId, meetingName, contactNumber, remarks, "",
                                    String.valueOf(gpsTracker.getLatitude()), String.valueOf(gpsTracker.getLongitude()), meetingWithDetailsId, isCollection, numberCheque,amountCheque, cashAmount, numDocuments, cropType, tagId, date, otherText);
                        } else
                            gpsTracker.showSettingsAlert();
                    }
                } else {
                    utilsManager.alertInternetError(false);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        switch (radioGroup.getId()) {
            case R.id.radioGroupMarketCollection:
                radioButtonCollection = findViewById(checkedId);
                String collection = radioButtonCollection.getText().toString();
                selectCollection(collection);
                break;
            case R.id.radioGroupMarketMeeting:
                radioButtonCollection = findViewById(checkedId);
                String meeting = radioButtonCollection.getText().toString();
                selectMeetingType(meeting);
                break;
        }
    }

    /*Set Collection Type(Yes/No)*/
    private void selectCollection(String collectionAnswer) {
        // Shows the cheque, cash and document fields only for Yes and hides them otherwise; text
        // already typed stays in the fields while they are hidden.
        if (collectionAnswer.equals("Yes")) {
            collectionType = "true";
            llCaptureCollection.setVisibility(View.VISIBLE);
        } else {
            collectionType = "false";
            llCaptureCollection.setVisibility(View.GONE);
        }
    }

    /*Set Meeting Type*/
    private void selectMeetingType(String meetingType) {
        // Only New acts: it opens CreateSalesChannelActivity for a result on CAPTURE_NEW_REQUEST,
        // and choosing Existing does nothing here.
        if (meetingType.equals("New")) {
            Intent intent = new Intent(this, CreateSalesChannelActivity.class);
            intent.putExtra("title", "Create New");
            intent.putExtra("isCaptureVisite", true);
            startActivityForResult(intent, CAPTURE_NEW_REQUEST);
        }
    }

    /*Alert Dialog*/
    public void confirmDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View alert_layout = LayoutInflater.from(this).inflate(R.layout.layout_dialog_for_confirmation, null);
        builder.setView(alert_layout);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);

        TextView tvAlertTitle = alert_layout.findViewById(R.id.tvAlertTitle);
        if (!title.equals("")) {
            tvAlertTitle.setText(title);
        }
        TextView tvAlertMessage = alert_layout.findViewById(R.id.tvAlertMessage);
        tvAlertMessage.setText(message);

        Button btnAlertCancel = alert_layout.findViewById(R.id.btnAlertCancel);
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();

                Intent intent = new Intent();
                intent.putExtra("journeyPlanId", journeyPlanId);
                setResult(1258, intent);
                finish();
            }
        });
        alertDialog.show();
    }

    /*Get Meeting with details API*/
    private class GetMeetingWithDetails extends AsyncTask<String, String, String> {
        ServicesApi servicesApi;
        JSONObject result;

        public GetMeetingWithDetails() {
            servicesApi = new ServicesApi(getApplicationContext());
            result = null;
        }

        @Override
        protected String doInBackground(String... args) {
            // Any exception leaves result null, and onPostExecute reports that as a connection
            // error.
            try {
                String salesChannelId = args[0];
                result = servicesApi.getMeetingWithDetails(salesChannelId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (success) {
                        JSONArray dataArray = result.getJSONArray("Data");
                        // Each element of the Data array is read by key; getString throws
                        // JSONException for a missing key, which ends the loop in the catch below.
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObject = dataArray.getJSONObject(i);
                            String district = jsonObject.getString("District");
                            String state = jsonObject.getString("State");
                            String retailerNo = jsonObject.getString("RetailerNo");
                            String salesChannelId = jsonObject.getString("SalesChannelId");
                            String channelName = jsonObject.getString("ChannelName");
                            String lat = jsonObject.getString("Lat");
                            String lng = jsonObject.getString("Lng");

                        }
                    } else {
                        utilsManager.setSnackbarCoordinate(message, activity_capture_visit);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                utilsManager.alertConnectionError(false);
            }
        }
    }

    /**
     * Sends the visit on a background thread; the argument order must match the execute calls in
     * saveCaptureVisit. On success the confirmation dialog appears, a refused submit shows the
     * server message, and a null result shows the connection error.
     */
    private class CreateCaptureVisit extends AsyncTask<String, String, String> {
        ServicesApi servicesApi;
        JSONObject result;

        public CreateCaptureVisit() {
            servicesApi = new ServicesApi(getApplicationContext());
            result = null;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String id = args[0]; // journey plan id
                String meetingWith = args[1];
                String meetingName = args[2];
                String contactNumber = args[3];
                String tourReport = args[4];
                String photo = args[5];
                String latitude = args[6];
                String longitude = args[7];
                String meetingWithDetails = args[8];
                String isCollection = args[9];
                String numberCheque = args[10];
                String amountCheque = args[11];
                String cashAmount = args[12];
                String numDocuments = args[13];
                String cropType = args[14];
                String tagId = args[15];
                String date = args[16];
                String otherText = args[17];

                // jsonArray is read from the activity field here, so it must be filled before
                // execute, as saveCaptureVisit does.
                result = servicesApi.createCaptureVisit(id, meetingWith, meetingName, contactNumber, tourReport, photo, latitude, longitude,
                        meetingWithDetails, isCollection, numberCheque,amountCheque, cashAmount, numDocuments, cropType, tagId, date, otherText, jsonArray);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Closes the progress dialog opened in saveCaptureVisit, whatever the outcome.
            hideProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (success) {
                        confirmDialog("", message);
                    } else {
                        setSnackbarCoordinate(R.id.activity_capture_visit, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }
        }
    }

    /**
     * Deletes one uploaded image on the server by its file name; the local entry is removed only
     * after the server confirms, at the index stored in positionDelete.
     */
    private class DeleteImage extends AsyncTask<String, String, String> {
        ServicesApi servicesApi;
        JSONObject result;

        public DeleteImage() {
            servicesApi = new ServicesApi(CaptureVisitActivity.this);
            result = null;
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                String fileName = args[0];

                result = servicesApi.deleteImages(fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");

                    if (success) {
                        imagesList.remove(positionDelete);
                        imageAdapter.notifyDataSetChanged();
                        // When the last image is removed, the list view is hidden and no upload
                        // counts for submit any more.
                        if (imagesList.size() <= 0) {
                            hideVisibility(R.id.rvCaptureImage);
                            imageFileName = "";
                        }
                    } else {
                        setSnackbarCoordinate(R.id.activity_capture_visit, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                alertConnectionError(false);
            }
        }
    }

    /**
     * Appends the uploaded file and its caption, then swaps the single attach icon for the image
     * list and refreshes the adapter.
     */
    private void loadImage(String fileName,String fileText) {
        FieldImageObject fieldImageObject = new FieldImageObject(fileName,fileText);

        imagesList.add(fieldImageObject);
        if (imagesList.size() > 0) {
            hideVisibility(R.id.ivCaptureAttach);
            showVisibility(R.id.rvCaptureImage);

            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageAdapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                CaptureVisitActivity.this.clickItem(position, v);
            }

            @Override
            public void onItemLongClick(int position, View v) {

            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    /**
     * A tap on the delete view starts a server delete; any other tap zooms the image by its server
     * file name.
     */
    private void clickItem(int position, View v) {
        switch (v.getId()) {
            case R.id.llFieldImageDel:
                deleteImage(position);
                break;

            default:
                utilsManager.zoomImageWithUrl(imagesList.get(position).getFileName());
                break;
        }
    }

    /**
     * Stores the position first because DeleteImage needs it when the reply arrives, then shows
     * progress until that reply.
     */
    private void deleteImage(int position) {
        positionDelete = position;
        showProgressDialog();
        new DeleteImage().execute(imagesList.get(position).getFileName());
    }

    /**
     * Opens a caption dialog that cannot be cancelled and previews the uploaded file from
     * ServicesApi.string_imageLoad followed by imageFileName. Submit closes it and adds the file
     * name and typed caption to the list.
     */
    public void saveTextWithImage()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View dialogView = inflater.inflate(R.layout.layout_imagewithtext, null);
        builder.setView(dialogView);
        // Stored in the field rather than a local, so onDestroy can still dismiss it.
        alertDialog = builder.create();
        alertDialog.setCancelable(false);

        String uri = ServicesApi.string_imageLoad + imageFileName;
        setImage(R.id.img_imageText, uri, dialogView);
        Button btnSubmit = dialogView.findViewById(R.id.btn_submitImage);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caption is read before the dialog is dismissed, then passed with the current
                // imageFileName to loadImage.
                String fileText = getEditText(R.id.et_imageText, dialogView);
                alertDialog.dismiss();
                loadImage(imageFileName,fileText);
            }
        });

        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A visit still being sent would show its result dialog on this closed screen.
        if (createCaptureVisit != null && createCaptureVisit.getStatus() == AsyncTask.Status.RUNNING)
            createCaptureVisit.cancel(true);
        // A dialog still showing is dismissed so its window does not outlive the destroyed
        // activity.
        if (alertDialog != null)
        {
            if (alertDialog.isShowing())
            {
                alertDialog.dismiss();
            }
        }
    }
}
