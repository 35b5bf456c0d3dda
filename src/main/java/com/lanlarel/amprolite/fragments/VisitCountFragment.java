/*
 * A dialog that loads visit counts for one punch date and lists them. newInstance stores the date
 * in the arguments and onCreate reads it back. onCreateView inflates the layout, binds the views
 * and starts GetCountVisit with that date. The background task calls ServicesApi, and
 * onPostExecute hides the progress bar and passes the JSON to setData, which parses it with Gson.
 * Dismissing the dialog while the task is running cancels it.
 */
package com.lanlarel.amprolite.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanlarel.amprolite.R;
import com.lanlarel.amprolite.adapters.VisitCountAdapter;
import com.lanlarel.amprolite.models.VisitCountObjects;
import com.lanlarel.amprolite.models.VisitCountResponse;
import com.lanlarel.amprolite.utils.ServicesApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VisitCountFragment extends DialogFragment {

    private static final String TAG = "VisitCountFragment";
    TextView tv_title;
    ProgressBar pb_all;
    RecyclerView rvAll;
    VisitCountAdapter adapter;

    List<VisitCountObjects> results = new ArrayList<>();

    private static final String PUNCH_DATE = "param1";

    private String punchDate;

    GetCountVisit getCountVisit;

    public VisitCountFragment() {
        // Required empty public constructor
    }

    public static VisitCountFragment newInstance(String punchDate) {
        VisitCountFragment fragment = new VisitCountFragment();
        Bundle args = new Bundle();
        args.putString(PUNCH_DATE, punchDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            punchDate = getArguments().getString(PUNCH_DATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_visit_count, container, false);

        initViews(v);
        initAPI();

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, which is why the title bar
        // is removed right after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window size is set in onStart, once the dialog exists: full width, height
            // wrapped to the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected void initViews(View view) {

        tv_title = view.findViewById(R.id.tv_title);
        pb_all = view.findViewById(R.id.pb_all);
        rvAll = view.findViewById(R.id.rvAll);

        rvAll.setHasFixedSize(true);
        rvAll.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAll.setItemAnimator(new DefaultItemAnimator());

        adapter = new VisitCountAdapter(getActivity(), results);
        rvAll.setAdapter(adapter);
    }

    protected void initAPI() {

        pb_all.setVisibility(View.VISIBLE);
        getCountVisit = new GetCountVisit();
        // The date is passed as the task's first parameter; it is null when no arguments were
        // given.
        getCountVisit.execute(punchDate);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // A task cancelled by AsyncTask.cancel does not run onPostExecute, so a dismissed dialog's
        // views are not updated afterwards.
        if (getCountVisit != null) {
            if (getCountVisit.getStatus() == AsyncTask.Status.RUNNING) {
                getCountVisit.cancel(true);
            }
        }

        super.onDismiss(dialog);
    }

    private class GetCountVisit extends AsyncTask<String, String, String> {

        ServicesApi servicesApi = new ServicesApi(getActivity());

        JSONObject result = null;

        @Override
        protected String doInBackground(String... strings) {

            try {
                // A failed request leaves result null, which onPostExecute reports with the
                // internet error toast.
                result = servicesApi.getVisitCountData(strings[0]);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            pb_all.setVisibility(View.GONE);
            if (result != null) {
                Log.d(TAG, result.toString());
                setData(result);

            } else {
                Toast.makeText(getActivity(), getString(R.string.error_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * There are three outcomes. On success with rows, the title and list are shown. On success
     * with no rows, the server message is toasted and the dialog dismissed. On failure, the
     * message is toasted and the dialog stays open.
     */
    private void setData(JSONObject result) {

        Gson gson = new Gson();
        VisitCountResponse visitCountResponse = gson.fromJson(result.toString(), VisitCountResponse.class);

        if (visitCountResponse.isSuccess()) {

            if (visitCountResponse.getData() != null) results.addAll(visitCountResponse.getData());

            // results is created at construction and never reassigned, so in practice this checks
            // only whether any rows arrived.
            if (results != null && results.size() > 0) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText("VISIT COUNTS");
                rvAll.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(getActivity(), visitCountResponse.getMessage(), Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } else {
            Toast.makeText(getActivity(), visitCountResponse.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
