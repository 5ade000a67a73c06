/*
 * Collects a new customer's details from a form, checks that name, country and state are filled
 * in, and posts them to the server. On submit the fields go into one JSON object with fixed
 * company and location ids. That object is wrapped in a JSON array and sent as a string through
 * MasterService, with a token read from stored preferences. A successful reply opens
 * CustomerActivity; an HTTP error or a network failure only shows a toast with the code or
 * message.
 */
package com.belnonia.vandelivery.masters;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.masters.retetrofitWebService.MasterService;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGenerator;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddNewCustomerActivity extends BaseActivity {
    private EditText editName;
    private EditText editAddress;
    private EditText editVatNo;
    private EditText editLandline;
    private EditText editMobile;
    private EditText editEmail;
    private EditText editCountry;
    private EditText editState;
    private EditText editCurrency;
    private Button buttonSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_customer);

        editName=findViewById(R.id.edit_amount);
        editAddress=findViewById(R.id.edit_address);
        editVatNo=findViewById(R.id.edit_vat_no);
        editLandline=findViewById(R.id.edit_landline);
        editMobile=findViewById(R.id.edit_mobile);
        editEmail=findViewById(R.id.spinner_payment_cards);
        editCountry=findViewById(R.id.edit_select_country);
        editState=findViewById(R.id.edit_state);
        editCurrency=findViewById(R.id.edit_currency);
        buttonSubmit=findViewById(R.id.button_submit);




        buttonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first one that fails, so a tap marks at
                // most one field. Address, VAT number, phones, email and currency are not checked.
                if(isEmpty(editName.getText().toString())){
                    editName.setError("Please Enter Name");
                }else if(isEmpty(editCountry.getText().toString())){
                    editCountry.setError("Please Enter Valid Country");
                }else if(isEmpty(editCountry.getText().toString())){
                    editName.setError("Please Enter Valid Country");
                } else if (isEmpty(editState.getText().toString())){
                    editState.setError("Please Enter Valid State");
                }else{
                    // The stored TOKEN is prefixed with "Bearer " and handed to ServiceGenerator
                    // together with the service interface.
                    String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");

                    MasterService service = ServiceGenerator.createService(MasterService.class, "Bearer " + token);
                    // The server takes an array, and here it always holds a single customer
                    // object.
                    JSONArray array=new JSONArray();
                    try{
                        // Every field comes from the form. Credit limit and due days have no
                        // field and are sent with fixed values.
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("ddlcompany","1");
                        jsonObject.put("ddlLocation","1");
                        jsonObject.put("txtname",editName.getText().toString());
                        jsonObject.put("txtaddress",editAddress.getText().toString());
                        jsonObject.put("txtvatno",editVatNo.getText().toString());
                        jsonObject.put("txtlandno",editLandline.getText().toString());
                        jsonObject.put("txtmob",editMobile.getText().toString());
                        jsonObject.put("txtemail",editEmail.getText().toString());
                        jsonObject.put("ddlcountry",editCountry.getText().toString());
                        jsonObject.put("ddlstate",editState.getText().toString());
                        jsonObject.put("txtcurrency",editCurrency.getText().toString());
                        jsonObject.put("txtcrlimit","adf");
                        jsonObject.put("txtduedays","adsff");
                        array.put(jsonObject);
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }

                    // enqueue runs the request in the background and, on Android, delivers the
                    // callbacks on the main thread, so the toasts and startActivity below can
                    // touch the UI.
                    service.addnewCustomer(array.toString())
                            .enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> response) {

                                    if (response.isSuccessful()) {
                                        // On success the raw string body is logged and the
                                        // customer list opens. This activity is not finished, so
                                        // it stays on the back stack.
                                        Log.d("dhh",response.body());

                                        startActivity(new Intent(AddNewCustomerActivity.this, CustomerActivity.class));
                                    } else {
                                        // A non-2xx reply shows its HTTP code, for example
                                        // Response500.
                                        Toast.makeText(AddNewCustomerActivity.this, "Response" + response.code(), Toast.LENGTH_SHORT).show();
                                    }
                                    response.code();
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    // Failure covers calls that got no usable response, such as a
                                    // network error or an error while processing the reply.
                                    Toast.makeText(AddNewCustomerActivity.this, "Failure" + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }


            }

        });
    }
}
