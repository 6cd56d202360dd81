/*
 * Lets the user choose the icon for one alert from a 4-column grid, and opens the name editor for
 * that alert. onCreate reads the serial number, channel, accessory type and modify flag from the
 * intent. onResume then loads the alert record, shows its name and highlights its stored icon.
 * Selecting an icon only updates iconPosition and turns the header save button red. save()
 * converts that position to an icon id, writes it to the record through the alert DAO and calls
 * goBack. The header save button, the in-layout save button and the back key each end in save().
 */
package com.zenvovan.mttxrpo.ui.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvovan.mttxrpo.R;
import com.zenvovan.mttxrpo.adapter.IconAdapter;
import com.zenvovan.mttxrpo.db.DbAlertDao;
import com.zenvovan.mttxrpo.listener.OnIconSelectListener;
import com.zenvovan.mttxrpo.model.Alert;
import com.zenvovan.mttxrpo.ui.BaseEditActivity;
import com.zenvovan.mttxrpo.util.DefaultUtil;
import com.zenvovan.mttxrpo.util.LogUtil;
import com.zenvovan.mttxrpo.util.MyGridSpacingItemDecoration;
import com.zenvovan.mttxrpo.util.StatusSetting;

public class EditSelectAlertActivity extends BaseEditActivity implements OnIconSelectListener {

    private DefaultUtil defaultUtil;
    private RecyclerView recycleViewIcon;
    private IconAdapter adapter;
    private LinearLayout layout_alertNameItem;
    private TextView tv_alert_name;
    private String serialNum;
    private int channel;
    /**
     * Index into defaultUtil.getIconListForSelect(). It stays 0 until initData reads the stored
     * icon or the user picks one.
     */
    private int iconPosition = 0;
    private Button btn_select_save;
    private DbAlertDao dbAlertDao;
    private View.OnClickListener saveOnClickListener;
    /**
     * Null until initData runs from onResume; save() and the name-item click both read it.
     */
    private Alert record;
    private boolean isModify;
    private Button btn_close;
    private int accessoryType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseEditContentView(this, R.layout.activity_select_alerts, R.color.background_gray, 0);
        setHeaderTitle(getString(R.string.select_alert));
        initView();
        setBottomGone();
        dbAlertDao = new DbAlertDao(this);
        defaultUtil = new DefaultUtil();

        Intent intent = getIntent();
        if (intent != null) {
            serialNum = intent.getStringExtra("INTENT_TX_SERIAL_NUM");
            channel = intent.getIntExtra("INTENT_CHANNEL", 0);
            accessoryType = intent.getIntExtra("INTENT_ACCESSORY", 0);
            isModify = intent.getBooleanExtra("INTENT_MODIFY", false);
            LogUtil.i("~~~~~~~~~isModify=" + isModify);
        }

        // Four columns, matching the column count given to the spacing decoration and the divisor
        // in the spacing formula below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycleViewIcon.setLayoutManager(gridLayoutManager);

        // The adapter starts with position 0 highlighted; initData moves the highlight once the
        // record is loaded.
        adapter = new IconAdapter(defaultUtil.getIconListForSelect(), this, iconPosition);
        recycleViewIcon.setAdapter(adapter);
        adapter.setOnIconSelectListener(this);

        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;

        // Spare width left after margins and 4 icons, split across both sides of each column
        int iconSpacing = (width - StatusSetting.dp2px(this, 42 * 2) - StatusSetting.dp2px(this, 40) * 4) / 4 / 2;
        // Example, if dp2px gives 3 px per dp on a 1080 px wide screen: (1080 − 252 − 4 × 120) / 4
        // / 2 = 348 / 8 = 43 px after integer division.
        LogUtil.i("iconSpacing=" + iconSpacing);
        recycleViewIcon.addItemDecoration(new MyGridSpacingItemDecoration(this, 4, iconSpacing));

        View.OnClickListener leftListener = v -> {
            finish();
        };
        saveOnClickListener = v -> {
            save();
        };

        // Starts grey; onIconSelect redraws it red once the user picks an icon.
        initHeaderRightButton(R.string.save, saveOnClickListener, getColor(R.color.btn_save_grey));
        initHeaderLeftBtnText(R.string.dialog_cancel, leftListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the record on every resume, so the name and highlighted icon follow what is
        // stored in the database.
        LogUtil.i("EditSelectAlertActivity,onResume,serialNum=" + serialNum);
        if (!serialNum.equals("")) {
            initData(serialNum, channel, accessoryType);
        }
    }

    private void initData(String serialNum, int channel, int accessoryType) {
        //获取该传感器的信息
        record = dbAlertDao.searchBySerialNumAndChannel(serialNum, channel, accessoryType);
        LogUtil.i("EditSelectAlertActivity,onResume,record=" +record.toString());

        String alertName;
        alertName = defaultUtil.getMultiLanguageAlertName(this, record);
        tv_alert_name.setText(alertName);

        // The stored icon id is turned into a drawable id and then into its index in the
        // selectable list. That index becomes the highlighted cell and the starting iconPosition.
        int iconId = defaultUtil.getIcon(this, record.getIconId());
        iconPosition = defaultUtil.getIconListIndex(iconId);
        adapter.updatePosition(iconPosition);
    }

    private void initView() {
        recycleViewIcon = findViewById(R.id.recycleViewIcon);
        layout_alertNameItem = findViewById(R.id.layout_alertNameItem);
        tv_alert_name = findViewById(R.id.tv_select_name);
        btn_select_save = findViewById(R.id.btn_select_save);
        btn_close = findViewById(R.id.btn_close);

        layout_alertNameItem.setOnClickListener(v -> {
            // Saves the pending icon choice before leaving, because this screen finishes and the
            // choice would otherwise be lost.
            int icon = defaultUtil.getIconListForSelect()[iconPosition];
            record.setIconId(("" + icon).replace("R.drawable.", ""));
            dbAlertDao.updateBySerialAndChannelAccessoryType(record);

            Intent intent = new Intent(this, EditAlertNameActivity.class);
            intent.putExtra("INTENT_TX_SERIAL_NUM", serialNum);
            intent.putExtra("INTENT_CHANNEL", channel);
            intent.putExtra("INTENT_ACCESSORY", accessoryType);
            intent.putExtra("INTENT_EDIT_TYPE", "INTENT_EDIT_TYPE_ALERT_NAME");
            intent.putExtra("INTENT_MODIFY", isModify);
            startActivity(intent);
            finish();
        });

        btn_select_save.setOnClickListener(v -> {
            save();
        });

        btn_close.setOnClickListener(v -> {
        });
    }

    @Override
    public void onIconSelect(int position) {
        // Nothing is written to the database here; the choice persists only when save() runs.
        iconPosition = position;
        LogUtil.i("iconPosition=" + position);
        initHeaderRightButton(R.string.save, saveOnClickListener, getColor(R.color.color_red));

    }

    @Override
    public void onBackPressed() {
        // The back key keeps the current choice instead of discarding it, and saves after the
        // default back handling has run.
        super.onBackPressed();
		//直接保存
        save();
    }

    private void save() {
        // Stores the icon's int resource id as its decimal string. iconPosition must lie within
        // the icon array, or the array lookup throws.
        int icon = defaultUtil.getIconListForSelect()[iconPosition];
        record.setIconId(("" + icon).replace("R.drawable.", ""));
        dbAlertDao.updateBySerialAndChannelAccessoryType(record);
        goBack(this, serialNum, channel, accessoryType, isModify);
    }
}
