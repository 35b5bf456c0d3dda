/*
 * Shows a fixed settings list built from an embedded JSON string, and opens the matching screen
 * when an item is tapped. initViews binds the adapter to results, initAPI fills results through
 * jsonSet, and onResume attaches the click listener that dispatches on each item's PageId. It also
 * shows the toolbar title and hides the refresh button of the host MainActivity.
 */
package com.lanlarel.amprolite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.activitys.ChangePasswordActivity;
import com.lanlarel.amprolite.activitys.ProfileActivity;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.SettingAdapter;
import com.lanlarel.amprolite.models.SettingObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsFragment extends BaseFragments {

    RecyclerView rvAll;
    SettingAdapter settingAdapter;
    /**
     * Filled only by jsonSet, which appends without clearing, so each call adds the full set
     * again.
     */
    ArrayList<SettingObject> results = new ArrayList<>();

    public SettingsFragment() {
        // Required empty public constructor
    }

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initClass() {

        Bundle bundle = getArguments();

    }

    @Override
    public void initViews() {

        rvAll = findRecyclerView(R.id.rvAll);

        settingAdapter = new SettingAdapter(getActivity(), results);
        rvAll.setAdapter(settingAdapter);

        prepareOptionMenu();

    }

    @Override
    public void initAPI() {

        jsonSet();
    }

    private void prepareOptionMenu() {
        ((MainActivity) getActivity()).toolbar_title.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).btn_Refresh.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set on every resume, and row clicks are routed to selectItem by
        // position.
        settingAdapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectItem(v, position);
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
     * PageId "101" opens the profile screen and "102" opens the change-password screen. Any other
     * id leaves the intent null, so nothing starts.
     */
    private void selectItem(View view, int position) {

        String pageID = results.get(position).getPageId();

        Intent intent = null;

        if (pageID.equals("101")) {
            intent = new Intent(getActivity(), ProfileActivity.class);

        } else if (pageID.equals("102")) {
            intent = new Intent(getActivity(), ChangePasswordActivity.class);

        }

        if (intent != null)
            startActivity(intent);
    }

    /**
     * Parses an embedded literal shaped like a server response (IsSuccess, Message, Data), so the
     * same parsing works if the data later comes from the network.
     */
    private void jsonSet() {
        try {

            JSONObject jsonObject = new JSONObject("{\n" +
                    "\t\"IsSuccess\": true,\n" +
                    "\t\"Message\": \"2 records found.\",\n" +
                    "\t\"StatusCode\": 200,\n" +
                    "\t\"Data\": [{\n" +
                    "\t\t\"PageId\": \"101\",\n" +
                    "\t\t\"PageName\": \"Profile\",\n" +
                    "\t\t\"ListIcon\": \"&#xf015;\"\n" +
                    "\t}, {\n" +
                    "\t\t\"PageId\": \"102\",\n" +
                    "\t\t\"PageName\": \"Change Password\",\n" +
                    "\t\t\"ListIcon\": \"&#xf13e;\"\n" +
                    "\t}]\n" +
                    "}");

            boolean IsSuccess = jsonObject.getBoolean("IsSuccess");
            jsonObject.getString("Message");

            if (IsSuccess) {

                JSONArray dataJsonArray = jsonObject.getJSONArray("Data");

                // Each entry becomes a SettingObject holding its id, name and icon string as
                // given; the adapter is refreshed once, after the loop.
                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject mJsonObject = dataJsonArray.getJSONObject(i);
                    String PageId = mJsonObject.getString("PageId");
                    String PageName = mJsonObject.getString("PageName");
                    String ListIcon = mJsonObject.getString("ListIcon");
                    SettingObject settingObject = new SettingObject(PageId, PageName, ListIcon);
                    results.add(settingObject);
                }
                settingAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getResourceID() {
        return R.layout.fragment_settings;
    }

    @Override
    public void initFirtTimeUI() {

    }

}
