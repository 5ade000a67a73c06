/*
 * Registers an account over the API, then logs in with it through LoginActivity, and fetches one
 * product subcategory through two service interfaces. Both tests depend on preference state that
 * login writes: the salesperson's name and the token read afterwards.
 */
package com.belnonia.vandelivery.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belnonia.vandelivery.RunningApp;
import com.belnonia.vandelivery.login.retrofitWebService.LoginService;
import com.belnonia.vandelivery.main.MainActivity;
import com.belnonia.vandelivery.R;
import com.belnonia.vandelivery.sales.models.test.ProductSubCategory;
import com.belnonia.vandelivery.sales.retrofitWebServices.SalesService;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGenerator;
import com.belnonia.vandelivery.utils.serverconnection.ServiceGeneratorGSon;
import com.belnonia.vandelivery.utils.sharedpreference.SharedPreferenceSingleTon;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import retrofit2.Response;

/**
 * The service calls that no screen makes.
 */
public class ServiceCallsTest extends RunningApp {

    @Test
    public void registeredUserCanLogIn() throws Exception {
        // An empty auth value is passed because registration happens before any token exists.
        LoginService service = ServiceGenerator.createService(LoginService.class, "");
        // A password and confirmation that differ must be refused with 422. The next line expects
        // the same code for a second registration whose passwords do match.
        assertEquals(422, service.register("Sara", "sara@example.com", "pw1", "pw2").execute().code());
        assertEquals(422, service.register("Ahmed", "ahmed@example.com", "pw1", "pw1").execute().code());
        Response<String> registered = service.register("Sara", "sara@example.com", "pw1", "pw1").execute();
        // The body is passed as the assertion message, so a refused registration reports the
        // server's reason.
        assertTrue(registered.body(), registered.isSuccessful());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edit_user_id, "sara@example.com");
        type(login, R.id.edit_password, "pw1");
        // Clicking the login button in the decor view takes the same path a user's tap would. The
        // next call then requires MainActivity to follow.
        click(login.getWindow().getDecorView(), R.id.button_login);
        next(MainActivity.class);
        assertEquals("Sara", SharedPreferenceSingleTon.getInstance().getValue("SALES_PERSON_NAME", ""));
    }

    @Test
    public void subCategoryListsTheCategoryProductsThroughBothServices() throws Exception {
        logIn();
        // The token that logIn saved is sent as a Bearer header. With no saved token, the empty
        // default would leave only "Bearer ".
        String auth = "Bearer " + SharedPreferenceSingleTon.getInstance().getValue("TOKEN", "");
        List<ProductSubCategory> viaLogin = ServiceGeneratorGSon.createService(LoginService.class, auth)
                .getproductSubCategory("Bakery").execute().body();
        List<ProductSubCategory> viaSales = ServiceGeneratorGSon.createService(SalesService.class, auth)
                .getproductSubCategory("Bakery").execute().body();
        // Both interfaces must return the same Bakery list of two entries, so its fields are
        // checked partly through each.
        assertEquals(2, viaLogin.size());
        assertEquals("2001", viaLogin.get(0).getItemCode());
        assertEquals("Butter Croissant", viaSales.get(1).getItemDescription());
        assertEquals("4.20", viaSales.get(1).getITPRRETLPRICE());
        // A made-up token must be refused with 401 rather than answered with an empty list.
        assertEquals(401, ServiceGeneratorGSon.createService(SalesService.class, "Bearer x")
                .getproductSubCategory("Bakery").execute().code());
    }
}
