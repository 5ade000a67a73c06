/*
 * Tests the product catalogue of a cash sale. Once the menu has loaded, the first product in
 * SharedData must carry its parsed id, barcode, prices, VAT and parent. Picking products from a
 * category must then fill the cart and its total before the cart button opens CartActivity.
 */
package com.belnonia.vandelivery.sales;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.sales.models.CartedProduct;
import com.belnonia.vandelivery.sales.sharedData.SharedData;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductMainCategoryActivityTest extends RunningApp {

    /** A cash sale's catalogue once the menu has arrived. */
    static ProductMainCategoryActivity loadedCatalogue() throws Exception {
        // The cash flag is set before the screen is built; the helper is package-visible so other
        // tests can start from a loaded catalogue.
        logIn();
        SharedData.isCashCustomer = true;
        final ProductMainCategoryActivity catalogue = Robolectric.buildActivity(ProductMainCategoryActivity.class).setup().get();
        // A non-null categories adapter is taken as the sign that the menu has arrived.
        waitFor(() -> ((ListView) catalogue.findViewById(R.id.list_categories)).getAdapter() != null);
        return catalogue;
    }

    private static void pick(ListView list, int position) {
        // The view is null and the row id equals the position; only the list's item click listener
        // is exercised.
        list.performItemClick(null, position, position);
    }

    @Test
    public void categoryProductsGoIntoTheCartWithTheirTotal() throws Exception {
        ProductMainCategoryActivity catalogue = loadedCatalogue();
        assertEquals(5, SharedData.getInstance().getAllproducts().size());
        CartedProduct juice = SharedData.getInstance().getAllproducts().get(0);
        assertEquals("1001", juice.getId());
        assertEquals("6290001001", juice.getBarcode());
        assertEquals(10.5, juice.getPrice(), 0.0);
        assertEquals(10.0, juice.getTaxLessPrice(), 0.0);
        // The prices agree with 5% VAT: 10.0 ex-VAT plus 0.5 gives 10.5.
        assertEquals(5.0, juice.getVat(), 0.0);
        assertEquals("0", juice.getParentId());

        ListView categories = catalogue.findViewById(R.id.list_categories);
        ListView products = catalogue.findViewById(R.id.list_products);
        assertEquals(3, categories.getAdapter().getCount());
        pick(categories, 1);
        assertEquals("Butter Croissant  4.20", products.getAdapter().getItem(1));
        pick(products, 1);
        pick(products, 1);
        // The croissant is picked twice and the first product once, giving two cart lines with the
        // croissant first at count 2. At 4.20 each that is 8.40, so the 11.40 total leaves 3.00
        // for the other product.
        pick(products, 0);

        assertEquals(2, SharedData.getInstance().getCartedProducts().size());
        assertEquals(Integer.valueOf(2), SharedData.getInstance().getCartedProducts().get(0).getCount());
        assertEquals("Cart : 11.40", ((TextView) catalogue.findViewById(R.id.text_cart_total)).getText().toString());
        click(catalogue.getWindow().getDecorView(), R.id.button_cart);
        next(CartActivity.class);
    }
}
