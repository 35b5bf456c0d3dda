/*
 * Shows notifications from a remote service ten at a time, with load-more paging, a refresh item,
 * mark-as-read, video playback and sharing. When paging, the adapter's load-more callback appends
 * a placeholder row, advances pageIndex, sets loadMoreData and calls callApi. GetNotificationData
 * then removes that placeholder and appends the parsed rows, or rolls back the page on failure. A
 * checkbox tap stores the row in positionNew and runs NotificationRead, which marks that row read
 * and broadcasts the change. results, pageIndex, loadMoreData and totalDataCount are shared
 * between the UI callbacks and the task callbacks, which all run on the UI thread.
 */
package com.lanlarel.amprolite.activitys;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.MyClickListener;
import com.lanlarel.amprolite.adapters.NotificationAdapter;
import com.lanlarel.amprolite.models.NotificationObjects;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends BaseActivity {

    RecyclerView rvAll;
    GetNotificationData getNotificationData;

    String title="";
    /**
     * 1-based page number sent as the first request argument; the refresh item resets it to 1.
     */
    int pageIndex=1;
    /**
     * When true, onPostExecute treats the last element of results as the placeholder row. Only the
     * refresh item sets it back to false.
     */
    boolean loadMoreData=false;
    /**
     * Taken from each parsed row, so it holds the value of the last row received; shown as the
     * denominator of the counter.
     */
    String totalDataCount;
    List<NotificationObjects> results = new ArrayList<>();
    NotificationAdapter adapter;
    /**
     * Row whose read request is in flight; each new tap overwrites it, so a reply is applied to
     * the most recently tapped row.
     */
    int positionNew;
    int layout_id;

    @Override
    protected int getResourceId() {
        return R.layout.activity_notification;
    }

    @Override
    protected void initClass() {
        Intent intent = getIntent();
        if(intent!=null){
            // The title is read but not used; the toolbar always shows "Notifications".
            title = intent.getStringExtra("title");
        }
        initDefaultToolBar("Notifications");
    }

    @Override
    protected void initViews() {
        layout_id = R.id.activity_notification;
        rvAll = findRecyclerView(R.id.rvAll);

        adapter = new NotificationAdapter(NotificationActivity.this, results);
        rvAll.setAdapter(adapter);
        adapter.setLoadMoreListener(new NotificationAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Posting defers the change to a later pass on the UI thread, outside the adapter
                // callback that asked for more.
                rvAll.post(new Runnable() {
                    @Override
                    public void run() {
                        // Placeholder row; every later removal of the last element relies on it
                        // being the final item.
                        results.add(new NotificationObjects("loadItem"));
                        adapter.notifyItemInserted(results.size() - 1);
                        // With page 1 already shown, this requests page 2.
                        pageIndex++;
                        loadMoreData = true;
                        callApi();
                    }
                });
            }
        });
    }

    @Override
    protected void initAPI() {
        if (isInternetConnected()) {
            showVisibility(R.id.pb_all);
            getNotificationData = new GetNotificationData();
            // Page number and page size go as strings and arrive in doInBackground as args[0] and
            // args[1].
            getNotificationData.execute(String.valueOf(pageIndex),"10");
        } else {
            alertInternetError(false);
        }
    }

    private void callApi() {
        if (isInternetConnected()) {
            getNotificationData = new GetNotificationData();
            getNotificationData.execute(String.valueOf(pageIndex),"10");
        } else {
            // No request runs, so the placeholder and the page number are taken back.
            results.remove(results.size() - 1);
            // After the removal, results.size() equals the old last index: 11 rows with the
            // placeholder at index 10 become 10, so index 10 is reported removed.
            adapter.notifyItemRemoved(results.size());
            pageIndex--;
            alertInternetError(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_help, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_help_refresh:
                // Clearing state first means the next response is handled as a first page, with no
                // placeholder to strip.
                pageIndex=1;loadMoreData = false;
                results.clear();adapter.notifyDataSetChanged();
                initAPI();
                break;
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.setOnItemClickListner(new MyClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                selectItem(position,v);
            }
            @Override
            public void onItemLongClick(int position, View v) {
            }
            @Override
            public void onLoadMore() {

            }
        });
    }

    private void selectItem(int position, View v) {
        // Read for every tap, so position must be a valid index into results.
        String media = results.get(position).getMedia();
        switch (v.getId()) {
            // Tapping the image area has no action.
            case R.id.rlNotiImage:
                break;
            case R.id.rlNotiVideo:
                // Skips empty media and the literal text "null", which is what a JSON null becomes
                // when read with getString.
                if(media!=null && !media.equals("") && !media.equals("null")) {
                    Intent intent = new Intent(NotificationActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("urlVideo", media);
                    startActivity(intent);
                }
                break;
            case R.id.cbNotiImage:
                clickCheck(position);
                break;
            case R.id.cbNotiVideo:
                clickCheck(position);
                break;
            case R.id.cbNotiText:
                clickCheck(position);
                break;
            case R.id.tvNotiShareIcon:
                shareMessage(position);
                break;
        }
    }

    private void shareMessage(int position) {
        // Image and Video rows share the media path joined to
        // ServicesApi.string_localUrlImageLoad; Text rows and any other type share no media.
        if(results.get(position).getNotificationType().equals("Text")){
            shareData(results.get(position).getTitle(),results.get(position).getDescription(),"");
        }else if(results.get(position).getNotificationType().equals("Image")){
            shareData(results.get(position).getTitle(),results.get(position).getDescription(),ServicesApi.string_localUrlImageLoad+results.get(position).getMedia());
        }else if(results.get(position).getNotificationType().equals("Video")){
            shareData(results.get(position).getTitle(),results.get(position).getDescription(),ServicesApi.string_localUrlImageLoad+results.get(position).getMedia());
        }else{
            shareData(results.get(position).getTitle(),results.get(position).getDescription(),"");
        }
    }

    private void clickCheck(int position) {
        // Stored before the request so that onPostExecute knows which row to update.
        positionNew = position;
        if (isInternetConnected()) {
            showProgressDialog();
            new NotificationRead().execute(results.get(position).getNotificationId());
        } else {
            alertInternetError(false);
        }
    }

    private class NotificationRead extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(NotificationActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... args) {
            try {
                result = servicesApi.readNotification(args[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dissmissProgressDialog();
            if (result != null) {
                Log.d(TAG, result.toString());
                try {
                    // A missing key throws JSONException, which is only logged; the progress
                    // dialog has already been dismissed.
                    boolean success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if (success) {
                        // The read status changes only locally here, and the "BROADCAST_ACTION"
                        // intent with isUpdate true lets any registered receiver refresh.
                        results.get(positionNew).setStatus("Read");
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent("BROADCAST_ACTION");
                        intent.putExtra("isUpdate",true);
                        sendBroadcast(intent);
                    } else {
                        setSnackbarCoordinate(layout_id,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                utilsManager.alertConnectionError(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a task that is still running is cancelled, so a finished page is not touched.
        if (getNotificationData != null && getNotificationData.getStatus() == AsyncTask.Status.RUNNING) {
            getNotificationData.cancel(true);
        }
    }

    private class GetNotificationData extends AsyncTask<String, String, String> {
        ServicesApi servicesApi = new ServicesApi(NotificationActivity.this);
        JSONObject result = null;

        @Override
        protected String doInBackground(String... args) {
            try {
                result = servicesApi.getNotificationData(args[0],args[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideVisibility(R.id.pb_all);
            if (result != null) {
                Log.d(TAG, result.toString());
                boolean success;
                try {
                    success = result.getBoolean("IsSuccess");
                    String message = result.getString("Message");
                    if(success) {
                        // On a load-more reply the placeholder is the last element, so it is
                        // dropped before the new rows are appended after it.
                        if (loadMoreData)
                            results.remove(results.size() - 1);
                        JSONArray jsonArray = result.getJSONArray("Data");
                        if (jsonArray.length() > 0) {
                            hideVisibility(R.id.rl_agriBotNotFound);
                            showVisibility(R.id.rvAll);
                            // A row missing any key throws out of the loop, and the rows already
                            // appended stay in the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String RowNumber = jsonObject.getString("RowNumber");
                                String NotificationId = jsonObject.getString("NotificationId");
                                String Title = jsonObject.getString("Title");
                                String Description = jsonObject.getString("Description");
                                String Media = jsonObject.getString("Media");
                                String IsVideo = jsonObject.getString("IsVideo");
                                String EffectiveFrom = jsonObject.getString("EffectiveFrom");
                                String EffectiveTo = jsonObject.getString("EffectiveTo");
                                String IsActive = jsonObject.getString("IsActive");
                                String CreatedBy = jsonObject.getString("CreatedBy");
                                String CreatedOn = jsonObject.getString("CreatedOn");
                                String StatusId = jsonObject.getString("StatusId");
                                String Status = jsonObject.getString("Status");
                                String UserId = jsonObject.getString("UserId");
                                totalDataCount = jsonObject.getString("TotalDataCount");
                                String NotificationType = jsonObject.getString("NotificationType");
                                NotificationObjects notification;
                                // The last constructor argument is 1 for Text and for any
                                // unrecognised type, 2 for Image and 4 for Video.
                                if(NotificationType.equals("Text")){
                                    notification = new NotificationObjects(RowNumber,NotificationId,Title,Description,Media,IsVideo,
                                            EffectiveFrom,EffectiveTo,IsActive,CreatedBy,CreatedOn,StatusId,Status,UserId,
                                            totalDataCount,NotificationType,1);
                                }else if(NotificationType.equals("Image")){
                                    notification = new NotificationObjects(RowNumber,NotificationId,Title,Description,Media,IsVideo,
                                            EffectiveFrom,EffectiveTo,IsActive,CreatedBy,CreatedOn,StatusId,Status,UserId,
                                            totalDataCount,NotificationType,2);
                                }else if(NotificationType.equals("Video")){
                                    notification = new NotificationObjects(RowNumber,NotificationId,Title,Description,Media,IsVideo,
                                            EffectiveFrom,EffectiveTo,IsActive,CreatedBy,CreatedOn,StatusId,Status,UserId,
                                            totalDataCount,NotificationType,4);
                                }else{
                                    notification = new NotificationObjects(RowNumber,NotificationId,Title,Description,Media,IsVideo,
                                            EffectiveFrom,EffectiveTo,IsActive,CreatedBy,CreatedOn,StatusId,Status,UserId,
                                            totalDataCount,NotificationType,1);
                                }
                                results.add(notification);
                                adapter.notifyDataChanged();
                            }
                        } else {
                            // An empty later page only shows the message as a toast and keeps the
                            // loaded rows; an empty first page shows the not-found panel.
                            if (loadMoreData){
                                showToast(message);
                                adapter.notifyDataSetChanged();
                            }else {
                                hideVisibility(R.id.rvAll,R.id.tvNotFoundMessage);
                                showVisibility(R.id.rl_agriBotNotFound);
                                setImage(R.id.ivNotFound, R.drawable.image_norecordfound);
                                setText(R.id.tvNotFoundTitle,message);
                            }
                        }
                        // Counter of loaded to total rows, for example 20/35 after two pages. On
                        // an empty page the total stays as it was from the previous page.
                        if (results != null && results.size() > 0) {
                            showVisibility(R.id.tv_Count);
                            setText(R.id.tv_Count,results.size()+"/"+totalDataCount);
                        }else{
                            hideVisibility(R.id.tv_Count);
                        }
                    }else{
                        // Dropping the placeholder and stepping pageIndex back (3 to 2, for
                        // example) makes the next load-more request the same page again.
                        if (loadMoreData) {
                            results.remove(results.size() - 1);
                            adapter.notifyItemRemoved(results.size());
                            pageIndex--;
                        }
                        setSnackbarCoordinate(layout_id,message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // A null result comes from an exception in doInBackground or from a call that
                // returned nothing.
                alertConnectionError(false);
            }
        }
    }

}
