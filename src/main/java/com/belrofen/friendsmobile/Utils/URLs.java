/*
 * Holds the web API endpoint strings the app calls, each built once at class load by appending a
 * path to main_url. Endpoints sit under the slider, filter or Order path groups. Those ending in a
 * slash take any further segment by plain string concatenation. geturlInstance hands out a lazily
 * created shared instance, though every field is static and reachable without it.
 */
package com.belrofen.friendsmobile.Utils;

public class URLs {

    private static URLs urlinstance;

    /**
     * Must stay above the endpoint fields, because Java rejects reading it by simple name in an
     * earlier static initializer. The concatenations copy its value once, so reassigning it later
     * changes no endpoint.
     */
    private static String main_url = "https://shop.example/api/";



    /**
     * The fields are public and non-final, so any code can replace a single endpoint at run time.
     */
    public static String asyncGetSlider = main_url + "slider/GetSlider";

    public static String asyncGetSliderCategory = main_url + "slider/GetCategory";

    public static String asyncGetVersion = main_url + "slider/GetVersionNo";

    public static String asyncGetUserCheck = main_url + "slider/GetUserCheck/";

    public static String asyncGetProductMainPage = main_url + "slider/GetMainPageProducts/";

    public static String asyncGetBrand = main_url + "slider/GetBrand";

    /**
     * Reaches the same GetBrand action name as asyncGetBrand, but under the filter group and with
     * a trailing slash for an appended segment.
     */
    public static String asyncGetBrandFilter = main_url + "filter/GetBrand/";

    public static String asyncUpdateUser = main_url + "filter/UpdateUser/";

    public static String asyncGetBrandWiseProducts = main_url + "slider/GetBrandWiseProducts/";

    public static String asyncGetProductWiseProducts = main_url + "slider/GetCategoryWiseProducts/";

    public static String asyncGetSearchProducts = main_url + "slider/GetSearchProducts/";

    public static String asyncNumberAlreadyExist = main_url + "slider/GetMobileNumberStatus/";

    public static String asyncCreateNewUser = main_url + "slider/CreateNewUser";

    public static String asyncCreateMessage = main_url + "slider/Mail";

    public static String asyncLogin = main_url + "slider/GetLogin/";

    public static String asyncInsertCart = main_url + "slider/InsertCart/";

    public static String asyncInsertCart1 = main_url + "slider/InsertCart1/";

    public static String asyncgetcolordetail = main_url + "slider/getcolordetail/";

    public static String asyncgetcolor = main_url + "slider/getcolor/";

    public static String asyncgetcolor1 = main_url + "slider/getcolor1/";



    public static String asyncDeleteCart = main_url + "slider/DCart/";

    public static String asyncUpdateCart = main_url + "slider/UCart/";

    public static String asyncGetCart = main_url + "slider/GetCart/";

    public static String asyncToken = main_url + "slider/Token/";

    public static String asyncGetDeliveryCharge = main_url + "slider/GetCourier/";

    /**
     * Order group endpoints: GenerateOrder, OrderReturn and OrderCancel have no trailing slash,
     * while GetOrder and GetOrderDetail do.
     */
    public static String asyncGenerateOrders = main_url + "Order/GenerateOrder";

    public static String asyncGetOrder = main_url + "Order/GetOrder/";

    public static String AsyncOrderReturnStatusEdit = main_url + "Order/OrderReturn";

    public static String AsyncOrderCancelStatusEdit = main_url + "Order/OrderCancel";

    public static String asyncGetOrderDetailsById = main_url + "Order/GetOrderDetail/";

    public static String AsyncGetWallet = main_url + "slider/GetWallet/";

    public static String asyncGetWalletAmount = main_url + "slider/GetWalletAmount/";

    public static String asyncWalletTransaction = main_url + "slider/GetWalletTransaction/";

    public static String asyncGetTotalWalletAmountTransaction = main_url + "slider/GetProductAmountTransaction/";

    public static String asyncGetDescriptionWalletAmount = main_url + "slider/GetProductsTransactionDetails/";

    public static String asyncSendOtp = main_url + "slider/SendOTP";

    public static String asyncForgotPassword = main_url + "slider/ForgotPassword";

    public static String asyncProductListing = main_url + "slider/GetProductListing/";


    /**
     * Filter group endpoints for variants, colors and filtered products, each ending in a slash.
     */
    public static String asyncGetVarient = main_url + "filter/GetVarient/";

    public static String asyncGetColor = main_url + "filter/GetColor/";

    public static String asyncGetFilterProducts = main_url + "filter/GetFilterProducts/";

    /**
     * synchronized makes the null check and the creation one step, so concurrent first calls still
     * share one instance.
     */
    public static synchronized URLs geturlInstance() {
        if (urlinstance == null) {
            urlinstance = new URLs();
        }
        return urlinstance;
    }


}
