/*
 * Holds order data at two levels in one mutable type. The 23-argument constructor fills order-wide
 * fields such as shipping details, fees, totals and status flags. The 24-parameter constructor
 * fills one product line of an order, keyed by orderId and AId. Each instance carries only the
 * group its constructor set; the other group keeps Java defaults (null, 0 or false) until a setter
 * writes it. Neither constructor sets orderStatus or InvoiceNo, which only their setters fill.
 * Money and quantity values are ints, so they hold whole numbers only.
 */
package com.belrofen.friendsmobile.Model;

public class OrderListGetSet {
    /**
     * orderId is the only field both constructors write, which makes it the shared key between
     * order-level and product-line instances.
     */
    private String orderId;
    private String orderDate;
    /**
     * No constructor sets this, so getOrderStatus returns null until setOrderStatus is called.
     */
    private String orderStatus;
    private String deliveryDate;
    /**
     * orderTotal, deliveryFees and totalAmount are stored as given. The class does not compute
     * totalAmount from the others, so orderTotal 500 and deliveryFees 40 do not imply a
     * totalAmount of 540 here.
     */
    private int orderTotal;
    /**
     * The shipping fields are package-private and have setters and getters. ShippingStats is plain
     * text, separate from orderStatus.
     */
    String ShippingName ,ShippingAddress ,ShippingMobileNo ,ShippingEmailId ,ShippingCity ,ShippingZipcode,ShippingStats ;
    private int deliveryFees ;
    private int totalAmount ;
    /**
     * Public fields such as couponAvailed, AId and the product values can be written directly,
     * bypassing their setters, which contain no checks anyway.
     */
    public boolean couponAvailed ;
    /**
     * Only the product-line constructor or setAId sets AId, so order-level instances keep 0.
     */
    public int AId ;
    public int productId ;
    /**
     * productAmount, productDiscount, productCashback, productRate and productNetAmount are
     * separate inputs. Nothing here derives one from another, so productNetAmount must arrive
     * already calculated.
     */
    public int productAmount ;
    /**
     * weight is a bare int whose meaning comes from the unit string stored beside it; no
     * conversion happens here.
     */
    public int weight ;
    public int productQuantity ;
    public int productDiscount ;
    public String productName;
    public String image ;
    public String unit ;
    /**
     * Only the product-line constructor or their setters fill ColorName and ColorImage.
     */
    public String ColorName ;
    public String ColorImage ;
    /**
     * ProductDispatched is the product-line dispatch flag. isDispatched, declared further down, is
     * the separate order-level flag, and neither is derived from the other.
     */
    public boolean ProductDispatched ;

    public int getProductRate() {
        return productRate;
    }

    public int getProductNetAmount() {
        return productNetAmount;
    }

    public int getProductCashback() {
        return productCashback;
    }

    public String getProductSize() {
        return productSize;
    }

    public int productRate, productCashback, productNetAmount;
    public String productSize;
    /**
     * The product* and Product* flags describe one product line, and the second constructor sets
     * them together.
     */
    public boolean productCancelled ;
    public boolean productDelivered ;
    public boolean productReturned;
    public boolean ProductReturnable ;
    public boolean ProductCancellable ;
    /**
     * Stored and returned unchanged; this class does not compute it from dates.
     */
    public boolean ProductDeliverStatusForDays ;
    /**
     * WalletAmount is private and is set by the order-level constructor or by setWalletAmount.
     */
    private int WalletAmount;
    /**
     * Order-level status flags, all false on product-line instances. Their accessors drop the is
     * prefix: setDelivered writes isDelivered and isDelivered() reads it. IsOrderReturnable and
     * DeliverStatusfordays keep their own capitalisation.
     */
    boolean isDelivered, isCancelled, isReturned, isDispatched, isSettlement, IsOrderReturnable, isOrderCancellable, DeliverStatusfordays;

