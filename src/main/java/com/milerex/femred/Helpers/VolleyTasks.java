/*
 * Wraps the app's network calls in static methods that build Volley requests against
 * GlobalConfig.api_url, and all of them share one lazily created RequestQueue. The read calls
 * (weather, home list, article list, single article) first check GlobalConfig.isNetworkAvailable.
 * Online, they send a JSON GET whose listener parses the reply, caches it through DatabaseHelper
 * and fills the caller's lists, adapters or views; offline, they read the same data back from
 * DatabaseHelper. The write calls (login, registration, push token, push message) POST form
 * parameters and report the outcome through notifyMSG or logMsg. Each method that shows the
 * progress dialog hides it again on every path, and a successful login chains into
 * sendRegistrationToken after the user ID is stored.
 */
package com.milerex.femred.Helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.milerex.femred.Adapters.HomeListAdapter;
import com.milerex.femred.Adapters.VijestiAdapter;
import com.milerex.femred.Adapters.VremenskaPrognozaAdapter;
import com.milerex.femred.MainActivity;
import com.milerex.femred.Models.GalerijaModel;
import com.milerex.femred.Models.VijestModel;
import com.milerex.femred.Models.VodostajModel;
import com.milerex.femred.Models.VremenskaPrognozaModel;
import com.milerex.femred.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyTasks {

    // One queue for the app: each queue starts dispatcher threads that run until it is stopped.
    private static RequestQueue requestQueue;

    /**
     * Creates the queue on first use and reuses it afterwards; synchronized so two threads calling
     * at once cannot each build a queue. The application context is used so the long-lived static
     * queue does not hold on to the Activity that happened to call first.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }

    /**
     * Fills the navigation drawer header with the current weather for the stored lokacijaID,
     * either from the server (caching the reply) or from the last cached forecast when offline.
     */
    public static void loadWeatherData(Context context, final NavigationView navigationView) {
        RequestQueue queue = getRequestQueue(context);
        final GlobalConfig globalConfig = new GlobalConfig(context);
        // The API URL already ends in a query string, so the action name and its parameters are
        // appended directly; for example, lokacijaID 7 gives api_url +
        // "getWeatherData&lokacijaID=7".
        final String URL = globalConfig.api_url + "getWeatherData&lokacijaID=" + globalConfig.getIntPref("lokacijaID");
        JsonObjectRequest request = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Any missing key or wrong type in the reply throws a JSONException here; it is
                // only printed, so the header keeps whatever it showed before.
                try {
                    if (response.getString("status").equalsIgnoreCase("OK")) {

                        JSONObject data = response.getJSONObject("data");

                        // The raw data object is cached before the header is updated, so a later
                        // offline call can show these same values.
                        DatabaseHelper.insertUpdatePrognozu(globalConfig.getIntPref("lokacijaID"), data);

                        globalConfig.setNavigationDrawerHeaderInfo(navigationView,
                                data.getInt("temp"),
                                data.getInt("tMin"),
                                data.getInt("tMax"),
                                data.getInt("bVjetra"),
                                data.getString("sVjetar"),
                                data.getInt("sVjetra"),
                                data.getString("grad"),
                                data.getString("slika"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        // The request is built on both paths but only queued when online; offline, the listener
        // never runs and the cached forecast is used instead.
        if (globalConfig.isNetworkAvailable()) {
            request.addMarker("loadWeatherData");
            queue.add(request);
        } else {
            // A null result means nothing is cached for this location, and the header is then left
            // unchanged.
            VremenskaPrognozaModel data = DatabaseHelper.getPrognozu(globalConfig.getIntPref("lokacijaID"));
            if (data != null) {
                globalConfig.setNavigationDrawerHeaderInfo(navigationView,
                        data.temp,
                        data.tMin,
                        data.tMax,
                        data.bVjetra,
                        data.sVjetar,
                        data.sVjetra,
                        data.grad,
                        data.slika);
            }
        }
    }


    /**
     * Loads the home screen: the water level for the stored river plus the latest articles for the
     * stored city, written into the caller's vijesti list and shown through the adapter once
     * lytHomeContent is made visible.
     */
    public static void loadHomeListData(final Context context, final ArrayList<VijestModel> vijesti, final HomeListAdapter adapter, final LinearLayout lytHomeContent) {
        RequestQueue queue = getRequestQueue(context);
        final GlobalConfig globalConfig = new GlobalConfig(context);
        final String URL = globalConfig.api_url + "getHomeList&rijekaID=" + globalConfig.getIntPref("rijekaID") + "&gradID=" + globalConfig.getIntPref("gradID");

        // The dialog is shown before either branch runs, so the success, exception, error-listener
        // and offline paths all hide it again.
        globalConfig.showProgressDialog();

        JsonObjectRequest request = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equalsIgnoreCase("OK")) {
                        JSONObject data = response.getJSONObject("data");
                        JSONArray articles = data.getJSONArray("vijesti");

                        // The water-level object is parsed once and the same VodostajModel
                        // instance is attached to every article below, so all rows share one
                        // state.
                        JSONObject vodostaj = data.getJSONObject("vodostaj");
                        VodostajModel stanjeVodostaja =  new VodostajModel();
                        stanjeVodostaja.rijekaID = vodostaj.getInt("rijekaID");
                        stanjeVodostaja.temperatura = vodostaj.getLong("temperatura");
                        stanjeVodostaja.protok = vodostaj.getLong("protok");
                        stanjeVodostaja.vodostaj = vodostaj.getLong("vodostaj");
                        stanjeVodostaja.mjesto = vodostaj.getString("mjesto");
                        stanjeVodostaja.rijeka = vodostaj.getString("rijeka");
                        stanjeVodostaja.opis = vodostaj.getString("opis");
                        stanjeVodostaja.kotanule = vodostaj.getLong("kotanule");
                        stanjeVodostaja.kotaredovno = vodostaj.getLong("kotaredovno");
                        stanjeVodostaja.kotavanredno = vodostaj.getLong("kotavanredno");
                        stanjeVodostaja.apsminvalue = vodostaj.getLong("apsminvalue");
                        stanjeVodostaja.apsminvaluedatum = vodostaj.getString("apsminvaluedatum");
                        stanjeVodostaja.apsmaxvalue = vodostaj.getLong("apsmaxvalue");
                        stanjeVodostaja.apsmaxvaluedatum = vodostaj.getString("apsmaxvaluedatum");
                        // The server sends "--" when there is no change, which would fail getLong,
                        // so that case maps to 0; for example, "12" gives 12, while "--" gives 0.
                        stanjeVodostaja.razlika = (!(vodostaj.getString("promjena").equalsIgnoreCase("--"))) ? vodostaj.getLong("promjena") : 0;
                        stanjeVodostaja.datum = vodostaj.getString("datum");
                        stanjeVodostaja.status = vodostaj.getInt("status");

                        // The raw JSON is cached so that the offline branch can rebuild the water
                        // level with DatabaseHelper.getVodostaj.
                        DatabaseHelper.insertUpdateVodostaj(vodostaj);

                        // A reload replaces the articles shown, as the offline branch does.
                        vijesti.clear();
                        // With no articles, a single entry with id -1 is added that carries only
                        // the water level, so the list is never empty after a successful load.
                        if (articles.length() == 0)
                        {
                            VijestModel vijestModel =  new VijestModel();
                            vijestModel.stanjeVodostaja = stanjeVodostaja;
                            vijestModel.id =-1;// za prikaz oddelnog layouta
                            vijesti.add(vijestModel);
                        }
                        for (int i = 0; i < articles.length(); i++) {
                            JSONObject a = articles.getJSONObject(i);
                            VijestModel vijest = new VijestModel();
                            vijest.id = a.getInt("id");
                            vijest.title = a.getString("title");
                            vijest.alias = a.getString("alias");
                            vijest.introtext = a.getString("introtext");
                            vijest.fulltext = a.getString("fulltext");
                            vijest.state = a.getInt("state");
                            vijest.catid = a.getInt("catid");
                            vijest.created = a.getString("created");
                            // images and slike arrive as JSON-encoded strings inside the article,
                            // so they are parsed a second time into JSON objects.
                            vijest.images = new JSONObject(a.getString("images"));
                            vijest.hits = a.getInt("hits");
                            vijest.stanjeVodostaja = stanjeVodostaja;
                            vijest.slike = new JSONArray(a.getString("slike"));

                            vijesti.add(vijest);

                            // Each article is cached as it is parsed; if a later article throws,
                            // the ones before it are already both cached and in the list.
                            DatabaseHelper.insertUpdateVijest(a);
                        }
                    }
                    // Runs even when status is not OK; in that case the list was not cleared, so
                    // the adapter simply redisplays the previous contents.
                    lytHomeContent.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    globalConfig.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    globalConfig.hideProgressDialog();
                } finally {
                    globalConfig.hideProgressDialog();
                }
                globalConfig.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                globalConfig.hideProgressDialog();
                // A network or HTTP failure leaves the list untouched and only shows the
                // error_loading_data message.
                globalConfig.notifyMSG(context.getString(R.string.error_loading_data));
                error.printStackTrace();
            }
        });

        if (globalConfig.isNetworkAvailable()) {
            request.addMarker("loadHomeListData");
            queue.add(request);
        } else {

            // The offline path also starts from an empty list, so switching between online and
            // offline never mixes two result sets.
            vijesti.clear();

            // The cached water level for the stored river is read first and passed into getVijesti
            // together with the city ID.
            VodostajModel stanjeVodostaja =  DatabaseHelper.getVodostaj(globalConfig.getIntPref("rijekaID"));

            ArrayList<VijestModel> vijestiDB = DatabaseHelper.getVijesti(globalConfig.getIntPref("gradID"), 3, 10, stanjeVodostaja);

            // A null from the cache leaves the list empty, but the layout is still shown and the
            // adapter refreshed.
            if (vijestiDB != null)
                vijesti.addAll(vijestiDB);


            lytHomeContent.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            globalConfig.hideProgressDialog();
        }
    }

    /**
     * Logs the user in by POSTing the credentials; on success it stores the user's details in
     * preferences, opens MainActivity, registers the push token and closes the calling Activity.
     */
    public static void auth(final Context context, final String username, final String password) {
        RequestQueue queue = getRequestQueue(context);
        final GlobalConfig globalConfig = new GlobalConfig(context);

        globalConfig.showProgressDialog();

        String URL = globalConfig.api_url + "auth";
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply of two characters or fewer, such as "{}" or "[]", is ignored without
                    // a message; the finally block still hides the dialog.
                    if (response.length() > 2) {

                        JSONObject jsonObj = new JSONObject(response);
                        if (jsonObj.getString("status").equalsIgnoreCase("OK")) {
                            // The server signals wrong credentials with data set to false, so the
                            // raw string is compared before it is read as an object.
                            if (!jsonObj.getString("data").contentEquals("false")) {
                                JSONObject data = jsonObj.getJSONObject("data");
                                // These preferences are written before sendRegistrationToken is
                                // queued, because that request's getParams reads userID from
                                // preferences when Volley builds the body.
                                globalConfig.setBooleanPref("is_logged_in", true);
                                globalConfig.setIntPref("userID", data.getInt("id"));
                                globalConfig.setStringPref("username", data.getString("username"));
                                globalConfig.setStringPref("user_name", data.getString("name"));
                                globalConfig.setStringPref("user_email", data.getString("email"));
                                globalConfig.notifyMSG(context.getString(R.string.login_success));
                                // Casting the context to Activity requires the caller to be an
                                // Activity; otherwise the cast throws and the catch absorbs it,
                                // after MainActivity has already been started and the token
                                // request queued.
                                context.startActivity(new Intent(context, MainActivity.class));

                                // The current Firebase instance token is sent, so the server can
                                // link this device to the user ID that was just stored.
                                VolleyTasks.sendRegistrationToken(context, FirebaseInstanceId.getInstance().getToken());

                                ((Activity) context).finish();
                            } else {
                                globalConfig.notifyMSG(context.getString(R.string.login_error));
                            }
                        } else {
                            // A non-OK status and a data value of false both produce the same
                            // login_error message.
                            globalConfig.notifyMSG(context.getString(R.string.login_error));
                        }
                    }
                } catch (Exception e) {
                    globalConfig.hideProgressDialog();
                    e.printStackTrace();
                } finally {
                    globalConfig.hideProgressDialog();
                }
                globalConfig.hideProgressDialog();
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        globalConfig.hideProgressDialog();
                        error.printStackTrace();
                        // Transport failures show the same message as rejected credentials, so the
                        // user cannot tell the two apart.
                        globalConfig.notifyMSG(context.getString(R.string.login_error));
                    }
                }
        ) {

            // Volley calls getParams when it builds the request body, so the captured username and
            // password are read at that moment and sent form-encoded.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                // The password goes out Base64-encoded, using the platform's default charset for
                // the bytes.
                params.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));

                return params;
            }
        };
        postRequest.addMarker("auth");
        queue.add(postRequest);
    }


    /**
     * Adds one more page of articles for the stored location and city to the caller's list without
     * clearing it; total_cnt is sent as totalCNT, so passing the current list size works as "load
     * more".
     */
    public static void loadArticles(final Context context, final VijestiAdapter adapter, final ArrayList<VijestModel> vijesti, final int total_cnt) {
        RequestQueue queue = getRequestQueue(context);
        final GlobalConfig globalConfig = new GlobalConfig(context);
        String URL = globalConfig.api_url + "loadArticles&lokacijaID=" + globalConfig.getIntPref("lokacijaID") + "&gradID=" + globalConfig.getIntPref("gradID") + "&totalCNT=" + total_cnt;

        globalConfig.showProgressDialog();

        JsonObjectRequest request = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equalsIgnoreCase("OK")) {
                        // Skips a data value that is the literal false or two characters or fewer;
                        // for example, an empty array "[]" adds nothing and leaves the adapter
                        // unrefreshed.
                        if (response.getString("data").length() > 2 && !response.getString("data").equalsIgnoreCase("false")) {
                            JSONArray articles = response.getJSONArray("data");
                            for (int i = 0; i < articles.length(); i++) {
                                JSONObject a = articles.getJSONObject(i);
                                VijestModel vijest = new VijestModel();
                                vijest.id = a.getInt("id");
                                vijest.title = a.getString("title");
                                vijest.alias = a.getString("alias");
                                vijest.introtext = a.getString("introtext");
                                vijest.fulltext = a.getString("fulltext");
                                vijest.state = a.getInt("state");
                                vijest.catid = a.getInt("catid");
                                vijest.created = a.getString("created");
                                vijest.images = new JSONObject(a.getString("images"));
                                vijest.hits = a.getInt("hits");
                                // Articles in this list get an empty water-level model rather than
                                // null, so code reading stanjeVodostaja does not need a null
                                // check.
                                vijest.stanjeVodostaja = new VodostajModel();
                                vijesti.add(vijest);

                                DatabaseHelper.insertUpdateVijest(a);
                            }
                            // The adapter is refreshed once, after the whole page has been
                            // appended.
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    globalConfig.hideProgressDialog();
                    e.printStackTrace();
                } finally {
                    globalConfig.hideProgressDialog();
                }
                globalConfig.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                globalConfig.hideProgressDialog();
                error.printStackTrace();
            }
        });

        if (globalConfig.isNetworkAvailable()) {
            request.addMarker("loadArticles");
            queue.add(request);
        } else {
            // The dialog is hidden at once here because no listener will run offline.
            globalConfig.hideProgressDialog();
            // The cached articles are appended to the existing list, just as the online page is;
            // total_cnt is passed through to the cache query.
            ArrayList<VijestModel> vijestiDB = DatabaseHelper.getVijesti(globalConfig.getIntPref("gradID"), -1, total_cnt, null);

            if (vijestiDB != null) {
                vijesti.addAll(vijestiDB);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills an article screen's views for clanakID, either from the server (caching the article
     * and building the gallery URLs) or from the cached article when offline. A non-positive ID
     * shows an error and closes the Activity.
     */
    public static void loadArticle(final Context context, final int clanakID, final TextView txtArticleTitle, final TextView txtArticleDateCat, final TextView txtArticleText, final ImageView imgArticleImage, final LinearLayout lytArticleContent, final Button btnGallery, final GalerijaModel galerija, final Toolbar toolbar) {
        RequestQueue queue = getRequestQueue(context);
        final GlobalConfig globalConfig = new GlobalConfig(context);
        final String URL = globalConfig.api_url + "getArticle&clanakID=" + clanakID;

        globalConfig.showProgressDialog();

        JsonObjectRequest request = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    if (response.getString("status").equalsIgnoreCase("OK")) {

                        JSONObject data = response.getJSONObject("data");
                        // The date and category line is built from the article_date_category
                        // format string, using the converted creation date, the literal "u" and
                        // the name that printCategoryName returns for catid.
                        String info = String.format(context.getString(R.string.article_date_category), globalConfig.convertDate(data.getString("created"), ""), "u", globalConfig.printCategoryName(data.getInt("catid")));

                        // The intro text and full text are joined with one space when the intro is
                        // present; intro "A" and full "B" give "A B", an empty intro gives "B",
                        // and an empty full text gives "A ".
                        String text = "";

                        if (!data.getString("introtext").isEmpty())
                            text = data.getString("introtext") + " ";

                        if (!data.getString("fulltext").isEmpty())
                            text = text + data.getString("fulltext");

                        DatabaseHelper.insertUpdateVijest(data);

                        txtArticleTitle.setText(data.getString("title"));
                        txtArticleDateCat.setText(info);
                        // stripContent runs before Html.fromHtml, so the TextView receives styled
                        // text instead of raw markup.
                        txtArticleText.setText(Html.fromHtml(globalConfig.stripContent(text)));
                        JSONObject images = new JSONObject(data.getString("images"));
                        // An empty images object serialises as "{}" (length 2), so only a
                        // non-empty object leads to an image load.
                        if (images.toString().length() > 2) {
                            // Network availability is checked again here because the intro image
                            // needs a second download; a missing image_intro key throws and is
                            // only printed.
                            if (globalConfig.isNetworkAvailable())
                                try {
                                    String imgURL = globalConfig.base_url + images.getString("image_intro");
                                    Glide
                                            .with(context)
                                            .load(imgURL)
                                            .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                            .into(imgArticleImage);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                        }

                        // A slike value longer than "[]" makes the gallery button visible and
                        // rebuilds galerija.slike from scratch.
                        if (data.getString("slike").length() > 2) {
                            btnGallery.setVisibility(View.VISIBLE);
                            JSONArray jsArray = data.getJSONArray("slike");
                            galerija.slike = new ArrayList<>();

                            for (int i = 0; i < jsArray.length(); i++) {
                                // Each image URL is gallery_url, then the galerija folder, then
                                // "/" and the file name; for example, folder "x" and file "1.jpg"
                                // give gallery_url + "x/1.jpg".
                                String imgURL = globalConfig.gallery_url + data.getString("galerija") + "/" + jsArray.get(i);
                                galerija.slike.add(i, imgURL);
                            }
                            galerija.galerija = data.getString("galerija");
                        }
                        // The toolbar is optional; when it is given, it shows the same title as
                        // the title view.
                        if (toolbar != null)
                            toolbar.setTitle(txtArticleTitle.getText().toString());

                        lytArticleContent.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    globalConfig.hideProgressDialog();
                } finally {
                    globalConfig.hideProgressDialog();
                }
                globalConfig.hideProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                globalConfig.hideProgressDialog();
                error.printStackTrace();
            }
        });

        if (clanakID > 0) {
            if (globalConfig.isNetworkAvailable()) {
                request.addMarker("getArticle");
                queue.add(request);
            } else {
                // With no listener to run offline, the dialog is hidden before the cached article
                // is read.
                globalConfig.hideProgressDialog();

                // The cached article must exist for this ID, because its fields are read with no
                // null check.
                VijestModel data = DatabaseHelper.getVijest(clanakID);

                String info = String.format(context.getString(R.string.article_date_category), globalConfig.convertDate(data.created, ""), "u", globalConfig.printCategoryName(data.catid));

                String text = "";

                if (!data.introtext.isEmpty())
                    text = data.introtext + " ";

                if (!data.fulltext.isEmpty())
                    text = text + data.fulltext;

                txtArticleTitle.setText(data.title);
                txtArticleDateCat.setText(info);
                txtArticleText.setText(Html.fromHtml(globalConfig.stripContent(text)));

                JSONObject images = data.images;
                // Unlike the online branch, there is no network check here, so Glide can still
                // serve an image it has already cached.
                if (images.toString().length() > 2) {

                    try {
                        String imgURL = globalConfig.base_url + images.getString("image_intro");
                        Glide
                                .with(context)
                                .load(imgURL)
                                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                                .into(imgArticleImage);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }

                if (toolbar != null)
                    toolbar.setTitle(txtArticleTitle.getText().toString());

                lytArticleContent.setVisibility(View.VISIBLE);
            }
        } else {
            // A non-positive ID is treated as a failed load: the message is shown and the calling
            // Activity, which context must be, is closed.
            globalConfig.notifyMSG(context.getString(R.string.error_loading_data));
            globalConfig.hideProgressDialog();
            ((Activity) context).finish();
        }
    }

    /**
     * Fills the caller's forecast list with today's conditions followed by the next days, from the
     * server or the cache, and then refreshes the adapter.
     */
    public static void loadWeatherDataFull(Context context, final ArrayList<VremenskaPrognozaModel> prognoze, final VremenskaPrognozaAdapter adapter) {
        RequestQueue queue = getRequestQueue(context);
        final GlobalConfig globalConfig = new GlobalConfig(context);
        String URL = globalConfig.api_url + "getWeatherData&lokacijaID=" + globalConfig.getIntPref("lokacijaID");

        JsonObjectRequest request = new JsonObjectRequest(URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Hidden first, so the dialog disappears even if parsing fails part-way through.
                globalConfig.hideProgressDialog();
                try {
                    if (response.getString("status").equalsIgnoreCase("OK")) {

                        JSONObject data = response.getJSONObject("data");

                        // The first entry holds the current conditions from data, with no dan
                        // value, ahead of the daily forecasts in the list.
                        VremenskaPrognozaModel p = new VremenskaPrognozaModel();
                        p.temp = data.getInt("temp");
                        p.tMin = data.getInt("tMin");
                        p.tMax = data.getInt("tMax");
                        p.bVjetra = data.getInt("bVjetra");
                        p.sVjetar = data.getString("sVjetar");
                        p.sVjetra = data.getInt("sVjetra");
                        p.grad = data.getString("grad");
                        p.slika = data.getString("slika");
                        prognoze.add(p);

                        DatabaseHelper.insertUpdatePrognozu(globalConfig.getIntPref("lokacijaID"), data);

                        JSONArray jsonArray = response.getJSONArray("prognoze");


                        // Exactly three daily entries are read; a prognoze array with fewer than
                        // three throws, and the entries added before it stay in the list while the
                        // adapter is not refreshed.
                        for (int i = 0; i < 3; i++) {
                            VremenskaPrognozaModel prognoza = new VremenskaPrognozaModel();
                            prognoza.temp = jsonArray.getJSONObject(i).getInt("temp");
                            prognoza.tMin = jsonArray.getJSONObject(i).getInt("tMin");
                            prognoza.tMax = jsonArray.getJSONObject(i).getInt("tMax");
                            prognoza.bVjetra = jsonArray.getJSONObject(i).getInt("bVjetra");
                            prognoza.sVjetar = jsonArray.getJSONObject(i).getString("sVjetar");
                            prognoza.sVjetra = jsonArray.getJSONObject(i).getInt("sVjetra");
                            prognoza.grad = jsonArray.getJSONObject(i).getString("grad");
                            prognoza.slika = jsonArray.getJSONObject(i).getString("slika");
                            prognoza.dan = jsonArray.getJSONObject(i).getInt("dan");
                            prognoze.add(prognoza);

                            // Each day is cached under the same lokacijaID as the current
                            // conditions, so getFullPrognozu can return them together offline.
                            DatabaseHelper.insertUpdatePrognozu(globalConfig.getIntPref("lokacijaID"), jsonArray.getJSONObject(i));
                        }

                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    globalConfig.hideProgressDialog();
                } finally {
                    globalConfig.hideProgressDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                globalConfig.hideProgressDialog();
                error.printStackTrace();
            }
        });

        if (globalConfig.isNetworkAvailable()) {
            request.addMarker("loadFullWheater");
            queue.add(request);
        } else {

            // A null result means nothing is cached; the list and the adapter are then left
            // unchanged.
            ArrayList<VremenskaPrognozaModel> prognozeDB = DatabaseHelper.getFullPrognozu(globalConfig.getIntPref("lokacijaID"));
            if (prognozeDB != null) {

                // Each cached entry is copied into a fresh model instead of being added directly.
                for (int i = 0; i < prognozeDB.size(); i++) {
                    VremenskaPrognozaModel prognoza = new VremenskaPrognozaModel();
                    prognoza.temp = prognozeDB.get(i).temp;
                    prognoza.tMin = prognozeDB.get(i).tMin;
                    prognoza.tMax = prognozeDB.get(i).tMax;
                    prognoza.bVjetra = prognozeDB.get(i).bVjetra;
                    prognoza.sVjetar = prognozeDB.get(i).sVjetar;
                    prognoza.sVjetra = prognozeDB.get(i).sVjetra;
                    prognoza.grad = prognozeDB.get(i).grad;
                    prognoza.slika = prognozeDB.get(i).slika;
                    // The cached day value is reduced by one before display; for example, a stored
                    // 3 becomes 2.
                    prognoza.dan = prognozeDB.get(i).dan - 1;
                    prognoze.add(prognoza);
                }

                adapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Registers a new account by POSTing the name, username, e-mail and password; on an OK status
     * it opens MainActivity and closes the calling Activity.
     */
    public static void register(final Context context, final String name, final String username, final String email, final String password) {
        RequestQueue queue = getRequestQueue(context);

        final GlobalConfig globalConfig = new GlobalConfig(context);

        String URL = globalConfig.api_url + "register";

        globalConfig.showProgressDialog();

        StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                globalConfig.hideProgressDialog();
                // A reply without the word status is dropped silently; the dialog is already
                // hidden by this point.
                if (response.contains("status"))
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.getString("status").equalsIgnoreCase("OK")) {
                            globalConfig.notifyMSG(context.getString(R.string.register_success));
                            context.startActivity(new Intent(context, MainActivity.class));
                            ((Activity) context).finish();
                        } else {
                            globalConfig.notifyMSG(context.getString(R.string.register_error));
                        }
                    } catch (Exception e) {
                        // Malformed JSON, or a context that is not an Activity, ends here with
                        // only a stack trace and no message to the user.
                        e.printStackTrace();
                    }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        globalConfig.hideProgressDialog();
                        // Unlike auth, a transport failure here shows no message to the user.
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", name);
                params.put("username", username);
                params.put("email", email);
                // The password is encoded the same way as in auth, so both endpoints receive it in
                // the same form.
                params.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));

                return params;
            }
        };
        postRequest.addMarker("register");
        queue.add(postRequest);
    }

    /**
     * Sends the device's push token together with the stored user, river and push preference, so
     * the server can target notifications; the outcome is only logged.
     */
    public static void sendRegistrationToken(final Context context, final String token) {
        RequestQueue queue = getRequestQueue(context);

        final GlobalConfig globalConfig = new GlobalConfig(context);

        String URL = globalConfig.api_url + "registerToken";
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only replies that contain the text error are logged; any other reply is
                    // treated as success and ignored.
                    if (response.contains("error"))
                        globalConfig.logMsg(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // The preferences are read when Volley builds the body, not when this method is
                // called, so values set just before queuing (as in auth) are included.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("userID", String.valueOf(globalConfig.getIntPref("userID")));
                params.put("rijekaID", String.valueOf(globalConfig.getIntPref("rijekaID")));
                // The pref_push setting is sent as its integer value turned into a string.
                params.put("pushEnabled", String.valueOf(globalConfig.getIntPref("pref_push")));

                return params;
            }
        };
        postRequest.addMarker("sendRegistrationToken");
        queue.add(postRequest);
    }

    /**
     * POSTs the text of the given EditText as a push notification for rijekaID and clears the
     * field on success.
     */
    public static void sendPushMessage(final Context context, final EditText message, final int rijekaID) {
        RequestQueue queue = getRequestQueue(context);

        final GlobalConfig globalConfig = new GlobalConfig(context);

        String URL = globalConfig.api_url + "sendNotification";
        StringRequest postRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Success is judged only by the absence of the word error in the reply, so any
                // other reply, even an empty one, clears the field.
                if (!response.contains("error")) {
                    globalConfig.notifyMSG(context.getString(R.string.push_sent_success));
                    message.setText("");
                } else
                    globalConfig.notifyMSG(context.getString(R.string.push_sent_error));
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Handle error
                        error.printStackTrace();
                    }
                }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The message is read from the EditText when the body is built, so text typed
                // after the call but before sending would be included.
                params.put("message", message.getText().toString());
                params.put("rijekaID", String.valueOf(rijekaID));
                params.put("userID", String.valueOf(globalConfig.getIntPref("userID")));

                return params;
            }
        };
        postRequest.addMarker("sendPushNotif");
        queue.add(postRequest);
    }
}
