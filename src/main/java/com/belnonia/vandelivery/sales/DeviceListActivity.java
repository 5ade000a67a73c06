/*
 * Shows each bonded Bluetooth device as a name-and-address row. A tap saves that device's address
 * under the PRINTER_ID preference, reports RESULT_OK and closes the screen. Both lists are filled
 * in one loop, so a row's position in the list view is also its index in devices.
 */
package com.belnonia.vandelivery.sales;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices; the chosen one's address is stored as the printer.
 */
public class DeviceListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        final List<BluetoothDevice> devices = new ArrayList<>();
        List<String> names = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth; the list is then left
        // empty instead of failing.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(device);
                // The newline makes each simple_list_item_1 row show the name on one line and the
                // address under it.
                names.add(device.getName() + "\n" + device.getAddress());
            }
        }
        ListView listDevices = findViewById(R.id.list_devices);
        listDevices.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferenceSingleTon.getInstance().save(getString(R.string.PRINTER_ID), devices.get(position).getAddress());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
