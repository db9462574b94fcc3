/*
 * Adapter that shows discovered Bluetooth devices in two titled groups, bonded and not bonded.
 * addDevices skips duplicates, appends a row, regroups the whole data list in place through
 * sortByBond and then refreshes. convert labels each device row, using the address set by
 * setConnectedDeviceAddress.
 */
package com.eldatia.mobile_mall.module.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldatia.mobile_mall.R;

import java.util.ArrayList;
import java.util.List;

public class SearchBleSectionAdapter extends BaseSectionQuickAdapter<HeadSection,BaseViewHolder> {
    /**
     * Tracks devices already added; contains relies on BluetoothDevice equality, which compares
     * addresses.
     */
    List<BluetoothDevice> mDevices = new ArrayList<>();
    private String mConnectedDeviceAddress; //当前已连接的设备

    public SearchBleSectionAdapter(List<HeadSection> data) {
        super(R.layout.adapter_bt_device,R.layout.item_area_section, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HeadSection item) {
        helper.setText(R.id.title, item.header);
    }

    public void addDevices(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if(!mDevices.contains(device)){
            mDevices.add(device);
            HeadSection headSection = new HeadSection(device);
            mData.add(headSection);
            // The return value is ignored because sortByBond rearranges mData itself.
            sortByBond(mData);
            notifyDataSetChanged();
        }
    }

    /**
     * 给设备排序
     * @param mDevices
     * @return
     */
    private List<HeadSection> sortByBond(List<HeadSection> mDevices){
        if (mDevices == null) {
            return null;
        }
        // With fewer than two rows nothing is regrouped, so a lone first device shows without
        // headers until a second device arrives.
        if (mDevices.size()<2) {
            return mDevices;
        }
        //已配对设备集合
        List<HeadSection> paired = new ArrayList<>();
        //未配对设备集合
        List<HeadSection> unpaired = new ArrayList<>();
        int size = mDevices.size();
        for(int i = 0; i < size; i++ ){
            // Old header rows are dropped here and replaced by fresh ones below.
            if(mDevices.get(i).isHeader){
                continue;
            }
            if (mDevices.get(i).t.getBondState() == BluetoothDevice.BOND_BONDED) {
                paired.add(mDevices.get(i));
            } else {
                unpaired.add(mDevices.get(i));
            }
        }
        // Both headers are re-added even when a group is empty; for example, unbonded A plus
        // bonded B becomes paired header, B, unpaired header, A.
        mDevices.clear();
        HeadSection headerPaired = new HeadSection(true,"已配对设备");
        HeadSection headerUnpaired = new HeadSection(true,"未配对设备");
        mDevices.add(headerPaired);
        mDevices.addAll(paired);
        mDevices.add(headerUnpaired);
        mDevices.addAll(unpaired);
        paired.clear();
        unpaired.clear();
        return mDevices;
    }

    @Override
    protected void convert(BaseViewHolder helper,final HeadSection device) {
        BluetoothDevice bluetoothDevice = device.t;

        // A null or empty name falls back to the unknown-device label.
        String deviceName = bluetoothDevice.getName() == null? "未知设备":bluetoothDevice.getName();
        helper.setText(R.id.txt_adapter_bt_name, TextUtils.isEmpty(deviceName) ? "未知设备" : deviceName);
        // A null address becomes empty so equals cannot throw; a null connected address then
        // matches nothing.
        String address = bluetoothDevice.getAddress() == null ? "" : bluetoothDevice.getAddress();
        if (bluetoothDevice.getBondState() ==BluetoothDevice.BOND_BONDED) {
            if(address.equals(mConnectedDeviceAddress)) {
                helper.setText(R.id.btn_adapter_bt_has_bond, "已连接");
            }else{
                helper.setText(R.id.btn_adapter_bt_has_bond, "已配对");
            }
        } else {
            helper.setText(R.id.btn_adapter_bt_has_bond, "未配对");
        }
    }

    /**
     * 设置已连接过蓝牙的mac地址
     * @param macAddress
     */
    public void setConnectedDeviceAddress(String macAddress) {
        // Nothing is refreshed here; the labels change only when rows are next bound.
        mConnectedDeviceAddress = macAddress;
    }
}
