/*
 * Fetches the menu with the location code from preferences and, unless the sale is cash, the
 * selected customer's id. The reply is kept in SharedData both as categories and as one flat list
 * of cart lines. Tapping a category fills the product list from that flat list, and tapping a
 * product adds it to SharedData's cart. After every cart change, and on start and resume, the
 * total is recomputed and set on the ShowingCartUpdate LiveData, whose observer writes the cart
 * label.
 */
package com.belnonia.vandelivery.sales;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnonia.vandelivery.BaseActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.sales.models.CartedProduct;
import com.belnonia.vandelivery.sales.models.MainCategory;
import com.belnonia.vandelivery.sales.models.Subproduct;
import com.belnonia.vandelivery.sales.retrofitWebServices.SalesService;
import com.belnonia.vandelivery.sales.sharedData.SharedData;
import com.belnonia.vandelivery.sales.sharedData.ShowingCartUpdate;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGeneratorGSon;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The catalogue: loads the menu for the location (and the customer on account), lists a chosen
 * category's products and adds a tapped product to the cart.
 */
public class ProductMainCategoryActivity extends BaseActivity {
    private ListView listCategories;
    private ListView listProducts;
    private ShowingCartUpdate showingCartUpdate;
    /**
     * The products now shown in listProducts, in row order, so a product tap can be resolved by
     * its position; showProducts clears and refills it for each chosen category.
     */
    private final List<CartedProduct> categoryProducts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_main_category);
        listCategories = findViewById(R.id.list_categories);
        listProducts = findViewById(R.id.list_products);
        final TextView textCartTotal = findViewById(R.id.text_cart_total);

        showingCartUpdate = new ViewModelProvider(getViewModelStore(),
                new ViewModelProvider.NewInstanceFactory()).get(ShowingCartUpdate.class);
        showingCartUpdate.getCartUpdate().observe(this, new Observer<Double>() {
            @Override
            public void onChanged(@Nullable Double total) {
                textCartTotal.setText("Cart : " + roundTwoDecimals(total));
            }
        });
        // Runs before the menu loads, so a cart already in SharedData shows its total at once;
        // showingCartUpdate must be assigned above this call, because showCartTotal uses it.
        showCartTotal();

        listCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes SharedData's stored categories; this holds because
                // showCategories builds the names adapter from that same list in the same order.
                showProducts(SharedData.getProductByCategories().get(position));
            }
        });
        listProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addToCart(categoryProducts.get(position));
            }
        });
        findViewById(R.id.button_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProductMainCategoryActivity.this, CartActivity.class));
            }
        });
        getMainCategory();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showCartTotal();
    }

    void getMainCategory() {
        // A missing token or location falls back to an empty string, so the request still goes
        // out, with a bare "Bearer " header or an empty location.
        String token = SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        String location = SharedPreferenceSingleTon.getInstance().getValue(getString(R.string.LOCATION_CODE), "");
        SalesService service = ServiceGeneratorGSon.createService(SalesService.class, "Bearer " + token);
        // The cash flag picks the overload: a cash sale fetches by location alone, otherwise the
        // selected customer's id is sent too, so for a sale on account a customer must already be
        // chosen in SharedData.
        Call<List<MainCategory>> call = SharedData.isCashCustomer
                ? service.getMainCategory(location)
                : service.getMainCategory(SharedData.getInstance().getSelectedCustomers().getCustomerId(), location);
        call.enqueue(new Callback<List<MainCategory>>() {
            @Override
            public void onResponse(Call<List<MainCategory>> call, Response<List<MainCategory>> response) {
                // Only a 2xx reply reaches showCategories; any other status is toasted as its bare
                // code, for example "404".
                if (response.isSuccessful()) {
                    showCategories(new ArrayList<>(response.body()));
                } else {
                    Toast.makeText(ProductMainCategoryActivity.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<MainCategory>> call, Throwable t) {
                Toast.makeText(ProductMainCategoryActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the menu in SharedData, with a cart line for each product that barcode scans find.
     */
    private void showCategories(ArrayList<MainCategory> categories) {
        SharedData.setProductByCategories(categories);
        ArrayList<CartedProduct> allproducts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (MainCategory category : categories) {
            names.add(category.getRestMenu());
            for (Subproduct subproduct : category.getSubproduct()) {
                allproducts.add(toCartedProduct(subproduct));
            }
        }
        SharedData.getInstance().setAllproducts(allproducts);
        listCategories.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    private CartedProduct toCartedProduct(Subproduct subproduct) {
        CartedProduct product = new CartedProduct();
        product.setId(subproduct.getItemCode());
        product.setName(subproduct.getItemDescription());
        // parseDouble turns the string prices and VAT into doubles, e.g. "12.50" into 12.5; text
        // that is not a number throws NumberFormatException, which this method does not catch.
        product.setPrice(Double.parseDouble(subproduct.getITPRRETLPRICE()));
        product.setTaxLessPrice(Double.parseDouble(subproduct.getiTPRRETLPRICEEx()));
        product.setVat(Double.parseDouble(subproduct.getVat()));
        product.setBarcode(subproduct.getItemBarcode());
        product.setPlu(subproduct.getPlu());
        product.setParentId("0");
        product.setCount(0);
        return product;
    }

    private void showProducts(MainCategory category) {
        categoryProducts.clear();
        List<String> lines = new ArrayList<>();
        // For each product of the chosen category, the whole flat list is searched by item code,
        // so rows follow the category's order; each match adds one row and one categoryProducts
        // entry, keeping the two aligned by position.
        for (Subproduct subproduct : category.getSubproduct()) {
            for (CartedProduct product : SharedData.getInstance().getAllproducts()) {
                if (product.getId().equals(subproduct.getItemCode())) {
                    categoryProducts.add(product);
                    lines.add(product.getName() + "  " + roundTwoDecimals(product.getPrice()));
                }
            }
        }
        listProducts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }

    /**
     * A product already in the cart gets one more unit; otherwise it joins the cart with one.
     */
    private void addToCart(CartedProduct product) {
        // Lines are matched by product id, so tapping the same product twice gives one line with
        // count 2 and not two lines.
        ArrayList<CartedProduct> cart = SharedData.getInstance().getCartedProducts();
        boolean found = false;
        for (CartedProduct line : cart) {
            if (line.getId().equals(product.getId())) {
                line.setCount(line.getCount() + 1);
                found = true;
                break;
            }
        }
        if (!found) {
            product.setCount(1);
            cart.add(product);
        }
        showCartTotal();
    }

    /**
     * The total is price times count summed over every line, e.g. 2.50 × 3 plus 4.00 × 1 gives
     * 11.5; an empty cart gives 0.0.
     */
    private void showCartTotal() {
        double total = 0.0;
        for (CartedProduct line : SharedData.getInstance().getCartedProducts()) {
            total += line.getPrice() * line.getCount();
        }
        showingCartUpdate.getCartUpdate().setValue(total);
    }
}
