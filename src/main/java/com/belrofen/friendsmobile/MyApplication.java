/*
 * Runs once at process start to read the stored session, log the app's signing key hashes, fetch
 * the cart size and clear Glide's caches. The session map is loaded first because AsyncGetCart
 * reads its "UserId" entry. The cart count lands in the public static cartitem, readable from any
 * class. It stays 0 until the fetch completes and is set back to 0 if no list comes back. The
 * Picasso and cache-directory helpers are not called from onCreate.
 */
package com.belrofen.friendsmobile;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.belrofen.friendsmobile.Model.CartListGetSet;
import com.belrofen.friendsmobile.Utils.JSONParser;
import com.belrofen.friendsmobile.Utils.URLs;
import com.belrofen.friendsmobile.Utils.UserSessionManager;
import com.belrofen.friendsmobile.Utils.WebAPIHandler;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;

public class MyApplication extends Application {
    /**
     * Written on the main thread in AsyncGetCart.onPostExecute.
     */
    public static int cartitem=0;
    HashMap<String, String> user;


    @Override
    public void onCreate() {
        super.onCreate();

        UserSessionManager session = new UserSessionManager(MyApplication.this);
        // get user data from session
        user = session.getUserDetails();

        printHashKey();
        loaddata();
        Clear_GlideCaches();
    }

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, hence the Handler
     * post for one and the background AsyncTask for the other.
     */
    public void Clear_GlideCaches(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Glide.get(MyApplication.this).clearMemory();
            }
        }, 0);
        AsyncTask.execute(new Runnable(){
            @Override
            public void run(){
                Glide.get(MyApplication.this).clearDiskCache();
            }
        });
    }

    /**
     * It will delete all image cached in Picasso library
     * @return true if Cache is deleted.
     */
    public boolean clearImageDiskCache() {
        File cacheDir = new File(getApplicationContext().getCacheDir(), "picasso-cache");
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            return deleteDir(cacheDir);
        }
        return false;
    }

    /**
     * Delete all files in Directory
     * @param dir as File
     * @return true if the directory and its contents were deleted
     */
    public static boolean deleteDir(File dir) {
        // Recurses depth-first so children are removed before their directory; the first failed
        // delete stops the walk and returns false, leaving the remaining files in place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Deletes only the direct entries of the cache directory, so a non-empty subdirectory fails to
     * delete and the method returns false. A null listing throws, is caught and also yields false.
     */
    public boolean clearCache(){
        try
        {
            File dir = getBaseContext().getCacheDir();
            File[] files=dir.listFiles();

            for(File aFile:files){
                boolean result=aFile.delete();
                if (!result){
                    return false;
                }
            }

            return true;
        }
        catch (Exception e) { return false; }
    }

    public void loaddata() {
        new AsyncGetCart().execute();
    }

    public void printHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // Each signature's bytes are hashed with SHA and Base64-encoded before being
                // logged under the "KeyHash:" tag.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyhash=Base64.encodeToString(md.digest(),Base64.DEFAULT);
                Log.d("KeyHash:", keyhash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }

    // AsyncTask
    protected class AsyncGetCart extends AsyncTask<Void, Void, ArrayList<CartListGetSet>> {
        String UserId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<CartListGetSet> doInBackground(Void... params) {
            ArrayList<CartListGetSet> cartList = null;
            try {
                //GET HTTP Response from given url
                WebAPIHandler httpWebAPIHandler = new WebAPIHandler(MyApplication.this);
                String response = null;
                // The user id is appended directly to the cart URL, so user must already have been
                // loaded by onCreate.
                response = httpWebAPIHandler.GetData(URLs.asyncGetCart+user.get("UserId"));
                cartList = new JSONParser().parseCart(response);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return cartList;
        }

        @Override
        protected void onPostExecute(ArrayList<CartListGetSet> cartList) {
            super.onPostExecute(cartList);

            // A null list from a failed request counts as an empty cart.
            if (cartList == null) {
                cartitem = 0;
            } else {
                cartitem = cartList.size();
            }
        }
    }

}
