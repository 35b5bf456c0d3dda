/*
 * Collects the address part of a sales-channel form: village, gram panchayat, tehsil, post office
 * and PIN are typed in, while state and district are picked through DropDownActivity. When the
 * host CreateSalesChannelActivity is in update mode, the first entry of its results list prefills
 * every field and both ids. Picker results return through onActivityResult into static id and name
 * fields. A district can only be requested once a state id exists, and choosing a state clears the
 * district. isAddressDetail copies the trimmed text into static strings, so it must run after
 * onCreateView has bound the EditText fields.
 */
package com.lanlarel.amprolite.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.CreateSalesChannelActivity;
import com.lanlarel.amprolite.activitys.DropDownActivity;
import com.lanlarel.amprolite.models.UpdateChannelObjects;
import com.lanlarel.amprolite.utils.ProgressManager;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class CreateChannelAddressFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "CreateChannelAddressFragment";

    /**
     * One shared instance, created lazily by getInstance and never reset to null in this class.
     */
    private static CreateChannelAddressFragment dataObject = null;

    ProgressManager progressManager;
    UtilsManager utilsManager;
    Typeface tvFontIcon;

    /**
     * Both ids start as "" so that the district click can test channelStateId for emptiness; the
     * two names stay null until a picker result arrives.
     */
    public static  String channelDistrictId = "",
            channelDistrictName, channelStateId = "", channelStateName;

    Button btnAddressPrev, btnAddressNext;
    /**
     * These fields are static, so initUI overwrites them with the newest inflated views each time
     * onCreateView runs.
     */
    public static EditText etChannelVillName, etChannelGramPanch, etChannelTehsil,
            etChannelPostOff, etChannelPinCode;
    EditText etChannelState, etChannelDistrict;

    /**
     * These are set only by isAddressDetail and hold "" until it has been called.
     */
    public static  String villName = "", gramPanch = "", tehsil = "",
            postOffice = "", pinCode = "";

    /**
     * The first call creates the fragment and every later call returns that same object, so its
     * static and instance state carry over between uses.
     */
    public static CreateChannelAddressFragment getInstance() {

        if (dataObject == null) {
            dataObject = new CreateChannelAddressFragment();
        }
        return dataObject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null here because onCreate runs after the fragment is attached to its
        // host.
        progressManager = new ProgressManager(getActivity());
        utilsManager = new UtilsManager(getActivity());

        tvFontIcon = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_channel_address, container, false);
        initUI(v);
        return v;
    }

    /*******************************************
     * METHOD USED FOR INITIALIZING UI
     ****************************************/
    private void initUI(View v) {
        btnAddressPrev = v.findViewById(R.id.btnAddressPrev);
        btnAddressNext = v.findViewById(R.id.btnAddressNext);
        btnAddressPrev.setOnClickListener(this);
        btnAddressNext.setOnClickListener(this);

        etChannelVillName = v.findViewById(R.id.etChannelVillName);
        etChannelGramPanch = v.findViewById(R.id.etChannelGramPanch);
        etChannelTehsil = v.findViewById(R.id.etChannelTehsil);
        etChannelPostOff = v.findViewById(R.id.etChannelPostOff);
        etChannelPinCode = v.findViewById(R.id.etChannelPinCode);
        etChannelState = v.findViewById(R.id.etChannelState);
        etChannelDistrict = v.findViewById(R.id.etChannelDistrict);

        // State and district are filled by tapping to open a picker rather than by typing, so they
        // get the arrow marker and a click listener.
        utilsManager.setArrowOnEditText(etChannelState);
        utilsManager.setArrowOnEditText(etChannelDistrict);

        etChannelState.setOnClickListener(this);
        etChannelDistrict.setOnClickListener(this);

        // The host is cast to CreateSalesChannelActivity. In update mode only results.get(0) is
        // used, and a null or empty list leaves every field blank.
        if((((CreateSalesChannelActivity) getActivity()).isChannelUpdate)){

            List<UpdateChannelObjects> results = ((CreateSalesChannelActivity) getActivity()).results;
            if(results != null && results.size() > 0){
                etChannelState.setText(results.get(0).getStateName());
                etChannelDistrict.setText(results.get(0).getDistrictName());

                // String.valueOf turns the stored ids into text, so a prefilled state passes the
                // "" check in clickEvent and can be sent as the stateId extra.
                channelStateId = String.valueOf(results.get(0).getStateId());
                channelDistrictId = String.valueOf(results.get(0).getDistrictId());

                etChannelVillName.setText(results.get(0).getVillageName());
                etChannelGramPanch.setText(results.get(0).getGramPanchayat());
                etChannelTehsil.setText(results.get(0).getTehsil());
                etChannelPostOff.setText(results.get(0).getPostOffice());
                etChannelPinCode.setText(results.get(0).getPinCode());
            }
        }

    }

    /***********************************************
     * METHOD USED TO HANDLE CLICK EVENTS
     * @param v as Object of View Class.
     **********************************************/
    @Override
    public void onClick(View v) {
        clickEvent(v);
    }

    /***********************************************
     * CASE EVENT
     * @param v as Object of View Class.
     **********************************************/
    private void clickEvent(View v) {

        // The intent is built for every click but is only launched by the state and district
        // cases.
        Intent intent = new Intent(getActivity(), DropDownActivity.class);

        switch (v.getId()) {
            // Prev and Next move the host's view pager to index 0 and index 2.
            case R.id.btnAddressPrev:
                ((CreateSalesChannelActivity) getActivity()).setTabWithViewpager(0);
                break;

            case R.id.btnAddressNext:
                ((CreateSalesChannelActivity) getActivity()).setTabWithViewpager(2);
                break;

            case R.id.etChannelState:

                intent.putExtra("title", "State");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownType", "SalesChannel/GetStates");
                // Request code 1234 marks a state pick in onActivityResult.
                startActivityForResult(intent, 1234);
                break;

            case R.id.etChannelDistrict:

                // channelStateId stays "" until a state is picked or prefilled; until then a
                // snackbar is shown instead of opening the district list.
                if (channelStateId.equalsIgnoreCase("")) {
                    utilsManager.setSnackbarCoordinate("Please select state first",
                            ((CreateSalesChannelActivity) getActivity()).activity_create_sales_channel);
                } else {
                    Log.d(TAG, "Channel District Id : " + channelStateId);

                    intent.putExtra("title", "District");
                    intent.putExtra("OtherTypeRequest", "other");
                    // The chosen state id is sent along so the picker can load that state's
                    // districts under request code 1235.
                    intent.putExtra("stateId", channelStateId);
                    intent.putExtra("DropDownType", "SalesChannel/GetStateDistrict");
                    startActivityForResult(intent, 1235);
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes go to the same handler, which tells state from district by the
        // returned "dropDownType" extra rather than by the code. resultCode is not examined, so
        // any non-null data is applied.
        if(requestCode == 1234){
            if(data != null){
                setDropDwon(data);
            }
        }else if(requestCode == 1235){
            if(data != null){
                setDropDwon(data);
            }
        }else{
            Log.d(TAG, "Not Found");
        }
    }

    /**
     * Copies the picked Id and Name into the matching static fields and shows the name in its
     * EditText.
     */
    private void setDropDwon(Intent data) {
        String dropDownType = data.getStringExtra("dropDownType");
        if(dropDownType.equals("SalesChannel/GetStates")){
            channelStateId = data.getStringExtra("Id");
            channelStateName = data.getStringExtra("Name");

            etChannelState.setText(channelStateName);

            // a new state invalidates the chosen district
            channelDistrictId = "";
            etChannelDistrict.setText("");
        }else if(dropDownType.equals("SalesChannel/GetStateDistrict")){
            channelDistrictId = data.getStringExtra("Id");
            channelDistrictName = data.getStringExtra("Name");

            etChannelDistrict.setText(channelDistrictName);

        }
    }


    /**
     * Snapshots the five typed address fields, trimmed, into static strings; for example, "
     * Rampur " becomes "Rampur". State and district are not read here, because their ids are
     * already kept by setDropDwon or the prefill.
     */
    public void isAddressDetail() {
        villName = etChannelVillName.getText().toString().trim();
        gramPanch = etChannelGramPanch.getText().toString().trim();
        tehsil = etChannelTehsil.getText().toString().trim();
        postOffice = etChannelPostOff.getText().toString().trim();
        pinCode = etChannelPinCode.getText().toString().trim();

    }

}
