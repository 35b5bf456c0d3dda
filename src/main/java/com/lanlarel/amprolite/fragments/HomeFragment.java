/*
 * Builds the home menu from a JSON list of pages, cached in preferences under "home_data" and
 * refreshed from the server. initAPI uses the cache when it is present and otherwise fetches
 * through GetHomeMenuNew; the refresh button in MainActivity's toolbar also fetches. setHomeData
 * splits pages into top-level ones (ParentPageId "0") and child ones. ArrangeData then attaches
 * children to their parents on a background thread and drops parents without children before the
 * adapter redraws. After a successful fetch, the host activity either loads notifications or
 * applies the cached ones.
 */
package com.lanlarel.amprolite.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.lanlarel.amprolite.MainActivity;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.HomeAdapter;
import com.lanlarel.amprolite.models.HomeObjects;
import com.lanlarel.amprolite.utils.PreferencesUtils;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragments {

    RecyclerView rvAll;
    HomeAdapter adapter;

    /**
     * results holds top-level pages and is the list the adapter shows; resultsOptionMenu holds
     * child pages until arrangeData attaches them.
     */
    List<HomeObjects> results = new ArrayList<>();
    List<HomeObjects> resultsOptionMenu = new ArrayList<>();

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initClass() {
        Bundle args = getArguments();

    }

    @Override
    public void initViews() {
        rvAll = findRecyclerView(R.id.rvAll);

        adapter = new HomeAdapter(getActivity(), results);
        rvAll.setAdapter(adapter);

        prepareOptionMenu();

    }

    @Override
    public void initAPI() {

        // The empty-string default means that a missing cache triggers a network fetch.
        String strJson = PreferencesUtils.read("home_data", "");
        if (TextUtils.isEmpty(strJson)) {
            callApi();
        } else {
            setHomeData(strJson);
            Log.d(TAG, strJson);
        }

    }

    /**
     * The toolbar views belong to MainActivity, so the cast assumes that host; refresh clicks come
     * back to this fragment's onClick.
     */
    private void prepareOptionMenu() {
        ((MainActivity) getActivity()).toolbar_title.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).btn_Refresh.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).btn_Refresh.setOnClickListener(this);
    }

    /**
     * Without a connection an alert is shown and no request is made.
     */
    private void callApi() {
        if (isInternetConnected()) {
            showProgressBar();
            new GetHomeMenuNew().execute();
        } else {
            alertInternetError(false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_Refresh:
                // Clearing the cached notifications makes the post-fetch path call initAPI(true)
                // on the activity instead of reusing old notifications.
                PreferencesUtils.write("user_notification", "");
                callApi(); // fetch data again
                break;
        }
    }

    /**
     * A missing IsSuccess or Message key, or any missing page field, throws JSONException, which
     * is caught here. Only a successful response clears the lists and rewrites the cache.
     */
    private void setHomeData(String strJson) {

        try {

            JSONObject jsonObject = new JSONObject(strJson);
            boolean IsSuccess = jsonObject.getBoolean("IsSuccess");
            jsonObject.getString("Message");


            if (IsSuccess) {

                results.clear();
                resultsOptionMenu.clear();

                // The cache is rewritten even on the cached path, where it stores the same content
                // again.
                PreferencesUtils.write("home_data", jsonObject.toString());

                JSONArray dataJsonArray = jsonObject.getJSONArray("Data");

                for (int i = 0; i < dataJsonArray.length(); i++) {
                    JSONObject mJsonObject = dataJsonArray.getJSONObject(i);
                    String PageId = mJsonObject.getString("PageId");
                    String ParentPageId = mJsonObject.getString("ParentPageId");
                    String PageName = mJsonObject.getString("PageName");
                    String ShowInOrder = mJsonObject.getString("ShowInOrder");
                    String PageUrl = mJsonObject.getString("PageUrl");
                    String SmallIcon = mJsonObject.getString("SmallIcon");
                    String IsShowPageToolbar = mJsonObject.getString("IsShowPageToolbar");

                    // For example, a page with ParentPageId "0" becomes a top-level entry, while
                    // one with ParentPageId "5" waits in resultsOptionMenu to be attached under
                    // page 5.
                    if (ParentPageId.equalsIgnoreCase("0")) {
                        HomeObjects homeObject = new HomeObjects(PageId, ParentPageId, PageName, ShowInOrder, PageUrl, SmallIcon, IsShowPageToolbar);
                        results.add(homeObject);
                    } else {
                        HomeObjects homeObject = new HomeObjects(PageId, ParentPageId, PageName, ShowInOrder, PageUrl, SmallIcon, IsShowPageToolbar);
                        resultsOptionMenu.add(homeObject);
                    }

                }

                new ArrangeData().execute();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each parent, children are matched by ParentPageId equal to its PageId, ignoring case, so
     * the work grows as parents times children.
     */
    private void arrangeData() {

        for (int i = 0; i < results.size(); i++) {
            List<HomeObjects> dataList = new ArrayList<>();
            for (int j = 0; j < resultsOptionMenu.size(); j++) {
                if (results.get(i).getPageId().equalsIgnoreCase(resultsOptionMenu.get(j).getParentPageId())) {
                    dataList.add(resultsOptionMenu.get(j));
                }
            }

            results.get(i).setDataList(dataList);
        }


        // Remove item which doesn't have subMenu
        List<HomeObjects> homeObjectsList = results;

        List<HomeObjects> toBeDeleted = new ArrayList<>();
        List<String> iDArray = new ArrayList<>();

        // Parents whose child list is null or empty are marked by PageId for removal.
        for (int i = 0; i < homeObjectsList.size(); i++) {
            if (homeObjectsList.get(i).getDataList() == null || homeObjectsList.get(i).getDataList().size() == 0) {
                toBeDeleted.add(homeObjectsList.get(i));
                iDArray.add(homeObjectsList.get(i).getPageId());
            }
        }


        // homeObjectsList is the same list object as results, so these removals change what the
        // adapter shows.
        for (String pageID : iDArray) {
            for (int i = 0; i < homeObjectsList.size(); i++) {
                if (homeObjectsList.get(i).getPageId().equalsIgnoreCase(pageID)) {

                    results.remove(i);

                }
            }
        }
    }

    /**
     * The list is hidden and the progress bar shown while arranging; the adapter is only told of
     * the changes in onPostExecute, on the main thread.
     */
    class ArrangeData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showVisibility(R.id.pb_all);
            hideVisibility(R.id.rvAll);
        }

        @Override
        protected String doInBackground(String... strings) {
            arrangeData();
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            showVisibility(R.id.rvAll);
            hideVisibility(R.id.pb_all);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Any exception from the request is swallowed and leaves result null, which onPostExecute
     * reports as a connection error.
     */
    private class GetHomeMenuNew extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(getActivity());
        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {

            try {
                result = servicesApi.getHomeMenuNew();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The screen was left or recreated meanwhile; onDestroy has closed the dialog.
            if (getActivity() == null) return;
            hideProgressBar();

            if (result != null) {
                Log.d(TAG, result.toString());
                setHomeData(result.toString());

                // An empty notification cache, for example after a refresh click, makes the
                // activity fetch notifications; otherwise the cached JSON is applied.
                String strJson = PreferencesUtils.read("user_notification", "");

                if (TextUtils.isEmpty(strJson)) {
                    ((MainActivity) getActivity()).initAPI(true);
                } else {
                    ((MainActivity) getActivity()).notificationUpdate(strJson);
                }

            } else {
                alertConnectionError(false);
            }
        }
    }

    @Override
    public int getResourceID() {
        return R.layout.fragment_home;
    }

    @Override
    public void initFirtTimeUI() {

    }
}
