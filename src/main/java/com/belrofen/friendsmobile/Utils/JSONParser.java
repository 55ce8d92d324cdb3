/*
 * Turns JSON text from the shop's web endpoints into lists of model objects, with one method per
 * response shape. Most methods expect a top-level JSON array. They walk it in index order and
 * build one model object per element from named keys. parseProductDetail and parseColorDetail
 * instead read one top-level object and return a list holding at most that one entry. No method
 * throws: a JSONException from bad text or from a missing or mistyped key stops parsing at that
 * point and is logged or printed, and the list built so far is returned.
 */
package com.belrofen.friendsmobile.Utils;

import android.util.Log;

import com.belrofen.friendsmobile.Model.CartListGetSet;
import com.belrofen.friendsmobile.Model.ColorDetailGetSet;
import com.belrofen.friendsmobile.Model.ColorGetSet;
import com.belrofen.friendsmobile.Model.DistrictTable;
import com.belrofen.friendsmobile.Model.LoginGetSet;
import com.belrofen.friendsmobile.Model.MainCategoryGetSet;
import com.belrofen.friendsmobile.Model.OrderListGetSet;
import com.belrofen.friendsmobile.Model.ProductGetSet;
import com.belrofen.friendsmobile.Model.SearchProductTable;
import com.belrofen.friendsmobile.Model.SliderGetSet;
import com.belrofen.friendsmobile.Model.StateTable;
import com.belrofen.friendsmobile.Model.VarientGetSet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each call creates its own list and JSON objects, so one instance can serve any
 * number of parses in any order.
 */
