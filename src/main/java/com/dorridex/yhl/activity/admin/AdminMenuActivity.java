/*
 * Shows the administrator menu, a screen of six tappable rows that each open one admin screen.
 * onCreate inflates the layout and calls initUI. initUI sets a title with a back control, then
 * looks up every row and registers this activity as its click listener. onClick tells the rows
 * apart by object identity and starts the matching activity through changeActivity.
 */
package com.dorridex.yhl.activity.admin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorridex.yhl.R;
import com.dorridex.yhl.activity.SuperActivity;

/**
 * 管理员菜单界面
 */
public class AdminMenuActivity extends SuperActivity {

    /** 用户密码重设布局 */
    private LinearLayout layoutUserPasswordReset;
    /** 设备入库布局 */
    private LinearLayout layoutDeviceInStore;
    /** 设备解绑布局 */
    private LinearLayout layoutDeviceUnbind;
    /** 设备恢复出厂布局 */
    private LinearLayout layoutDeviceReset;
    /** 设备设置服务期限布局 */
    private LinearLayout layoutDeviceSetServicePeriod;
    /** 设备查询布局 */
    private LinearLayout layoutDeviceSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_menu);
        initUI();
    }

    @Override
    public void initUI() {
        initTitle();
        initInput();
    }

    private void initTitle() {
        initTitleBack();
        setTitleText(res.getString(R.string.admin));
    }

    /**
     * 初始化输入界面
     */
    private void initInput() {
        // Each row must be found and stored here before any click arrives, because onClick
        // compares the clicked view against these fields. If an id were absent from
        // activity_admin_menu, findViewById would return null and the following setOnClickListener
        // call would throw.
        layoutUserPasswordReset = (LinearLayout) findViewById(R.id.layoutUserPasswordReset);
        layoutUserPasswordReset.setOnClickListener(this);
        layoutDeviceInStore = (LinearLayout) findViewById(R.id.layoutDeviceInStore);
        layoutDeviceInStore.setOnClickListener(this);
        layoutDeviceUnbind = (LinearLayout) findViewById(R.id.layoutDeviceUnbind);
        layoutDeviceUnbind.setOnClickListener(this);
        layoutDeviceReset = (LinearLayout) findViewById(R.id.layoutDeviceReset);
        layoutDeviceReset.setOnClickListener(this);
        layoutDeviceSetServicePeriod = (LinearLayout) findViewById(R.id.layoutDeviceSetServicePeriod);
        layoutDeviceSetServicePeriod.setOnClickListener(this);
        layoutDeviceSearch = (LinearLayout) findViewById(R.id.layoutDeviceSearch);
        layoutDeviceSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first. A view that matches none of the six rows below
        // gets no further handling in this method.
        super.onClick(view);
        // The comparison uses ==, so only the exact view instances stored in initInput match. The
        // branches exclude each other, so one click opens at most one screen.
        if (view == layoutUserPasswordReset) {
            changeActivity(UserPasswordResetActivity.class);
        } else if (view == layoutDeviceInStore) {
            changeActivity(DeviceInStoreActivity.class);
        } else if (view == layoutDeviceUnbind) {
            changeActivity(DeviceUnbindActivity.class);
        } else if (view == layoutDeviceReset) {
            changeActivity(DeviceResetActivity.class);
        } else if (view == layoutDeviceSetServicePeriod) {
            changeActivity(DeviceSetServicePeriodActivity.class);
        } else if (view == layoutDeviceSearch) {
            changeActivity(DeviceSearchActivity.class);
        }
    }

}
