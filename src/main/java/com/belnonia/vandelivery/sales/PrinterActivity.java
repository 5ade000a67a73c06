/*
 * Shows the current sale from SharedData as on-screen text and prints it as a bill on a Bluetooth
 * printer through the print SDK. onCreate builds the screen text with setBill and wires the
 * buttons, and onResume then either asks for Bluetooth, shows the set-printer button when no
 * PRINTER_ID is saved, or starts a thread that runs connect(). connect() reuses the printer kept
 * in BlueToothData or opens a BluetoothOperation, whose result mHandler receives and stores in the
 * static mPrinter. The print button runs PrintTask, which calls printNote() off the UI thread to
 * send the header, customer, item and total blocks. SharedData.printType chooses the document
 * title, the number row and whether VAT columns and totals appear, and the new-sale button resets
 * SharedData and restarts MainActivity.
 */
package com.belnonia.vandelivery.sales;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.print.sdk.PrinterInstance;
import com.android.print.sdk.Table;
import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.blueTooth.BlueToothData;
import com.belnonia.vandelivery.blueTooth.BluetoothOperation;
import com.belnonia.vandelivery.blueTooth.IPrinterOpertion;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.sales.models.CartedProduct;
import com.belnonia.vandelivery.sales.models.Invoicepayment;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.StringAlignUtils;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.UUID;

/**
 * Shows the bill of the current sale and prints it on the configured
 * Bluetooth printer.
 */
public class PrinterActivity extends BaseActivity implements Runnable
{

    /**
     * Request connect printer
     */
    private static final int REQUEST_CONNECT_DEVICE = 0x1;
    /**
     * Request enable bluetooth
     */
    private static final int REQUEST_ENABLE_BT = 0x2;
    /**
     * Fetched in onCreate and read in onResume, which Android always calls after onCreate.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Both are hidden while a connection is opened and shown once connect() or mHandler has a
     * printer; buttonPrint is also hidden for the length of each PrintTask.
     */
    private Button buttonPrint,buttonNewSale;
    /**
     * Shown only when no PRINTER_ID preference is saved, and opens DeviceListActivity.
     */
    private Button setPrinter;
    /**
     * Holds the text built by setBill.
     */
    private TextView textBill;
    /*BLUETOOTH CONNECTION*/
    private BluetoothSocket mBluetoothSocket;
    private BluetoothDevice mBlueToothDevice;
    private ProgressDialog mBluetoothConnectProgressDialog;
    /**
     * The standard Bluetooth Serial Port Profile UUID.
     */
    private UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static, so it is shared by every instance of this screen; onResume sets it from the saved
     * PRINTER_ID.
     */
    private static String mPrinterName;

    /**
     * Running total of item counts for the printout. printNote adds each cart line's count, and
     * the print button resets it first, so a second print does not double the figure.
     */
    private int no_of_packs_count=0;

    private InputStream mmInputStream;
    private OutputStream mmOutputStream;
    private Thread workerThread;

    private byte[] readBuffer;
    private int readBufferPosition;
    private volatile boolean stopWorker;

    private String TAG = "PRINTER";
    /**
     * Collects the company header and first divider text as printNote sends it; the title, tables
     * and totals go to the printer without being added here.
     */
    private String printNote;

