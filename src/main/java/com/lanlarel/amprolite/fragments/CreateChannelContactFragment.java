/*
 * Collects sales channel contacts from a form and keeps them in two parallel stores: a list shown
 * by the RecyclerView and a static JSONArray of contact objects. When the host
 * CreateSalesChannelActivity is in update mode, initFirtTimeUI fills both from the contacts of its
 * first update record. The contact type comes back from DropDownActivity under request code 1231.
 * The submit button validates the form, rejects a contact number already in the list, and then
 * appends the contact to both stores. Deleting a row removes the same index from both, so the two
 * must stay the same size and order.
 */
package com.lanlarel.amprolite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.CreateSalesChannelActivity;
import com.lanlarel.amprolite.activitys.DropDownActivity;
import com.lanlarel.amprolite.adapters.CreateChannelContactAdapter;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.models.CreateChannelContactObjects;
import com.lanlarel.amprolite.models.UpdateChannelObjects;
import com.lanlarel.amprolite.utils.UtilsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateChannelContactFragment extends BaseAppFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them;
     * this class only appends to it or removes single indexes from it.
     */
    public static JSONArray jsonArray = new JSONArray();
    
    RecyclerView rvAll;
    CreateChannelContactAdapter adapter;
    
    /**
     * Index i here must describe the same contact as index i of jsonArray, because clickItem
     * deletes by position from both.
     */
    List<CreateChannelContactObjects> results = new ArrayList<>();

    /**
     * An empty contactTypeId means no type has been picked yet; only setDropDwon fills the type
     * fields, and a successful add resets them.
     */
    public String contactName = "";
    public String contactNumber = "";
    public String contactTypeId = "";
    public String contactTypeName = "";
    public String aadhaarNumber = "";

    public CreateChannelContactFragment() {
    }

    /**
     * The two strings travel in the arguments Bundle so they survive recreation; initClass reads
     * them back.
     */
    public static CreateChannelContactFragment newInstance(String param1, String param2) {
        CreateChannelContactFragment fragment = new CreateChannelContactFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initClass() {

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void initViews() {

        setArrowOnEditText(R.id.etChannelContactType);

        setOnClickListener(new int[]{R.id.btnChannelContactSubmit, R.id.etChannelContactType});

        rvAll = findRecyclerView(R.id.rvAll);

        adapter = new CreateChannelContactAdapter(getActivity(), results);
        rvAll.setAdapter(adapter);
        // Row clicks are forwarded to clickItem; long clicks and load-more requests are ignored.
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                clickItem(position, v);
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
     * Only a click on the delete view acts. For example, with three contacts, deleting position 1
     * drops the second entry from both results and jsonArray, then the whole list is redrawn.
     */
    private void clickItem(int position, View view) {
        if (view.getId() == R.id.tvContactDelete) {
            results.remove(position);
            jsonArray = UtilsManager.removeObjectFromJSONArray(jsonArray, position);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initAPI() {


    }

    @Override
    public void initFirtTimeUI() {

        // Casts the host activity, so this fragment assumes it is hosted by
        // CreateSalesChannelActivity.
        if (((CreateSalesChannelActivity) getActivity()).isChannelUpdate) {
            List<UpdateChannelObjects> results = ((CreateSalesChannelActivity) getActivity()).results;
            if (results != null) {
                if (results.size() > 0) {
                    if (results.get(0).getSalesChannelContacts() != null) {
                        if (results.get(0).getSalesChannelContacts().size() > 0) {

                            // Only the first update record's contacts are loaded; the list gets
                            // the model objects as they are.
                            this.results.addAll(results.get(0).getSalesChannelContacts());
                            adapter.notifyDataSetChanged();
                            // Each existing contact is written with the same four keys saveData
                            // uses, so loaded and newly added entries share one JSON shape.
                            for (CreateChannelContactObjects item : results.get(0).getSalesChannelContacts()) {
                                try {
                                    JSONObject contactJson = new JSONObject();
                                    contactJson.put("ContactName", item.getContactName());
                                    contactJson.put("ContactNumber", item.getContactNumber());
                                    contactJson.put("ContactTypeId", item.getContactTypeId());
                                    contactJson.put("AadharCardNo", item.getAadharCardNo());
                                    this.jsonArray.put(contactJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The intent is built on every click but is only launched for the contact type field.
        Intent intent = new Intent(getActivity(), DropDownActivity.class);
        switch (view.getId()) {
            case R.id.etChannelContactType:
                intent.putExtra("title", "Contact Type");
                intent.putExtra("OtherTypeRequest", "same");
                intent.putExtra("DropDownType", "Sales Channel Contacts Types");
                // The request code 1231 must match the case in onActivityResult, or the picked
                // type is never applied.
                startActivityForResult(intent, 1231);
                break;

            case R.id.btnChannelContactSubmit:
                saveData();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1231:
                // A null result, such as when the picker closes without a choice, keeps the
                // current selection.
                if (data != null) {
                    setDropDwon(data);
                }
                break;
            default:
                Log.d(TAG, "Not Found");
                break;
        }
    }

    private void setDropDwon(Intent data) {

        // The type sent back by the picker is compared so that only a contact-type result fills
        // the type id and name.
        if (data.getStringExtra("dropDownType").equals("Sales Channel Contacts Types")) {
            contactTypeId = data.getStringExtra("Id");
            contactTypeName = data.getStringExtra("Name");
            setText(R.id.etChannelContactType, contactTypeName);
        }
    }

    /**
     * Checks run in a fixed order: empty name, empty number, no type, empty Aadhaar, then the
     * number format and the Aadhaar format. The first failure shows its error and returns, so only
     * one error appears at a time.
     */
    private void saveData() {
        contactName = getEditText(R.id.etChannelContactName);
        contactNumber = getEditText(R.id.etChannelContactContactNum);
        aadhaarNumber = getEditText(R.id.etChannelContactAdharNumber);

        if (contactName.equalsIgnoreCase("")) {
            setError(R.id.etChannelContactName, "Please enter Contact Name");
            return;
        } else if (contactNumber.equalsIgnoreCase("")) {
            setError(R.id.etChannelContactContactNum, "Please enter Contact Number");
            return;
        } else if (contactTypeId.equalsIgnoreCase("")) {
            utilsManager.setSnackbarCoordinate("Please Select Contact Type", ((CreateSalesChannelActivity) getActivity()).activity_create_sales_channel);
            return;
        } else if (aadhaarNumber.equalsIgnoreCase("")) {
            setError(R.id.etChannelContactAdharNumber, "Please enter Aadhaar Number");
            return;
        } else if (!validateMobile(contactNumber)) {
            setError(R.id.etChannelContactContactNum, "Invalid Contact Number");
            return;
        } else if (!utilsManager.validateAadharNumber(aadhaarNumber)) {
            setError(R.id.etChannelContactAdharNumber, "Invalid Aadhaar Number");
            return;
        } else {
            hideSoftKeyboard();
            try {
                JSONObject contactJson = new JSONObject();
                contactJson.put("ContactName", contactName);
                contactJson.put("ContactNumber", contactNumber);
                contactJson.put("ContactTypeId", contactTypeId);
                contactJson.put("AadharCardNo", aadhaarNumber);

                // Duplicate check compares contact numbers ignoring case against every listed
                // contact, including those loaded in update mode.
                boolean isMobileMatch = false;
                for (CreateChannelContactObjects item : results) {
                    if (item.getContactNumber().equalsIgnoreCase(contactNumber)) {
                        isMobileMatch = true;
                        break;
                    }
                }

                if (isMobileMatch) {
                    utilsManager.setSnackbarCoordinate("Mobile Number already exist!", ((CreateSalesChannelActivity) getActivity()).activity_create_sales_channel);
                    return;
                } else {
                    // The list item gets the type name for display, while the JSON gets the type
                    // id.
                    CreateChannelContactObjects createChannelContactObject = new CreateChannelContactObjects(contactName, contactNumber, contactTypeName);
                    this.jsonArray.put(contactJson);
                    results.add(createChannelContactObject);
                    adapter.notifyDataSetChanged();
                    hideSoftKeyboard();
                    showToast("Added Successfully!");
                    // Clearing the type forces a fresh pick for the next contact; the four fields
                    // are emptied for the next entry.
                    contactTypeId = "";
                    contactTypeName = "";
                    setEditTextEmpty(R.id.etChannelContactContactNum, R.id.etChannelContactAdharNumber, R.id.etChannelContactType, R.id.etChannelContactName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached only after a successful add or a caught exception, because every validation
        // failure and duplicate returns earlier.
        Log.d(TAG, "Contacts : " + jsonArray.length());
    }

    @Override
    public int getResourceID() {
        return R.layout.fragment_create_channel_contract;
    }
}
