/*
 * Lists a user's orders in a RecyclerView and lets the user ask for an order to be returned or
 * cancelled. onBindViewHolder fills each row from the shared list, chooses the status text and
 * which action button to show, and formats the order date with changeDateTime and getcalc. Tapping
 * Return or Cancel opens a reason dialog wired by ReturnProductCancelRequestClass, whose submit
 * button starts AsyncReturn or AsyncCancel. Those tasks post to the server, report through a
 * toast, and then push a fresh OrderListFragment via goToFragment. Tapping a row opens
 * OrderDetailFragment instead. The dialog fields and requestSent live on the adapter, so they are
 * shared by every row and task.
 */
package com.belrofen.friendsmobile.Adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.friendsmobile.Fragments.OrderDetailFragment;
import com.belrofen.friendsmobile.Fragments.OrderListFragment;
import com.belrofen.friendsmobile.Model.OrderListGetSet;
import com.belrofen.friendsmobile.R;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderListHolder> {

    Context context;
    /**
     * Sent to the server as "Usercode" by the return and cancel requests.
     */
    String UserId;

    ArrayList<OrderListGetSet> arrayList;
    /**
     * The return dialog uses dialogBuilder and alertDialog, and the cancel dialog uses
     * dialogBuilder1 and alertDialog1. Each click overwrites its pair, so a task always dismisses
     * the dialog most recently opened of its kind.
     */
    AlertDialog.Builder dialogBuilder, dialogBuilder1;
    AlertDialog alertDialog, alertDialog1;
    /**
     * Written on the background thread by whichever request task ran, then read in that task's
     * onPostExecute to choose the success or failure path.
     */
    boolean requestSent = false;

    public OrderListAdapter(Context context, ArrayList<OrderListGetSet> arrayList,String UserId) {
        this.arrayList = arrayList;
        this.context = context;
        this.UserId = UserId;
    }

    @Override
    public OrderListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout params from XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_myorders_list, null);
        return new OrderListHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderListHolder holder, final int position) {
        holder.order_id.setText("Order No: " + arrayList.get(position).getOrderId());
        // The currency symbol comes from the string resource and is placed directly before the
        // total.
        holder.order_amount.setText(context.getResources().getString(R.string.Rs) + arrayList.get(position).getOrderTotal());
        // changeDateTime yields the 12-hour time and the long date on two lines.
        holder.order_date.setText("" + changeDateTime(arrayList.get(position).getOrderDate(),arrayList.get(position).getOrderDate()));

        // The checks run in this order, so an order flagged both delivered and returned shows
        // Delivered. Pending means none of the three flags is set, and it is the only state that
        // offers Cancel.
        if (arrayList.get(position).isDelivered()) {
            holder.order_status.setText("Status: Delivered");
            holder.return_order.setVisibility(View.VISIBLE);
            holder.cancel_order.setVisibility(View.GONE);
        } else if (arrayList.get(position).isReturned()) {
            holder.order_status.setText("Status: Returned");
            holder.return_order.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
        } else if (arrayList.get(position).isCancelled()) {
            holder.order_status.setText("Status: Cancelled");
            holder.return_order.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.GONE);
        } else {
            holder.order_status.setText("Status: Pending");
            holder.return_order.setVisibility(View.GONE);
            holder.cancel_order.setVisibility(View.VISIBLE);
        }

        // getcalc gives days since the order date. The return button survives only when the order
        // is delivered and at most 7 days have passed. For example, an order delivered 3 days ago
        // shows Return, while one from 10 days ago hides it. A date that cannot be read counts as
        // 0 days, and a future date gives a negative count, so both pass the test.
        if (getcalc(arrayList.get(position).getOrderDate()) <= 7) {
            if (arrayList.get(position).isDelivered()) { // Order is Delivered and in 7 days then only order return button will be visible.
                holder.return_order.setVisibility(View.VISIBLE);
            } else {
                holder.return_order.setVisibility(View.GONE);
            }
        } else {
            holder.return_order.setVisibility(View.GONE);
        }


        // The listener captures the position from bind time and uses it later to pick the order
        // from the list.
        holder.return_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("context_order", "" + context);
                    dialogBuilder = new AlertDialog.Builder(OrderListAdapter.this.context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View myview = inflater.inflate(R.layout.layout_order_request, null);

                    // The helper wires the reason form inside myview. No reference is kept to it,
                    // but the submit listener it installs holds it for as long as the dialog view
                    // lives.
                    new ReturnProductCancelRequestClass(myview, position, "Return");


                    dialogBuilder.setView(myview);
                    alertDialog = dialogBuilder.create();
                    alertDialog.show();

            }
        });

        holder.cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialogBuilder1 = new AlertDialog.Builder(OrderListAdapter.this.context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View myview = inflater.inflate(R.layout.layout_order_request, null);
                new ReturnProductCancelRequestClass(myview, position, "Cancel");
                dialogBuilder1.setView(myview);
                alertDialog1 = dialogBuilder1.create();
                alertDialog1.show();

            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the shipping, total, delivery fee, coupon and wallet values of this order
                // into the detail screen, added on top of the list.
                goToFragment(new OrderDetailFragment(arrayList.get(position).getOrderId(), arrayList.get(position).getShippingName(), arrayList.get(position).getShippingAddress(), arrayList.get(position).getShippingMobileNo(), arrayList.get(position).getShippingEmailId(), arrayList.get(position).getShippingCity(), arrayList.get(position).getShippingZipcode(), arrayList.get(position).getShippingStats(), arrayList.get(position).getTotalAmount(), arrayList.get(position).getDeliveryFees(), arrayList.get(position).isCouponAvailed(), arrayList.get(position).getWalletAmount()), true);
            }
        });

    }

    @Override
    public int getItemCount() {
        // No null check here, unlike the line-item adapter, so the constructor must receive a
        // non-null list.
        return arrayList.size();
    }

    class OrderListHolder extends RecyclerView.ViewHolder {
        TextView order_id, order_date, order_amount, order_status, return_order, cancel_order,InvoiceNo;


        public OrderListHolder(View itemView) {
            super(itemView);
            order_id = itemView.findViewById(R.id.order_id);
            order_amount = itemView.findViewById(R.id.order_amount);
            order_date = itemView.findViewById(R.id.order_date);
            order_status = itemView.findViewById(R.id.order_status);
            return_order = itemView.findViewById(R.id.return_order);
            cancel_order = itemView.findViewById(R.id.cancel_order);
            InvoiceNo = itemView.findViewById(R.id.InvoiceNo);

        }
    }

    /**
     * Drives one reason dialog. It labels the prompt for the request type, then on submit checks
     * that a reason was typed. It starts AsyncReturn for "Return" and AsyncCancel for anything
     * else. The tasks read position, Request_type and reason_from_txt from this instance.
     */
    public class ReturnProductCancelRequestClass {

        TextView ReasonOfReturn_Txt;
        EditText Reason_ed;
        Button Submit_Reason;
        String reason_from_txt, Request_type;
        int position;
        View view;

        public ReturnProductCancelRequestClass(View view, int position, String Request_type) {
            this.view = view;
            this.position = position;
            this.Request_type = Request_type;
            ReasonOfReturn_Txt = view.findViewById(R.id.reason_txt);
            Reason_ed = view.findViewById(R.id.reason_return);
            Submit_Reason = view.findViewById(R.id.btn_submit);


            // Matched case-insensitively. Any value other than "Return" is labelled and handled as
            // a cancel.
            if (Request_type.equalsIgnoreCase("Return")) {
                ReasonOfReturn_Txt.setText("Reason of Return :");
            } else {
                ReasonOfReturn_Txt.setText("Reason of Cancel :");
            }


            Submit_Reason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reason_from_txt = Reason_ed.getText().toString();

                    // getText().toString() yields a string, so the length test is what blocks an
                    // empty reason. Whitespace alone still counts as a reason.
                    if (reason_from_txt != null && reason_from_txt.length() > 0) {
                        if (Request_type.equalsIgnoreCase("Return")) {
                            new AsyncReturn().execute();

                        } else {
                            new AsyncCancel().execute();
                        }
                    } else {
                        Toast.makeText(context, "Please Mention any Reason !", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }


        /**
         * Builds a per-product request map with OrderId, ProductId, AID, the Returned and
         * Cancelled flags as the strings "true" and "false", the delivered and dispatched flags,
         * and the reason. It posts the map to the return status endpoint.
         */
        class AsyncReturnCancel extends AsyncTask<Void, Void, String> {

            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cancelable, so the user can close the spinner. The background post keeps running
                // and onPostExecute still fires.
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(true);
                pDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Stays null when the post throws, and the result string is not used by
                // onPostExecute.
                String endResult = null;
                try {
                    HashMap<String, Object> map = new HashMap<>();

                    map.put("OrderId", arrayList.get(position).getOrderId());
                    map.put("ProductId", arrayList.get(position).getProductId());
                    map.put("AID", arrayList.get(position).getAId());

                    if (Request_type.equalsIgnoreCase("returnType")) {
                        map.put("Returned", "true");
                        map.put("Cancelled", "false");
                    } else {
                        map.put("Cancelled", "true");
                        map.put("Returned", "false");
                    }

                    map.put("Delivered", arrayList.get(position).isProductDelivered());
                    map.put("Dispatched", arrayList.get(position).isProductDispatched());
                    map.put("RequestReason", reason_from_txt);

                    WebAPIHandler webAPIHandler = new WebAPIHandler(context);

                    endResult = webAPIHandler.httpPost(URLs.AsyncOrderReturnStatusEdit, map);

                    // True means the post returned without throwing. The response text is not
                    // inspected.
                    requestSent = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSent = false;
                }

                return endResult;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                // onPostExecute runs on the UI thread, so it may touch the dialogs and toasts that
                // were created on that thread.
                if (requestSent) {
                    if (Request_type.equalsIgnoreCase("returnType")) {
                        pDialog.cancel();
                        Toast.makeText(context, "Your Return request Submited Successfully !", Toast.LENGTH_SHORT).show();
                        alertDialog.dismiss();
                    } else {
                        pDialog.cancel();
                        Toast.makeText(context, "Your Cancel request Submited Successfully !", Toast.LENGTH_SHORT).show();
                        alertDialog1.dismiss();
                    }
                } else {
                    pDialog.cancel();
                    Toast.makeText(context, "Something Went Wrong ! ", Toast.LENGTH_SHORT).show();
                    dialogBuilder.show().dismiss();
                }

            }
        }


        /**
         * Sends an order-level return request with OrderId, Usercode, Returned set to the string
         * "true", and the typed reason as remark. It shows a progress spinner while posting.
         */
        class AsyncReturn extends AsyncTask<Void, Void, String> {

            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(true);
                pDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String endResult = null;
                try {
                    HashMap<String, Object> map = new HashMap<>();

                    map.put("OrderId", arrayList.get(position).getOrderId());
                    map.put("Usercode", UserId);
                    map.put("Returned", "true");
                    map.put("remark", reason_from_txt);

                    WebAPIHandler webAPIHandler = new WebAPIHandler(context);

                    endResult = webAPIHandler.httpPost(URLs.AsyncOrderReturnStatusEdit, map);

                    requestSent = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSent = false;
                }

                return endResult;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (requestSent) {

                        pDialog.cancel();
                        Toast.makeText(context, "Your Return request Submited Successfully !", Toast.LENGTH_SHORT).show();
                        // alertDialog is the return dialog opened by the most recent Return click.
                        alertDialog.dismiss();

                } else {
                    pDialog.cancel();
                    Toast.makeText(context, "Something Went Wrong ! ", Toast.LENGTH_SHORT).show();
                    dialogBuilder.show().dismiss();
                }

                // Runs whether or not the post succeeded, so the user always lands on a newly
                // added order list that reloads the order states.
                goToFragment(new OrderListFragment(), true);
            }
        }


        /**
         * Mirrors AsyncReturn for cancellation. It sends Cancelled set to "true" and posts to the
         * cancel status endpoint.
         */
        class AsyncCancel extends AsyncTask<Void, Void, String> {

            ProgressDialog pDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pDialog = new ProgressDialog(context);
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(true);
                pDialog.show();
            }

            @Override
            protected String doInBackground(Void... voids) {
                String endResult = null;
                try {
                    HashMap<String, Object> map = new HashMap<>();

                    map.put("OrderId", arrayList.get(position).getOrderId());
                    map.put("Usercode", UserId);
                    map.put("Cancelled", "true");
                    map.put("remark", reason_from_txt);

                    WebAPIHandler webAPIHandler = new WebAPIHandler(context);

                    endResult = webAPIHandler.httpPost(URLs.AsyncOrderCancelStatusEdit, map);

                    requestSent = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    requestSent = false;
                }

                return endResult;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);

                if (requestSent) {
                        pDialog.cancel();
                        Toast.makeText(context, "Your Cancel request Submited Successfully !", Toast.LENGTH_SHORT).show();
                        // alertDialog1 is the cancel dialog opened by the most recent Cancel
                        // click.
                        alertDialog1.dismiss();

                } else {
                    pDialog.cancel();
                    Toast.makeText(context, "Something Went Wrong ! ", Toast.LENGTH_SHORT).show();
                    dialogBuilder1.show().dismiss();
                }

                goToFragment(new OrderListFragment(), true);
            }
        }


    }


    /**
     * Splits a timestamp of the form date, 'T', time, '.', fraction. The time is parsed with H:mm
     * and printed in 12-hour form, and the date part is printed as day, full month name and year.
     * The two are joined with a newline. When either marker is missing, or a part fails to parse,
     * that part stays null and prints as "null".
     */
    public String changeDateTime(String inputDateString, String otherDateString) {

        int startTimeIndex = inputDateString.indexOf("T");
        int endTimeIndex = inputDateString.indexOf(".");
        String outputTimeString = null;
        String output = null;
        if (startTimeIndex > 0 && endTimeIndex > 0) {
            // Takes the text between 'T' and '.', such as "14:30:00". DateFormat.parse reads from
            // the start and ignores the trailing seconds, so "H:mm" still accepts it.
            String inputTimeString = inputDateString.substring(startTimeIndex + 1, endTimeIndex);

            // Time Conversion from 24 hours format to 12 hours format
            try {
                SimpleDateFormat parseFormat = new SimpleDateFormat("H:mm");
                Date date = parseFormat.parse(inputTimeString);
                // h runs 1-12, so 14:30 prints as "2:30 PM" and 12:05 prints as "12:05 PM".
                SimpleDateFormat displayFormat = new SimpleDateFormat("h:mm a");
                outputTimeString = displayFormat.format(date).toUpperCase();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Date Conversion from yyyy-MM-dd format to dd MMMM yyyy format
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MMMM yyyy");
            try {
                // Dashes become slashes so the date before 'T' matches the yyyy/MM/dd pattern. The
                // month name comes from the default locale.
                output = outputDateFormat.format(inputDateFormat.parse(inputDateString.substring(0, startTimeIndex).replaceAll("-", "/")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return outputTimeString + "\n" + output;
    }

    /**
     * Returns whole days from the order date to today. Both dates are formatted to "dd MM yyyy"
     * and parsed back, which sets each to midnight in the default time zone. Rounding absorbs 23-
     * or 25-hour days around clock changes. For example, a 3-day gap gives 259200000 ms / 86400000
     * = 3.
     */
    public int getcalc(String orderDate) {

        String today = new SimpleDateFormat("dd MM yyyy", Locale.getDefault()).format(new Date());

        String myformatted = getDate(orderDate);
        // A date without its 'T' gives null here, and counts as 0 days like a date that fails to
        // parse.
        if (myformatted == null) {
            return 0;
        }

        SimpleDateFormat myFormat = new SimpleDateFormat("dd MM yyyy");
        Date date1 = null;
        Date date2 = null;
        try {
            date1 = myFormat.parse(today);
            date2 = myFormat.parse(myformatted);
            // Whole days between the order date and today
            return (int) Math.round((date1.getTime() - date2.getTime()) / (24.0 * 60 * 60 * 1000));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached when a date fails to parse, and it counts as 0 days.
        return 0;

    }


    /**
     * Returns the date part before 'T' as "dd MM yyyy". It gives null when 'T' is absent or first
     * in the string, or when the date part fails to parse.
     */
    public String getDate(String inputDateString) {

        String output = null;
        int startTimeIndex = inputDateString.indexOf("T");

        // Date Conversion from yyyy-MM-dd format to dd MM yyyy format
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd MM yyyy");
        if(startTimeIndex > 0) {
            try {
                output = outputDateFormat.format(inputDateFormat.parse(inputDateString.substring(0, startTimeIndex).replaceAll("-", "/")));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return output;
    }

    /**
     * The context must be a FragmentActivity, or the cast throws. The fragment is added over
     * R.id.container without removing what is there, and the transaction goes on the back stack so
     * Back pops the added screen.
     */
    public void goToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction ft = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().addToBackStack(null);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }

        ft.add(R.id.container, fragment).commit();
    }

}
