/*
 * An abstract base for the app's fragments that runs a fixed setup order. onCreate builds
 * utilsManager and calls initClass, onCreateView inflates getResourceID into v and then calls
 * initViews and initAPI, and the first visible hint calls initFirtTimeUI once. Nearly every helper
 * looks up its target through findView, which searches only v, so these helpers work only after
 * onCreateView. The two dialog fields are shared between the show and hide helpers and are
 * dismissed in onDestroy. The remaining helpers cover navigation, input checks, Picasso image
 * loading, top-aligned snackbars, a date picker and a tab/pager pair.
 */
package com.lanlarel.amprolite.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
import android.util.Log;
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
import com.lanlarel.amprolite.utils.UtilsManager;
import com.lanlarel.amprolite.utils.ServicesApi;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing View.OnClickListener lets every click-registration helper pass this fragment.
 * Subclasses handle clicks by overriding onClick, which does nothing here.
 */
public abstract class BaseAppFragment extends Fragment implements View.OnClickListener {

    protected Toolbar toolbar;
    boolean retainFlag = false;
    protected View v;
    protected UtilsManager utilsManager;
    /**
     * getClass is evaluated on the runtime subclass, so log lines carry the concrete fragment's
     * name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * dialog holds the ProgressDialog from showProgressBar. alertDialogConnection holds the most
     * recent connection-error dialog, so the hide methods and onDestroy can dismiss them later.
     */
    protected AlertDialog dialog, alertDialogConnection;
    /**
     * Per-instance guard that limits initFirtTimeUI to the first time the fragment is reported
     * visible.
     */
    boolean isFragmentFirstLoad = false;
    protected AppCompatActivity activity;
    TabLayout tab_layout;
    ViewPager vpLeave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // utilsManager is assigned before initClass, so implementations of initClass can use it.
        utilsManager = new UtilsManager(getActivity());
        initClass();
        retainFlag = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (AppCompatActivity) getActivity();
        // The layout is inflated without a parent and returned unattached; the fragment manager
        // attaches it. v must be set before initViews and initAPI because both rely on findView.
        v = inflater.inflate(getResourceID(), null);
        initViews();
        initAPI();
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // A later visible hint, for example swiping back to this page, skips initFirtTimeUI
            // because the flag stays true.
            if (!isFragmentFirstLoad) {
                initFirtTimeUI();
                isFragmentFirstLoad = true;
            }
        }
    }

    protected int getHomeIcon() {
        return 0;
    }


    protected void setError(int id, String error) {
        EditText et;
        et = (EditText) findView(id);
        et.setError(error);
        // Requesting focus moves the user to the field so the error set just above is shown on it.
        et.requestFocus();
    }

    protected void setOnClickListener(int... listner) {
        for (int vId : listner) {
            findView(vId).setOnClickListener(this);
        }
    }

    protected void setEditText(int id, String textToSet) {
        ((EditText) findView(id)).setText(textToSet);
    }

    @Override
    public void onClick(View v) {
    }

    protected String getTextFromTV(int id) {
        return ((TextView) findView(id)).getText().toString();
    }


    protected void hideVisibility(int... resId) {
        for (int vId : resId) {
            findView(vId).setVisibility(View.GONE);
        }
    }

    protected void showVisibility(int... resId) {
        for (int vId : resId) {
            findView(vId).setVisibility(View.VISIBLE);
        }
    }

    protected void setOnClickListener(View v, int... listner) {
        for (int vId : listner) {
            v.findViewById(vId).setOnClickListener(this);
        }
    }

    public void scrollToBottom(final ScrollView scroll_view) {
        // post defers the scroll until pending layout has run, so fullScroll sees the final
        // content height.
        scroll_view.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    public void scrollToTop(final ScrollView scroll_view) {
        scroll_view.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_UP);
            }
        });
    }

    public void scrollToTop(int id) {
        final NestedScrollView scroll_view;
        scroll_view = (NestedScrollView) findView(id);
        scroll_view.post(new Runnable() {
            @Override
            public void run() {
                scroll_view.fullScroll(View.FOCUS_UP);
            }
        });
    }

    /**
     * The host activity is cast to BaseActivity, so any other host type throws ClassCastException.
     */
    protected void initDefaultToolbar(String title) {
        ((BaseActivity) getActivity()).initDefaultToolBar(title);
    }


    protected void initCustomToolbar(String title) {
        ((BaseActivity) getActivity()).initCustomToolBar(title);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Layout resource inflated in onCreateView to become v.
     */
    public abstract int getResourceID();

    /**
     * Called right after v is assigned and before initAPI, so findView is usable here.
     */
    public abstract void initViews();

    /**
     * Called from onCreate, before any view exists, so implementations must not touch findView or
     * v.
     */
    public abstract void initClass();

    public abstract void initAPI();

    /**
     * Runs at most once per fragment instance, on the first visible hint.
     */
    public abstract void initFirtTimeUI();

    public void setOnClickListners(int... listner) {
        for (int vId : listner) {
            v.findViewById(vId).setOnClickListener(this);
        }
    }

    public void setOnClickListners(View... items) {
        for (View item : items) {
            item.setOnClickListener(this);
        }
    }

    /**
     * Searches only the inflated root, so it throws NullPointerException if called before
     * onCreateView. It returns null for an id outside this layout.
     */
    public View findView(int vId) {
        return v.findViewById(vId);
    }

    protected void setText(int id, String textToSet) {
        ((TextView) findView(id)).setText(textToSet);
    }

    protected void setText(int id, String textToSet, View v) {
        ((TextView) v.findViewById(id)).setText(textToSet);
    }

    public void hideSoftKeyboard() {
        // With no focused view there is no window token to pass, so nothing is hidden.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void showProgressBar() {
        // A dialog that is already showing is kept, so repeated calls do not stack dialogs.
        // Otherwise a new one replaces whatever the field held.
        if (dialog == null || dialog.isShowing() == false) {
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please wait...");
            // Not cancelable, so Back does not close it; only hideProgressBar or onDestroy
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void hideProgressBar() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected String getEditText(int id) {
        // Unlike getTextFromTV and getTilText, the result is trimmed, so "  ab " becomes "ab" and
        // whitespace-only input becomes empty.
        return ((EditText) findView(id)).getText().toString().trim();
    }

    protected void setEditTextEmpty(int... editTextIds) {
        for (int id : editTextIds) {
            ((EditText) findView(id)).setText("");
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    protected void showToast(int msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }


    protected void showShortToast(int msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startNextActivity(Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        startActivity(intent);
    }

    public void startNextActivity(Bundle b, Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivity(intent);
    }

    public void startNextActivityForResult(Bundle b, Class<? extends Activity> targetActivity, int requestCode) {
        Intent intent = new Intent(getActivity(), targetActivity);
        if (b != null) {
            intent.putExtras(b);
        }
        startActivityForResult(intent, requestCode);
    }

    public void clearBackStackAndStartNextActivity(Class<? extends Activity> targetActivity) {
        Intent intent = new Intent(getActivity(), targetActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    protected String getTilText(int viewid) {
        // Throws NullPointerException if the TextInputLayout wraps no EditText.
        return ((TextInputLayout) findView(viewid)).getEditText().getText().toString();
    }

    protected int getResourceColor(int color) {
        return ContextCompat.getColor(getActivity(), color);
    }

    protected void setImage(int id, String value) {
        ImageView imageView = (ImageView) findView(id);
        // The URL is ServicesApi.string_imageLoad followed directly by value, with nothing added
        // between them. The not-available icon shows while loading and stays if loading fails.
        Picasso.get().load(ServicesApi.string_imageLoad + value)
                .error(R.drawable.icon_image_notavailable)
                .placeholder(R.drawable.icon_image_notavailable)
                .into(imageView);
    }

    protected void setImage(int id, Bitmap value) {
        if (value != null) {
            ImageView imageView = (ImageView) findView(id);
            imageView.setImageBitmap(value);
        }
    }

    protected void setImage(int viewid, int drawableID) {
        ((ImageView) findView(viewid)).setImageResource(drawableID);
    }

    protected void setImage(String file, int id) {
        // Skips null, the empty string and the literal text "null" in any case, leaving the
        // ImageView unchanged.
        if (file != null && !file.equalsIgnoreCase("") && !file.equalsIgnoreCase("null")) {
            ImageView imageView = (ImageView) findView(id);
            File imgFile = new File(file);
            // fit waits until the ImageView is measured and scales the file's image to its size.
            Picasso.get().load(imgFile)
                    .fit()
                    .error(R.drawable.icon_image_notavailable)
                    .placeholder(R.drawable.icon_image_notavailable)
                    .into(imageView);
        }
    }


    public void setArrowOnEditText(int... viewid) {
        for (int id : viewid) {
            EditText editText = ((EditText) findView(id));
            Drawable img = getActivity().getResources().getDrawable(R.drawable.icon_right_arrow1);
            // Same 30 pixel square as CustomEditTextArrow, but these fields stay focusable.
            img.setBounds(0, 0, 30, 30);
            editText.setCompoundDrawables(null, null, img, null);
        }

    }


    public boolean validateMobile(String phone) {
        // Anything shorter than 10 characters is rejected before the pattern is tried.
        if (phone.length() < 10) {

            return false;
        } else {
            // Accepts an optional +91 prefix followed by an optional dash or space, then an
            // optional 0, an optional 91, and ten digits starting with 7, 8 or 9. For example,
            // "9876543210" and "+91 9876543210" pass, while "5876543210" fails.
            if (phone.matches("^(\\+91[\\-\\s]?)?[0]?(91)?[789]\\d{9}$")) {
                return true;
            } else {

                return false;
            }
        }
    }

    protected boolean validatEmail(String email) {
        if (email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            return true;
        } else {
            return false;
        }
    }

    public String getSelectedRadioButton(int view) {
        RadioGroup radioGroup = (RadioGroup) findView(view);
        // With nothing checked, the id is -1 and the lookup gives null, so the method returns an
        // empty string.
        RadioButton radioButton = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
        if (radioButton != null && radioButton.isChecked()) {
            return radioButton.getText().toString();
        } else {
            return "";
        }
    }

    public void setCheckedRadioButton(int viewId, int index) {
        // index counts all children of the group. It must point at a RadioButton child inside the
        // range, or the cast or the null child throws.
        RadioGroup radioGroup = (RadioGroup) findView(viewId);
        ((RadioButton) radioGroup.getChildAt(index)).setChecked(true);
    }


    public void setSnackbarCoordinate(int view, String msg) {
        Snackbar snackbar;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findView(view);
        snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        // Moves the bar from its default place at the bottom to the top of its parent. The cast
        // assumes the parent Snackbar attached to is a CoordinatorLayout.
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);
        snackbar.show();
    }


    public void setSnackbarCoordinate(CoordinatorLayout coordinatorLayout, String msg) {
        Snackbar snackbar;
        snackbar = Snackbar.make(coordinatorLayout, msg, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);
        snackbar.show();
    }

    public void setSnackbarCoordinate(int view, int msg) {
        Snackbar snackbar;
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findView(view);
        snackbar = Snackbar.make(coordinatorLayout, getString(msg), Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);
        snackbar.show();
    }


    public void setSnackbarFrame(int view, String msg) {
        Snackbar snackbar;
        FrameLayout frameLayout = (FrameLayout) findView(view);
        snackbar = Snackbar.make(frameLayout, msg, Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        // Same top placement as the coordinator variants, but the cast assumes Snackbar's chosen
        // parent is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);
        snackbar.show();
    }

    public void setSnackbarFrame(int view, int msg) {
        Snackbar snackbar;
        FrameLayout frameLayout = (FrameLayout) findView(view);
        snackbar = Snackbar.make(frameLayout, getString(msg), Snackbar.LENGTH_SHORT);
        View snackbarView = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        params.gravity = Gravity.TOP;
        snackbarView.setLayoutParams(params);
        snackbar.show();
    }


    public void alertConnectionError(boolean isFinish) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated without a parent and handed to the builder, so the dialog owns the view. The
        // title and message views are then filled in on this view.
        View customdialog = inflater.inflate(R.layout.layout_dialog_for_confirmation, null);
        builder.setView(customdialog);
        // Each call builds a new dialog and overwrites alertDialogConnection, so the hide methods
        // reach only the latest one.
        alertDialogConnection = builder.create();
        TextView tvAlertTitle = customdialog.findViewById(R.id.tvAlertTitle);
        TextView tvAlertMessage = customdialog.findViewById(R.id.tvAlertMessage);
        tvAlertTitle.setText("Network/Connecttion error");
        tvAlertMessage.setText("This server is taking too long to respond OR something is wrong with your internet connection. Please try again later.");
        Button btnAlertCancel = customdialog.findViewById(R.id.btnAlertCancel);
        btnAlertCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogConnection.dismiss();
                // Only the cancel button closes the dialog. With isFinish true it also finishes
                // the host activity.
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


    /**
     * minDateText is empty or "dd-MMM-yyyy" in English; empty opens the picker on today. With
     * isMinDate the earliest day is now, or minDateText's day. isMaxDate forbids future days.
     */
    public void showDateAlert(int id, boolean isFormat, boolean isMaxDate, boolean isMinDate, String minDateText) {
        final EditText etSetDate = (EditText) findView(id);
        // A one-element array gives the anonymous listener a final reference whose content it can
        // change.
        final String[] date = {null};
        DatePickerDialog datePickerDialog;
        int year = 0, month = 0, day = 0;
        Date minDate = null;

        // equals is called on minDateText, so null throws NullPointerException; pass an empty
        // string when there is no minimum.
        if (minDateText.equals("")) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            Calendar c = Calendar.getInstance();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                minDate = sdf.parse(minDateText);
                c.setTime(sdf.parse(minDateText));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A minDateText that does not parse leaves the calendar on today.
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }

        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // DatePicker months start at 0, so 1 is added. Day 5 with monthOfYear 2 gives
                // "5/3/" followed by the year, which convertDateFormat turns into "05-Mar-" plus
                // the year.
                date[0] = dayOfMonth + "/" + (monthOfYear + 1) + "/" + year;
                if (isFormat) {
                    etSetDate.setText(convertDateFormat(date[0]));
                } else {
                    etSetDate.setText(date[0]);
                }
            }
        }, year, month, day);
        // Combined with isMinDate and an empty minDateText, both limits fall on today, so only the
        // current day can be picked.
        if (isMaxDate) {
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        if (isMinDate) {
            if (minDate == null) {
                // One second before now keeps the current day as the earliest selectable day; a
                // minDateText that does not parse falls back to it too.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            } else {
                datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
            }
        }
        datePickerDialog.show();
    }

    /**
     * Reads dd/MM/yyyy and returns dd-MMM-yyyy with the English month name; returns null when
     * parsing fails.
     */
    public String convertDateFormat(String dateText) {
        Date date = null;
        String convert = null;
        try {
            SimpleDateFormat formatter;
            // Parsing numeric fields also accepts single digits, so the unpadded "5/3/..." text
            // built by showDateAlert is read correctly.
            date = new SimpleDateFormat("dd/MM/yyyy").parse(dateText);
            formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            convert = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convert;
    }

    public RecyclerView findRecyclerView(int id) {
        RecyclerView rv = (RecyclerView) findView(id);
        // Declares that adapter changes do not alter the list's own size. The vertical
        // LinearLayoutManager and default item animator are applied before the list is returned.
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setItemAnimator(new DefaultItemAnimator());
        return rv;
    }

    protected void changeButtonText(int id, String text) {
        ((Button) findView(id)).setText(text);
    }

    protected String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        // Writes the current time to standard output on every call.
        System.out.println("Current time => " + cal.getTime());

        // This is the same English dd-MMM-yyyy pattern that showDateAlert parses, so the result
        // can be passed to it as minDateText.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        return df.format(cal.getTime());
    }

    protected boolean getAndroidVersion(int sdk_Int) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // True when the device API level is at least sdk_Int. For example, 21 on an API 23 device
        // gives true, and 26 on the same device gives false.
        if (currentapiVersion >= sdk_Int) {
            return true;
        } else {
            return false;
        }
    }

    protected void initTabLyout(int TablayoutID, int ViewPagerid, List<String> tabTitle, ArrayList<Fragment> fragements) {

        tab_layout = (TabLayout) findView(TablayoutID);
        // Tabs are added in tabTitle order and pages come from fragements by position, so both
        // lists must line up index by index.
        for (String s : tabTitle) {
            tab_layout.addTab(tab_layout.newTab().setText(s));
        }
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        vpLeave = (ViewPager) findView(ViewPagerid);
        TabLeaveAdapter tabLeaveAdapter = new TabLeaveAdapter(getChildFragmentManager(), fragements);
        vpLeave.setAdapter(tabLeaveAdapter);
        // Page swipes update the selected tab through this listener, and tab taps move the pager
        // through the listener below, so the two stay in step.
        vpLeave.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // Keeping every page offscreen-alive means switching tabs never destroys and recreates a
        // page's fragment view.
        vpLeave.setOffscreenPageLimit(fragements.size());
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d(TAG, "Tab Position : " + tab.getPosition());
                vpLeave.setCurrentItem(tab.getPosition());
                hideSoftKeyboard();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                hideSoftKeyboard();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                hideSoftKeyboard();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses both dialogs so neither is left showing on a window that is going away.
        hideProgressBar();
        hideConnectionErrorDialog();
    }
}