    /**
     * Setters assign without validation, so negative or zero amounts and null strings are
     * accepted.
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductAmount(int productAmount) {
        this.productAmount = productAmount;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setProductQuantity(int productQuantity) {
        this.productQuantity = productQuantity;
    }

    public void setProductDiscount(int productDiscount) {
        this.productDiscount = productDiscount;
    }

    public void setProductRate(int productRate) {
        this.productRate = productRate;
    }

    public void setProductNetAmount(int productNetAmount) {
        this.productNetAmount = productNetAmount;
    }

    public void setProductCashback(int productCashback) {
        this.productCashback = productCashback;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setProductSize(String productSize) {
        this.productSize = productSize;
    }

    public void setAId(int AId) {
        this.AId = AId;
    }

    public void setColorName(String colorName) {
        ColorName = colorName;
    }

    public void setColorImage(String colorImage) {
        ColorImage = colorImage;
    }

    public void setProductCancelled(boolean productCancelled) {
        this.productCancelled = productCancelled;
    }

    public void setProductDelivered(boolean productDelivered) {
        this.productDelivered = productDelivered;
    }

    public void setProductReturned(boolean productReturned) {
        this.productReturned = productReturned;
    }

    public void setProductDispatched(boolean productDispatched) {
        ProductDispatched = productDispatched;
    }

    public void setProductReturnable(boolean productReturnable) {
        ProductReturnable = productReturnable;
    }

    public void setProductCancellable(boolean productCancellable) {
        ProductCancellable = productCancellable;
    }

    public void setProductDeliverStatusForDays(boolean productDeliverStatusForDays) {
        ProductDeliverStatusForDays = productDeliverStatusForDays;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setWalletAmount(int walletAmount) {
        WalletAmount = walletAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setCouponAvailed(boolean couponAvailed) {
        this.couponAvailed = couponAvailed;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryFees(int deliveryFees) {
        this.deliveryFees = deliveryFees;
    }

    public void setOrderTotal(int orderTotal) {
        this.orderTotal = orderTotal;
    }

    public void setShippingName(String shippingName) {
        ShippingName = shippingName;
    }

    public void setShippingAddress(String shippingAddress) {
        ShippingAddress = shippingAddress;
    }

    public void setShippingMobileNo(String shippingMobileNo) {
        ShippingMobileNo = shippingMobileNo;
    }

    public void setShippingEmailId(String shippingEmailId) {
        ShippingEmailId = shippingEmailId;
    }

    public void setShippingCity(String shippingCity) {
        ShippingCity = shippingCity;
    }

    public void setShippingZipcode(String shippingZipcode) {
        ShippingZipcode = shippingZipcode;
    }

    public void setShippingStats(String shippingStats) {
        ShippingStats = shippingStats;
    }

    /**
     * Writes the order-level isDelivered flag, not productDelivered; setProductDelivered handles
     * the product line.
     */
    public void setDelivered(boolean delivered) {
        isDelivered = delivered;
    }

    public void setCancelled(boolean cancelled) {
        isCancelled = cancelled;
    }

    public void setReturned(boolean returned) {
        isReturned = returned;
    }

    public void setDispatched(boolean dispatched) {
        isDispatched = dispatched;
    }

    public void setSettlement(boolean settlement) {
        isSettlement = settlement;
    }

    public void setOrderReturnable(boolean orderReturnable) {
        IsOrderReturnable = orderReturnable;
    }

    public void setOrderCancellable(boolean orderCancellable) {
        isOrderCancellable = orderCancellable;
    }

    public void setDeliverStatusfordays(boolean deliverStatusfordays) {
        DeliverStatusfordays = deliverStatusfordays;
    }

    /**
     * Getters return stored values directly, and an unset field yields its Java default; for
     * example, getProductId() returns 0 on an order-level instance.
     */
    public int getProductId() {
        return productId;
    }

    public int getProductAmount() {
        return productAmount;
    }

    public int getWeight() {
        return weight;
    }

    public int getProductQuantity() {
        return productQuantity;
    }

    public int getProductDiscount() {
        return productDiscount;
    }

    public String getProductName() {
        return productName;
    }

    public String getImage() {
        return image;
    }

    public String getUnit() {
        return unit;
    }

    public String getColorName() {
        return ColorName;
    }

    public String getColorImage() {
        return ColorImage;
    }

    public boolean isProductDispatched() {
        return ProductDispatched;
    }

    public boolean isProductCancelled() {
        return productCancelled;
    }

    public boolean isProductDelivered() {
        return productDelivered;
    }

    public boolean isProductReturned() {
        return productReturned;
    }

    public boolean isProductReturnable() {
        return ProductReturnable;
    }

    public boolean isProductCancellable() {
        return ProductCancellable;
    }

