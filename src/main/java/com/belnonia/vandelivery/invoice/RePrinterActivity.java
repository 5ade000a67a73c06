/*
 * Shows a stored invoice or consignment on screen and reprints it on a Bluetooth receipt printer.
 * onCreate reads SharedInvoicesData.reprintType, turns the detail lines of the invoice (types 0
 * and 2) or consignment (types 1 and 3) into CartedProduct rows, and calls setBill to build the
 * on-screen preview. onResume checks that Bluetooth is on and that a PRINTER_ID is saved, then
 * starts a worker thread whose connect() either reuses BlueToothData.mPrinter or opens a
 * BluetoothOperation that reports back through mHandler. printNote sends a header, item rows and
 * totals to the static mPrinter, using company fields that setBill must already have filled.
 */
package com.belnonia.vandelivery.invoice;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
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
import com.belnonia.vandelivery.invoice.SharedData.SharedInvoicesData;
import com.belnonia.vandelivery.invoice.models.consignment.Consignment;
import com.belnonia.vandelivery.invoice.models.consignment.ConsignmentDetail;
import com.belnonia.vandelivery.invoice.models.invoice.Invoice;
import com.belnonia.vandelivery.invoice.models.invoice.InvoiceDetail;
import com.belnonia.vandelivery.sales.DeviceListActivity;
import com.belnonia.vandelivery.sales.PrinterCommandTranslator;
import com.belnonia.vandelivery.sales.models.CartedProduct;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.utils.StringAlignUtils;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class RePrinterActivity extends BaseActivity implements Runnable{

    private static final int NORMAL_WIDTH_IN_CHAR =24;
    /**
     * Request codes that onActivityResult uses to tell the Bluetooth-enable answer apart from the
     * device-list answer.
     */
    private static final int REQUEST_ENABLE_BT = 2;
    private static final int REQUEST_CONNECT_DEVICE = 1;
    /**
     * Static, so the printer outlives this screen and is shared by every instance. It is set by
     * mHandler on CONNECTED or copied from BlueToothData in connect(), and printNote prints
     * nothing while it is null.
     */
    public static PrinterInstance mPrinter;
    public static boolean isConnected = false;
    public static final int AT_LEFT = 0;
    public static final int AT_CENTER = 1;
    public static final int AT_RIGHT = 2;
    ProgressBar progressBar;
    private TextView textBill;
    private Button buttonPrint;
    private Button buttonNewSale;

    private Invoice invoice;
    private Consignment consignment;
    /**
     * Filled once in onCreate and only read afterwards by setBill and printNote, so each press of
     * Print sends the same rows again.
     */
    private List<CartedProduct> productsDetails = new ArrayList<>();


    /**
     * Company header values read from shared preferences in setBill and printed by printNote; a
     * missing key leaves an empty string, so that header line prints blank.
     */
    String companyname;
    String tel;
    String addr;
    String email;
    String trn1;

    private Button setPrinter;
    private ProgressDialog mBluetoothConnectProgressDialog;
    private BluetoothDevice mBlueToothDevice;
    /**
     * Collects the text of the header blocks that printNote sends (company, address, rule, title,
     * customer table), but not the item rows or totals.
     */
    private  String printNote;

    private IPrinterOpertion iPrinterOpertion;
    /**
     * Takes the saved PRINTER_ID value in onResume before the connect thread starts.
     */
    private static String mPrinterName;
    private BluetoothAdapter bluetoothAdapter;

    private InputStream mmInputStream;
    private OutputStream mmOutputStream;
    private Thread workerThread;
    private byte[] readBuffer;
    private int readBufferPosition;
    private volatile boolean stopWorker;

    private PrinterCommandTranslator printerCommandTranslator = new PrinterCommandTranslator();

    private BluetoothSocket mBluetoothSocket;
    private UUID applicationUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private Handler hndler=new Handler();

    private String TAG="PRINTER";


    /**
     * Receives connection results from BluetoothOperation. CONNECTED: the printer is
     * stored both here and in BlueToothData so later screens can reuse it. The other three
     * clear isConnected, and only CONNECT_FAILED shows a toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is created while the activity is constructed on the UI
            // thread, so it is bound to the main looper and these view changes need no
            // runOnUiThread.
            switch (msg.what) {
                case BluetoothOperation.CONNECTED:
                    RePrinterActivity.isConnected = true;
                    // iPrinterOpertion is only assigned in connect() before open(), so CONNECTED
                    // can only arrive after that assignment.
                    mPrinter = iPrinterOpertion.getPrinter();
                    BlueToothData.mPrinter = iPrinterOpertion.getPrinter();
                    progressBar.setVisibility(View.GONE);
                    buttonPrint.setVisibility(View.VISIBLE);
                    buttonNewSale.setVisibility(View.VISIBLE);

                    break;
                case BluetoothOperation.CONNECT_FAILED:
                    RePrinterActivity.isConnected = false;
                    Toast.makeText(RePrinterActivity.this,
                            "Connection faile", Toast.LENGTH_SHORT).show();
                    break;
                case BluetoothOperation.CONNECT_CLOSED:
                    RePrinterActivity.isConnected = false;
                    break;
                case BluetoothOperation.NO_DEVICE:
                    RePrinterActivity.isConnected = false;
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the document chosen on the previous screen, copies its lines into productsDetails,
        // builds the preview, and wires the three buttons; the Bluetooth checks are left to
        // onResume.
        setContentView(R.layout.activity_reprint);

        textBill = findViewById(R.id.text_bill);
        buttonPrint = findViewById(R.id.button_print);
        buttonNewSale = findViewById(R.id.button_new_sale);

        buttonNewSale.setVisibility(View.VISIBLE);
        progressBar=findViewById(R.id.progressBar);

        // Types 0 and 2 read the invoice, and types 1 and 3 read the consignment. Any other value
        // leaves productsDetails empty and both documents null.
        if (SharedInvoicesData.reprintType == 0 || SharedInvoicesData.reprintType == 2) {
            invoice = SharedInvoicesData.invoice;
            for (InvoiceDetail invoiceDetail : invoice.getInvoiceDetails()) {
                CartedProduct product = new CartedProduct();
                product.setName(invoiceDetail.getInvoiceItemDiscription());
                // The quantity must be a whole-number string: "3" gives count 3, but "2.0" makes
                // Integer.parseInt throw NumberFormatException and onCreate fails. The
                // Double.parseDouble calls below likewise throw on empty or non-numeric text.
                product.setCount(Integer.parseInt(invoiceDetail.getInvoiceItemQty()));
                product.setVatAmount(Double.parseDouble(invoiceDetail.getInvoiceItemVat()));
                product.setTaxLessPrice(Double.parseDouble(invoiceDetail.getUnitpriceexvat()));
                product.setDiscount(Double.parseDouble(invoiceDetail.getInvoiceItemDisount()));
                product.setSubTotal(invoiceDetail.getInvoiceItemNett());
                product.setVat(Double.parseDouble(invoiceDetail.getInvoiceItemVatPer()));
                product.setPlu(invoiceDetail.getPlu());
                product.setBarcode(invoiceDetail.getBarcode());
                productsDetails.add(product);
            }
        } else if (SharedInvoicesData.reprintType == 1 || SharedInvoicesData.reprintType == 3) {
            consignment = SharedInvoicesData.consignment;

            for (ConsignmentDetail detail : consignment.getConsignmentDetails()) {
                CartedProduct product = new CartedProduct();
                product.setName(detail.getItemDescription());
                // Same conversion as the invoice branch, using the consignment's getters for the
                // same fields.
                product.setCount(Integer.parseInt(detail.getQuantity()));
                product.setVatAmount(Double.parseDouble(detail.getItemVat()));
                product.setTaxLessPrice(Double.parseDouble(detail.getUnitpriceExvat()));
                product.setDiscount(Double.parseDouble((detail.getDiscount())));
                product.setSubTotal(detail.getTotalPrice());
                product.setBarcode(detail.getBarcode());
                product.setVat(Double.parseDouble(detail.getVatPer()));
                product.setPlu(detail.getPlu());
                productsDetails.add(product);
            }
        }

        setPrinter = findViewById(R.id.button_setprinter);

        // Must run after productsDetails is filled, because the preview lists its rows, and before
        // any print, because it sets companyname, tel, addr, email and trn1.
        setBill();

        // Kept in a field so onResume can check isEnabled each time the screen comes back.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        buttonPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               printNote();
                // Clears the shared sales cart after sending the print. The reprint itself works
                // from productsDetails, so pressing Print again prints the same lines.
                SharedData.getInstance().getCartedProducts().clear();


            }
        });
        buttonNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is disabled in onBackPressed, so this button and the refusal branches of
                // onActivityResult are the ways out of this screen.
                finish();
            }
        });

        setPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The device list is started without a result. The chosen printer is picked up
                // from PRINTER_ID in onResume when this screen returns. The progress bar stays
                // visible until message CONNECTED hides it.
                startActivity(new Intent(RePrinterActivity.this,DeviceListActivity.class));
                progressBar.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("On RESUME","ONRESUME");
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer arrives in onActivityResult: a refusal closes this screen.
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            String printerID = SharedPreferenceSingleTon.getInstance().getValue(getResources().getString(R.string.PRINTER_ID), "");
            // An empty PRINTER_ID means no printer has been chosen yet: only the set-printer
            // button is offered and no connection is tried.
            if (printerID.equals("")) {
                setPrinter.setVisibility(View.VISIBLE);
                buttonPrint.setVisibility(View.GONE);
            } else {
                setPrinter.setVisibility(View.GONE);
                buttonPrint.setVisibility(View.VISIBLE);
                mPrinterName = printerID;
                // Passes this activity as the Runnable, so the new thread executes run(), which
                // calls connect().
                new Thread(this).start();
            }
        }
    }

    /**
     * Entry point of the thread started by onResume, so connect() does its work off the UI thread.
     */
    @Override
    public void run() {
        connect();
    }

    /**
     * Left empty so the back key does nothing while a print or connection may be in progress.
     */
    @Override
    public void onBackPressed() {
    }

     private void connect() {
        try {
            // Reuses a printer already held in BlueToothData so the device is not opened again.
            // Otherwise the printer is opened, and mHandler message CONNECTED later stores it and
            // reveals the print buttons. connect() runs on a worker thread, so the views and the
            // toast are handled on the UI thread.
            if (BlueToothData.mPrinter != null) {
                mPrinter = BlueToothData.mPrinter;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        buttonPrint.setVisibility(View.VISIBLE);
                        buttonNewSale.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                });
            } else {
                // mHandler is passed so that the result of open() arrives as a message, and the
                // field keeps the operation so the CONNECTED case can call getPrinter on it.
                iPrinterOpertion = new BluetoothOperation(this, mHandler);
                iPrinterOpertion.open();
            }
        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(RePrinterActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the printout block by block, re-issuing init and the format calls before each block,
     * and sends every block straight to mPrinter. Header values come from the invoice or
     * consignment chosen by reprintType. When mPrinter is null, nothing is printed and no message
     * is shown.
     */
    public void printNote() {


//Salesman and route info
        SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_NAME), "").trim();
        // The salesperson name and location code fill the "Sales Man" and "Route Code" row of the
        // customer table.
        String staffId = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.SALES_PERSON_NAME), "").trim();
        SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID), "").trim();
        String locationCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE), "").trim();



        // customer

        String tax="";
        String grandtotal="";
        String discount="";
        String grossamt="";
        String taxable="";
        String invoicenum="";
        String coustmer = "";
        String cusaddress="";
        String trn_num ="";
        String custname ="";
        String grv_ref_no="";
        if(mPrinter!=null) {//Check if a printer is available

            // customer info
            if ((SharedInvoicesData.reprintType == 0) || (SharedInvoicesData.reprintType == 2)) {
                coustmer = invoice.getGroupname();
                invoice.getHead().getCustMob();
                cusaddress = invoice.getHead().getCustAdd1();
                trn_num = invoice.getHead().getTrnNumber();
                custname = invoice.getHead().getCustomerName();
                // Head totals are stored as strings and parsed before rounding, so an empty or
                // non-numeric total throws NumberFormatException and the print stops at this
                // point.
                grossamt = roundTwoDecimals(Double.parseDouble(invoice.getHead().getInvoiceGross()));
                discount = roundTwoDecimals(Double.parseDouble(invoice.getHead().getInvoiceDiscount()));
                tax = roundTwoDecimals(Double.parseDouble(invoice.getHead().getInvoiceVat()));
                // Taxable is used as stored, without parsing. It is printed only for type 0, and
                // the consignment branch leaves it empty.
                taxable = invoice.getHead().getTaxable();
                grandtotal = roundTwoDecimals(Double.parseDouble(invoice.getHead().getInvoiceNett()));
                invoicenum = invoice.getHead().getInvoiceNo();
            } else if ((SharedInvoicesData.reprintType == 1) || (SharedInvoicesData.reprintType == 3)) {
                coustmer = consignment.getGroupname();
                trn_num = consignment.getHead().getTrnNumber();
                custname = consignment.getHead().getCustomerName();
                cusaddress = consignment.getHead().getCustAdd1();

                grossamt = roundTwoDecimals(Double.parseDouble(consignment.getHead().getInvoiceGross()));
                discount = roundTwoDecimals(Double.parseDouble(consignment.getHead().getInvoiceDiscount()));
                tax = roundTwoDecimals(Double.parseDouble(consignment.getHead().getInvoiceVat()));
                grandtotal = roundTwoDecimals(Double.parseDouble(consignment.getHead().getInvoiceNett()));
                // A consignment prints its Q number in place of the invoice number, and grv_ref_no
                // appears only in the CSRN row that types 1 and 3 add.
                invoicenum = consignment.getHead().getQNo();
                grv_ref_no = consignment.getHead().getGrv_ref_no();
            }

            if (mPrinter.isConnected()) {
                mPrinter.init();
            }
            //Print company name & address
            mPrinter.setPrinter(13, 1);
            mPrinter.init();
            mPrinter.setPrinter(13, 1);
            mPrinter.setFont(0, 0, 1, 0);
            mPrinter.setCharacterMultiple(0, 1);
            StringBuffer sb = new StringBuffer();
            sb.append(companyname + "\n");
            mPrinter.printText(sb.toString());
            printNote = sb.toString();

            mPrinter.init();
            mPrinter.setPrinter(13, 1);
            mPrinter.setFont(0, 0, 1, 0);

            sb = new StringBuffer();
            sb.append(addr + "\n");
            mPrinter.setFont(0, 0, 0, 0);
            sb.append(tel + "\n");
            sb.append(email + "\n");
            sb.append(trn1 + "\n");
            mPrinter.printText(sb.toString());

            printNote += sb.toString();

            StringBuffer line = new StringBuffer();
            // The same rule string is printed again after the customer table to close the header
            // section.
            line.append("_______________________________________________________________\n");
            mPrinter.printText(line.toString());

            printNote += line.toString();

            mPrinter.setCharacterMultiple(0, 0);
            mPrinter.setFont(0, 0, 1, 0);
            sb = new StringBuffer();
            mPrinter.setPrinter(13, 1);

            // The title follows reprintType; any other value leaves sb empty, so an empty string
            // is printed.
            if (SharedInvoicesData.reprintType == 1) {
                sb.append("DELIVERY NOTE \n");
            } else if (SharedInvoicesData.reprintType == 0) {
                sb.append("TAX INVOICE \n");
            } else if (SharedInvoicesData.reprintType == 2) {
                sb.append("SALES RETURN \n");
            } else if (SharedInvoicesData.reprintType == 3) {
                sb.append("CONSIGNMENT RETURN \n");
            }
            mPrinter.printText(sb.toString());

            printNote += sb.toString();

            mPrinter.setPrinter(13, 0);
            mPrinter.setCharacterMultiple(0, 0);
            mPrinter.setFont(0, 0, 0, 0);

            // Cells are passed to addRow as one string with ';' between them. The widths add up to
            // 65 (10 + 55), the same total as the item tables below, so the columns line up.
            Table t = new Table(" ; ", ";", new int[]{10, 55});
            t.addRow("Customer:;" + coustmer);
            // The Address row joins the customer name and the first address line with a comma.
            t.addRow("Address:;" + custname + "," + cusaddress);
            mPrinter.printTable(t);

            mPrinter.init();
            mPrinter.setPrinter(13, 0);
            mPrinter.setCharacterMultiple(0, 0);
            // Two columns of 32 characters each. Each addRow holds a left and a right cell, for
            // example the TRN on the left and the date and time on the right.
            Table table = new Table(" ; ", ";", new int[]{32, 32});
            table.addRow("Customer TRN:" + trn_num + ";Date:" + Date() + " " + time());
            if (SharedInvoicesData.reprintType == 1) {

                table.addRow("Consignment No:" + invoicenum + ";LPO No:________");
            } else if (SharedInvoicesData.reprintType == 0) {
                table.addRow("Invoice No:" + invoicenum + ";LPO No:________");
            } else if (SharedInvoicesData.reprintType == 2) {
                table.addRow("Return No:" + invoicenum + ";LPO No:________");
            } else if (SharedInvoicesData.reprintType == 3) {
                table.addRow("Return No:" + invoicenum + ";LPO No:________");
            }
            table.addRow("Sales Man :" + staffId + ";Route Code:" + locationCode);
            // Only consignments and consignment returns get the payment and CSRN row, which
            // carries grv_ref_no.
            if (SharedInvoicesData.reprintType == 1 || SharedInvoicesData.reprintType == 3) {
                table.addRow("Payment Type: ------;CSRN: " + grv_ref_no);
            }
            mPrinter.printTable(table);

            printNote += table.getTableText();

            mPrinter.init();
            mPrinter.setPrinter(13, 0);
            mPrinter.setCharacterMultiple(0, 0);
            mPrinter.printText(line.toString());

            sb.setLength(0);

            mPrinter.init();
            mPrinter.setPrinter(13, 0);
            mPrinter.setCharacterMultiple(0, 0);
            // Column header for the item section. Its eight widths add up to 65 and match the
            // widths of each product's number row, so the values sit under their headings.
            Table table3 = new Table("SNo;Qty;Rate;Dis;Amt;Vat %;Vat;Net Amt", ";", new int[]{5, 6, 9, 9, 9, 7, 9, 11});
            mPrinter.printTable(table3);
            int qty = 0;
            int i = 0;
            for (CartedProduct product : productsDetails) {
                // A null barcode makes getBarcode().equals throw, and the empty catch swallows it,
                // so both null and "0" print as n/a.
                String barcode = "n/a";
                try {
                    if (!product.getBarcode().equals("0") && !product.getBarcode().equals(null)) {
                        barcode = product.getBarcode();
                    }
                } catch (Exception e) {
                }
                Table table1 = new Table(" ; ", ";", new int[]{5, 60});
                // The serial number starts at 1 and goes in the 5-wide first column of the
                // description row.
                i++;
                // Each product takes two printed rows: this one with number, PLU, name and barcode
                // across 5 + 60 characters, and then the number row below.
                table1.addRow(i +";" + product.getPlu() + " " + product.getName() + " " + barcode);
                mPrinter.printTable(table1);


                sb.setLength(0);
                // Running total for "Total Item Quantity"; counts 3 and 2 give 5.
                qty += product.getCount();


                Table table2 = new Table(" ; ; ; ; ; ; ", ";", new int[]{5, 6, 9, 9, 9, 7,9,11});
                String qqty =String.valueOf(product.getCount());
                String uprice =roundTwoDecimals(product.getTaxLessPrice());
                String disc =roundTwoDecimals(product.getDiscount());
                // Amt is the tax-less unit price times the count, before discount and VAT: 4 ×
                // 1.25 gives 5.0 before formatting. Net Amt is taken from the stored subtotal, not
                // recomputed from these values.
                String amt =roundTwoDecimals(product.getTaxLessPrice() * product.getCount());
                String vatper =String.valueOf(product.getVat());
                String vatamt = roundTwoDecimals(product.getVatAmount());
                String neatamt = roundTwoDecimals(product.getSubTotal());
                // The leading blanks fill the SNo column, because the serial number was already
                // printed on the description row.
                table2.addRow("  ;" + qqty + ";" + uprice+ ";" +disc+ ";" +amt+ ";" +vatper+ ";" +vatamt+ ";" +neatamt+ ";" );

                mPrinter.printTable(table2);
            }

            // Right-align the totals by left-padding them with spaces
            String[] fields = {grossamt, discount,taxable,tax,grandtotal,qty + ""};
            for (int k = 0; k < fields.length; k++) {
                String carryString = "";
                // Adds 24 minus length spaces, so each value becomes 24 characters wide: "125.50"
                // (6 characters) gets 18 spaces. Values of 24 or more characters get no padding.
                for (int h = 1; h < 25 - fields[k].length(); h++) {
                    carryString = carryString + " ";
                }
                fields[k] = carryString + fields[k];
            }
            for (String str : fields) {
                Log.d("STRING", str);
            }

            mPrinter.init();
            mPrinter.setPrinter(13, 2);
            mPrinter.setCharacterMultiple(0, 0);
            mPrinter.setFont(0, 0, 0, 0);
            sb.setLength(0);
            sb.append("\n\n");
            sb.append("  Total Item Quantity:" + fields[5]+ "\n");
            sb.append("  Gross              :" + fields[0] + "\n");
            sb.append("  Discount           :" + fields[1] + "\n");
            // Only tax invoices print the Taxable and Vat lines; the other types print just the
            // quantity, gross and discount before the net amount.
            if (SharedInvoicesData.reprintType == 0) {
                sb.append("  Taxable            :" + fields[2] + "\n");
                sb.append("  Vat                :" + fields[3]+ "\n ");
                sb.append("\n");
                mPrinter.printText(sb.toString());
            }
            else
            {
            mPrinter.printText(sb.toString());
            }
            // Both branches print the same Net Amount line with the character multiple switched on
            // just for that line; setCharacterMultiple(0, 0) afterwards switches it back for the
            // signature text.
            if (SharedInvoicesData.reprintType == 0) {
                sb.setLength(0);
                sb = new StringBuffer();
                sb.append("  Net Amount :" + fields[4] + "\n");
                mPrinter.setCharacterMultiple(0, 1);
                mPrinter.printText(sb.toString());

            } else {
                sb = new StringBuffer();
                mPrinter.setCharacterMultiple(0, 1);
                sb = new StringBuffer();
                sb.append("  Net Amount :" + fields[4] + "\n");
                mPrinter.printText(sb.toString());

            }
            mPrinter.setCharacterMultiple(0, 0);
            sb = new StringBuffer();
            sb.append("\n\n\n\n");
            // The company name is appended directly after "For", with no space between them.
            sb.append("Buyer's Signature Stamp       For" + companyname);
            mPrinter.printText(sb.toString() + "\n\n\n\n");

            mPrinter.setPrinter(1, 3);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After either answer returns, onResume runs again; that is where the saved printer ID is
        // read and the connection is started.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                // Only RESULT_OK goes on to the device list. A refusal shows a toast and closes
                // the screen, since the back key is disabled here.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(intent, REQUEST_CONNECT_DEVICE);
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            // A printer picked from the list is connected by onResume, which runs next. A
            // cancelled device selection closes this screen.
            case REQUEST_CONNECT_DEVICE:
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    /**
     * Builds the plain-text preview shown in textBill and stores the company fields that printNote
     * prints later. Only types 0 and 1 fill the customer, number and totals, so return types show
     * their item lines with blank totals.
     */
    private void setBill() {



        SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.COMPANY_CODE), "").trim();
        String locationCode = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE), "").trim();
        SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.DEVICE_CODE), "").trim();
        String salesID = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.USER_ID), "").trim();
         // These values are read with literal keys rather than string resources and kept in
         // fields, because printNote uses them for its header.
         companyname = SharedPreferenceSingleTon.getInstance().getValue("COMPANY_NAME", "").trim();
          tel = SharedPreferenceSingleTon.getInstance().getValue("TEL_NO", "").trim();
          addr = SharedPreferenceSingleTon.getInstance().getValue("COMPAMY_ADDR", "").trim();
          email = SharedPreferenceSingleTon.getInstance().getValue("EMAIL_ID", "").trim();
          trn1 = SharedPreferenceSingleTon.getInstance().getValue("TRN_NO", "").trim();
        SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.SALES_ID), 0);

        String tax="";
        String grandtotal="";
        String discount="";
        String grossamt="";
        String taxable="";
        String invoicenum="";
        String coustmer = "";
        String phone="";

        if (SharedInvoicesData.reprintType == 0) {
             // The preview shows getCustName and the mobile number, whereas the printout's
             // Customer row uses getGroupname and the customer name.
             coustmer = invoice.getHead().getCustName();
            phone = invoice.getHead().getCustMob();
            invoicenum = invoice.getHead().getInvoiceNo();
            grossamt = roundTwoDecimals(invoice.getHead().getInvoiceGross());
            discount = roundTwoDecimals(invoice.getHead().getInvoiceDiscount());
            tax = roundTwoDecimals(invoice.getHead().getInvoiceVat());
            taxable = roundTwoDecimals(invoice.getHead().getTaxable());
            grandtotal = roundTwoDecimals(invoice.getHead().getInvoiceNett());
        }
        else if(SharedInvoicesData.reprintType == 1) {
            grossamt = roundTwoDecimals(consignment.getHead().getInvoiceGross());
            discount = roundTwoDecimals(consignment.getHead().getInvoiceDiscount());
            tax = roundTwoDecimals(consignment.getHead().getInvoiceVat());
            grandtotal = roundTwoDecimals(consignment.getHead().getInvoiceNett());
            invoicenum = consignment.getHead().getQNo();

        }

        String tempStr = companyname+addr+"\n"+tel+"\n ";

        new StringAlignUtils(50, StringAlignUtils.Alignment.CENTER);
        if (SharedInvoicesData.reprintType == 0)
        {
            // Label left-aligned in 10 characters, value right-aligned in 10, then 11 and 10, each
            // separated by a space, so a row is at least 44 characters. "Invoice  : " is 11
            // characters, longer than its column, so it gets no padding; "Qno  : " (7) is padded
            // to 10.
            tempStr = tempStr + String.format("%1$-10s %2$10s %3$11s %4$10s", "Invoice  : ", String.valueOf(invoicenum) , "","");
        }
        else if (SharedInvoicesData.reprintType == 1)
        {
            tempStr = tempStr + String.format("%1$-10s %2$10s %3$11s %4$10s", "Qno  : ", String.valueOf(invoicenum) , "","");
        }
        tempStr = tempStr + "\n" + String.format("%1$-10s %2$10s %3$11s %4$10s", "Name     : ", coustmer, "Date  : ", Date());
        tempStr = tempStr + "\n" + String.format("%1$-10s %2$10s %3$11s %4$10s", "Phone    : ", phone, "Time  : ", time());
        tempStr = tempStr + "\n" + String.format("%1$-10s %2$10s %3$11s %4$10s", "Location : ", locationCode, "Staff : ", salesID);
        tempStr += "\n----------------------------------------\n";
        tempStr = tempStr + String.format("%1$-10s %2$10s %3$11s %4$10s", "Item", "Qty", "Rate", "Total");
        tempStr += "\n";
        for(CartedProduct product : productsDetails){
            String productName = product.getName();
            String quantity = product.getCount().toString();
           // The rate is the unit price as stored and the total is price × count, so 3 × 2.50
           // shows Rate 2.5 and Total 7.50.
           String rate = product.getTaxLessPrice().toString();
            String total = roundTwoDecimals(product.getTaxLessPrice()*product.getCount());

            // Right-aligns the product name in 10 characters: "Milk" gets six leading spaces, and
            // longer names are not cut.
            tempStr += "\n "+ String.format("%1$10s", productName);
            // The blank first cell indents the quantity, rate and total under the Qty, Rate and
            // Total headings of the same four-column format.
            tempStr += "\n "+ String.format("%1$-10s %2$10s %3$11s %4$10s", "   ", quantity, rate, total);
            tempStr += "\n";
        }

        tempStr += "--------------------------------------------------------\n";
        // Each label is left-aligned in 10 characters and each amount right-aligned in 30, so
        // every total ends at column 41 and the amounts line up.
        tempStr += String.format(Locale.getDefault(),"%1$-10s %2$30s","Gross:",grossamt);
        tempStr += "\n";
        tempStr += String.format(Locale.getDefault(),"%1$-10s %2$30s","Discount:",discount);
        tempStr += "\n";
        tempStr += String.format(Locale.getDefault(),"%1$-10s %2$30s","Taxable:",taxable);
        tempStr += "\n";
        tempStr += String.format(Locale.getDefault(),"%1$-10s %2$30s","Vat:",tax);
        tempStr += "\n";
        tempStr += String.format(Locale.getDefault(),"%1$-10s %2$30s","Total:",grandtotal);
        tempStr += "\n";

        // The preview is only displayed here; the printer receives its own layout from printNote.
        textBill.setText(tempStr);
    }

}
