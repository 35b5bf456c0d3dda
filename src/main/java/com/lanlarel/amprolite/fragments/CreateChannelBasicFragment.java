/*
 * Collects the basic details of a sales channel in the first step of CreateSalesChannelActivity's
 * pager: names, contact numbers, email, ID numbers, codes and remarks are typed in, while nature,
 * type and category are picked through DropDownActivity. In update mode the first entry of the
 * host's results list prefills all fields and the three picker ids. Picker results come back
 * through onActivityResult and are routed by their "dropDownType" extra into static id and name
 * fields. isBasicDetail then copies the trimmed typed text into static strings, which requires the
 * views bound by onCreateView.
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
import android.widget.ScrollView;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.CreateSalesChannelActivity;
import com.lanlarel.amprolite.activitys.DropDownActivity;
import com.lanlarel.amprolite.models.UpdateChannelObjects;
import com.lanlarel.amprolite.utils.ProgressManager;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.List;

public class CreateChannelBasicFragment extends Fragment implements View.OnClickListener{

    private static final String TAG = "CreateChannelBasicFragment";

    /**
     * One shared instance, created lazily by getInstance and never cleared in this class.
     */
    private static CreateChannelBasicFragment dataObject = null;

    ProgressManager progressManager;
    UtilsManager utilsManager;
    Typeface tvFontIcon;

    ScrollView svChannelBasic;
    Button btnBasicNext;

    /**
     * The nature id starts as "" and its name as null until a pick or prefill sets them.
     */
    public static  String natureChannelId = "", natureChannelName;

    /**
     * These fields are static, so each onCreateView replaces them with the newest inflated views.
     */
    public static EditText etChannelName, etChannelOwnerName, etChannelOwnerfather,
            etChannelContactNumber, etChannelAlterContactNum, etChannelEmail,
            etChannelAdhar, etChannelTieupCode, etChannelAgentCode, etChannelRemarks,
            etChannelPancard, etChannelGST;

    EditText etChannelNatureChannel, etChannelType, etChannelCatg;
    /**
     * The type id starts as "" but the category id starts as "0", so an untouched category carries
     * "0" rather than an empty string.
     */
    public static  String channelTypeId = "", channelTypeName,
            channelCateId = "0",channelCateName;

    /**
     * These are filled only by isBasicDetail and stay "" until it runs.
     */
    public static  String channelName = "", channelOwnerName = "",
            channelOwnerFatherName = "", contactNumber = "", alterNumber = "",
            email = "", adharNumber = "", tieupCode = "", agentCode = "",
            channelRemarks = "", pancardNumber = "", gstNumber = "";

    /**
     * The first call creates the fragment and every later call returns the same object, so its
     * static and instance state persist across uses.
     */
    public static CreateChannelBasicFragment getInstance() {

        if (dataObject == null) {
            dataObject = new CreateChannelBasicFragment();
        }
        return dataObject;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity is non-null in onCreate because the fragment is already attached.
        progressManager = new ProgressManager(getActivity());
        utilsManager = new UtilsManager(getActivity());

        tvFontIcon = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_create_channel_basic, container, false);
        initUI(v);
        return v;
    }

    /*******************************************
     * METHOD USED FOR INITIALIZING UI
     ****************************************/
    private void initUI(View v) {

        svChannelBasic = v.findViewById(R.id.svChannelBasic);
        etChannelNatureChannel = v.findViewById(R.id.etChannelNatureChannel);
        etChannelType = v.findViewById(R.id.etChannelType);
        etChannelCatg = v.findViewById(R.id.etChannelCatg);
        etChannelName = v.findViewById(R.id.etChannelName);
        etChannelOwnerName = v.findViewById(R.id.etChannelOwnerName);
        etChannelOwnerfather = v.findViewById(R.id.etChannelOwnerfather);
        etChannelContactNumber = v.findViewById(R.id.etChannelContactNumber);
        etChannelAlterContactNum = v.findViewById(R.id.etChannelAlterContactNum);
        etChannelEmail = v.findViewById(R.id.etChannelEmail);
        etChannelAdhar = v.findViewById(R.id.etChannelAdhar);
        etChannelTieupCode = v.findViewById(R.id.etChannelTieupCode);
        etChannelAgentCode = v.findViewById(R.id.etChannelAgentCode);
        etChannelRemarks = v.findViewById(R.id.etChannelRemarks);
        etChannelPancard = v.findViewById(R.id.etChannelPancard);
        etChannelGST = v.findViewById(R.id.etChannelGST);
        // Nature, type and category are chosen by tapping to open a picker, so they get the arrow
        // marker and, below, a click listener instead of typed input.
        utilsManager.setArrowOnEditText(etChannelNatureChannel);
        utilsManager.setArrowOnEditText(etChannelType);
        utilsManager.setArrowOnEditText(etChannelCatg);

        btnBasicNext = v.findViewById(R.id.btnBasicNext);
        btnBasicNext.setOnClickListener(this);

        etChannelNatureChannel.setOnClickListener(this);
        etChannelType.setOnClickListener(this);
        etChannelCatg.setOnClickListener(this);

        // The host is cast to CreateSalesChannelActivity. Only results.get(0) is used, and a null
        // or empty list leaves every field empty.
        if((((CreateSalesChannelActivity) getActivity()).isChannelUpdate)){

            List<UpdateChannelObjects> results = ((CreateSalesChannelActivity) getActivity()).results;
            if(results != null && results.size() > 0){
                etChannelNatureChannel.setText(results.get(0).getNatureOfChannel());
                etChannelType.setText(results.get(0).getChannelTypeName());
                etChannelCatg.setText(results.get(0).getChannelCategoryName());

                // String.valueOf converts the stored ids to text so they match the form that
                // setDropDwon stores when a picker returns.
                natureChannelId = String.valueOf(results.get(0).getNatureOfChannelId());
                channelTypeId = String.valueOf(results.get(0).getChannelTypeId());
                channelCateId = String.valueOf(results.get(0).getChannelCategoryId());

                etChannelTieupCode.setText(results.get(0).getTieUpCode());
                etChannelName.setText(results.get(0).getChannelName());
                etChannelOwnerName.setText(results.get(0).getChannelOwnerName());
                etChannelOwnerfather.setText(results.get(0).getOwnerFatherName());
                etChannelContactNumber.setText(results.get(0).getContactNo());
                etChannelAlterContactNum.setText(results.get(0).getAlternateContactNo());
                etChannelEmail.setText(results.get(0).getEMail());
                etChannelAdhar.setText(results.get(0).getAadharCardNo());
                etChannelPancard.setText(results.get(0).getPanCardNo());
                etChannelGST.setText(results.get(0).getGSTIN());
                etChannelAgentCode.setText(results.get(0).getAgentCode());
                etChannelRemarks.setText(results.get(0).getRemarks());
            }
        }

    }

    /***********************************************
     * METHOD USED TO HANDLE CLICK EVENTS
     * @param v as Object of View Class.
     **********************************************/
    @Override
    public void onClick(View v) {
        // Every click registered in initUI is sent to selectItem.
        selectItem(v);
    }

    /***********************************************
     * CASE EVENT
     * @param v as Object of View Class.
     **********************************************/
    private void selectItem(View v) {

        // The intent is created on each click but is launched only by the three picker cases.
        Intent intent = new Intent(getActivity(), DropDownActivity.class);

        switch (v.getId()){
            // Next moves the host's view pager to index 1.
            case R.id.btnBasicNext:
                ((CreateSalesChannelActivity) getActivity()).setTabWithViewpager(1);
                break;

            // Unlike the type and category requests, this one sends "same" as OtherTypeRequest and
            // no stateId extra, and it returns under request code 1231.
            case R.id.etChannelNatureChannel:
                intent.putExtra("title", "Society Of Channel");
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("DropDownType", "Nature of Channel");
                startActivityForResult(intent, 1231);
                break;

            case R.id.etChannelType:
                intent.putExtra("title", "Society Type");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownType", "SalesChannel/GetChannelType");
                // The type list returns under request code 1232.
                startActivityForResult(intent, 1232);
                break;

            case R.id.etChannelCatg:
                intent.putExtra("title", "Society Category");
                intent.putExtra("OtherTypeRequest", "other");
                intent.putExtra("stateId", "ab");
                intent.putExtra("DropDownType", "SalesChannel/GetChannelCategory");
                // The category list returns under request code 1233.
                startActivityForResult(intent, 1233);

                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three codes go to one handler, which picks the target field from the returned
        // "dropDownType" extra. resultCode is not checked, so any non-null data is applied.
        if(requestCode == 1231){
            if(data != null){
                setDropDwon(data);
            }
        }else if(requestCode == 1232){
            if(data != null){
                setDropDwon(data);
            }
        }else if(requestCode == 1233){
            if(data != null){
                setDropDwon(data);
            }
        }else{
            Log.d(TAG, "Not Found");
        }
    }

    /**
     * Each branch stores the returned Id and Name in the matching static fields and shows the
     * name. A "dropDownType" that matches none of the three branches changes nothing.
     */
    private void setDropDwon(Intent data) {
        String dropDownType = data.getStringExtra("dropDownType");
        if(dropDownType.equals("Nature of Channel")){
            natureChannelId = data.getStringExtra("Id");
            natureChannelName = data.getStringExtra("Name");

            etChannelNatureChannel.setText(natureChannelName);
            Log.d(TAG, "ID : "+ natureChannelId + ", Name : "+ natureChannelName);
        }else if(dropDownType.equals("SalesChannel/GetChannelType")){
            channelTypeId = data.getStringExtra("Id");
            channelTypeName = data.getStringExtra("Name");

            etChannelType.setText(channelTypeName);

        }else if(dropDownType.equals("SalesChannel/GetChannelCategory")){
            channelCateId = data.getStringExtra("Id");
            channelCateName = data.getStringExtra("Name");

            etChannelCatg.setText(channelCateName);
        }
    }


    /**
     * Copies the twelve typed fields, trimmed, into static strings; for example, " 98765 43210 "
     * becomes "98765 43210". Picker ids are not read here, since setDropDwon or the prefill
     * already keeps them.
     */
    public void isBasicDetail(){

        channelName = etChannelName.getText().toString().trim();
        channelOwnerName = etChannelOwnerName.getText().toString().trim();
        channelOwnerFatherName = etChannelOwnerfather.getText().toString().trim();
        contactNumber = etChannelContactNumber.getText().toString().trim();
        alterNumber = etChannelAlterContactNum.getText().toString().trim();
        email = etChannelEmail.getText().toString().trim();
        adharNumber = etChannelAdhar.getText().toString().trim();
        tieupCode = etChannelTieupCode.getText().toString().trim();
        agentCode = etChannelAgentCode.getText().toString().trim();
        channelRemarks = etChannelRemarks.getText().toString().trim();
        pancardNumber = etChannelPancard.getText().toString().trim();
        gstNumber = etChannelGST.getText().toString().trim();
    }
}
