/*
 * Lets the user choose the Bluetooth printer used for tickets. bindData builds the list, turns
 * Bluetooth on, registers one receiver for found devices, end of discovery and bond changes, and
 * then asks for fine location. If the request is granted, paired devices are listed and discovery
 * starts; if it is refused, only paired devices are listed. A tap on a device row saves that
 * device through PrintUtil, and PrintQueue later reads it from there. The receiver stays
 * registered until onDestroy, which also stops any discovery still running.
 */
package com.eldatia.mobile_mall.module.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatia.mobile_mall.R;
import com.eldatia.mobile_mall.basic_mvp.BasePresenter;
import com.eldatia.mobile_mall.basic_mvp.BasicActivity;
import com.eldatia.mobile_mall.module.bluetooth.print.PrintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists paired and nearby Bluetooth devices; tapping one makes it the ticket printer (pairing it
 * first if needed) and closes the screen.
 */
public class SearchBluetoothActivity extends BasicActivity {
    private RecyclerView mRecyclerView;
    private TextView mSearchTv;
    private SearchBleSectionAdapter mAdapter;
    private final List<HeadSection> mSections = new ArrayList<>();
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * True only after registerReceiver ran in bindData; onDestroy unregisters only then, because
     * bindData returns early without registering when Bluetooth cannot be turned on.
     */
    private boolean mReceiverRegistered;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                mAdapter.addDevices(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery has ended, so the button that startSearch disabled is enabled again
                // for another search.
                mSearchTv.setEnabled(true);
                mSearchTv.setText("重新搜索");
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Redraws the rows so a device that just paired or unpaired shows its new bond
                // state.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContent(R.layout.activity_search_bluetooth_e);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_devices);
        mSearchTv = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    public void bindData() {
        setTitle("选择打印设备");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mAdapter = new SearchBleSectionAdapter(mSections);
        // Passes the saved printer's address ("" when none was chosen) so the adapter can mark it.
        mAdapter.setConnectedDeviceAddress(PrintUtil.getDefaultBluetoothDeviceAddress(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // When Bluetooth cannot be turned on, the screen keeps an empty list, registers no
        // receiver and requests no permission.
        if (!BluetoothController.turnOnBluetooth()) {
            showToast("请打开手机蓝牙");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
        mReceiverRegistered = true;
        // Discovery results need fine location access; the answer comes back in passPermission or
        // failPermission.
        requestNeedPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void setListener() {
        mSearchTv.setOnClickListener(this);
        // Uses mAdapter, so bindData must have run first.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions index mSections, the list handed to the adapter; header rows and
                // out-of-range positions are ignored.
                if (position < 0 || position >= mSections.size() || mSections.get(position).isHeader) {
                    return;
                }
                chooseDevice(mSections.get(position).t);
            }
        });
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void passPermission(String permission) {
        startSearch();
    }

    @Override
    public void failPermission(String permission) {
        // Without location access only the paired devices can be listed.
        showPairedDevices();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_search) {
            startSearch();
        }
    }

    private void showPairedDevices() {
        if (mBluetoothAdapter == null) {
            return;
        }
        try {
            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                mAdapter.addDevices(device);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void startSearch() {
        // Also reached from the search button, and Bluetooth may have been turned off since
        // bindData.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            showToast("请打开手机蓝牙");
            return;
        }
        showPairedDevices();
        try {
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            mBluetoothAdapter.startDiscovery();
            // The button stays disabled until ACTION_DISCOVERY_FINISHED reaches the receiver.
            mSearchTv.setEnabled(false);
            mSearchTv.setText("搜索中...");
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private void chooseDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        try {
            if (mBluetoothAdapter != null) {
                // Stops discovery before pairing or leaving, since a running scan keeps the
                // adapter busy.
                mBluetoothAdapter.cancelDiscovery();
            }
            // A device without a name is saved under its address, so a nameless printer is stored
            // with the address as both values.
            String name = device.getName() == null ? device.getAddress() : device.getName();
            // The choice is saved before the bond check, so PrintQueue uses this address even
            // while pairing is unfinished.
            PrintUtil.setDefaultBluetoothDevice(this, device.getAddress(), name);
            mAdapter.setConnectedDeviceAddress(device.getAddress());
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                // Pairing runs in the system dialog; the printer stays chosen either way.
                device.createBond();
                mAdapter.notifyDataSetChanged();
                showToast("请完成配对");
                return;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
            // On a SecurityException the screen stays open, though the address may already be
            // saved.
            return;
        }
        showToast("已选择打印设备");
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mReceiverRegistered) {
            // Unregisters before super.onDestroy so the receiver never outlives the activity.
            unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        if (mBluetoothAdapter != null) {
            try {
                // Stops a discovery that may still be running when the screen closes; a
                // SecurityException here is ignored.
                mBluetoothAdapter.cancelDiscovery();
            } catch (SecurityException ignored) {
            }
        }
        super.onDestroy();
    }
}
