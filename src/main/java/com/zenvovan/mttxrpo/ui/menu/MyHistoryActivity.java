/*
 * Shows alert history grouped by day in one list. On every resume, and again each time an alert
 * arrives, a new MyTask rebuilds the grouped list on a background thread. It then hands the list
 * to the adapter on the UI thread. The 12/24-hour flag is read once in onCreate from the system
 * setting and passed to the adapter.
 */
package com.zenvovan.mttxrpo.ui.menu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.MyHistoryAdapter;
import com.zenvovan.mttxrpo.db.DbHistoryDao;
import com.zenvovan.mttxrpo.listener.OnAlertComesListener;
import com.zenvovan.mttxrpo.model.AlertHistory;
import com.zenvovan.mttxrpo.protocol.ProtocolUtil;
import com.zenvovan.mttxrpo.ui.BaseBackgroundActivity;
import com.zenvovan.mttxrpo.util.LoadingDialog;
import com.zenvovan.mttxrpo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyHistoryActivity extends BaseBackgroundActivity {
    private RecyclerView recycleViewHistory;
    private DbHistoryDao dbHistoryDao;
    /**
     * volatile because initData writes it on the MyTask worker thread and onPostExecute reads it
     * on the UI thread. Each rebuild replaces the whole list instead of changing it.
     */
    private volatile List<List<AlertHistory>> listAlertRecordBig = new ArrayList<>();
    private MyHistoryAdapter adapt;
    private final int UPDATE_RECYCLEVIEW = 11;
    private MyTask myTask;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBaseContentViewBackground(this, R.layout.activity_history, R.string.history);

        initHeaderListener(v -> MyHistoryActivity.this.finish());

        recycleViewHistory = this.findViewById(R.id.recycleViewHistory);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycleViewHistory.setLayoutManager(manager);

        dbHistoryDao = new DbHistoryDao(this);

        boolean timeSystem24 = getTimeSystem24();
        LogUtil.i("getTimeSystem24=" + timeSystem24);

        adapt = new MyHistoryAdapter(listAlertRecordBig, this, timeSystem24);

        recycleViewHistory.setAdapter(adapt);

        loadingDialog = new LoadingDialog(this);

    }


    /**
     * TIME_12_24 holds "12", "24" or null. Anything except "24", null included, counts as 12-hour.
     */
    private boolean getTimeSystem24() {
        String strTimeFormat = Settings.System.getString(this.getContentResolver(),
                Settings.System.TIME_12_24);
        boolean is24Hour = false;
        if (strTimeFormat != null) {
            is24Hour = strTimeFormat.equals("24");
        }
        return is24Hour;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a new outer list with one group per date returned by getHistoryGroup, each filled
     * with that day's records, and puts it in place once it is whole. Runs on the MyTask
     * background thread, so the list the adapter holds is never changed under it.
     */
    public void initData() {
        List<List<AlertHistory>> listAlertRecordBig = new ArrayList<>();
        List<AlertHistory> groupList = dbHistoryDao.getHistoryGroup();          //get the date of each record, if it's in a group(date), filter it
        for (int i = 0; i < groupList.size(); i++) {
            AlertHistory alertHistory = groupList.get(i);
            // Each group row only supplies a date. Its time is cut down to a day string, and
            // searchByTime fetches all records for that day.
            String date = ProtocolUtil.stringToDay(alertHistory.getTime());
            List<AlertHistory> listAlertRecordSmall = dbHistoryDao.searchByTime(date);
            listAlertRecordBig.add(listAlertRecordSmall);
        }
        this.listAlertRecordBig = listAlertRecordBig;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new task is made each time because an AsyncTask instance can be executed only once.
        myTask = new MyTask();
        myTask.execute();

        // The listener is set again on every resume, and each arriving alert starts another full
        // reload.
        setOnAlertComesListener(new OnAlertComesListener() {
            @Override
            public void onAlertComes() {
                myTask = new MyTask();
                myTask.execute();
                LogUtil.i("onAlertComes=");
            }
        });

    }

    private class MyTask extends AsyncTask<String, Integer, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            initData();

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            LogUtil.i("onPostExecute");
            // This runs on the UI thread after doInBackground, so the adapter only receives the
            // list once it is complete.
            adapt.updateList(listAlertRecordBig);
            setScrollingEnabled(true);
        }
    }

}
