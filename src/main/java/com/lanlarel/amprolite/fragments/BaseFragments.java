/*
 * Base class for the app's fragments: it runs the subclass hooks in a fixed lifecycle order and
 * offers shared UI helpers. onCreate calls initClass. onCreateView inflates the layout into v,
 * then calls initViews and then initAPI. setUserVisibleHint calls initFirtTimeUI once, the first
 * time the fragment is reported visible. Nearly every helper looks views up through findView,
 * which reads v, so they only work after onCreateView. The progress and connection-error dialogs
 * are kept in fields so that onDestroy can dismiss them.
 */
package com.lanlarel.amprolite.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.BaseActivity;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implements View.OnClickListener with an empty onClick, so the setOnClickListener helpers route
 * every registered click to a subclass override of onClick.
 */
public abstract class BaseFragments extends Fragment implements View.OnClickListener{

    /**
     * Root view inflated in onCreateView; it stays null until then, and findView dereferences it.
     */
    protected View v;
    /**
     * getClass() resolves to the concrete subclass, so each fragment logs under its own simple
     * name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Set to true the first time initFirtTimeUI runs and never set back, so that hook runs at most
     * once per instance.
     */
    boolean isFragmentFirstLoad = false;

    protected AppCompatActivity activity;
    protected Toolbar toolbar;
    /**
     * dialog holds the progress dialog from showProgressBar; alertDialogConnection holds the
     * latest dialog from alertConnectionError. Both are dismissed in onDestroy.
     */
    protected AlertDialog dialog, alertDialogConnection;

    ViewPager vpLeave;

    TabLayout tab_layout;

    /**
     * Hooks run in this order: initClass from onCreate, getResourceID, initViews and initAPI from
     * onCreateView, then initFirtTimeUI on first visibility.
     */
    abstract public void initClass();
    abstract public int getResourceID();
    abstract public void initViews();
    abstract public void initFirtTimeUI();
    abstract public void initAPI();

    /**
     * Registers this fragment as the listener on already-found views; a null view throws
     * NullPointerException.
     */
    public void setOnClickListners(View... views){
        for (View view: views) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view is inflated, so an implementation must not touch v or call findView
        // here.
        initClass();
        retainFlag = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        // With a null parent, the layout_ attributes on the XML root have no parent to build
        // layout params from.
        v = inflater.inflate(getResourceID(), null);
        // initViews runs before initAPI, so any API setup can rely on views that initViews has
        // already found.
        initViews();
        initAPI();

        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint triggers the hook, and only the first time; later visibility changes do
        // nothing.
        if (isVisibleToUser && !isFragmentFirstLoad) {
            initFirtTimeUI();
            isFragmentFirstLoad = true;
        }
    }

    /**
     * Formats the current moment with the same English dd-MMM-yyyy pattern that convertDateFormat
     * produces.
     */
    protected String getCurrentDate(){

        Calendar calendar = Calendar.getInstance();
        System.out.println("Current time => " + calendar.getTime());

        // English month abbreviation in any device language, as showDateAlert parses it.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        return sdf.format(calendar.getTime());
    }

    /**
     * Searches only the inflated root; an id missing from the layout gives null, which the helpers
     * below cast and dereference.
     */
    public View findView(int resId) {
        return v.findViewById(resId);
    }

    /**
     * Uses getActivity() as the context, so the fragment must be attached.
     */
    protected int getResourceColor(int resId){
        return ContextCompat.getColor(getActivity(), resId);
    }

    protected void setText(int viewId, String text){
        ((TextView) findView(viewId)).setText(text);
    }

    protected void changeButtonText(int viewId, String text){
        ((Button) findView(viewId)).setText(text);
    }

    /**
     * Searches the given view instead of v, for views outside the fragment layout such as a row or
     * dialog view.
     */
    protected void setText(int viewId, String text, View view){
      ((TextView) view.findViewById(viewId)).setText(text);
    }

    protected void setEditText(int viewId, String text){
        ((EditText) findView(viewId)).setText(text);
    }

    /**
     * Returns the text as shown, untrimmed; getEditText below trims its result.
     */
    protected String getTextFromTV(int viewId){
        return ((TextView) findView(viewId)).getText().toString();
    }

    /**
     * Reads the EditText wrapped by a TextInputLayout, untrimmed.
     */
    protected String getTilText(int viewId){
        return ((TextInputLayout) findView(viewId)).getEditText().getText().toString();
    }

