/*
 * Keeps one application-wide FIFO of byte jobs and prints them on a single background thread. add
 * appends a job and calls startIfIdle, which starts a worker only when none is running; drain then
 * takes jobs until the list is empty. Each job opens its own RFCOMM socket to the address saved by
 * PrintUtil, writes everything and closes the socket. mPending and mPrinting are shared by callers
 * and the worker and are touched only under the queue's lock.
 */
package com.eldatia.mobile_mall.module.bluetooth.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.torsanix.androideventbus.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Sends print jobs to the chosen printer, one job at a time, over a Bluetooth serial (SPP)
 * socket. A job starts with the "tag_start_print" event and, once all its bytes are written,
 * ends with "tag_add_print_count".
 */
public class PrintQueue {
    public static final String TAG_START_PRINT = "tag_start_print";
    public static final String TAG_PRINT_DONE = "tag_add_print_count";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static PrintQueue sQueue;
    private final Context mContext;
    private final List<byte[]> mPending = new ArrayList<>();
    private boolean mPrinting;

    private PrintQueue(Context context) {
        // Holds the application context, since the singleton outlives any activity that first asks
        // for it.
        mContext = context.getApplicationContext();
    }

    public static synchronized PrintQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = new PrintQueue(context);
        }
        return sQueue;
    }

    /**
     * Queues one job made of the given command blocks.
     */
    public synchronized void add(ArrayList<byte[]> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // The blocks are joined into one array, so a ticket goes out in one connection and cannot
        // interleave with another job.
        mPending.add(join(datas));
        startIfIdle();
    }

    public synchronized void add(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        // The array is queued as given, not copied, so the caller must not change it afterwards.
        mPending.add(data);
        startIfIdle();
    }

    private static byte[] join(List<byte[]> parts) {
        int size = 0;
        for (byte[] p : parts) {
            // Null blocks are skipped; blocks of 2 bytes, null and 3 bytes give a 5-byte array.
            size += p == null ? 0 : p.length;
        }
        byte[] all = new byte[size];
        int pos = 0;
        for (byte[] p : parts) {
            if (p != null) {
                System.arraycopy(p, 0, all, pos, p.length);
                pos += p.length;
            }
        }
        return all;
    }

    private void startIfIdle() {
        // Runs under the lock held by add, so at most one worker thread exists at a time.
        if (mPrinting) {
            return;
        }
        mPrinting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                drain();
            }
        }, "PrintQueue").start();
    }

    private void drain() {
        while (true) {
            byte[] job;
            synchronized (this) {
                if (mPending.isEmpty()) {
                    // Cleared in the same locked step as the empty check, so a job added right
                    // after still starts a new worker.
                    mPrinting = false;
                    return;
                }
                job = mPending.remove(0);
            }
            // Both events are posted from the worker thread with an empty string as payload.
            EventBus.getDefault().post("", TAG_START_PRINT);
            // A job that fails to write is dropped: it is not requeued and no done event follows.
            if (write(job)) {
                EventBus.getDefault().post("", TAG_PRINT_DONE);
            }
        }
    }

    /**
     * Connects to the saved printer, writes the bytes and closes. Returns false when there is no
     * saved printer, no Bluetooth, or the connection failed.
     */
    private boolean write(byte[] data) {
        String address = PrintUtil.getDefaultBluetoothDeviceAddress(mContext);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || TextUtils.isEmpty(address) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        BluetoothSocket socket = null;
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            // Discovery is cancelled before connecting, since a running scan slows the RFCOMM
            // connection.
            adapter.cancelDiscovery();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
            return true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The socket is closed on success and on failure alike, so every job starts with a
            // fresh connection.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