    public boolean isProductDeliverStatusForDays() {
        return ProductDeliverStatusForDays;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public int getOrderTotal() {
        return orderTotal;
    }

    public boolean isCouponAvailed() {
        return couponAvailed;
    }

    public int getAId() {
        return AId;
    }

    public int getDeliveryFees() {
        return deliveryFees;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public String getShippingName() {
        return ShippingName;
    }

    public String getShippingAddress() {
        return ShippingAddress;
    }

    public String getShippingMobileNo() {
        return ShippingMobileNo;
    }

    public String getShippingEmailId() {
        return ShippingEmailId;
    }

    public String getShippingCity() {
        return ShippingCity;
    }

    public String getShippingZipcode() {
        return ShippingZipcode;
    }

    public String getShippingStats() {
        return ShippingStats;
    }

    public int getWalletAmount() {
        return WalletAmount;
    }

    /**
     * Reads the order-level flag; isProductDelivered reads the product-line one, and this class
     * never keeps the two in step.
     */
    public boolean isDelivered() {
        return isDelivered;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public boolean isReturned() {
        return isReturned;
    }

    public boolean isSettlement() {
        return isSettlement;
    }

    public boolean isDispatched() {
        return isDispatched;
    }

    public boolean isOrderReturnable() {
        return IsOrderReturnable;
    }

    public boolean isOrderCancellable() {
        return isOrderCancellable;
    }

    public boolean isDeliverStatusfordays() {
        return DeliverStatusfordays;
    }

    /**
     * InvoiceNo has no constructor parameter, so it stays null until setInvoiceNo is called.
     */
    String InvoiceNo;

    public String getInvoiceNo() {
        return InvoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        InvoiceNo = invoiceNo;
    }

    /**
     * Order-level constructor with 23 arguments, nine of them booleans. Their order must match the
     * parameter list exactly, because swapping two flags still compiles. Product fields stay at 0,
     * false or null, and AId stays 0.
     */
    public OrderListGetSet(String orderId, String orderDate, String deliveryDate, int orderTotal, String shippingName, String shippingAddress, String shippingMobileNo, String shippingEmailId, String shippingCity, String shippingZipcode, String shippingStats, int deliveryFees, int totalAmount, boolean couponAvailed, int walletAmount, boolean isDelivered, boolean isCancelled, boolean isReturned, boolean isDispatched, boolean isSettlement, boolean isOrderReturnable, boolean isOrderCancellable, boolean deliverStatusfordays) {
        this.orderId = orderId;
        this.orderDate = orderDate;
        this.deliveryDate = deliveryDate;
        this.orderTotal = orderTotal;
        ShippingName = shippingName;
        ShippingAddress = shippingAddress;
        ShippingMobileNo = shippingMobileNo;
        ShippingEmailId = shippingEmailId;
        ShippingCity = shippingCity;
        ShippingZipcode = shippingZipcode;
        ShippingStats = shippingStats;
        this.deliveryFees = deliveryFees;
        this.totalAmount = totalAmount;
        this.couponAvailed = couponAvailed;
        WalletAmount = walletAmount;
        this.isDelivered = isDelivered;
        this.isCancelled = isCancelled;
        this.isReturned = isReturned;
        this.isDispatched = isDispatched;
        this.isSettlement = isSettlement;
        IsOrderReturnable = isOrderReturnable;
        this.isOrderCancellable = isOrderCancellable;
        DeliverStatusfordays = deliverStatusfordays;
    }

    /**
     * Product-line constructor for one item of order orderId. It fills AId, product id, image,
     * name, weight, unit, quantity, rate, size, color name and image, cashback, amount, discount,
     * net amount and the seven product status flags. Order-level fields such as shipping details,
     * totals and the is* flags keep their defaults.
     */
    public OrderListGetSet(int AId, String orderId, int productId, String image, String productName, int weight,
                           String unit, int productQuantity, int productRate,
                           String productSize, String color, String ColorName, String ColorImage,
                           int productCashback, int productAmount, int productDiscount,
                           int productNetAmount, boolean productDispatched, boolean productCancelled,
                           boolean productDelivered, boolean productReturned,
                           boolean productReturnable, boolean productCancellable,
                           boolean productDeliverStatusForDays) {
        this.AId = AId;
        this.orderId = orderId;
        this.productId = productId;
        this.image = image;
        this.productName = productName;
        this.unit = unit;
        this.productQuantity = productQuantity;
        this.productRate = productRate;
        this.productSize = productSize;
        // The this. prefix is required here: the parameters ColorName and ColorImage shadow the
        // fields of the same name, so a bare assignment would write each parameter to itself.
        this.ColorName = ColorName;
        this.ColorImage = ColorImage;
        this.productCashback = productCashback;
        this.productDiscount = productDiscount;
        this.productNetAmount = productNetAmount;
        this.productAmount = productAmount;
        this.ProductDispatched = productDispatched;
        this.productCancelled = productCancelled;
        this.productDelivered = productDelivered;
        this.productReturned = productReturned;
        // weight is assigned after the status flags; the order of these assignments does not
        // matter because none of them reads another field.
        this.weight = weight;
        ProductReturnable = productReturnable;
        ProductCancellable = productCancellable;
        ProductDeliverStatusForDays = productDeliverStatusForDays;
    }

}