    /**
     * Trims, so input that is only whitespace comes back as "".
     */
    protected String getEditText(int viewId){
        return ((EditText) findView(viewId)).getText().toString().trim();
    }

    protected void setImage(int viewid, int resid)
    {
        ImageView iv=(ImageView) findView(viewid);
        iv.setImageResource(resid);
    }

    protected void setImage(int viewId, Uri uri)
    {
        // A null Uri leaves the current image untouched; fit() resizes to the view's measured
        // size, and the same drawable is used while loading and on error.
        if (uri != null) {
            ImageView iv = (ImageView) findView(viewId);

            Picasso.get().load(uri).fit().placeholder(R.drawable.icon_image_notavailable).error(R.drawable.icon_image_notavailable).into(iv);
        }
    }

    /**
     * Prefixes ServicesApi.string_imageLoad to imgUrl without checking for null or "", and without
     * fit(); loadImageWithoutUrl is the variant that skips empty paths.
     */
    protected void setImage(int viewId, String imgUrl) {

        ImageView imageView = (ImageView) findView(viewId);

        String url = ServicesApi.string_imageLoad + imgUrl;

        Picasso.get().load(url)
                .error(R.drawable.icon_image_notavailable)
                .placeholder(R.drawable.icon_image_notavailable)
                .into(imageView);
    }

    protected void setImage(int viewId, Bitmap bitmap)
    {
        if (bitmap != null) {
            ImageView iv = (ImageView) findView(viewId);

            iv.setImageBitmap(bitmap);
        }
    }

    /**
     * Loads a local file path. Null, empty and the text "null" in any letter case leave the view
     * unchanged.
     */
    protected void setImage(String imgPath, int viewId) {
        if (imgPath != null && !imgPath.equalsIgnoreCase("") && !imgPath.equalsIgnoreCase("null")) {

            ImageView imageView = (ImageView) findView(viewId);

            File imgFile = new File(imgPath);

            Picasso.get().load(imgFile).fit().error(R.drawable.icon_image_notavailable).placeholder(R.drawable.icon_image_notavailable).into(imageView);
        }
    }



    protected void setEditTextEmpty(int... viewIds){
        for (int resId : viewIds) {
            ((EditText) findView(resId)).setText("");
        }
    }

    /**
     * Also moves focus to the field, so after several calls the last field to get an error holds
     * the focus.
     */
    protected void setError(int viewId, String error){
        EditText et = (EditText) findView(viewId);
        et.setError(error);
        et.requestFocus();
    }

    /**
     * All listed views share this fragment's onClick, which must tell them apart by view id.
     */
    protected void setOnClickListener(int... viewIds){
        for (int resId : viewIds) {
            findView(resId).setOnClickListener(this);
        }
    }
    protected void setOnClickListener(View view, int... viewIds){
        for (int resId : viewIds) {
            view.findViewById(resId).setOnClickListener(this);
        }
    }
    /**
     * GONE removes the views from layout entirely, and showVisibility brings them back.
     */
    protected void hideVisibility(int... viewIds){
        for (int resId : viewIds) {
            findView(resId).setVisibility(View.GONE);
        }
    }
    protected void showVisibility(int... viewIds){
        for (int resId : viewIds) {
            findView(resId).setVisibility(View.VISIBLE);
        }
    }