    /**
     * Static printer used by printNote. It is filled by mHandler after a new connection, or by
     * connect() from BlueToothData, and stays null until one of these runs.
     */
    public static PrinterInstance mPrinter = null;
    /**
     * Set only when connect() opens a new connection. It stays null when a stored printer is
     * reused, which the catch in printNote checks before closing.
     */
    private IPrinterOpertion iPrinterOpertion;
    /**
     * Receives the outcome of the Bluetooth open. CONNECTED stores the printer both here and in
     * BlueToothData, so later calls to connect() take the reuse path, and shows the print and
     * new-sale buttons. The other codes only show a toast.
     */
    private Handler mHandler = new Handler(){
        // mHandler is built with the activity object on the main thread, so handleMessage runs
        // there and can change views directly.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case BluetoothOperation.CONNECTED:
                    mPrinter = iPrinterOpertion.getPrinter();
                    BlueToothData.mPrinter = iPrinterOpertion.getPrinter();
                    progressBar.setVisibility(View.GONE);
                    buttonPrint.setVisibility(View.VISIBLE);
                    buttonNewSale.setVisibility(View.VISIBLE);
                    break;
                // The failure codes leave buttonPrint hidden, as connect() set it, and leave the
                // progress bar as it was. The next onResume starts another attempt.
                case BluetoothOperation.CONNECT_FAILED:
                    Toast.makeText(PrinterActivity.this, "Connection failed", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothOperation.CONNECT_CLOSED:
                    Toast.makeText(PrinterActivity.this, "Connection is closed",Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothOperation.NO_DEVICE:
                    Toast.makeText(PrinterActivity.this, "No equipment was found.",Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        };
    };

    private PrinterCommandTranslator printerCommandTranslator = new PrinterCommandTranslator();
    ProgressBar progressBar;
    /**
     * Hidden in onCreate. Its click drops the stored printer so that connect() has to open a fresh
     * connection.
     */
    private Button reconnect;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_demo);
        buttonPrint = findViewById(R.id.button_print);
        buttonNewSale = findViewById(R.id.button_new_sale);
        progressBar = findViewById(R.id.progressBar);
        reconnect = findViewById(R.id.reconnect);
        reconnect.setVisibility(View.GONE);

        roundTwoDecimals(SharedData.grossAmount);
        roundTwoDecimals(SharedData.discount);
        roundTwoDecimals(SharedData.vat);
        roundTwoDecimals(SharedData.taxable);
        roundTwoDecimals(SharedData.nett);

        // Logs each cart line's name, PLU and barcode.
        for (CartedProduct cartedProduct : SharedData.getInstance().getCartedProducts()) {
            Log.d("PLU",cartedProduct.getName()+" "+cartedProduct.getPlu()+"Bar : "+cartedProduct.getBarcode());

        }

        textBill = findViewById(R.id.text_bill);
        setPrinter = findViewById(R.id.button_setprinter);
        // setBill writes into textBill, so it has to run after that view is looked up.
        setBill();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        buttonPrint.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Cleared before each print because printNote adds to the field rather than
                // setting it.
                no_of_packs_count=0;

                // Printing runs off the UI thread in PrintTask so the printer calls do not block
                // the screen.
                new PrintTask().execute();

            }
        });

        reconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the stored printer cleared and isConnected unset, connect() takes the
                // branch that opens a new BluetoothOperation.
                BlueToothData.mPrinter = null;
                // connect() runs on its own thread, as it does from onResume, and posts any view
                // changes back to the UI thread.
                new Thread(PrinterActivity.this).start();

            }
        });

        buttonNewSale.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Resets the sale before leaving so the next sale starts with an empty cart.
                clearData();
                Intent intent = new Intent(PrinterActivity.this, MainActivity.class);
                // CLEAR_TASK with NEW_TASK removes this screen and the rest of the task, so
                // MainActivity starts alone and back cannot return to this bill.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        setPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so onActivityResult is not called. The chosen
                // printer is picked up by onResume when this screen returns.
                startActivity(new Intent(PrinterActivity.this, DeviceListActivity.class));
                // The bar stays visible until connect() or the CONNECTED message hides it.
                progressBar.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * Resets the finished sale in SharedData: the cart is emptied, a blank Invoicepayment is set,
     * printType returns to "0" (tax invoice), discount goes to zero and the customer group, TRN
     * and document numbers are emptied. grossAmount, vat, taxable, nett, inv_no and isCashCustomer
     * are left as they are.
     */
    public void clearData()
    {
        SharedData.getInstance().getCartedProducts().clear();
        SharedData.getInstance().setInvoicepayments(new Invoicepayment());
        SharedData.selectedCustomerGroupName ="";

        SharedData.printType ="0";
        SharedData.discount = 0.0;

        SharedData.selectedCustomerTrno = "";
        SharedData.qno = "";
        SharedData.consignment_return_no = "";
        SharedData.sales_return_no = "";

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Log.d("On RESUME","ONRESUME");

        // Ask to enable Bluetooth when it is off
        if (!bluetoothAdapter.isEnabled())
        {
            // The user's answer arrives in onActivityResult under REQUEST_ENABLE_BT.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        else
        {

            // Empty when no printer has been chosen yet, since "" is the default.
            String deviceName = SharedPreferenceSingleTon.getInstance().getValue(getResources().getString(R.string.PRINTER_ID),
                    "");

            if(deviceName.equals(""))
            {
                setPrinter.setVisibility(View.VISIBLE);
                // Nothing can be printed until a printer is set, so the print button is hidden.
                buttonPrint.setVisibility(View.GONE);
            }
            else
            {
                setPrinter.setVisibility(View.GONE);
                mPrinterName = deviceName;
                // onResume runs on every return to this screen, so each return goes through
                // connect(), which reuses a stored printer rather than opening a new one.
                new Thread(this).start();
            }

        }

    }


    @Override
    public void run() {
        connect();
    }

    private void connect() {
        try {
            // A printer kept in BlueToothData is reused without opening a new connection. Only
            // when none is stored and no connection is flagged is a new BluetoothOperation
            // created. It is closed before open(), and its result arrives later through mHandler.
            // connect() runs on a worker thread, so the views are changed on the UI thread.
            if (null == BlueToothData.mPrinter &&  !BlueToothData.isConnected) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonPrint.setVisibility(View.GONE);
                    }
                });
                iPrinterOpertion = new BluetoothOperation(this,
                        mHandler);
                iPrinterOpertion.close();
                iPrinterOpertion.open();

            } else {
                mPrinter = BlueToothData.mPrinter;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonPrint.setVisibility(View.VISIBLE);
                        buttonNewSale.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {

            // Errors are only logged. The buttons stay as the branch left them, so after a failure
            // in the first branch print stays hidden.
            Log.d("EXCEP",e.getLocalizedMessage());

        }

    }


    /**
     * Sends the whole bill to mPrinter as SDK text and table commands, and is called from
     * PrintTask on a background thread. It returns with no output when no printer is set, and
     * prints nothing when the printer does not report a connection.
     */
    public void printNote()
    {

        if (PrinterActivity.mPrinter == null)
            return;

        // The company details use plain string keys and the rest use string resources. Each one is
        // empty when unset and is trimmed.
        String COMPANY_CODE          =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE),"").trim();
        String COMPANY_NAME         =SharedPreferenceSingleTon.getInstance().getValue("COMPANY_NAME","").trim();
        String TEL_NO               =SharedPreferenceSingleTon.getInstance().getValue("TEL_NO","").trim();
        String COMPANY_ADDR         =SharedPreferenceSingleTon.getInstance().getValue("COMPAMY_ADDR","").trim();
        String EMAIL_ID             =SharedPreferenceSingleTon.getInstance().getValue("EMAIL_ID","").trim();
        String TRN_NO               =SharedPreferenceSingleTon.getInstance().getValue("TRN_NO","").trim();

        String LOCATION_CODE        =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE),"").trim();
        String DEVICE_CODE          =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.DEVICE_CODE),"").trim();
        String USER_NAME            =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_NAME),"").trim();
        String USER_ID              =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID),"").trim();
        String SALES_PERSON_NAME    =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.SALES_PERSON_NAME),"").trim();

        /**
         * get SALES ID
         */
        int sales_id                =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.SALES_ID),0);
        // DEVICE_CODE followed by one less than the stored SALES_ID. For example, device "D" and
        // SALES_ID 5 give "D4", and an unset SALES_ID of 0 gives "D-1".
        String transaction_id       =DEVICE_CODE+(sales_id-1);

        /**
         * CUSTOMER DETAILS
         */

        String customer_name="";String customer_address="";String customer_trn_no ="";String customer_type="";

        // A cash sale has no customer record, so dashes fill the name, address and TRN.
        if(SharedData.isCashCustomer)
        {
            /**
             * Cash Customer
             */
            customer_type ="Cash Customer";
            customer_name ="---------";
            customer_address ="---------";
            customer_trn_no="--------";
        }
        else
        {
            SharedData.getInstance().getSelectedCustomers();
            // For a customer sale the "Customer:" row shows the group name, and the customer's
            // name goes in front of the address on the address row.
            customer_type = SharedData.selectedCustomerGroupName;
            SharedData.getInstance().getSelectedCustomers().getCustMob();
            customer_address =SharedData.getInstance().getSelectedCustomers().getAddress();
            customer_name =SharedData.getInstance().getSelectedCustomers().getName();
            customer_trn_no = SharedData.selectedCustomerTrno;
        }


        /**
         * Get TOTAL AMOUNTS
         */

        String gross = roundTwoDecimals(SharedData.grossAmount);
        String dis = roundTwoDecimals(SharedData.discount);
        String vt = roundTwoDecimals(SharedData.vat);
        String taxableAmt = roundTwoDecimals(SharedData.taxable);
        String net = roundTwoDecimals(SharedData.nett);

        // Gross less discount, printed as the net amount for types other than "0" and "2". For
        // example, gross 100 and discount 5 give 95.
        String total = roundTwoDecimals(SharedData.grossAmount - SharedData.discount);


        // Slot 0 is a placeholder for the pack count filled after the item loop. Then come gross,
        // discount, taxable, VAT, nett and gross less discount, in that order, read by index in
        // the totals block.
        String[] printAmounts = {"",gross, dis, taxableAmt,vt, net,total};

        for(int i=0;i<printAmounts.length;i++)
        {
            Log.d("STRING",printAmounts[i]);
        }



        if (mPrinter.isConnected())
        {
            try
            {

                mPrinter.init();
                mPrinter.setPrinter(13,1);

                /**
                 * HEADER BLOCK
                 * ---------------
                 * COMPANY NAME
                 * COMPANY ADDRESS
                 * TEL NO
                 * EMAIL ID
                 * TRN NO
                 */
                mPrinter.init();
                mPrinter.setPrinter(13,1);
                mPrinter.setFont(0, 0, 1, 0);
                mPrinter.setCharacterMultiple(0, 1);

                StringBuffer headerBuffer = new StringBuffer();
                headerBuffer.append(COMPANY_NAME+"\n");

                mPrinter.printText(headerBuffer.toString());
                printNote = headerBuffer.toString();

                mPrinter.setFont(0, 0, 1, 0);
                headerBuffer = new StringBuffer();
                headerBuffer.append(COMPANY_ADDR+"\n");
                mPrinter.setFont(0, 0, 0, 0);
                headerBuffer.append(TEL_NO +"\n");
                headerBuffer.append(EMAIL_ID +"\n");
                headerBuffer.append(TRN_NO +"\n");

                mPrinter.printText(headerBuffer.toString());
                printNote = printNote+headerBuffer.toString();

                StringBuffer sb = new StringBuffer();
                // The divider is kept in sb and printed again above the item columns.
                sb.append("_______________________________________________________________\n");

                mPrinter.printText(sb.toString());
                printNote = printNote+sb.toString();

                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.setFont(0, 0, 1, 0);
                mPrinter.setPrinter(13,1);
                StringBuffer itemDetails = new StringBuffer();

                // printType picks the title: "0" tax invoice, "1" delivery note, "2" sales return,
                // "3" consignment return. Any other value prints no title.
                if(SharedData.printType.equals("0")) itemDetails.append("TAX INVOICE \n");
                else if(SharedData.printType.equals("1")) itemDetails.append("DELIVERY NOTE \n");
                else if(SharedData.printType.equals("2")) itemDetails.append("SALES RETURN \n");
                else if(SharedData.printType.equals("3")) itemDetails.append("CONSIGNMENT RETURN \n");

                mPrinter.printText(itemDetails.toString());
                mPrinter.setPrinter(13,0);

                /**
                 * CUSTOMER AND DOCUMENT DETAILS
                 */
                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.setFont(0, 0, 0, 0);

                // Table arguments are the header row, the cell separator and the column widths.
                // The blank " ; " header and the widths of 10 and 55 make a 65-column label and
                // value layout, the same total width as the item tables.
                Table customer_table = new Table(" ; ", ";", new int[] { 10,55 });
                customer_table.addRow("Customer:;"+customer_type);
                customer_table.addRow("Address:;"+customer_name+','+customer_address);

                mPrinter.printTable(customer_table);

                mPrinter.setPrinter(13,0);
                mPrinter.setCharacterMultiple(0, 0);

                // Two 32-wide columns, each addRow string split at ";" into a left and a right
                // cell.
                Table bill_info = new Table(" ; ", ";", new int[] { 32,32});

                bill_info.addRow("Customer TRN: "+customer_trn_no+";Date:"+dateTime_dd_mm_yyyyHHmmss());

                // The number row follows the type. Type "1" leaves the right cell empty, and a
                // type outside "0" to "3" adds no number row.
                if(SharedData.printType.equals("0"))
                bill_info.addRow("Invoice No:"+SharedData.inv_no+";LPO No:__________");
                else if(SharedData.printType.equals("1"))
                    bill_info.addRow("Consignment No:"+SharedData.qno+";");
                else if(SharedData.printType.equals("2"))
                    bill_info.addRow("Return No:"+SharedData.sales_return_no+";LPO No:__________");
                else if(SharedData.printType.equals("3"))
                    bill_info.addRow("Return No:"+SharedData.consignment_return_no+";LPO No:__________");

                bill_info.addRow("Sales Man :"+SALES_PERSON_NAME+";Route Code: "+LOCATION_CODE);

                // With a pay type set, the row has a single cell; without one, it shows dashes and
                // the grv_ref_no in the right cell.
                if(SharedData.getInstance().getInvoicepayments().getPayType() != null)
                bill_info.addRow("Payment Type: "+SharedData.getInstance().getInvoicepayments().getPayType());
                else
                bill_info.addRow("Payment Type: ------;CSRN: "+SharedData.grv_ref_no);

                mPrinter.printTable(bill_info);

                /**
                 * Item Details
                 */
                mPrinter.init();
                mPrinter.setPrinter(13,0);
                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.printText(sb.toString());

                mPrinter.init();

                mPrinter.setPrinter(13,0);
                mPrinter.setCharacterMultiple(0, 0);
                // These eight widths match the per-item number rows below, so each heading sits
                // over its value.
                Table table = new Table("SNo;Qty;Rate;Dis;Amt;Vat %;Vat;Net Amt", ";", new int[] { 5, 7,8,7,	11, 7,9,11 } );
                mPrinter.printTable(table);

                /**
                 * ITEMS
                 */
                int i=0;
                for (CartedProduct cartedProduct : SharedData.getInstance().getCartedProducts())
                {
                    double tax_less_amount;

                    // Each item prints two tables: a name row across widths of 5 and 60, then a
                    // number row in the eight heading columns.
                    table = new Table(" ; ", ";", new int[] { 5, 60});
                    i++;
                    no_of_packs_count+=cartedProduct.getCount();

                    // Line amounts come from unit prices times count. For example, price 10 and
                    // count 3 give 30; a discounted price of 9 gives 27, so discount is 3; and a
                    // VAT amount of 1.35 gives a net of 30 + 1.35 - 3 = 28.35.
                    tax_less_amount = cartedProduct.getTaxLessPrice()*cartedProduct.getCount();

                    double discount = (tax_less_amount - cartedProduct.getPriceAfterDiscount()*cartedProduct.getCount());
                    double net_total = tax_less_amount+cartedProduct.getVatAmount() - discount;

                    String content = "";

                    // Item Name
                    String barcode;
                    try
                    {
                        // A null barcode throws on the first comparison and the catch prints
                        // "n/a", the same as a barcode of "0".
                        if (cartedProduct.getBarcode().equals("0") ||  cartedProduct.getBarcode().equals(null))
                            barcode = "n/a";
                        else
                            barcode = cartedProduct.getBarcode();
                    }
                    catch (Exception e)
                    {
                        barcode = "n/a";
                    }
                    // Serial number in the first cell, and PLU, name and barcode in the second.
                    content+=i+"; " + cartedProduct.getPlu() + " "+cartedProduct.getName() + "  "+barcode;

                    // Print Items
                    table.addRow(content);
                    mPrinter.printTable(table);

                    table = new Table(" ; ; ; ; ; ; ;", ";", new int[] { 5, 7,8,7,
                            11, 7,9,11});

                    // Types "0" and "2" print the line's VAT rate, VAT amount and net with VAT.
                    // The other types print zero VAT and a net without it, which is 27 in the
                    // example above.
                    if(SharedData.printType.equals("0") || SharedData.printType.equals("2"))
                    {

                        content = "  ;"+cartedProduct.getCount()+";"+roundTwoDecimals(cartedProduct.getTaxLessPrice())+";"+roundTwoDecimals(discount)+";"
                                +roundTwoDecimals(cartedProduct.getPriceAfterDiscount()*cartedProduct.getCount())+";"+cartedProduct.getVat()+";"+ roundTwoDecimals(cartedProduct.getVatAmount())
                                +";"+roundTwoDecimals(net_total)+";";
                    }
                    else
                    {

                        content = "  ;"+cartedProduct.getCount()+";"+roundTwoDecimals(cartedProduct.getTaxLessPrice())+";"+roundTwoDecimals(discount)+";"
                                +roundTwoDecimals(cartedProduct.getPriceAfterDiscount()*cartedProduct.getCount())+";"+ "0"+";"+ "0.00"
                                +";"+roundTwoDecimals(tax_less_amount - discount)+";";
                    }
                    table.addRow(content);
                    mPrinter.printTable(table);

                    // init runs after every item so the next item starts from the same printer
                    // settings.
                    mPrinter.init();

                }

                // The slot is filled only after the loop because the pack count comes from it.
                printAmounts[0] = String.valueOf(no_of_packs_count);

                // Right-align the amounts
                for(i = 0;i<printAmounts.length;i++)
                {
                    String spaces ="";
                    // Adds 24 minus the value's length in spaces, so each amount ends up 24
                    // characters wide and right-aligned. For example, a 5-character "28.35" gets
                    // 19 spaces, and a value of 24 or more characters gets none.
                    for(int j=1;j<25-printAmounts[i].length();j++)
                    {
                        spaces+=" ";
                    }
                    printAmounts[i]=spaces+printAmounts[i];
                }

                mPrinter.init();

                mPrinter.setPrinter(13,2);
                mPrinter.setCharacterMultiple(0, 0);
                mPrinter.setFont(0, 0, 0, 0);
                StringBuffer amountBuffer = new StringBuffer();

                amountBuffer.append("\n\n");
                amountBuffer.append("Total Item Qty :"+printAmounts[0]+"\n");
                amountBuffer.append("Gross          :"+printAmounts[1]+"\n");
                amountBuffer.append("Discount       :"+printAmounts[2]+"\n");

                // Only types "0" and "2" show the Taxable and Vat lines, matching their VAT
                // columns.
                if(SharedData.printType.equals("0") || SharedData.printType.equals("2"))
                {
                    amountBuffer.append("Taxable        :"+printAmounts[3]+"\n");
                    amountBuffer.append("Vat            :"+printAmounts[4]+"\n \n");
                    mPrinter.printText(amountBuffer.toString());
                }
                else
                {
                    mPrinter.printText(amountBuffer.toString());
                }

                // Types other than "0" and "2" print gross less discount (slot 6) as net, while
                // "0" and "2" print nett (slot 5). Both use the same character setting as the
                // company name.
                if(!(SharedData.printType.equals("0") || SharedData.printType.equals("2")))
                {
                    amountBuffer = new StringBuffer();
                    mPrinter.setCharacterMultiple(0, 1);
                    amountBuffer.append("Net Amount  :"+printAmounts[6]+"\n");
                    mPrinter.printText(amountBuffer.toString());
                }
                else
                {
                    amountBuffer = new StringBuffer();
                    amountBuffer.append("Net Amount         :"+printAmounts[5]+"\n");
                    mPrinter.setCharacterMultiple(0, 1);
                    mPrinter.printText(amountBuffer.toString());
                }

                /**
                 * signature footer
                 */

                amountBuffer = new StringBuffer();
                // The blank lines leave room for the signature and stamp above the labels.
                amountBuffer.append("\n\n\n\n");

                mPrinter.setCharacterMultiple(0, 0);
                amountBuffer.append("Buyer's Signature Stamp            For "+COMPANY_NAME);
                mPrinter.printText(amountBuffer.toString() + "\n\n\n");

                mPrinter.setPrinter(1, 0x03);

            }

            catch (Exception e)
            {
                // A printer reused from BlueToothData was opened by another screen, so there is
                // no operation of this screen's own to close.
                if (iPrinterOpertion != null)
                    iPrinterOpertion.close();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Once Bluetooth is switched on the device list is opened to pick a printer. A printer
        // picked there is connected by onResume, which runs next. Any other result closes this
        // screen.
        if (requestCode == REQUEST_CONNECT_DEVICE || requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_ENABLE_BT) {
                    Intent intent = new Intent(this,DeviceListActivity.class);
                    startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                }
            } else {
                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Builds the on-screen bill from the same preferences and SharedData as printNote, using
     * space-padded String.format columns rather than SDK tables. Unlike the printout, it shows the
     * customer's phone instead of the TRN, and under "Staff" the value of the USER_ID preference.
     */
    private void setBill()
    {

        String COMPANY_CODE =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE),"").trim();
        String LOCATION_CODE        =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE),"").trim();
        String DEVICE_CODE          =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.DEVICE_CODE),"").trim();
        String USER_NAME            =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID),"").trim();
        String COMPANY_NAME         =SharedPreferenceSingleTon.getInstance().getValue("COMPANY_NAME","").trim();
        String TEL_NO               =SharedPreferenceSingleTon.getInstance().getValue("TEL_NO","").trim();
        String COMPANY_ADDR         =SharedPreferenceSingleTon.getInstance().getValue("COMPAMY_ADDR","").trim();
        String EMAIL_ID             =SharedPreferenceSingleTon.getInstance().getValue("EMAIL_ID","").trim();
        String TRN_NO               =SharedPreferenceSingleTon.getInstance().getValue("TRN_NO","").trim();
        /**
         * get SALES ID
         */
        int sales_id                =SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.SALES_ID),0);
        // DEVICE_CODE followed by one less than the stored SALES_ID, as in printNote; the prefix
        // is added below.
        String transaction_id       =DEVICE_CODE+(sales_id-1);

        /**
         * CUSTOMER DETAILS
         */

        String customer_name="";String customer_address="";String customer_phone_no="---------";


        // On screen the cash label takes the name field, with dashes for address and phone.
        if(SharedData.isCashCustomer)
        {
            /**
             * Cash Customer
             */
            customer_name ="Cash Customer";
            customer_address ="---------";
            customer_phone_no ="---------";
        }
        else
        {
            customer_name = SharedData.getInstance().getSelectedCustomers().getName();
            customer_phone_no =SharedData.getInstance().getSelectedCustomers().getCustMob();
            customer_address =SharedData.getInstance().getSelectedCustomers().getAddress();
        }

        // Except discount, and the gross less discount that types other than "0" and "2" show as
        // their total, both formatted with two decimals below, these on-screen totals use
        // Double.toString, so 95 shows as "95.0".
        String gross_amount      =     String.valueOf(SharedData.grossAmount);
        String total             =      String.valueOf(SharedData.discount);
        String vat               =      String.valueOf(SharedData.vat);
        String tax_less_amount   =      String.valueOf(SharedData.taxable);
        String net_amount        =      String.valueOf(String.valueOf(SharedData.nett));

        /**
         * Generate Transaction ID
         */

        if(!(SharedData.printType.equals("1") || SharedData.printType.equals("2") || SharedData.printType.equals("3")))
        {
            transaction_id =COMPANY_CODE+LOCATION_CODE+transaction_id;
        }
        else
            transaction_id ="";


        String content = "";

        content+=COMPANY_NAME+COMPANY_ADDR+"\nPh: +971500000000\n ";
        StringAlignUtils centerUtils = new StringAlignUtils(50, StringAlignUtils.Alignment.CENTER);

        // Type "1" labels the number as a consignment, and every other type labels it as an
        // invoice.
        if(SharedData.printType.equals("1"))
        {
            // The first field is left-justified to at least 10 characters and the rest are
            // right-justified to 10, 11 and 10. Longer values are kept whole, so a long name
            // pushes the later columns right.
            content += String.format("%1$-10s %2$10s %3$11s %4$10s", "Consignment No  : ", transaction_id, "", "");
        }
        else
        {
            content += String.format("%1$-10s %2$10s %3$11s %4$10s", "Invoice  : ", transaction_id, "", "");
        }

        content+="\n";

        content += String.format("%1$-10s %2$10s %3$11s %4$10s", "Name     : ", customer_name, "Date  : ", Date());
        content+="\n";
        content += String.format("%1$-10s %2$10s %3$11s %4$10s", "Phone    : ", customer_phone_no, "Time  : ", time());
        content+="\n";
        content += String.format("%1$-10s %2$10s %3$11s %4$10s", "Location : ", customer_address, "Staff : ", USER_NAME);

        content += "\n----------------------------------------\n";
        if(SharedData.printType.equals("0") || SharedData.printType.equals("2"))
            content += String.format("%1$-10s %2$10s %3$11s %4$10s", "Item", "Qty", "Rate", "Total");

        else
            content += String.format("%1$-10s %2$10s %3$11s %4$10s", "Item", "Qty", "Rate", "Total");

        content += "\n";

        for (CartedProduct cartedProduct : SharedData.getInstance().getCartedProducts())
        {
            String item_name = cartedProduct.getName();
            String count = cartedProduct.getCount().toString();
            // The rate shown is the price before tax, followed by a space.
            String price = roundTwoDecimals(cartedProduct.getTaxLessPrice().toString()) + " ";

            // Types other than "0" and "2" show "0.00" in the third column and the discounted line
            // total without VAT; for price 9 and count 3 that is 27.
            if(!(SharedData.printType.equals("0") || SharedData.printType.equals("2")))
            {
                double sub_total = cartedProduct.getPriceAfterDiscount() * cartedProduct.getCount();
                String total_amount = roundTwoDecimals(sub_total);
                String vat_amount = roundTwoDecimals(cartedProduct.getVatAmount());
                content += "\n "+String.format("%1$10s", item_name);
                content += "\n "+String.format("%1$-10s %2$10s %3$11s %4$10s", count, price, "0.00",total_amount)+"\n" ;
            }
            else
            {
                double sub_total = cartedProduct.getPriceAfterDiscount() * cartedProduct.getCount();
                // Screen total for types "0" and "2" adds the line's VAT, which already covers
                // every unit. For example, sub total 27.00 and a VAT amount of 1.35 give 28.35.
                String totalAmount = roundTwoDecimals((sub_total + cartedProduct.getVatAmount()));

                content+= "\n "+String.format("%1$10s", item_name);
                // Here the third column is the discounted line total, and the last column adds the
                // VAT.
                content+= "\n "+String.format("%1$-10s %2$10s %3$11s %4$10s", count, price,roundTwoDecimals(sub_total),totalAmount)+"\n";
            }
        }
        content += "--------------------------------------------------------\n";
        if(SharedData.printType.equals("0") || SharedData.printType.equals("2"))
        {
            // Amounts are right-justified in 30 characters, except discount, which %.2f prints
            // straight after its label using the device locale's decimal separator.
            content += String.format(Locale.getDefault(),"%1$-10s %2$30s", "Gross:", gross_amount)+ "\n";
            content += String.format(Locale.getDefault(),"%1$-10s %2$.2f", "Discount:", SharedData.discount)+ "\n";

            content += String.format(Locale.getDefault(),"%1$-10s %2$30s", "Taxable:", tax_less_amount)+ "\n";
            content += String.format(Locale.getDefault(),"%1$-10s %2$30s", "Vat:", vat)+ "\n";
            content += String.format(Locale.getDefault(),"%1$-10s %2$30s", "Total:", net_amount)+ "\n";

        }
        else
        {
            content += String.format(Locale.getDefault(),"%1$-10s %2$30s", "Gross:", gross_amount)+ "\n";
            content += String.format(Locale.getDefault(),"%1$-10s %2$.2f", "Discount:", SharedData.discount)+ "\n";
            // Total here is gross less discount, the same value printNote prints as net for these
            // types.
            content += String.format(Locale.getDefault(),"%1$-10s %2$30s", "Total:", roundTwoDecimals(SharedData.grossAmount - SharedData.discount))+ "\n";
        }
        textBill.setText(content);
    }

    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Runs printNote off the UI thread, with the print button hidden for the whole job so it
     * cannot be pressed again meanwhile.
     */
    private class PrintTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground starts.
            buttonPrint.setVisibility(View.GONE);

        }

        @Override
        protected String doInBackground(String... strings) {
            // When no printer is set, printNote returns at once, and the button still comes back
            // in onPostExecute.
            printNote();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after printing ends, with or without output.
            buttonPrint.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

}
