/*
 * Lists one transaction's per-product cashback as rows, each with a product name and a green
 * "+amount". The two lists are read at the same index, and the item count follows the product-name
 * list, so the cashback list must be at least as long.
 */
package com.belrofen.friendsmobile.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.friendsmobile.R;

import java.util.ArrayList;

public class WalletTransactionDetailRecycler extends RecyclerView.Adapter<WalletTransactionDetailRecycler.MyHolder> {

    Context context;
    /**
     * Both lists are kept by reference, as passed in by the wallet row.
     */
    ArrayList<String> productNameWalletArrayList,transactionOnproductArrayList;

    public WalletTransactionDetailRecycler(Context context, ArrayList<String> productNameWalletArrayList, ArrayList<String> transactionOnproductArrayList) {
        this.context=context;
        this.productNameWalletArrayList=productNameWalletArrayList;
        this.transactionOnproductArrayList=transactionOnproductArrayList;
    }


    @NonNull
    @Override
    public WalletTransactionDetailRecycler.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_wallet_detail_recycler, null);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletTransactionDetailRecycler.MyHolder holder, int position) {
        // Rows whose cashback is empty or parses to zero, such as "0.00", are left blank, as in
        // the layout, also when the holder showed another row before. Text that is not numeric
        // throws NumberFormatException.
        if (transactionOnproductArrayList.get(position).length()>0 && Float.parseFloat(transactionOnproductArrayList.get(position))!=0) {
                // The cashback string is shown as received rather than as the parsed float, so
                // "12.5" appears as "+12.5".
                holder.credit_product_name.setText(""+productNameWalletArrayList.get(position));
                holder.credit_transaction_product.setText("+"+transactionOnproductArrayList.get(position));
                holder.credit_transaction_product.setTextColor(Color.parseColor("#1fb81f"));
        } else {
                holder.credit_product_name.setText("");
                holder.credit_transaction_product.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null product list yields zero rows instead of throwing.
        if (productNameWalletArrayList != null && productNameWalletArrayList.size() > 0) {
            return productNameWalletArrayList.size();
        } else
            return 0;
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        TextView credit_product_name, credit_transaction_product;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            credit_product_name=itemView.findViewById(R.id.credit_product_name);
            credit_transaction_product=itemView.findViewById(R.id.credit_transaction_product);


        }

    }
}