public class JSONParser {
    /**
     * Builds slider entries from the keys id, image, link, priority, active, type and lnikn. For
     * example, with '[{all seven keys},{"id":2}]' the first element is added, the second throws on
     * its missing image key, and a list of size 1 is returned.
     */
    public ArrayList<SliderGetSet> parseSlider(String json) {
        ArrayList<SliderGetSet> arrayList = new ArrayList<SliderGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Keys are read in constructor argument order. The first absent or mistyped key
                // throws, which skips this element and every later one.
                arrayList.add(new SliderGetSet(jsonObject.getInt("id"), jsonObject.getString("image"), jsonObject.getString("link"), jsonObject.getInt("priority"), jsonObject.getBoolean("active"), jsonObject.getString("type"), jsonObject.getString("lnikn")));
            }
        } catch (JSONException e) {
            // Failure is only logged, so callers get an empty or shortened list instead of an
            // error. An empty string, or a body that is an object such as '{}' rather than an
            // array, yields an empty list.
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Reads categories from MainCategoryid, MainCategoryName, image and Active. getBoolean accepts
     * a JSON boolean or the text true or false; any other value for Active throws.
     */
    public ArrayList<MainCategoryGetSet> parseMainCat(String json) {
        ArrayList<MainCategoryGetSet> arrayList = new ArrayList<MainCategoryGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                MainCategoryGetSet mainCategoryGetSet = new MainCategoryGetSet(jsonObject.getInt("MainCategoryid"), jsonObject.getString("MainCategoryName"), jsonObject.getString("image"), jsonObject.getBoolean("Active"));
                arrayList.add(mainCategoryGetSet);
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Fills the same MainCategoryGetSet model as parseMainCat, so brands and categories share one
     * type. Here the id comes from brandid and the name from brandName.
     */
    public ArrayList<MainCategoryGetSet> parseBrand(String json) {
        ArrayList<MainCategoryGetSet> arrayList = new ArrayList<MainCategoryGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new MainCategoryGetSet(jsonObject.getInt("brandid"), jsonObject.getString("brandName"), jsonObject.getString("image"), jsonObject.getBoolean("Active")));
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Uses the two-argument MainCategoryGetSet constructor and reads lowercase brandname, unlike
     * parseBrand's brandName. Key lookups are case-sensitive, so a response shaped for one of
     * these methods fails in the other.
     */
    public ArrayList<MainCategoryGetSet> parseBrandFilter(String json) {
        ArrayList<MainCategoryGetSet> arrayList = new ArrayList<MainCategoryGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new MainCategoryGetSet(jsonObject.getInt("brandid"), jsonObject.getString("brandname")));
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }


    /**
     * Makes one VarientGetSet per element from the numeric id and the varient text.
     */
    public ArrayList<VarientGetSet> parseVarient(String json) {
        ArrayList<VarientGetSet> arrayList = new ArrayList<VarientGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                VarientGetSet varientGetSet = new VarientGetSet(jsonObject.getInt("id"), jsonObject.getString("varient"));
                arrayList.add(varientGetSet);
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Builds color filter options from ColorId and ColorName. An empty array '[]' skips the loop
     * and returns an empty list without logging anything.
     */
    public ArrayList<ColorGetSet> parseColorFilter(String json) {
        ArrayList<ColorGetSet> arrayList = new ArrayList<ColorGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new ColorGetSet(jsonObject.getInt("ColorId"), jsonObject.getString("ColorName")));
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }


    /**
     * Builds product cards for the main page. price and discount go through getInt, which
     * truncates a fractional number, so 99.5 becomes 99.
     */
    public ArrayList<ProductGetSet> parseMainPageProduct(String json) {
        ArrayList<ProductGetSet> arrayList = new ArrayList<ProductGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ProductGetSet productGetSet = new ProductGetSet(jsonObject.getInt("categoryid"), jsonObject.getInt("productid"), jsonObject.getString("productname"), jsonObject.getString("Image"), jsonObject.getInt("price"), jsonObject.getInt("discount"));
                arrayList.add(productGetSet);
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }


    /**
     * Expects a single JSON object, not an array, and returns a list of size 0 or 1. All seven
     * fields, including Quantity and PColorId, are read as strings. On failure the stack trace is
     * printed instead of being logged under a tag.
     */
    public ArrayList<ProductGetSet> parseProductDetail(String json) {
        ArrayList<ProductGetSet> arrayList = new ArrayList<ProductGetSet>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            arrayList.add(new ProductGetSet(jsonObject.getString("Image"), jsonObject.getString("Quantity"), jsonObject.getString("PColor"), jsonObject.getString("PColorId"),jsonObject.getString("Description"),jsonObject.getString("Sizeid"), jsonObject.getString("Sizename")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }


    /**
     * Pairs State_Name with State_Code in that argument order. Both are read as strings, so a
     * numeric code arrives as its text form.
     */
    public ArrayList<StateTable> parseStateName(String json) {
        ArrayList<StateTable> arrayList = new ArrayList<StateTable>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new StateTable(jsonObject.getString("State_Name"), jsonObject.getString("State_Code")));
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Reads District_Name, District_Code and pincode for each element, all as strings.
     */
    public ArrayList<DistrictTable> parseDistrictName(String json) {
        ArrayList<DistrictTable> arrayList = new ArrayList<DistrictTable>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new DistrictTable(jsonObject.getString("District_Name"), jsonObject.getString("District_Code"), jsonObject.getString("pincode")));
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }


    /**
     * Like parseProductDetail, this reads one top-level object, so it returns at most one entry.
     * Rate and discount stay strings here rather than ints.
     */
    public ArrayList<ColorDetailGetSet> parseColorDetail(String json) {
        ArrayList<ColorDetailGetSet> arrayList = new ArrayList<ColorDetailGetSet>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            arrayList.add(new ColorDetailGetSet(jsonObject.getString("Size"), jsonObject.getString("Sizeid"), jsonObject.getString("Quantity"), jsonObject.getString("Images"), jsonObject.getString("ProductColorRate"),jsonObject.getString("ProductColorDiscount"), jsonObject.getString("Description")));
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }
    /**
     * Reads an array of colorid and colorimg pairs through the two-argument constructor of the
     * same model that parseColorDetail fills.
     */
    public ArrayList<ColorDetailGetSet> parseColor(String json) {
        ArrayList<ColorDetailGetSet> arrayList = new ArrayList<ColorDetailGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ColorDetailGetSet colorDetailGetSet = new ColorDetailGetSet(jsonObject.getString("colorid"), jsonObject.getString("colorimg"));
                arrayList.add(colorDetailGetSet);
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Parses the login reply as an array of user records with ten string keys. A reply holding a
     * single user still has to arrive wrapped in an array to produce an entry.
     */
    public ArrayList<LoginGetSet> parseLogin(String json) {
        ArrayList<LoginGetSet> arrayList = new ArrayList<LoginGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new LoginGetSet(jsonObject.getString("Name"), jsonObject.getString("MobileNumber"), jsonObject.getString("Groupid"), jsonObject.getString("UserId"),jsonObject.getString("State"), jsonObject.getString("District"), jsonObject.getString("Address"), jsonObject.getString("ZipCode"), jsonObject.getString("EmailId"), jsonObject.getString("rcode")));
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Reads Id, Name, Type and mid as strings and logs failures under its own tag.
     */
    public ArrayList<SearchProductTable> parseSearchProductsForList(String json) {
        ArrayList<SearchProductTable> arrayList = new ArrayList<SearchProductTable>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                arrayList.add(new SearchProductTable(jsonObject.getString("Id"), jsonObject.getString("Name"), jsonObject.getString("Type"), jsonObject.getString("mid")));
            }
        } catch (JSONException e) {
            Log.d("parseSearchProducts", e.getMessage());
        }
        return arrayList;
    }

    /**
     * ProductId is read as an int and every other field as a string. The third and fourth
     * arguments come from sizename and size, the same positions that SQLiteHelper.getCartData
     * fills from its size and sizeid columns.
     */
    public ArrayList<CartListGetSet> parseCart(String json) {
        ArrayList<CartListGetSet> arrayList = new ArrayList<CartListGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                CartListGetSet cartListGetSet = new CartListGetSet(jsonObject.getInt("ProductId"), jsonObject.getString("productname"), jsonObject.getString("sizename"), jsonObject.getString("size"), jsonObject.getString("color"), jsonObject.getString("colorid"), jsonObject.getString("qty"), jsonObject.getString("rate"), jsonObject.getString("discount"), jsonObject.getString("image"), jsonObject.getString("stock"));
                arrayList.add(cartListGetSet);
            }
        } catch (JSONException e) {
            Log.d("parseVedio", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Reads 23 values per order. The money fields OrderAmount, DeliveryFees, Amount and
     * WalletAmount go through getInt, and nine boolean flags run from IsCouponAvailed to
     * DeliverStatus. A missing flag drops that order and all later ones.
     */
    public ArrayList<OrderListGetSet> parseMyOrders(String json) {
        ArrayList<OrderListGetSet> arrayList = new ArrayList<OrderListGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                OrderListGetSet orderListGetSet = new OrderListGetSet(jsonObject.getString("OrderId"), jsonObject.getString("RTS"), jsonObject.getString("DeliveryDate"), jsonObject.getInt("OrderAmount"), jsonObject.getString("ShippingName"), jsonObject.getString("ShippingAddress"), jsonObject.getString("ShippingMobileNo"), jsonObject.getString("ShippingEmailId"), jsonObject.getString("ShippingCity"), jsonObject.getString("ShippingZipcode"), jsonObject.getString("ShippingStats"), jsonObject.getInt("DeliveryFees"), jsonObject.getInt("Amount"), jsonObject.getBoolean("IsCouponAvailed"), jsonObject.getInt("WalletAmount"), jsonObject.getBoolean("Delivered"), jsonObject.getBoolean("Cancelled"), jsonObject.getBoolean("Returned"), jsonObject.getBoolean("Dispatched"), jsonObject.getBoolean("Settlement"), jsonObject.getBoolean("IsReturnable"), jsonObject.getBoolean("IsCancellable"),jsonObject.getBoolean("DeliverStatus"));
                arrayList.add(orderListGetSet);
            }
        } catch (JSONException e) {
            Log.d("parseMyOrders", e.getMessage());
        }
        return arrayList;
    }

    /**
     * Uses a different OrderListGetSet constructor for line items. AID, ProductId, Weight,
     * Quantity, Rate, Cashback, Amount, Discount and NetAmount are read as ints.
     */
    public ArrayList<OrderListGetSet> parseMyOrdersItemDetails(String json) {
        ArrayList<OrderListGetSet> arrayList = new ArrayList<OrderListGetSet>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The flags come positionally as Dispatched, Cancelled, Delivered, Returned, which
                // is a different order from parseMyOrders. The two literal true values fill
                // constructor slots for which no key is read, so they are the same for every item.
                OrderListGetSet orderListGetSet = new OrderListGetSet(jsonObject.getInt("AID"), jsonObject.getString("OrderId"), jsonObject.getInt("ProductId"), jsonObject.getString("Image"), jsonObject.getString("ProductName"), jsonObject.getInt("Weight"), jsonObject.getString("Unit"), jsonObject.getInt("Quantity"), jsonObject.getInt("Rate"), jsonObject.getString("Size"), jsonObject.getString("Color"), jsonObject.getString("ColorName"),jsonObject.getString("ColorImage"), jsonObject.getInt("Cashback"), jsonObject.getInt("Amount"), jsonObject.getInt("Discount"), jsonObject.getInt("NetAmount"), jsonObject.getBoolean("Dispatched"),jsonObject.getBoolean("Cancelled"),jsonObject.getBoolean("Delivered"),jsonObject.getBoolean("Returned"), true, true, jsonObject.getBoolean("DeliverStatus"));
                arrayList.add(orderListGetSet);
            }
        } catch (JSONException e) {
            Log.d("parseItemDetails", e.getMessage());
        }
        return arrayList;
    }


}