    protected void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    protected void showShortToast(int msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Plain launch with no extras; the fragment stays on the back stack.
     */
    public void startNextActivity(Class<? extends Activity> target) {
        Intent intent = new Intent(getActivity(), target);
        startActivity(intent);

    }

    public void startNextActivity(Bundle bundle, Class<? extends Activity> target) {
        Intent intent = new Intent(getActivity(), target);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Because the fragment's own startActivityForResult is used, the result comes back to this
     * fragment's onActivityResult with the same request code.
     */
    public void startNextActivityForResult(Bundle bundle, Class<? extends Activity> target, int request) {
        Intent intent = new Intent(getActivity(), target);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivityForResult(intent, request);
    }

    /**
     * Starts target as the root of a fresh task, then closes the host activity.
     */
    public void clearBackStackAndStartNextActivity(Class<? extends Activity> target) {
        Intent intent = new Intent(getActivity(), target);

        // This clears every activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        startActivity(intent);

        getActivity().finish();
    }

    /*
     * hide soft keyboard
     */
    public void hideSoftKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Runs only when some view has focus; hides the keyboard from that view's window.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }


    /*
     * Show progress dialog
     */
    public void showProgressBar() {
        // A new dialog is built only when none is showing, so repeated calls while it is visible
        // show one dialog, not a stack of them.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            // It cannot be closed with Back, so each showProgressBar needs a matching
            // hideProgressBar.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /*
     * Hide progress dialog
     */
    public void hideProgressBar() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Gravity TOP moves the snackbar from its usual bottom edge to the top. The cast expects the
     * snackbar view's layout params to be FrameLayout's, and the id must name a FrameLayout.
     */
    public void setSnackbarFrame(int viewId, String message) {
        Snackbar mSnackBar = Snackbar.make((FrameLayout) findView(viewId), message, Snackbar.LENGTH_SHORT);
        View view = mSnackBar.getView();
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        parentParams.gravity = Gravity.TOP;
        view.setLayoutParams(parentParams);
        mSnackBar.show();
    }

    public void setSnackbarFrame(int viewId, int message) {
        Snackbar mSnackBar = Snackbar.make((FrameLayout) findView(viewId), getString(message), Snackbar.LENGTH_SHORT);
        View view = mSnackBar.getView();
        FrameLayout.LayoutParams parentParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        parentParams.gravity = Gravity.TOP;
        view.setLayoutParams(parentParams);
        mSnackBar.show();
    }

    /**
     * Same top placement as setSnackbarFrame, but the id must name a CoordinatorLayout and the
     * params are cast to CoordinatorLayout's.
     */
    public void setSnackbarCoordinate(int viewId, String message) {
        Snackbar mSnackBar = Snackbar.make((CoordinatorLayout) findView(viewId), message, Snackbar.LENGTH_SHORT);
        View view = mSnackBar.getView();
        CoordinatorLayout.LayoutParams parentParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        parentParams.gravity = Gravity.TOP;
        view.setLayoutParams(parentParams);
        mSnackBar.show();
    }

    /**
     * Takes the CoordinatorLayout itself, for layouts outside v.
     */
    public void setSnackbarCoordinate(CoordinatorLayout coordinatorLayout, String message) {
        Snackbar mSnackBar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT);
        View view = mSnackBar.getView();
        CoordinatorLayout.LayoutParams parentParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        parentParams.gravity = Gravity.TOP;
        view.setLayoutParams(parentParams);
        mSnackBar.show();
    }
    public void setSnackbarCoordinate(int viewId, int message) {
        Snackbar mSnackBar = Snackbar.make((CoordinatorLayout) findView(viewId), getString(message), Snackbar.LENGTH_SHORT);
        View view = mSnackBar.getView();
        CoordinatorLayout.LayoutParams parentParams = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        parentParams.gravity = Gravity.TOP;
        view.setLayoutParams(parentParams);
        mSnackBar.show();
    }

    /**
     * Scroll a scrollview to bottom
     * @param homeScroll
     */
    public void scrollToBottom(final ScrollView homeScroll) {
        // Posting puts the scroll behind the pending layout pass, so it uses the measured content
        // height rather than the height before new content was laid out.
        homeScroll.post(new Runnable() {
            @Override
            public void run() {
                homeScroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    public void scrollToTop(final ScrollView homeScroll) {
        homeScroll.post(new Runnable() {
            @Override
            public void run() {
                homeScroll.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }


     /**
      * NestedScrollView version, found by id and posted for the same reason.
      */
     public void scrollToTop(int viewId) {
        final NestedScrollView homeScroll=(NestedScrollView)findView(viewId);
        homeScroll.post(new Runnable() {
            @Override
            public void run() {
                homeScroll.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * The dialog is kept in alertConnectionError's field so hideConnectionErrorDialog and
     * onDestroy can dismiss it. Each call replaces the field, so only the latest dialog is
     * tracked.
     */
    public void alertConnectionError(final boolean isFinish) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_for_confirmation, null);

        builder.setView(view);

        // Built before the button listener, which refers to the field to dismiss it.
        alertDialogConnection = builder.create();

        TextView tvAlertTitle = view.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMessage = view.findViewById(R.id.tvAlertMessage);

        tvAlertTitle.setText("Network/Connecttion error");
        tvAlertMessage.setText("This server is taking too long to respond OR something is wrong with your internet connection. Please try again later.");

        Button btnOk = view.findViewById(R.id.btnAlertCancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogConnection.dismiss();

                // When isFinish is true, dismissing also closes the host activity.
                if (isFinish) {
                    getActivity().finish();
                }
            }
        });

        alertDialogConnection.show();
    }

    protected void hideConnectionErrorDialog() {
        if (alertDialogConnection != null && alertDialogConnection.isShowing()) {
            alertDialogConnection.dismiss();
        }
    }

    /*
     * show internet error dialog
     * @isFinish : finish the activity when dismissed
     */

    public void alertInternetError(final boolean isFinish) {

        // Unlike alertConnectionError, this dialog is kept only in a local, so onDestroy does not
        // dismiss it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_dialog_for_confirmation, null);

        builder.setView(view);

        // The listener below dismisses this local instance, so every call manages only its own
        // dialog.
        final AlertDialog alertDialog = builder.create();

        TextView tvAlertTitle = view.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMessage = view.findViewById(R.id.tvAlertMessage);

        tvAlertTitle.setText("Internet issue");
        tvAlertMessage.setText("You have not connect with your internet, check your internet connection then try again.");

        Button btnOk = view.findViewById(R.id.btnAlertCancel);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

                if (isFinish) {
                    getActivity().finish();
                }
            }
        });

        alertDialog.show();
    }

    /**
     * Needs an attached fragment, because the system service comes from getActivity().
     */
    public boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // True only when the active network is connected, not while it is connecting.
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Default does nothing; subclasses override it to handle clicks set up by the listener
     * helpers.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * True when the device API level is at least version; for example, version 21 on a device at
     * level 23 gives true.
     */
    protected boolean getAndroidVersion(int version){

        if (Build.VERSION.SDK_INT>=version)
            return true;
        else
            return false;
    }

    boolean retainFlag = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Dismisses both tracked dialogs so they do not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hideProgressBar();
        hideConnectionErrorDialog();
    }

    public void setCheckedRadioButton(int viewRes, int index){
        RadioGroup radioGroup = (RadioGroup)findView(viewRes);
        // index is the position inside the group, not a view id. 0 checks the first child, and the
        // child at that index must be a RadioButton.
        RadioButton radioButton=(RadioButton)radioGroup.getChildAt(index);
        radioButton.setChecked(true);
    }

    /**
     * Returns the label of the checked button, or "" when none is checked.
     */
    public String getSelectedRadioButton(int viewRes) {
        RadioGroup radioGroup = (RadioGroup) findView(viewRes);
        int selectedId = radioGroup.getCheckedRadioButtonId();

        // With nothing checked the id is -1 (View.NO_ID), findViewById returns null and the method
        // falls through to "".
        RadioButton radioButton = radioGroup.findViewById(selectedId);
        if (radioButton != null && radioButton.isChecked()) {
            return radioButton.getText().toString();
        } else
            return "";
    }

    protected void initDefaultToolbar(String title) {
        ((BaseActivity) getActivity()).initDefaultToolBar(title);
    }

    protected void initCustomToolbar(String title) {
        ((BaseActivity) getActivity()).initCustomToolBar(title);
    }

    /**
     * Returns 0 unless a subclass overrides it.
     */
    protected int getHomeIcon() {
        return 0;
    }

    /**
     * convert date into dd-MMM-yyyy format
     * @param inputDate
     */
    public String convertDateFormat(String inputDate){
        // Returns null when inputDate cannot be parsed, after printing the stack trace.
        Date date = null;
        String strformat=null;
        try {
            // Parsing accepts one-digit fields, so "7/3/yyyy" reads as day 7, month 3 and prints
            // as "07-Mar-yyyy". The parser is lenient by default, so an out-of-range day rolls
            // into the next month instead of failing.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            date =inputFormat.parse(inputDate);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            strformat=outputFormat.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        } return strformat;

    }

    /**
     * show date dialog
     * @param viewId
     * @param isFormat // for convert in format dd-MMM-yyyy
     * @param setMinDate // for set minimum date (current day, or setDate when given)
     */
    public void showDateAlert(final int viewId, final boolean isFormat, boolean setMaxDate, boolean setMinDate, String setDate) {

        // setDate must not be null, since it is compared with equals. "" means the picker opens on
        // today and any minimum date is today.
        final EditText etSetDate = (EditText) findView(viewId);

        Calendar calendar =null;
        // A one-element array lets the anonymous listener store the picked text, since it cannot
        // assign a local variable of the enclosing method.
        final String[] pickdate = {null};

        int year=0,month=0,day=0;
        // Otherwise setDate is parsed with the English dd-MMM-yyyy pattern to choose the date the
        // picker opens on.
        if (setDate.equals("")) {
            calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }else {
            Date startDateget = null;
            try {
                calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                startDateget = sdf.parse(setDate);
                calendar.setTime(sdf.parse(setDate));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A setDate that does not parse leaves the calendar on today.
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }



        // The listener's year and dayOfMonth parameters shadow the locals above; they hold the
        // user's pick, not the opening date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // monthOfYear is 0-based, hence +1. The text is unpadded d/M/yyyy, so day 5 with
                // month index 2 gives "5/3/yyyy", the form convertDateFormat parses.
                pickdate[0] = dayOfMonth+"/"+(monthOfYear+1)+"/"+year;

                if (isFormat) {
                    etSetDate.setText(convertDateFormat(pickdate[0]));
                }else {
                    etSetDate.setText(pickdate[0]);
                }
            }
        }, year, month, day);

        // Makes the current moment the upper bound, so no future date can be picked.
        if (setMaxDate) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (setMinDate) {

            if (setDate.equals("")) {
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }else {
                // Parsing gives midnight of setDate in the default time zone, so that whole day
                // remains selectable.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                Date    startDateget = null;
                try {
                    startDateget = sdf.parse(setDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A setDate that does not parse falls back to today, as with an empty one.
                datePickerDialog.getDatePicker().setMinDate(startDateget != null ? startDateget.getTime() : System.currentTimeMillis() - 1000);
            }
        }

        datePickerDialog.show();
    }

    /**
     * Like setImage(int, String) but it skips null, "" and "null" (case-sensitive here) and scales
     * with fit().
     */
    public void loadImageWithoutUrl(int viewId, String imgPth){

        // A skipped path leaves whatever image the view already shows.
        if (imgPth != null && !imgPth.equals("") && !imgPth.equals("null")) {

            ImageView imageView = (ImageView) findView(viewId);

            String url = ServicesApi.string_imageLoad + imgPth;

            Picasso.get().load(url).fit()
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(imageView);
        }
    }

    /**
     * Puts the arrow drawable at the right end of each field, replacing any other compound
     * drawables it had.
     */
    public void setArrowOnEditText(int... viewIds){
        for (int resId : viewIds) {
            EditText etText = (EditText) findView(resId);
            Drawable icon = getActivity().getResources().getDrawable(R.drawable.icon_right_arrow1);
            // setCompoundDrawables draws nothing without bounds; 30 x 30 is in pixels, so the
            // on-screen size varies with screen density.
            icon.setBounds(0, 0, 30, 30);
            etText.setCompoundDrawables(null, null, icon, null);
        }
    }

    /**
     * Strings shorter than 10 characters are rejected before the regex runs.
     */
    public boolean validateMobile(String strmob){
        if (strmob.length()<10){
            return false;
        }
        else {
            // Accepts an optional "+91" followed by an optional hyphen or space, an optional 0, an
            // optional "91", then a 7, 8 or 9 and nine more digits. So "9000000000" and "+91
            // 9000000000" pass, while "6000000000" fails on its first digit.
            if (strmob.matches("^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$")) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Email validations
     *
     * @param email
     */
    protected boolean validatEmail(String email) {
        // The domain is two or more dot-separated labels of letters, digits and hyphens, such as
        // "mail.example.com".
        if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            // The part before @ allows only letters, digits, dot, underscore and hyphen, so an
            // address containing "+" is rejected.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the typeface from the asset on every view; if the font file is missing from assets,
     * createFromAsset throws.
     */
    public void setAwsomeFontIcon(int... viewIds){
        for (int rId : viewIds) {
            TextView textView=  (TextView) findView(rId);
            textView.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf"));
        }
    }

    /**
     * Sets up a vertical linear list with default item animations and returns it for the caller to
     * attach an adapter.
     */
    public RecyclerView findRecyclerView(int resId){
        RecyclerView rvList = (RecyclerView) findView(resId);
        // Fixed size tells the RecyclerView that adapter changes never change its own dimensions,
        // so it can skip re-measuring itself.
        rvList.setHasFixedSize(true);
        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvList.setItemAnimator((new DefaultItemAnimator()));
        return rvList;
    }

}
